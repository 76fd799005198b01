/*
 * Wraps a DataEntity inside a BaseObject subclass. The entity keeps a refresh code, a version
 * number and a list of strings, all private and reached through getters and setters.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class MyStockListObject extends BaseObject{

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private int refresh;
        private int version;
        /**
         * getData and setData pass this list reference through without copying, so changes a
         * caller makes to the list show up here.
         */
        private List<String> data;

        public List<String> getData() {
            return data;
        }

        public int getVersion() {
            return version;
        }

        /**
         * Turns the stored int into a flag: 1 gives true, while 0, 2 or any other value gives
         * false.
         */
        public boolean isRefresh() {
            return refresh == 1;
        }

        public void setData(List<String> data) {
            this.data = data;
        }

        public void setRefresh(int refresh) {
            this.refresh = refresh;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
