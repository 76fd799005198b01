/*
 * A list of named entries, each with a float scale, plus the cache version and refresh flag it
 * inherits.
 */
package com.syvenex.zlj.model;

import java.util.List;

/**
 * 总市场PER 图表列表
 */
public class AnalyzeIVPERList extends BaseCacheObject {

    /**
     * data : [{"name":"上证指数","scale":0}]
     */

    public List<DataBean> data;

    public static class DataBean {
        /**
         * name : 上证指数
         * scale : 0
         */

        public String name;
        public float scale;
    }
}
