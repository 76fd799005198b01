/*
 * Holds a refresh flag and a list of entries; each entry has a group, a title and content, a
 * double price, a time string and ids.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class MessageStockList {
    public boolean refresh;
    public List<ListBean> list;
    public static class ListBean {

        public int group_id;
        public String content;
        public String title;
        public String created_at;
        public double lastest_price;
        public long uid;
        public long id;
    }
}
