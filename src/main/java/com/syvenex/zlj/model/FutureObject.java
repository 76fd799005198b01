/*
 * A subset of the fields in FutureInfoObject.DataBean, with the same names and types.
 */
package com.syvenex.zlj.model;

public class FutureObject {
    public long close;
    public String code;
    public long inc;
    public long incrate;
    public String instrument_id;
    public String name;
    public String security;
    public String status;
    public long time;
    public long vol;
}
