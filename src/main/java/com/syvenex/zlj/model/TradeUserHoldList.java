/*
 * Current holdings; each row pairs a long cost and hold with float profit, change, price and
 * value.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class TradeUserHoldList {

    public List<ListBean> list;

    public static class ListBean {
        public String stock_name;
        public String stock_code;
        /**
         * 买入价格
         */
        public long cost_price;
        public long hold;
        public long id;
        /**
         * 收益
         */
        public float profit;
        /**
         * Kept as a String, unlike the long trade_time in TradeLogList.
         */
        public String time;
        /**
         * 涨幅
         */
        public float increasePercent;
        /**
         * 当前价格
         */
        public float currentPrice;
        /**
         * 市值
         */
        public float marketValue;
    }
}
