/*
 * List of DataBean entries under a capitalised Data field, each with title, content and date
 * strings.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class MessageEventList extends BaseCacheObject {
    public List<DataBean> Data;

    public static class DataBean {
        public String content;
        public String date;
        public String title;
    }
}
