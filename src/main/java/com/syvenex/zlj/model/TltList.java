/*
 * Holds a response code and a list of points, each with two floats, two int companions and a long
 * time, read from lowercase or capitalized keys.
 */
package com.syvenex.zlj.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TltList {

    public int code;
    public List<DataBean> data;

    public static class DataBean {
        @SerializedName(value = "rl", alternate = {"Rl"})
        public float rl;
        @SerializedName(value = "sl", alternate = {"Sl"})
        public float sl;
        @SerializedName(value = "rl_pt", alternate = {"Rl_pt"})
        public int rl_pt;
        @SerializedName(value = "sl_pt", alternate = {"Sl_pt"})
        public int sl_pt;
        /**
         * A long here, unlike TdsList's String time, so values compare numerically without
         * parsing.
         */
        @SerializedName(value = "time", alternate = {"Time"})
        public long time;

    }
}
