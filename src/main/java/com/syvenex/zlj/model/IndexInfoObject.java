/*
 * Wraps one DataBean plus a refresh flag. The bean holds longs for the price, amount and vol
 * figures and for rise, flat, down and und, and strings for code, name and status.
 */
package com.syvenex.zlj.model;

public class IndexInfoObject {
    public DataBean data;
    public boolean refresh;

    public static class DataBean {
        public long amount;
        public long close;
        public String code;
        public long down;
        public long flat;
        public long high;
        public long inc;
        public long incrate;
        public long low;
        public String name;
        public long open;
        public long preclose;
        public long rise;
        public String status;
        /**
         * time is a long, and this class does not set its unit.
         */
        public long time;
        public long und;
        public long vol;
    }
}
