/*
 * Container with no fields of its own that groups two static nested records, Detail and Item.
 */
package com.syvenex.zlj.model;

public class LiveToadyObject {
    /**
     * Detail keeps most of its values as strings, number and owner_id included; only id and uid
     * are longs.
     */
    public static class Detail {
        public String date;
        public long id;
        public String k;
        public String number;
        public String owner_id;
        public String site_url;
        public String subject;
        public long uid;
        public String uname;
        public String webcast_type;
    }

    public static class Item {
        public String date;
        public long id;
        /**
         * mPlaying is false by default, and no code here sets it.
         */
        public boolean mPlaying;
        public String screenshot;
        public String subject;
    }
}
