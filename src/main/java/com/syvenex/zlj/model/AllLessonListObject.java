/*
 * A list of lessons, each with an id, a title, a weight, a teacher id and a list of
 * SystemClassEntity items.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class AllLessonListObject {

    public List<DataEntity> list;

    public static class DataEntity {
        public long id;
        public String title;
        public int weight;
        public long teacher_id;
        public List<SystemClassEntity> class_list;
    }
}
