/*
 * Mostly strings, with HldHigh and HldLow as floats like HLDObject's High and Low.
 */
package com.syvenex.zlj.model.zb;

public class ZZXTObject {

    public String JzColor;
    public String Timestamp;
    public String DGValue;
    public String JzNumbrer;
    public String DGPosition;
    public float HldHigh;
    public String JzPosition;
    public String HldColor;
    public float HldLow;
}
