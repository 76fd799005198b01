/*
 * BaseCacheObject subclass listing strategies as ListBean rows.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class StrategyList extends BaseCacheObject{


    /**
     * list : [{"id":9,"title":"chansunbuytop","father_id":3,"expire":0,"kline_type":"day","success_percent":66,"top":0,"updated":"2017-06-14","created":"2017-06-14"},{"id":8,"title":"chansunbuytop","father_id":3,"expire":0,"kline_type":"min35","success_percent":68,"top":0,"updated":"2017-06-14","created":"2017-06-14"}]
     */



    public List<ListBean> list;


    public static class ListBean {
        /**
         * id : 9
         * title : chansunbuytop
         * father_id : 3
         * expire : 0
         * kline_type : day
         * success_percent : 66
         * top : 0
         * updated : 2017-06-14
         * created : 2017-06-14
         */

        public long id;
        /**
         * Field names match JSON keys exactly, with no annotations; kline_type is free text such
         * as day or min35, and success_percent is an int like 66.
         */
        public String title;
        public long father_id;
        public int expire;
        public String kline_type;
        public int success_percent;
        /**
         * top is an int rather than a boolean, so callers compare it as a number.
         */
        public int top;
        public String updated;
        public String created;

    }
}
