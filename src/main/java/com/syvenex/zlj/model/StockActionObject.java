package com.syvenex.zlj.model;

/**
 * Answer of the watch-list changes (create, rename or delete a group, add, delete or reorder
 * stocks): the group version after the change, which the app stores as "group_version".
 */
public class StockActionObject extends BaseObject {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int version;

        public int getVersion() {
            return version;
        }
    }
}
