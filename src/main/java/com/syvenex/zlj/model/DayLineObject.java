/*
 * Each data row is a list of longs, given as pairs in the sample, plus a refresh flag.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class DayLineObject {

    /**
     * data : [[1474026000,2896],[1474112400,3554]]
     */

    public List<List<Long>> data;
    public boolean refresh;

}
