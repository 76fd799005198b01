/*
 * Describes one order: ids, total and Amount as doubles, payment and shipment details as strings,
 * a numeric paymentStatus, timestamps, and a list of SKU lines. Each SKU line links skuId and
 * productId to its order through orderId, and carries a price, num, unit, titles and a product
 * category.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class OrderInfoObject {


    public long id;
    public long uid;
    public double total;
    public double Amount;
    public String paymentPlatform;
    public int paymentStatus;
    public String paymentTime;
    public String paymentId;
    public String shipmentPlatform;
    public String shiptime;
    public String createdAt;
    public String updatedAt;
    public List<SkuListEntity> sku_list;


    public static class SkuListEntity {

        public long id;
        public long skuId;
        public long productId;
        public int value;
        public String skuTitle;
        public double price;
        public int num;
        public String unit;
        public String productTitle;
        public long orderId;
        public String createdAt;
        public String updatedAt;
        public long productCategory;
    }
}
