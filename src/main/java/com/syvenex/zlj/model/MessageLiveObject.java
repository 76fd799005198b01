/*
 * List of entries plus a refresh flag. Each entry pairs a typed InfoEntity with a raw Gson
 * JsonObject.
 */
package com.syvenex.zlj.model;

import com.google.gson.JsonObject;

import java.util.List;

public class MessageLiveObject {
    public List<ListEntity> list;
    public boolean refresh;

    public static class ListEntity {
        /**
         * Kept as a JsonObject, so its fields are read by key where used rather than bound to a
         * class.
         */
        public JsonObject data;
        public InfoEntity info;

        public static class InfoEntity {
            public String created_at;
            public String date;
            public long id;
            public long res_id;
            public String res_name;
            public long teacher_id;
        }
    }
}
