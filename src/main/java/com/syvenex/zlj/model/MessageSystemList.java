/*
 * Carries a refresh flag and a list of entries; each entry also has its own refresh flag,
 * alongside an id, a UID, a title, content and a time.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class MessageSystemList {
    public boolean refresh;
    public List<ListBean> list;
    public static class ListBean {
        public long UID;
        public String created_at;
        public String content;
        public long id;
        public String title;
        public boolean refresh;
    }
}
