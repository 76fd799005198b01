/*
 * Extends BaseCacheObject with a list of TeacherObject entries in data.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class MyFollowTeacherList extends BaseCacheObject {
    public List<TeacherObject> data;
}
