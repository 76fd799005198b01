package com.syvenex.zlj.model;

/**
 * Sent with EventHome when the user leaves a live room (to show or hide the "back to room" entry):
 * which kind of room, the teacher, and how it was watched.
 */
public class BackRoomObject {

    private int type;
    private long teacherId;
    private int seeType;

    public BackRoomObject(int type, long teacherId) {
        this.type = type;
        this.teacherId = teacherId;
    }

    public BackRoomObject(int type, long teacherId, int seeType) {
        this.type = type;
        this.teacherId = teacherId;
        this.seeType = seeType;
    }

    public int getType() {
        return type;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public int getSeeType() {
        return seeType;
    }
}
