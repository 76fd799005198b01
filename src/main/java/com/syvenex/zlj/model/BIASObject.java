/*
 * A mutable holder for one dated point with three float series, bias1 to bias3; the date stays a
 * string, and each field is null or 0 until its setter is called.
 */
package com.syvenex.zlj.model;

public class BIASObject {
    private String date;
    private float bias1;
    private float bias2;
    private float bias3;

    public String getDate() {
        return date;
    }

    public float getBias1() {
        return bias1;
    }

    public float getBias2() {
        return bias2;
    }

    public float getBias3() {
        return bias3;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setBias1(float bias1) {
        this.bias1 = bias1;
    }

    public void setBias2(float bias2) {
        this.bias2 = bias2;
    }

    public void setBias3(float bias3) {
        this.bias3 = bias3;
    }
}
