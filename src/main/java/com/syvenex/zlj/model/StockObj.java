/*
 * Serializable stock row with long quote values, name, status and code strings, plus checked and
 * hot; no field is transient, so every field travels with it.
 */
package com.syvenex.zlj.model;

import java.io.Serializable;

public class StockObj implements Serializable {

    public long time;
    public long preclose;
    public long open;
    public long high;
    public long low;
    public long close;
    public long amount;
    public long vol;
    public long inc;
    public long incrate;
    public long turnrate;
    public String name;
    public String status;
    public String code;

    public boolean checked;
    public int hot;

}
