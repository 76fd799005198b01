/*
 * BaseObject response listing top messages; each RoomTopMessage keeps its message as JSON text in
 * body and turns it into a RoomMessage only when getBody is called.
 */
package com.syvenex.zlj.model;

import android.text.TextUtils;

import java.util.List;

import app.util.PermissionHelper;

public class RoomMessageTopListObject extends BaseObject {

    private List<RoomTopMessage> data;

    public List<RoomTopMessage> getData() {
        return data;
    }

    public void setData(List<RoomTopMessage> data) {
        this.data = data;
    }

    public static class RoomTopMessage {
        /**
         * body is stored as raw JSON text; setBody takes that text while getBody returns the
         * parsed form, so the pair is not symmetric.
         */
        private String body;
        private String create_at;
        private String date;
        private long id;
        private long messageId;
        private long room_id;

        /**
         * Returns null for a null or empty body; otherwise parses through
         * PermissionHelper.fromJson on each call with no caching, so changes to the result are not
         * written back to body.
         */
        public RoomMessage getBody() {
            if (TextUtils.isEmpty(body)) return null;

            return PermissionHelper.fromJson(body, RoomMessage.class);
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getCreate_at() {
            return create_at;
        }

        public void setCreate_at(String create_at) {
            this.create_at = create_at;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getMessageId() {
            return messageId;
        }

        public void setMessageId(long messageId) {
            this.messageId = messageId;
        }

        public long getRoom_id() {
            return room_id;
        }

        public void setRoom_id(long room_id) {
            this.room_id = room_id;
        }
    }
}
