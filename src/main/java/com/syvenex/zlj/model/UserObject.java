/*
 * Holds one user account as parsed data. The outer object wraps a DataEntity of plain fields, each
 * with a getter and a setter, and nothing here checks or converts the values. The DataEntity is
 * what CommonUtil.saveUser passes on together with a token.
 */
package com.syvenex.zlj.model;

/**
 * A user account as the server returns it (inside LoginObject/LogonObject) and as the local
 * "user" table caches it (uid, name, avatar, time of the fetch).
 */
public class UserObject extends BaseObject {

    /**
     * Null unless the parser or a caller sets it, so readers should check it before use.
     */
    public DataEntity data;

    public static class DataEntity {
        /**
         * id and uid are separate long fields and are both 0 until set; nothing here ties one to
         * the other.
         */
        private long id;
        private String username;
        private String avatar;
        private String phone;
        private String account;
        private String title;
        private long uid;
        /**
         * Stays 0 when never set; the unit is whatever the writer stores.
         */
        private long time;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

    }
}
