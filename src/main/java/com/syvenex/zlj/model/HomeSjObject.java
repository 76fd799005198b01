/*
 * Flat record with a long id and an int restype. Everything else is a string, uid and authorid
 * included.
 */
package com.syvenex.zlj.model;

public class HomeSjObject {
    public String authorid;
    public String content;
    public String cover;
    public String created;
    public long id;
    public String mAvatar;
    public String name;
    public int restype;
    public String stocks;
    public String title;
    public String uid;
}
