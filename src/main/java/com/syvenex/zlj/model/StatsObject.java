/*
 * Holds per-resource counters, with ups, downs and views as longs plus is_like and is_tread flags,
 * each tagged with res_id and res_name.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class StatsObject {


    public List<ListEntity> list;


    public static class ListEntity {

        public long id;
        public String res_name;
        public long res_id;
        public long ups;
        public long downs;
        public boolean is_like;
        public boolean is_tread;
        public long views;

    }
}
