/*
 * One pooled result with every numeric field widened to long, plus a nested StrategyInfoBean
 * describing the strategy it belongs to.
 */
package com.syvenex.zlj.model;

public class StrategyUserPoolResult {

    public long id;
    public String stock_title;
    public String code;
    public long in_price;
    public long win_percent;
    public long sale_type;
    public long status;
    public long in_time;
    public long stop_price;
    public long stop_time;
    public long stop_type;
    public String created;
    public String updated;
    public long strategy_id;
    public long signal_price;
    public long signal_time;
    public long prob;
    public long strategy_son_id;
    public long teacher_id;
    public String in_date;
    public String stop_date;
    /**
     * Stays null unless the incoming data sets it, so readers must check it before reading title
     * or any other field.
     */
    public StrategyInfoBean strategy_info;

    public static class StrategyInfoBean {

        public long id;
        public long father_id;
        public String title;
        public String kline_type;
        /**
         * A long here, while StrategyResultMoreListObject.ListBean keeps success_percent as an
         * int.
         */
        public long success_percent;
        public long expire;
        public long top;
        public String created;
        public String updated;
    }
}
