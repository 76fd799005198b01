/*
 * Holds an int code and data as a list of lists of longs.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class NineObject {

    public int code;
    public List<List<Long>> data;

}
