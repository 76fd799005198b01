/*
 * Simple entry of a name and an int resId, with optional int type and type_info.
 */
package com.syvenex.zlj.model;

public class FunctionItem {
    public String name;
    public int resId;
    public int type;
    public int type_info;

    /**
     * Leaves type and type_info at 0; the four-argument form sets them as well.
     */
    public FunctionItem(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    public FunctionItem(String name, int resId, int type, int type_info) {
        this.name = name;
        this.resId = resId;
        this.type = type;
        this.type_info = type_info;
    }
}
