/*
 * Two lists of ListEntity, charge_list and free_list. Each entry wraps one InfoEntity and a list
 * of AttributesEntity, and both lists are null until assigned.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class FunctionAllListObject extends BaseCacheObject {
    public List<ListEntity> charge_list;
    public List<ListEntity> free_list;

    /**
     * Name/value pair of strings, keyed by id and app_id.
     */
    public static class AttributesEntity {
        public long app_id;
        public String attribute_name;
        public String attribute_value;
        public long id;
    }

    public static class InfoEntity {
        public String alias;
        public long app_id;
        public int category;
        public int click_type;
        public String icon;
        public String icon_gray;
        public long id;
        public String intro;
        public int is_default;
        public int is_free;
        /**
         * Unlike the other InfoEntity fields, this m-prefixed flag does not follow the snake_case
         * spelling; it defaults to false.
         */
        public boolean mHasPermission;
        public String title;
        public String type_value;
        public String version;
    }

    public static class ListEntity {
        public List<AttributesEntity> attributes;
        public InfoEntity info;
        /**
         * mAddState, mExpire and mFrom start at false, 0 and null, and nothing in this class sets
         * them.
         */
        public boolean mAddState;
        public long mExpire;
        public String mFrom;
    }
}
