/*
 * Video record that keeps its ids as Strings and teacher_id as a boxed Long.
 */
package com.syvenex.zlj.model;

public class VideoDetail {

    public String id;
    /**
     * Can be null, so unboxing it into a long throws NullPointerException when it is unset.
     */
    public Long teacher_id;
    public String teacher_title;
    public String teacher_cover;
    public String uid;
    public String uname;
    public String number;
    public String title;
    public String k;
    public String date;
    public String cover;
    public String webcast_type;
    public String owner_id;
}
