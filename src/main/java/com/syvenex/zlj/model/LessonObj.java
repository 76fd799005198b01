package com.syvenex.zlj.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Home-feed row of free course videos; resName names the ad slot that gives the covers. list is
 * null until loaded, dataList is what the row shows.
 */
public class LessonObj {

    public String resName;
    public List<VideoList.ListBean> list;
    public List<VideoList.ListBean> dataList = new ArrayList<>();

    public LessonObj(String resName, List<VideoList.ListBean> list) {
        this.resName = resName;
        this.list = list;
    }
}
