/*
 * Account snapshot holding long asset, profit and market value totals, a float dayProfit, an int
 * freight_space and the user's holdings.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class TradeUserAssertObject {

    public InfoBean info;

    public static class InfoBean {

        public long assets;
        public long assets_free;
        public long total_profit;
        public long marketValue;
        public float dayProfit;
        public int freight_space;
        public List<UserHoldListBean> user_hold_list;
    }

    public static class UserHoldListBean {

        public String stock_code;
        public long in_price;
        /**
         * in_time is a String even though in_price is a long.
         */
        public String in_time;
        public long Hold;
    }
}
