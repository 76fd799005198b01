package com.syvenex.zlj.model.zb;

/**
 * An int Code plus Message and Data strings.
 */
public class ZbResultObject {

    public String Data;
    public String Message;
    public int Code;
}
