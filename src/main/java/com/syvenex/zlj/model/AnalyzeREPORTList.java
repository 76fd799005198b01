package com.syvenex.zlj.model;

import java.util.List;

/**
 * Inherits version and refresh from BaseCacheObject; every entry field, including point, stays a
 * string.
 */
public class AnalyzeREPORTList extends BaseCacheObject {

    /**
     * data : [{"date":"2018","point":"1.49","resource":"chi","title":"名流名企专家路演 精彩直播"}]
     */

    public List<DataBean> data;

    public static class DataBean {
        /**
         * date : 2018
         * point : 1.49
         * resource : chi
         * title : 名流名企专家路演 精彩直播
         */

        public String date;
        public String point;
        public String resource;
        public String title;
    }
}
