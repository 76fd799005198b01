/*
 * Holds a list of DataEntity items with an int count; DataDetail pairs a String id with a url,
 * while DataEntity uses a long id.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class SjybResultObject {

    public List<DataEntity> list;
    public int count;

    public static class DataDetail {

        public String id;
        public String url;
    }

    public static class DataEntity {

        public long id;
        public String title;
        public int type;
        public String path;
        public String cover;
        public String intro;
        public String created_at;
        public String updated_at;
        public int status;

    }
}
