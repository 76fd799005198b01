/*
 * List of related stock rows with a refresh flag and an int count.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class StockRealteMoreObject {


    /**
     * refresh : false
     * data : [{"code":"000421","income":"-5.90%","ranking":"共20只股票，涨幅排名5","incrate":-1.34,"name":"国旅联合","avg":"2.10%"}]
     * count : 2
     */

    public boolean refresh;
    public int count;
    public List<DataBean> data;


    public static class DataBean {
        /**
         * code : 000421
         * income : -5.90%
         * ranking : 共20只股票，涨幅排名5
         * incrate : -1.34
         * name : 国旅联合
         * avg : 2.10%
         */

        public String code;
        /**
         * income, ranking and avg are Strings, so values like -5.90% keep their percent sign; only
         * incrate is numeric, as a double.
         */
        public String income;
        public String ranking;
        public double incrate;
        public String name;
        public String avg;
    }
}
