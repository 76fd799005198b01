/*
 * Wraps one MessageEvent and an info string. The event's id is a String, while res_id and
 * teacher_id are longs.
 */
package com.syvenex.zlj.model;

public class MessageEventObject {
    public MessageEvent data;
    public String info;

    public static class MessageEvent {
        public String content;
        public String created;
        public String id;
        public long res_id;
        public long teacher_id;
        public String title;
        public int type;
        public String updated;
    }
}
