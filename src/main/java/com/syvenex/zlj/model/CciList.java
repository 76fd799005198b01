/*
 * A response code and a series of time and cci points; Gson maps the lowercase keys or their
 * capitalised alternates, so Timestamp 1474015200 lands in time and Cci 86.46 lands in cci.
 */
package com.syvenex.zlj.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CciList {


    /**
     * code : 200
     * data : [{"Timestamp":1474015200,"Cci":86.46},{"Timestamp":1474015500,"Cci":86.51},{"Timestamp":1474015800,"Cci":86.56},{"Timestamp":1474016100,"Cci":85.77}]
     */

    public int code;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Timestamp : 1474015200
         * Cci : 86.46
         */
        @SerializedName(value = "time", alternate = "Timestamp")
        public long time;
        @SerializedName(value = "cci", alternate = "Cci")
        public float cci;
    }
}
