/*
 * A list of trade entries with date, price, val and beyond_price, all strings even where numeric,
 * under the inherited cache version and refresh fields.
 */
package com.syvenex.zlj.model;

import java.util.List;

/**
 * 大宗交易
 *
 */
public class BriefingTradeList extends BaseCacheObject {

    /**
     * data : [{"date":"2016-06-07","price":"34.00","val":"533.58","beyond_price":"无"}]
     */

    public List<DataBean> data;

    public static class DataBean {
        /**
         * date : 2016-06-07
         * price : 34.00
         * val : 533.58
         * beyond_price : 无
         */

        public String date;
        public String price;
        public String val;
        public String beyond_price;
    }
}
