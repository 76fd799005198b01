/*
 * Rows of DataBean, each with its own incrate and a nested HeadBean, plus a count and a refresh
 * flag. All figures are doubles.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class IndustryMoreList {
    public int count;
    public List<DataBean> data;
    public boolean refresh;

    /**
     * Has the same fields as IndustryTopList.HeadBean but is a separate type.
     */
    public static class HeadBean {
        public double close;
        public String code;
        public double inc;
        public double incrate;
        public String name;
    }

    public static class DataBean {
        public String code;
        public HeadBean head;
        public double incrate;
        public String name;
    }
}
