package com.syvenex.zlj.model;

/**
 * The latest app version: its name, the download link, the change notes (HTML) and whether the
 * update is forced (1).
 */
public class AppVersionObject extends BaseObject {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String versionName;
        private String link;
        private String features;
        private int forceUpdate;

        public String getVersionName() {
            return versionName;
        }

        public String getLink() {
            return link;
        }

        public String getFeatures() {
            return features;
        }

        public int getForceUpdate() {
            return forceUpdate;
        }
    }
}
