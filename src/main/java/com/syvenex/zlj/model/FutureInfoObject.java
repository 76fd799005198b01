/*
 * Wraps one DataBean of market fields together with a refresh flag.
 */
package com.syvenex.zlj.model;

public class FutureInfoObject {
    public DataBean data;
    public boolean refresh;

    /**
     * Every numeric field is a long, prices included. A long cannot hold fractions, so a
     * fractional value can only be carried here if it was scaled to an integer. code, name,
     * instrument_id, security and status are strings.
     */
    public static class DataBean {
        public long ask;
        public long askvol;
        public long bid;
        public long bidvol;
        public long close;
        public String code;
        public long day;
        public long high;
        public long hold;
        public long inc;
        public long incday;
        public long incrate;
        public long ins;
        public String instrument_id;
        public long low;
        public long max;
        public long min;
        public String name;
        public long open;
        public long out;
        public long preclose;
        public long prehold;
        public long presettle;
        public String security;
        public long settle;
        public String status;
        /**
         * time is also a long, and this class does not fix its unit.
         */
        public long time;
        public long turnover;
        public long vol;
    }
}
