/*
 * A response code with a series of points, each holding a long time and float upper, middle and
 * lower values.
 */
package com.syvenex.zlj.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BollList {

    /**
     * code : 200
     * data : [{"Timestamp":1473747000,"Upper":1.35937,"Middle":1.3625,"Lower":1.35563},{"Timestamp":1473747900,"Upper":1.35937,"Middle":1.3625,"Lower":1.35563},{"Timestamp":1473776400,"Upper":1.35937,"Middle":1.36312,"Lower":1.35688},{"Timestamp":1473791100,"Upper":1.37344,"Middle":1.36437,"Lower":1.35531}]
     */

    public int code;
    public List<DataBean> data;

    /**
     * Gson fills each field from its lowercase key or, as the alternate, the capitalised key of
     * the sample; for example, Upper 1.35937 lands in upper.
     */
    public static class DataBean {
        /**
         * Timestamp : 1473747000
         * Upper : 1.35937
         * Middle : 1.3625
         * Lower : 1.35563
         */

        @SerializedName(value = "time", alternate = "Timestamp")
        public long time;

        @SerializedName(value = "upper", alternate = "Upper")
        public float upper;

        @SerializedName(value = "middle", alternate = "Middle")
        public float middle;
        @SerializedName(value = "lower", alternate = "Lower")
        public float lower;
    }
}
