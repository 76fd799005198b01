/*
 * Holds two strings, appparams and qrcode, with no logic.
 */
package com.syvenex.zlj.model;

public class OrderPayTypeObj {

    public String appparams;
    public String qrcode;
}
