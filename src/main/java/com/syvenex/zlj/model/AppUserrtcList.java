/*
 * Wraps one data entry, not a list, holding an id, a uid and two int values, under the inherited
 * cache version and refresh fields.
 */
package com.syvenex.zlj.model;

/**
 * 实时通知主窗口类型
 */
public class AppUserrtcList extends BaseCacheObject {

    /**
     * data : {"id":0,"uid":0,"xuangunotice":0,"xuanguwarning":0}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * id : 0
         * uid : 0
         * xuangunotice : 0
         * xuanguwarning : 0
         */

        public long id;
        public long uid;
        public int xuangunotice;
        public int xuanguwarning;
    }
}
