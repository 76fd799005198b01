/*
 * Wraps one message_info record holding an id, a numeric type, a title, content, a UID and a
 * creation time string.
 */
package com.syvenex.zlj.model;

public class MessageSystemCreateObject {

    public MessageInfoBean message_info;

    public static class MessageInfoBean {
        public long id;
        public int message_type;
        public String title;
        public String content;
        public long UID;
        public String created_at;
    }
}
