/*
 * A code and a list of entries; position takes the key position, Positon or positon, so the
 * sample's positon 0 fills it, while Value stays a text label.
 */
package com.syvenex.zlj.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DljgList {

    /**
     * code : 200
     * data : [{"Date":1473738000,"positon":0,"Value":"2016/9/12"}]
     */

    public int code;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Date : 1473738000
         * positon : 0
         * Value : 2016/9/12
         */

        public long Date;
        @SerializedName(alternate = {"Positon", "positon"}, value = "position")
        public int position;
        public String Value;

    }
}
