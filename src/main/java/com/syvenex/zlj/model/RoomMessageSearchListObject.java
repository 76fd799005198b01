/*
 * BaseObject response for a message search: data holds a txt string and a list of hits, each a
 * SearchContentObject with id, username, content and create_at.
 */
package com.syvenex.zlj.model;

import java.util.List;

/**
 * 搜索内容result
 */

public class RoomMessageSearchListObject extends BaseObject {

    private RoomMessageSearchObject data;

    public RoomMessageSearchObject getData() {
        return data;
    }

    public void setData(RoomMessageSearchObject data) {
        this.data = data;
    }

    public static class RoomMessageSearchObject {

        private String txt;
        /**
         * list stays null if the payload omits it, so callers check it before iterating.
         */
        private List<SearchContentObject> list;

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public List<SearchContentObject> getList() {
            return list;
        }

        public void setList(List<SearchContentObject> list) {
            this.list = list;
        }

        /**
         * A slimmer message than RoomMessage: with no annotations, keys match field names exactly,
         * and the time field is create_at, not RoomMessage's created_at.
         */
        public static class SearchContentObject {

            private long id;
            private String username;
            private String content;
            private String create_at;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreate_at() {
                return create_at;
            }

            public void setCreate_at(String create_at) {
                this.create_at = create_at;
            }
        }
    }
}
