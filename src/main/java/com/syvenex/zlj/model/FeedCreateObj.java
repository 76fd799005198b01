/*
 * Flat record of public fields with no behaviour. Ids are longs, cate is an int, and every
 * date-like field is a plain string that is never parsed here.
 */
package com.syvenex.zlj.model;

public class FeedCreateObj {
    public int cate;
    public String content;
    public String created_at;
    public long id;
    public String phone;
    public String plat;
    public String plat_info;
    public long teacher_id;
    public long uid;
    public String update_at;
    public String version;
}
