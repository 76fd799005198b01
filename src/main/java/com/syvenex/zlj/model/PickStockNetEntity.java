package com.syvenex.zlj.model;

/**
 * A picked stock as the server sends it: code, short-term (st) and middle-term (mt) signal.
 */
public class PickStockNetEntity {

    private String code;
    private int st;
    private int mt;

    public String getCode() {
        return code;
    }

    public int getSt() {
        return st;
    }

    public int getMt() {
        return mt;
    }
}
