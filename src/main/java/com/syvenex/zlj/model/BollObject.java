/*
 * A mutable holder for one dated point with up, mid and low float values; the date is a string,
 * whereas BollList.DataBean keeps time as a long.
 */
package com.syvenex.zlj.model;

public class BollObject {
    private String date;
    private float up;
    private float mid;
    private float low;

    public String getDate() {
        return date;
    }

    public float getUp() {
        return up;
    }

    public float getMid() {
        return mid;
    }

    public float getLow() {
        return low;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setUp(float up) {
        this.up = up;
    }

    public void setMid(float mid) {
        this.mid = mid;
    }

    public void setLow(float low) {
        this.low = low;
    }
}
