/*
 * A list of entries with name, change, price and date, all strings, under the inherited cache
 * version and refresh fields.
 */
package com.syvenex.zlj.model;

import java.util.List;

/**
 * 高管持股信息
 */
public class BriefStockholdersTradeExecutivesList extends BaseCacheObject {

    /**
     * change : 0
     * price : 0
     * date : 2011-08-15
     */

    public List<DataBean> data;

    public static class DataBean {
        public String name;
        public String change;
        public String price;
        public String date;
    }
}
