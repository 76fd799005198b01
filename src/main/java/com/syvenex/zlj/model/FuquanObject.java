package com.syvenex.zlj.model;

import java.util.List;

/**
 * Ex-rights ("复权") events of a stock; each date starts with yyyyMMdd.
 */
public class FuquanObject extends BaseObject {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String date;
        /** what happened that day (dividend, bonus shares ...) */
        private String text;

        public String getDate() {
            return date;
        }

        public String getText() {
            return text;
        }
    }
}
