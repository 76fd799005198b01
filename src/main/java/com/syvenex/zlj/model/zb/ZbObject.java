/*
 * An int N, a Params map from string to boxed Integer, and the strings WL, CL1, CL2 and Data.
 */
package com.syvenex.zlj.model.zb;

import java.util.Map;

public class ZbObject {

    public int N;
    public String WL;
    public String CL2;
    public Map<String, Integer> Params;
    public String CL1;
    public String Data;
}
