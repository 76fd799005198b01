/*
 * High and Low floats with Timestamp and Color strings.
 */
package com.syvenex.zlj.model.zb;

public class HLDObject {

    public float High;
    public String Timestamp;
    public String Color;
    public float Low;
}
