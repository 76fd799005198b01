/*
 * Paged news response: int curr and total, a long cacheVersion, and a list of DataEntity.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class HomeNewsObject {
    public long cacheVersion;
    public int curr;
    public List<DataEntity> data;
    public int total;

    /**
     * Has the same field names and types as HomeNewsInfoObject but is a separate class, so neither
     * converts to the other.
     */
    public static class DataEntity {
        public String code;
        public String code_name;
        public String content;
        public String created_at;
        public String digest;
        public long id;
        public String pub_date;
        public String source;
        public int status;
        public String title;
        public String type;
    }
}
