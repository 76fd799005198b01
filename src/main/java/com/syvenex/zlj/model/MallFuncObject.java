package com.syvenex.zlj.model;

/**
 * The product that sells a charged tool of the app.
 */
public class MallFuncObject {
    public long product_id;

    public long getProduct_id() {
        return product_id;
    }
}
