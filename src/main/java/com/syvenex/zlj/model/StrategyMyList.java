/*
 * Holds ListBean rows, each pairing a strategy and result id with a stock code, title, price, time
 * and win percent.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class StrategyMyList {

    /**
     * list : [{"id":81,"strategy_id":9,"result_id":1,"uid":11653,"code":"002500","stock_title":"山西证券","pay_type":1,"sale_price":100,"buy_time":1514192962,"in_type":1,"win_percent":65,"is_done":false}]
     */

    public List<ListBean> list;

    public static class ListBean {
        /**
         * id : 81
         * strategy_id : 9
         * result_id : 1
         * uid : 11653
         * code : 002500
         * stock_title : 山西证券
         * pay_type : 1
         * sale_price : 100
         * buy_time : 1514192962
         * in_type : 1
         * win_percent : 65
         * is_done : false
         */

        public long id;
        /**
         * This ListBean is its own type; StrategyMyMoreList and StrategyMyPullDownList declare
         * identical copies that are not interchangeable with it.
         */
        public long strategy_id;
        public long result_id;
        public long uid;
        public String code;
        public String stock_title;
        public int pay_type;
        public int sale_price;
        /**
         * buy_time is an int, so it holds values up to 2147483647; a value like 1514192962 fits.
         */
        public int buy_time;
        public int in_type;
        public int win_percent;
        public boolean is_done;

    }
}
