/*
 * Wraps one room record in a BaseObject subclass. Each of the nested DataEntity's fourteen fields
 * is private and has one getter and one setter.
 */
package com.syvenex.zlj.model;

public class RoomInfoObject extends BaseObject {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * Both block bounds are kept as raw strings; nothing here parses or compares them.
         */
        private String blockEnd;
        private String blockStart;
        private int categoryId;
        /**
         * The timestamps keep snake_case names, and so do their accessors (getCreated_at,
         * setUpdated_at), while the other fields are camelCase.
         */
        private String created_at;
        private long id;
        /**
         * For this flag and for isForbidden and isValid, the accessors drop the is prefix on the
         * setter side: isBlock() reads it and setBlock() writes it.
         */
        private boolean isBlock;
        private boolean isForbidden;
        /**
         * Despite its is prefix this field is a String, so its accessors are getIsFree and
         * setIsFree rather than a boolean is/set pair.
         */
        private String isFree;
        private boolean isValid;
        private String notice;
        private String status;
        private long teacherId;
        private long uid;
        private String updated_at;

        public String getBlockEnd() {
            return blockEnd;
        }

        public String getBlockStart() {
            return blockStart;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getCreated_at() {
            return created_at;
        }

        public long getId() {
            return id;
        }

        public boolean isBlock() {
            return isBlock;
        }

        public boolean isForbidden() {
            return isForbidden;
        }

        public String getIsFree() {
            return isFree;
        }

        public boolean isValid() {
            return isValid;
        }

        public String getNotice() {
            return notice;
        }

        public String getStatus() {
            return status;
        }

        public long getTeacherId() {
            return teacherId;
        }

        public long getUid() {
            return uid;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        /**
         * No this. is needed because the parameter name block differs from the field name isBlock.
         */
        public void setBlock(boolean block) {
            isBlock = block;
        }

        public void setBlockEnd(String blockEnd) {
            this.blockEnd = blockEnd;
        }

        public void setBlockStart(String blockStart) {
            this.blockStart = blockStart;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setForbidden(boolean forbidden) {
            isForbidden = forbidden;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setIsFree(String isFree) {
            this.isFree = isFree;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTeacherId(long teacherId) {
            this.teacherId = teacherId;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setValid(boolean valid) {
            isValid = valid;
        }
    }
}
