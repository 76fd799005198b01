/*
 * Gson model for a list of k, d and j points, each with a time, plus an int code.
 */
package com.syvenex.zlj.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KdjList {
    public int code;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Each field also accepts a capitalised key, and time also accepts "Timestamp", so both
         * key styles parse into the same bean.
         */
        @SerializedName(value = "d", alternate = {"D"})
        public float d;
        @SerializedName(value = "j", alternate = {"J"})
        public float j;
        @SerializedName(value = "k", alternate = {"K"})
        public float k;
        @SerializedName(value = "time", alternate = {"Timestamp"})
        public long time;
    }
}
