/*
 * Serializable record of a date string with int free and vip values.
 */
package com.syvenex.zlj.model;

import java.io.Serializable;

public class LikeData implements Serializable {
    public String date;
    public int free;
    public int vip;
}
