/*
 * Same ListBean row shape as StrategyMyList, plus a refresh flag.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class StrategyMyMoreList {


    /**
     * refresh : false
     * list : [{"id":4,"strategy_id":8,"result_id":33904/33899,"uid":3713,"code":"000009","stock_title":"中国宝安","pay_type":2,"sale_price":1999,"buy_time":1513867522,"in_type":1,"win_percent":65,"is_done":false}]
     */

    public boolean refresh;
    public List<ListBean> list;

    /**
     * Declared separately from the other two ListBean classes, so a field added to one must be
     * added to each.
     */
    public static class ListBean {
        /**
         * id : 4
         * strategy_id : 8
         * result_id : 33904/33899
         * uid : 3713
         * code : 000009
         * stock_title : 中国宝安
         * pay_type : 2
         * sale_price : 1999
         * buy_time : 1513867522
         * in_type : 1
         * win_percent : 65
         * is_done : false
         */

        public long id;
        public long strategy_id;
        public long result_id;
        public long uid;
        public String code;
        public String stock_title;
        public int pay_type;
        public int sale_price;
        /**
         * buy_time and sale_price are ints; values like 1513867522 and 1999 both fit below the int
         * limit of 2147483647.
         */
        public int buy_time;
        public int in_type;
        public int win_percent;
        public boolean is_done;

    }
}
