package com.syvenex.zlj.model;

import java.util.List;

/**
 * Answer of a change to the watch list or its groups: the group's new version and its codes.
 */
public class StockActionObject extends BaseObject {
    public DataEntity data;

    public static class DataEntity {
        private int version;
        private int refresh;
        private List<String> data;

        public int getVersion() {
            return version;
        }

        public int getRefresh() {
            return refresh;
        }

        public List<String> getData() {
            return data;
        }
    }
}
