/*
 * Wraps one info record linking a uid to teacher, partner and sku ids. It also carries order and
 * payment id strings, a number, and start, end, created and updated time strings.
 */
package com.syvenex.zlj.model;

public class PartnerLastInfoObject {

    public InfoBean info;

    public static class InfoBean {

        public String end_time;
        public String created_at;
        public long uid;
        public long teacher_id;
        public int number;
        public long partner_id;
        public String payment_id;
        public String start_time;
        public long sku_id;
        public long id;
        public String order_id;
        public String updated_at;
    }
}
