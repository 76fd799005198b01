/*
 * Extends BaseCacheObject with a list of notice entries; each has an id, a title, content, a
 * boolean status and created and updated strings.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class NoticeNewList extends BaseCacheObject {
    public List<DataBean> data;
    public static class DataBean {

        public String updated;
        public String content;
        public long id;
        public boolean status;
        public String title;
        public String created;
    }
}
