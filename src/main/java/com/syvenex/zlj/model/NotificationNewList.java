/*
 * Extends BaseCacheObject with a list of notification entries. Each entry has an int mtype and an
 * int status, a resource string with its resource_id, an owner uid, and title, content and time
 * strings.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class NotificationNewList extends BaseCacheObject {

    public List<DataBean> data;
    public static class DataBean {

        public String updated;
        public long id;
        public int mtype;
        public String content;
        public long resource_id;
        public String title;
        public String resource;
        public long uid;
        public String created;
        public int  status;
    }
}
