/*
 * Mirrors a nested payload: one summary DataBean with code, name, market, worth and profit, plus a
 * list of ListBean rows that repeat those fields and add position, leader and block fields.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class StrategyProfileObject {

    public DataBean data;

    public static class DataBean {

        public String code;
        public String name;
        /**
         * worth is a long while profit stays a String, so arithmetic on profit needs parsing
         * first.
         */
        public long worth;
        public String market;
        public String profit;
        public List<ListBean> list;

        public static class ListBean {

            public String code;
            public String name;
            public String market;
            public long worth;
            public String worth_pos;
            public String profit;
            public String profit_pos;
            public int leader;
            public String block_code;
            public String block_name;
        }
    }
}
