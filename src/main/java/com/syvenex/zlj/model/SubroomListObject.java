package com.syvenex.zlj.model;

import java.util.List;

/**
 * The sub-rooms of a live room.
 */
public class SubroomListObject extends BaseObject {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /** A sub-room; the app reads none of its fields. */
    public static class DataEntity {
    }
}
