/*
 * One news item with a long id, an int status and string text fields. It has the same fields as
 * HomeNewsObject.DataEntity.
 */
package com.syvenex.zlj.model;

public class HomeNewsInfoObject {
    public String code;
    public String code_name;
    public String content;
    public String created_at;
    public String digest;
    public long id;
    public String pub_date;
    public String source;
    public int status;
    public String title;
    public String type;
}
