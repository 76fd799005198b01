package com.syvenex.zlj.model;

import java.util.List;

/**
 * Index quotes (market overview, index pages, the index editor). Prices are thousandths as the
 * quote service sends them; checked marks an index chosen in the editor.
 */
public class IndexList extends BaseObject {

    public List<DataBean> data;

    public static class DataBean {
        public String code;
        public String name;
        public double close;
        public double preclose;
        public double inc;
        public double incrate;
        public double upperLimit;
        public double lowerLimit;
        public double amount;
        public boolean checked;
        public String mCount;
    }
}
