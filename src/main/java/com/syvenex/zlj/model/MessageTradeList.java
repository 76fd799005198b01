/*
 * Holds a list of entries, each tying a title and content to a stock by code and name, to a
 * strategy by id and name, and to a table by name and id.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class MessageTradeList {
    public List<ListBean> list;

    public static class ListBean {
        public String content;
        public String stock_code;
        public String title;
        public String created_at;
        public String stock_name;
        public String table_name;
        public long table_id;
        public String strategy_name;
        public long uid;
        public long id;
        public long strategy_id;
    }
}
