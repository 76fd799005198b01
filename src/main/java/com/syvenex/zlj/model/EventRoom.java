/*
 * Mutable holder pairing an action string with two int counters and a RoomMessage. Every field
 * keeps its default (null or 0) until a setter runs, and the getters return exactly what was last
 * set, with no checks.
 */
package com.syvenex.zlj.model;

public class EventRoom {
    private String action;
    private int count;
    /**
     * Kept separate from count; nothing here ties the two values together or checks one against
     * the other.
     */
    private int countTeacher;
    private RoomMessage roomMessage;

    public String getAction() {
        return this.action;
    }

    public int getCount() {
        return this.count;
    }

    public int getCountTeacher() {
        return this.countTeacher;
    }

    public RoomMessage getRoomMessage() {
        return this.roomMessage;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCountTeacher(int countTeacher) {
        this.countTeacher = countTeacher;
    }

    public void setRoomMessage(RoomMessage roomMessage) {
        this.roomMessage = roomMessage;
    }
}
