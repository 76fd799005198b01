/*
 * Holdings list in which each row's price, value, ratio and profit are long, so fractional values
 * can't be stored.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class TradeGetHoldList {

    public List<ListBean> list;

    public static class ListBean {

        public String stock_name;
        public long market_value;
        public long id;
        public long curr_price;
        public long ratio;
        public long profit;
    }
}
