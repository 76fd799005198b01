/*
 * Holds chart series for one stock at day, week and month scale, each an ArrayList of the
 * androidcharts IStickEntity interface, plus time, code, name and a lineType string.
 */
package com.syvenex.zlj.model;

import cn.limc.androidcharts.entity.IStickEntity;

import java.util.ArrayList;

public class StockDataObject {


    /**
     * day : []
     * week : []
     * month : []
     * time : 1480993555
     * code : sh|600030
     * lineType : month
     */

    private ArrayList<IStickEntity> day;
    /**
     * Elements are typed by the IStickEntity interface, so whatever fills these lists supplies
     * concrete entity objects; the setters store the given lists without copying.
     */
    private ArrayList<IStickEntity> week;
    private ArrayList<IStickEntity> month;
    private long time;
    /**
     * code is a single string; a value such as sh|600030 keeps two parts around a pipe, so callers
     * split it themselves.
     */
    private String code;
    private String name;
    private String lineType;

    public ArrayList<IStickEntity> getDay() {
        return day;
    }

    public void setDay(ArrayList<IStickEntity> day) {
        this.day = day;
    }

    public ArrayList<IStickEntity> getWeek() {
        return week;
    }

    public void setWeek(ArrayList<IStickEntity> week) {
        this.week = week;
    }

    public ArrayList<IStickEntity> getMonth() {
        return month;
    }

    public void setMonth(ArrayList<IStickEntity> month) {
        this.month = month;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
