/*
 * Video session record with teacher, uid and nickname, a title, vod and webcast ids, start and end
 * times, and a has_publish flag.
 */
package com.syvenex.zlj.model;

public class PublicVideoObject {

    public String k;
    public String start_time;
    public String end_time;
    public String nickname;
    public boolean has_publish;
    private long id;
    public String vod_id;
    public long teacher_id;
    public String webcast_id;
    public long uid;
    public String title;
    public String webcast_type;
}
