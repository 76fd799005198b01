/*
 * Carries a list of win rows whose fields match StrategyResultList.ListBean, yet this nested
 * ListBean is its own class, so rows from one list can't be put into the other.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class StrategyWinsList {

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
