/*
 * A single DataBean holding news text, a long id, and type and type_title strings, on top of
 * BaseCacheObject; it holds no list.
 */
package com.syvenex.zlj.model;

public class MessageNewsInfoList extends BaseCacheObject {
    public DataBean data;

    public static class DataBean {
        public String content;
        public String date;
        public long id;
        public String title;
        public String type;
        public String type_title;
    }
}
