package com.syvenex.zlj.model;

/**
 * An answer whose data is a single string (a token, or "true"/"false").
 */
public class SimpleObject extends BaseObject {

    private String data;

    public String getData() {
        return data;
    }
}
