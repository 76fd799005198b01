/*
 * Holds a list of ListBean entries on top of whatever BaseCacheObject provides. Each entry is a
 * flat record of ids, strings and counts with no logic of its own.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class VideoList extends BaseCacheObject {

    public List<ListBean> list;

    public static class ListBean {
        public long id;
        public String created;
        public String updated;
        public long mCount;
        public String vod_id;
        public String number;
        public long teacher_id;
        public int status;
        public String date;
        public String title;
        public int count;
        public String webcast_type;
        public String tags;
        public String mSrc;
        public String mName;
    }
}
