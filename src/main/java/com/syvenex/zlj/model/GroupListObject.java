/*
 * Nested response model extending BaseObject. The outer data field holds a DataEntity, whose own
 * data field holds the list of MyDataEntity groups. Reaching one group therefore goes through
 * getData().getData().get(i), and either level may be null.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class GroupListObject extends BaseObject {
    private DataEntity data;

    /**
     * Holds the group list together with the int fields refresh and version. All three are plain
     * get/set pairs with no validation.
     */
    public static class DataEntity {
        private List<MyDataEntity> data;
        private int refresh;
        private int version;

        /**
         * Returns the stored list itself, so changes made through the returned list show up in
         * this entity.
         */
        public List<MyDataEntity> getData() {
            return this.data;
        }

        public int getRefresh() {
            return this.refresh;
        }

        public int getVersion() {
            return this.version;
        }

        public void setData(List<MyDataEntity> data) {
            this.data = data;
        }

        public void setRefresh(int refresh) {
            this.refresh = refresh;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    public static class MyDataEntity {
        private long id;
        /**
         * sort is stored as given; this class never orders the list by it.
         */
        private int sort;
        private String title;
        /**
         * uid is a separate long from id, and nothing here links the two.
         */
        private long uid;

        public long getId() {
            return this.id;
        }

        public int getSort() {
            return this.sort;
        }

        public String getTitle() {
            return this.title;
        }

        public long getUid() {
            return this.uid;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }
    }

    public DataEntity getData() {
        return this.data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }
}
