/*
 * Trade log grouped under one date; each row records stock, time, direction, price, volume,
 * profit, ratio and market value, with every number held as long.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class TradeLogList {

    public String date;
    public List<ListEntity> list;

    public static class ListEntity {

        public long id;
        public String stock_code;
        public String stock_name;
        public long trade_time;
        public long direction;
        public long price;
        public long volume;
        public long profit;
        public long ratio;
        public long market_value;
    }
}
