/*
 * Five plain string fields, one per named section, with no logic.
 */
package com.syvenex.zlj.model;

public class AppInitVerisonObject {

    public String teacher;
    public String skulist;
    public String agreenmen;
    public String adimgs;
    public String notice;
}
