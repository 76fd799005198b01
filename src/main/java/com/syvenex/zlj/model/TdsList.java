/*
 * Holds a response code and a list of time-stamped DataBean points, each bundling three
 * sub-objects. Gson annotations let the same classes read either lowercase or capitalized keys.
 */
package com.syvenex.zlj.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TdsList {

    public int code;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Gson reads "nine" or "Nine" into this field but writes only "nine", so re-serialized
         * data always uses the first names; if both keys arrive, the one read last wins.
         */
        @SerializedName(value = "nine", alternate = {"Nine"})
        public NineBean nine;
        @SerializedName(value = "dktd", alternate = {"DKTD"})
        public DktdBean dktd;
        @SerializedName(value = "ud", alternate = {"UD"})
        public UdBean ud;
        /**
         * A String here, while TltList reads its time as a long.
         */
        @SerializedName(value = "time", alternate = {"Timestamp"})
        public String time;

        public static class NineBean {

            @SerializedName(value = "number", alternate = {"Number"})
            public String number;
            @SerializedName(value = "position", alternate = {"Position"})
            public String position;
        }

        /**
         * Unlike the sibling beans, these fields have no alternate names, so each is filled only
         * from the key that matches its own name, such as High, under whatever naming policy the
         * Gson instance applies.
         */
        public static class DktdBean {

            public float High;
            public float Low;
            public String ColorUp;
            public String ColorDown;
        }

        public static class UdBean {
            @SerializedName(value = "up", alternate = {"Up"})
            public float up;
            @SerializedName(value = "down", alternate = {"Down"})
            public float down;
        }
    }
}
