/*
 * A list of date and title String pairs.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class TradeStopdateCptList {

    public List<ListBean> list;

    public static class ListBean {

        public String date;
        public String title;
    }
}
