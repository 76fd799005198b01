/*
 * Order details: a long order_id, with the price, payment and status fields kept as strings.
 */
package com.syvenex.zlj.model;

/**
 * 订单详情
 */
public class DxOrderInfoObject {

    public long order_id;
    public String price;
    public String total_pay;
    public String payment_time;
    public String payment_type;
    public String payment_status;
    /** 商品名称 */
    public String order_intro;


}
