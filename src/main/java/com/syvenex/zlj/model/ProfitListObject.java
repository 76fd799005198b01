/*
 * Holds a list of dated entries, each with float profit and kline values.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class ProfitListObject {

    public List<ListEntity> list;

    public static class ListEntity {
        public String date;
        public float profit;
        public float kline;
    }
}
