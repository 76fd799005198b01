/*
 * A token plus an InfoEntity of account fields. Unlike LoginObject, it does not extend BaseObject,
 * and its info type is its own nested class.
 */
package com.syvenex.zlj.model;

public class LoginTouguObject {
    public InfoEntity info;
    public String token;

    public static class InfoEntity {
        public String cover;
        public String created;
        public int group_id;
        public long id;
        public String phone;
        public int status;
        public String updated;
        public String username;
    }
}
