/*
 * Wraps one DataEntity in a BaseObject subclass, reached only through getData and setData. The
 * entity is a flat record of twelve private fields, each with a plain getter and setter that read
 * or write it directly. The accessor names keep the underscores of their fields, as in getOwner_id
 * and getSite_url.
 */
package com.syvenex.zlj.model;

public class VideoLiveObject extends BaseObject {

    /**
     * Stays null until setData is called or something else fills it, so callers of getData must
     * handle a null result before reading any entity field.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The ids are mixed in type: uid, teacher_id and id are long and default to 0 when never set,
     * while owner_id and number are strings that default to null.
     */
    public static class DataEntity {

        private String date;
        private String screenshot;
        private String uname;
        private String k;
        private long uid;
        private String owner_id;
        private long teacher_id;
        private String subject;
        private long id;
        private String number;
        private String site_url;
        private String webcast_type;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getScreenshot() {
            return screenshot;
        }

        public void setScreenshot(String screenshot) {
            this.screenshot = screenshot;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getK() {
            return k;
        }

        public void setK(String k) {
            this.k = k;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getOwner_id() {
            return owner_id;
        }

        public void setOwner_id(String owner_id) {
            this.owner_id = owner_id;
        }

        public long getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(long teacher_id) {
            this.teacher_id = teacher_id;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getSite_url() {
            return site_url;
        }

        public void setSite_url(String site_url) {
            this.site_url = site_url;
        }

        /**
         * webcast_type is a plain String, not an enum, so any value passed to the setter is kept
         * exactly as given.
         */
        public String getWebcast_type() {
            return webcast_type;
        }

        public void setWebcast_type(String webcast_type) {
            this.webcast_type = webcast_type;
        }
    }
}
