/*
 * List of DataBean rows plus a refresh flag. The rows match FutureObject's fields, except that
 * preclose appears instead of vol.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class IncreaseMoreList {
    public List<DataBean> data;
    public boolean refresh;

    public static class DataBean {
        public long close;
        public String code;
        public long inc;
        public long incrate;
        public String instrument_id;
        public String name;
        public long preclose;
        public String security;
        public String status;
        public long time;
    }
}
