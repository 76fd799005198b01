package com.syvenex.zlj.model;

import java.util.List;

/**
 * A teacher's past live sessions, one entry a day; an id of "0" marks a day without a recording.
 */
public class HistoryListObject extends BaseObject {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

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
