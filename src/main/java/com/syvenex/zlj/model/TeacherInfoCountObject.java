package com.syvenex.zlj.model;

/**
 * A teacher's statistics.
 */
public class TeacherInfoCountObject extends BaseObject {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    /** The counts; the app reads none of them. */
    public static class DataEntity {
    }
}
