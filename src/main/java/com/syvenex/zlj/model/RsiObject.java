/*
 * Holds one dated row of three float values, rsi1, rsi2 and rsi3, with plain accessors.
 */
package com.syvenex.zlj.model;

public class RsiObject {

    /**
     * date : 0925
     * rsi1 : 23.77
     * rsi2 : 22.00
     * rsi3 : 20.71
     */

    private String date;
    /**
     * date is a String, not a parsed date, so a value such as 0925 keeps its leading zero.
     */
    private float rsi1;
    private float rsi2;
    private float rsi3;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getRsi1() {
        return rsi1;
    }

    public void setRsi1(float rsi1) {
        this.rsi1 = rsi1;
    }

    public float getRsi2() {
        return rsi2;
    }

    public void setRsi2(float rsi2) {
        this.rsi2 = rsi2;
    }

    public float getRsi3() {
        return rsi3;
    }

    public void setRsi3(float rsi3) {
        this.rsi3 = rsi3;
    }
}
