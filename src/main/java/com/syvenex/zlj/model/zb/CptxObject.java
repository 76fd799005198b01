/*
 * Holds ints B, C and F, floats P1 and P2, and Color and Date strings.
 */
package com.syvenex.zlj.model.zb;

public class CptxObject {

    public int B;
    public int C;
    public float P1;
    public int F;
    public float P2;
    public String Color;
    public String Date;
}
