/*
 * Gson model for room messages that accepts both long and abbreviated key names.
 */
package com.syvenex.zlj.model;

import com.google.gson.annotations.SerializedName;

public class ImMessageObject {
    /**
     * Gson reads either "data" or "d" here and writes "data". If both keys appear, the value read
     * last wins.
     */
    @SerializedName(value = "data", alternate = {"d"})
    public DataEntity data;
    @SerializedName(value = "m_type", alternate = {"mt"})
    public String m_type;

    /**
     * Each field takes either the long name or its abbreviation, so compact and verbose payloads
     * parse to the same object.
     */
    public static class DataEntity {
        @SerializedName(value = "action", alternate = {"act"})
        public String action;
        @SerializedName(value = "content", alternate = {"cnt"})
        public RoomMessage content;
        @SerializedName(value = "pager", alternate = {"p"})
        public PagerEntity pager;
        /**
         * room_type appears both here and in PagerEntity; each is read from its own JSON object.
         */
        @SerializedName(value = "room_type", alternate = {"rt"})
        public String room_type;
    }

    public static class PagerEntity {
        @SerializedName(value = "room_type", alternate = {"rt"})
        public String room_type;
        @SerializedName(value = "teacher_total", alternate = {"tt"})
        public int teacher_total;
        @SerializedName(value = "total", alternate = {"ta"})
        public int total;
    }
}
