/*
 * A list of entries, each holding year, date and pro as strings, under the inherited cache version
 * and refresh fields.
 */
package com.syvenex.zlj.model;

import java.util.List;

/**
 * 分红配股
 */
public class BriefCompanyBonusList extends BaseCacheObject {

    /**
     * data : [{"year":"2016","date":"2017-06-24","pro":"10股派69.32元"}]
     */

    public List<DataBean> data;

    public static class DataBean {
        /**
         * year : 2016
         * date : 2017-06-24
         * pro : 10股派69.32元
         */

        public String year;
        public String date;
        public String pro;
    }
}
