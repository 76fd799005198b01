/*
 * Compact message record that uses short field names.
 */
package com.syvenex.zlj.model;

public class LiveMessage {

    /**
     * content
     */
    public String cnt;

    public String ct;
    public String d;

    /**
     * 编辑表情icon
     */
    public String eic;

    public String i;

    /**
     * id, rid, sid and u are longs, and t is an int. Every other field is a string and stays null
     * until set.
     */
    public long id;
    public String ip;

    /**
     * m_type
     */
    public String mt;

    /**
     * room id
     */
    public long rid;

    /**
     * room_type
     */
    public String rt;

    public long sid;

    public int t;
    public long u;

    /**
     * user name
     */
    public String un;

    public String ut;
}
