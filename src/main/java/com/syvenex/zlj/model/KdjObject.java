/*
 * Mutable k, d, j triple with a date, set and read through plain accessors. Unlike
 * KdjList.DataBean, the date here is a String rather than a long time, and no key aliases are
 * declared.
 */
package com.syvenex.zlj.model;

public class KdjObject {
    private float d;
    private String date;
    private float j;
    private float k;

    public float getD() {
        return this.d;
    }

    public String getDate() {
        return this.date;
    }

    public float getJ() {
        return this.j;
    }

    public float getK() {
        return this.k;
    }

    public void setD(float d) {
        this.d = d;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setJ(float j) {
        this.j = j;
    }

    public void setK(float k) {
        this.k = k;
    }
}
