/*
 * Gson model for a list of fast, signal and slow values, each with a time, plus an int code.
 */
package com.syvenex.zlj.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MacdList {
    public int code;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Each key also matches its capitalised form, and time also matches "Timestamp"; Gson
         * writes the lowercase names.
         */
        @SerializedName(value = "fast", alternate = {"Fast"})
        public float fast;
        @SerializedName(value = "signal", alternate = {"Signal"})
        public float signal;
        @SerializedName(value = "slow", alternate = {"Slow"})
        public float slow;
        @SerializedName(value = "time", alternate = {"Timestamp"})
        public long time;
    }
}
