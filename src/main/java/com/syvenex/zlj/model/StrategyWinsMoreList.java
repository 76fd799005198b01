/*
 * Uses the same row layout as StrategyWinsList and adds a refresh flag on the wrapper.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class StrategyWinsMoreList {

    /**
     * Defaults to false when nothing sets it, so an explicit false can't be told apart from a
     * missing value.
     */
    public boolean refresh;
    public List<ListBean> list;

    public static class ListBean {

        public long id;
        public String stock_title;
        public String code;
        public int in_price;
        public int win_percent;
        public int sale_type;
        public int status;
        public int in_time;
        public int stop_price;
        public int stop_time;
        public int stop_type;
        public String created;
        public String updated;
        public long strategy_id;
        public String in_date;
    }
}
