package com.syvenex.zlj.model;

/**
 * Home-feed ad row of a text live room: the ad slot name, the teacher it points to (resolved from
 * the ad) and the ad image.
 */
public class TxtLiveObj {

    public String resName;
    public TeacherList.ListBean listBean;
    public String image;

    public TxtLiveObj(String resName, TeacherList.ListBean listBean) {
        this.resName = resName;
        this.listBean = listBean;
    }
}
