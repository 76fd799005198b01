/*
 * One result record that joins stock fields and signal and entry values to the StrategyInfoBean in
 * strategy_info, which stays null if it is never set.
 */
package com.syvenex.zlj.model;

public class XuanGuResultObj {

    public StrategyInfoBean strategy_info;
    public String stock_title;
    public String code;
    public String in_date;
    public int signal_time;
    public int sale_type;
    public int signal_price;
    public int win_percent;
    public int prob;
    public int in_time;
    /**
     * strategy_id is an int while StrategyInfoBean.id is a long, so comparing the two widens the
     * int.
     */
    public int strategy_id;
    public long strategy_son_id;
    public long teacher_id;
    public int in_price;
    public String created;
    public String updated;
    public long id;

    public static class StrategyInfoBean {

        public long id;
        public int father_id;
        public String title;
        public int expire;
        public int top;
        public int success_percent;
        public String kline_type;
        public String updated;
    }
}
