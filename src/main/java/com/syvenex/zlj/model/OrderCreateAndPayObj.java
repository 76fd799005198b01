/*
 * Pairs order info with a pay_info string. The order info holds a long orderId, a float total and
 * a list of line items, each with SKU and product titles, a float price and a quantity.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class OrderCreateAndPayObj {

    public OrderInfoEntity order_info;
    public String pay_info;
    public static class OrderInfoEntity {
        public long orderId;
        public float totalPay;
        public List<SkuListEntity> sku_list;
    }

    public static class SkuListEntity {
        public String sku_title;
        public String product_title;
        public float price;
        public int quantity;
    }
}
