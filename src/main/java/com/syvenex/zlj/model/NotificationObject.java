/*
 * Holds a message string, a time string, an int message type, and a nested entity with ResultID
 * and strategy_id.
 */
package com.syvenex.zlj.model;

public class NotificationObject {

    public String ctime;
    public DataEntity data;
    public String msg;
    public int message_type;

    public static class DataEntity {
        public int ResultID;
        public int strategy_id;
    }
}
