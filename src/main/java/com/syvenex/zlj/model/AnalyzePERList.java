/*
 * A list of named entries under the inherited cache fields; per and avg_per are kept as strings,
 * so numeric use needs parsing first.
 */
package com.syvenex.zlj.model;

import java.util.List;

/**
 * 总市场PER
 */
public class AnalyzePERList extends BaseCacheObject {

    /**
     * data : [{"name":"深证主板","per":"31.98","avg_per":"34.33"}]
     */

    public List<DataBean> data;

    public static class DataBean {
        /**
         * name : 深证主板
         * per : 31.98
         * avg_per : 34.33
         */

        public String name;
        public String per;
        public String avg_per;
    }
}
