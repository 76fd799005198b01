/*
 * Quote response with a refresh flag and one DataBean that carries a stock's quote as longs,
 * numbered fields in groups of five, three booleans, a status string and a time.
 */
package com.syvenex.zlj.model;

public class StockInfoList {

    public boolean refresh;
    public DataBean data;


    public static class DataBean {

        public String code;
        public String name;
        public long ins;
        public long out;
        /**
         * Prices such as open and close are longs, not floats as in StockInfo, so they hold whole
         * numbers and any scaling belongs to the code that reads them.
         */
        public long open;
        public long preclose;
        public long close;
        public long und;
        public long inc;
        public long incrate;
        public long high;
        public long low;
        public long vol;
        public long amount;
        public long s1;
        public long s2;
        public long s3;
        public long s4;
        public long s5;
        public long sv1;
        public long sv2;
        public long sv3;
        public long sv4;
        public long sv5;
        public long b1;
        public long b2;
        public long b3;
        public long b4;
        public long b5;
        public long bv1;
        public long bv2;
        public long bv3;
        public long bv4;
        public long bv5;
        public long perate;
        public long volrate;
        public long turnvol;
        public long turnrate;
        public boolean isshh;
        public boolean isszh;
        public boolean isfin;
        public String status;
        public long time;
    }
}
