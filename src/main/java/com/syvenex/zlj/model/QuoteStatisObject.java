/*
 * Holds a version number and two lists, seg_stats and ud_stats, that share one StateEntity shape
 * of a name and a count.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class QuoteStatisObject {

    public DataEntity data;
    public long version;

    public static class DataEntity {
        public List<StateEntity> seg_stats;
        public List<StateEntity> ud_stats;

    }
    public static class StateEntity {
        public String name;
        public int num;
    }
}
