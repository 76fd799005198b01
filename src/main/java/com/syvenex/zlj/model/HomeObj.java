package com.syvenex.zlj.model;

/**
 * One row of the home feed. type says what data holds (HomeAdapter's row types: 0 a room message,
 * 4 a blog, and the ad rows VideoObj, ImageObj, TeacherObj, TxtLiveObj, LessonObj); id is the
 * feed cursor, teacherId the teacher the row belongs to.
 */
public class HomeObj {

    private int type;
    private Object data;
    private long id;
    private long teacherId;

    public HomeObj(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public HomeObj(int type, Object data, long id, long teacherId) {
        this.type = type;
        this.data = data;
        this.id = id;
        this.teacherId = teacherId;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public long getId() {
        return id;
    }

    public long getTeacherId() {
        return teacherId;
    }
}
