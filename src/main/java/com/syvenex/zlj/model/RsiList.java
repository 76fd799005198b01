/*
 * Series response with an int code and data points, each a long time plus three floats.
 */
package com.syvenex.zlj.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RsiList {

    public int code;
    public List<DataBean> data;

    public static class DataBean {

        @SerializedName(value = "time", alternate = "Timestamp")
        public long time;
        /**
         * a, b and c accept keys 1, 2 and 3 or the Rsi, Bias or A alternates, so one bean reads
         * three families of series.
         */
        @SerializedName(value = "1", alternate = {"Rsi1","Bias1","A1"})
        public float a;
        @SerializedName(value = "2", alternate = {"Rsi2","Bias2","A2"})
        public float b;
        @SerializedName(value = "3", alternate = {"Rsi3","Bias3","A3"})
        public float c;
    }
}
