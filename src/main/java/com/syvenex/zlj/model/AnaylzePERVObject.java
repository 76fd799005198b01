/*
 * An industry label and a summary sentence sit beside a list of named entries, each with perv and
 * avg_ind as strings; the cache version and refresh flag come from BaseCacheObject.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class AnaylzePERVObject extends BaseCacheObject {

    /**
     * industry : 申万一级 - 农林牧渔
     * summary : 行业市盈率：平均值49.8倍，偏高比率80.4，合理区间为南方福田[15.3,34.4]
     * data : [{"name":"农林牧渔","perv":"44.0","avg_ind":"49.8"},{"name":"南方福田","perv":"42.1","avg_ind":"43.8"}]
     */

    public String industry;
    public String summary;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * name : 农林牧渔
         * perv : 44.0
         * avg_ind : 49.8
         */

        public String name;
        public String perv;
        public String avg_ind;
    }
}
