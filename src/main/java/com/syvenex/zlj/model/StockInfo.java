/*
 * Flat stock quote with float price metrics, an int hot, a long vol, three booleans and
 * dayLineObject as nested lists of Long.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class StockInfo {

    public String code;
    public String name;
    public float open;
    public float close;
    public float high;
    public float low;
    public float price;
    public float preClose;
    public float increase;
    public float increaseE;
    public float amplitude;
    public float aStockVol;
    public float amount;
    public float stockVol;
    public float turnRate;
    public float upperLimit;
    public float lowerLimit;
    public float inCome;
    public float avgVol;
    public float qtRate;
    public float peRate;
    public float toRate;
    public float currency;
    public int hot;
    public long vol;

    public boolean isNew;
    public boolean isFinance;
    /**
     * isNew, isFinance and checked are false until set.
     */
    public boolean checked;

    /**
     * Each inner list is one row of Long values.
     */
    public List<List<Long>> dayLineObject;
}
