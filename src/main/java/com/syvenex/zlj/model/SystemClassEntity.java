/*
 * Describes one class entry with category, video, ordering, cover and teacher fields; is_recommend
 * is an int here but a String in SystemCourseListObject.Entity.
 */
package com.syvenex.zlj.model;

public class SystemClassEntity {

    public long id;
    public long category_id;
    public String title;
    public String intro;
    public int video_type;
    public String number;
    public int weight;
    public int is_recommend;
    public String cover;
    public String vod_id;
    public String attendee_join_url;
    public long teacher_id;
    public String created_at;
    public String updated_at;
}
