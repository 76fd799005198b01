/*
 * A summary text and a series of year and value pairs, all kept as strings, on top of the
 * inherited cache version and refresh flag.
 */
package com.syvenex.zlj.model;

import java.util.List;

/**
 * 市场星级多因子分析
 */
public class AnayzeRESFObject extends BaseCacheObject {

    /**
     * summary : 上证50当前综合得分为28.1，综合评级★
     * data : [{"year":"2008","value":"-0.25"}]
     */

    public String summary;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * year : 2008
         * value : -0.25
         */

        public String year;
        public String value;
    }
}
