/*
 * PointStatus and Number ints, with Positon, Timestamp and Color strings.
 */
package com.syvenex.zlj.model.zb;

public class NinePointObject {

    public int PointStatus;
    public String Positon;
    public int Number;
    public String Timestamp;
    public String Color;
}
