/*
 * A permission flag plus groups of lessons. Each DataEntity holds a title, a weight, a teacher_id
 * and its own list of SystemClassEntity.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class LessonListObject {
    public boolean has_permission;
    public List<DataEntity> list;

    public static class DataEntity {
        public long id;
        public List<SystemClassEntity> system_class_list;
        public long teacher_id;
        public String title;
        public int weight;
    }
}
