/*
 * BaseObject subclass whose public data carries a token string and a UserObject.DataEntity info.
 */
package com.syvenex.zlj.model;

public class LoginObject extends BaseObject {
    public DataEntity data;

    public static class DataEntity {
        public UserObject.DataEntity info;
        public String token;
    }
}
