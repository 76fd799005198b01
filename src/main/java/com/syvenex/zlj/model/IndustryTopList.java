/*
 * Same shape as IndustryMoreList without count: DataBean rows, each with a nested HeadBean, and
 * doubles for all figures.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class IndustryTopList {
    public List<DataBean> data;
    public boolean refresh;

    public static class HeadBean {
        public double close;
        public String code;
        public double inc;
        public double incrate;
        public String name;
    }

    /**
     * head is null until assigned, so check it before reading its fields.
     */
    public static class DataBean {
        public String code;
        public HeadBean head;
        public double incrate;
        public String name;
    }
}
