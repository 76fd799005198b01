/*
 * List of DataBean entries, each made up of strings: title, content, date, from and type.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class MessageNewsList extends BaseCacheObject {
    public List<DataBean> data;

    public static class DataBean {
        public String content;
        public String date;
        public String from;
        public String title;
        public String type;
    }
}
