/*
 * Holds the same content as LoginObject, an info and token pair under data, but with private
 * fields behind getters and setters.
 */
package com.syvenex.zlj.model;

public class LogonObject extends BaseObject {
    private DataEntity data;

    /**
     * Mirrors LoginObject.DataEntity field for field. The two are separate types, so an instance
     * of one cannot stand in for the other.
     */
    public static class DataEntity {
        private UserObject.DataEntity info;
        private String token;

        public UserObject.DataEntity getInfo() {
            return this.info;
        }

        public String getToken() {
            return this.token;
        }

        public void setInfo(UserObject.DataEntity info) {
            this.info = info;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    public DataEntity getData() {
        return this.data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }
}
