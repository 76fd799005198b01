/*
 * Builds a two-level tree in which each ListEntity node, with its id, title and pid, holds its
 * Entity items in system_class_list.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class SystemCourseListObject extends BaseCacheObject{

    public List<ListEntity> list;

    public static class ListEntity {
        public long id;
        public String title;
        public long pid;
        public List<Entity> system_class_list;
    }

    /**
     * Declared at the outer level rather than inside ListEntity, so other code names it
     * SystemCourseListObject.Entity.
     */
    public static class Entity {
        public long id;
        public String title;
        public String intro;
        public long category_id;
        public String is_recommend;
        public String video_url;
        public int weight;
    }
}
