/*
 * Groups result rows under one date string; each ListBean carries stock, entry, stop and holding
 * data together with two local flags.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class StrategyResultMoreListObject {

    public String date;
    public List<ListBean> list;
    public static class ListBean {

        public long result_id;
        public String stock_code;
        public String stock_name;
        public int in_price;
        public long in_time;
        public String in_date;
        public int stop_price;
        public long stop_time;
        public int stop_type;
        public int hold_day;
        public int top;
        public String dispatch_rule;
        public int success_percent;
        public String strategy_name;
        public String stop_date;
        public String date;

        /**
         * initAnimated and expand start false and sit beside the parsed values as plain mutable
         * fields, so they hold whatever state code sets on each row.
         */
        public boolean initAnimated;
        public boolean expand;
    }
}
