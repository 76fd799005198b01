/*
 * Holds a type string, long flag_start and flag_end, and rows of Long values.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class ShortKLineObject {

    public String type;
    public long flag_start;
    public long flag_end;
    public List<List<Long>> list;

}
