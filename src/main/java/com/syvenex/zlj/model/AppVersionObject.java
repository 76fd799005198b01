package com.syvenex.zlj.model;

/**
 * The newest app version the server offers: its name, what is new (HTML), the APK link and
 * whether the update is forced.
 */
public class AppVersionObject extends BaseObject {
    public DataEntity data;

    public static class DataEntity {
        private String versionName;
        private String features;
        private String link;
        private int forceUpdate;

        public String getVersionName() {
            return versionName;
        }

        public String getFeatures() {
            return features;
        }

        public String getLink() {
            return link;
        }

        public int getForceUpdate() {
            return forceUpdate;
        }
    }
}
