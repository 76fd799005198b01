package com.syvenex.zlj.model;

/**
 * Answer of creating a watch-list group: the group and the new version of the group list.
 */
public class GroupAddObject extends BaseObject {
    public DataEntity data;

    public static class DataEntity {
        private InfoEntity info;
        private int version;

        public InfoEntity getInfo() {
            return info;
        }

        public int getVersion() {
            return version;
        }
    }

    public static class InfoEntity {
        private long id;
        private String title;
        private int version;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getVersion() {
            return version;
        }
    }
}
