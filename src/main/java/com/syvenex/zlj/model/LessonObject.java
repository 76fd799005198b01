/*
 * BaseObject subclass carrying one SystemClassEntity through a get/set pair; data is null until
 * set.
 */
package com.syvenex.zlj.model;

public class LessonObject extends BaseObject {
    private SystemClassEntity data;

    public SystemClassEntity getData() {
        return this.data;
    }

    public void setData(SystemClassEntity data) {
        this.data = data;
    }
}
