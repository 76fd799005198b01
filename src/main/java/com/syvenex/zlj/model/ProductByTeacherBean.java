/*
 * Product record with an id, title, details, cover string, category and int status.
 */
package com.syvenex.zlj.model;

public class ProductByTeacherBean {

    public long id;
    public String title;
    public String details;
    public String cover;
    public long category;
    public int status;
}
