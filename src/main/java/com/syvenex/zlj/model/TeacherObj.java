package com.syvenex.zlj.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Home-feed row of recommended teachers; resName names the ad slot. list is null until loaded,
 * dataList is what the row shows.
 */
public class TeacherObj {

    public String resName;
    public List<TeacherList.ListBean> list;
    public List<TeacherList.ListBean> dataList = new ArrayList<>();

    public TeacherObj(String resName, List<TeacherList.ListBean> list) {
        this.resName = resName;
        this.list = list;
    }
}
