package com.syvenex.zlj.model;

/**
 * A day of a teacher's past broadcasts; id is the recording, "0" when the day has none.
 */
public class HistoryListObject {

    public static class DataEntity {
        private String id;
        private String date;

        public String getId() {
            return id;
        }

        public String getDate() {
            return date;
        }
    }
}
