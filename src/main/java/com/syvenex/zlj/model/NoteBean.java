/*
 * Plain record with code, name, content, a price string, two long times and a uid.
 */
package com.syvenex.zlj.model;

public class NoteBean {

    public String code;
    public String name;
    public String content;
    public long time;
    public long add_time;
    public long uid;
    public String price;
}
