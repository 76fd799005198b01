/*
 * Holds a list of order entries; each has a title, a double price, a numeric platform and payment
 * type, an order id string and a creation time.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class MyOrderList {
    public List<ListBean> list;
    public static class ListBean {

        public String title;
        public double price;
        public long platform;
        public String created_at;
        public String order_id;
        public int payment_type;
    }
}
