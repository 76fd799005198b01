package com.syvenex.zlj.model;

/**
 * The shop product behind a function of the app.
 */
public class MallFuncObject {

    private long product_id;

    public long getProduct_id() {
        return product_id;
    }
}
