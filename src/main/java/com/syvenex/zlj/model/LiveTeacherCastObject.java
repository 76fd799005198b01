/*
 * Serializable list of DataInfo entries. Each entry is Serializable as well, so the whole list can
 * be written with Java serialization.
 */
package com.syvenex.zlj.model;

import java.io.Serializable;
import java.util.List;

public class LiveTeacherCastObject implements Serializable {
    public List<DataInfo> list;

    public static class DataInfo implements Serializable{
        public String cast_id;
        /**
         * The start and end times and live_status are strings, so comparing or ordering them needs
         * parsing first.
         */
        public String class_end_time;
        public String class_start_time;
        public String cover;
        public long id;
        public String live_status;
        public String realname;
        public String subject;
        public long teacher_id;
        public String vod_id;
    }
}
