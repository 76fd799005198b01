/*
 * List of ListBean entries on top of BaseCacheObject; list stays null until assigned.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class FeedList extends BaseCacheObject {
    public List<ListBean> list;

    /**
     * Each entry ties a resource, given by res_id and res_name, to a teacher_id, and keeps its
     * dates as raw strings.
     */
    public static class ListBean {
        public String created;
        public String date;
        public long id;
        public String info;
        public long res_id;
        public String res_name;
        public int status;
        public long teacher_id;
        public String updated;
    }
}
