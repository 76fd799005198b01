/*
 * Profile of a teacher made of identity and text fields, a tag list and three nested beans for
 * description, room state and feature switches. Each nested reference stays null until set, so
 * consumers must check desc, roominfo or setting before reading them.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class TeacherInfoObject {

    public long id;
    public long uid;
    public String title;
    public String cover;
    public String intro;
    public String status;
    public String created_at;
    public String updated_at;
    public String slug;
    public boolean isAdviser;
    public boolean isTeacher;
    public DescBean desc;
    public RoominfoBean roominfo;
    public SettingBean setting;
    /**
     * A list here but a single String in TeacherList.ProfileBean, so the two can't be copied
     * across directly.
     */
    public List<String> tags;

    public static class DescBean {

        public long tid;
        public String courseIntro;
        public String pointsIntro;
        public String notice;
        public String certNo;
    }

    /**
     * Block state arrives as strings (is_block, block_start, block_end) while tmp_status is an
     * int; none of them is parsed here.
     */
    public static class RoominfoBean {

        public long id;
        public long uid;
        public long teacher_id;
        public long category_id;
        public int is_free;
        public String status;
        public String is_block;
        public String notice;
        public String block_start;
        public String block_end;
        public String created_at;
        public String updated_at;
        public String tmp_notice;
        public int tmp_status;
    }

    /**
     * Each is_* switch is a boolean here, whereas TeacherList.ProfileBean keeps similar switches
     * as Strings, so values need converting to move between them.
     */
    public static class SettingBean {

        public long id;
        public boolean is_best;
        public boolean is_new;
        public boolean is_blog;
        public boolean is_live;
        public boolean is_video;
        public boolean is_systemvideo;
        public boolean is_vipvideo;
        public boolean is_historyvideo;
        public boolean is_viproom;
        public long teacher_id;
    }
}
