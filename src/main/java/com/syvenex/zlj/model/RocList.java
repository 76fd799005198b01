/*
 * Holds a code and a list of points. Gson fills each point from either lower-case keys or the
 * capitalised Timestamp, Roc and RocMa keys, so both input shapes land in the same fields.
 */
package com.syvenex.zlj.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RocList {

    public int code;
    public List<DataBean> data;

    public static class DataBean {
        @SerializedName(value = "time",alternate = {"Timestamp"})
        public long time;
        @SerializedName(value = "roc",alternate = {"Roc"})
        public float roc;

        @SerializedName(value = "rocma",alternate = {"RocMa"})
        public float rocma;
    }
}
