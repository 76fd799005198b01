/*
 * Order record with an int id, total and payment status, holding a single SKU entry rather than a
 * list.
 */
package com.syvenex.zlj.model;

public class OrderCreateObj {

    public int orderId;
    public int totalPay;
    public int paymentStatus;
    public SkuListBean skuList;

    public static class SkuListBean {

        public String productTitle;
        public String skuTitle;
        public int price;
    }
}
