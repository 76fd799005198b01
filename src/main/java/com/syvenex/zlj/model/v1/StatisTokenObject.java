/*
 * A code and info pair with a nested DataEntity that holds switch_on, internal, trace_id and
 * token. Both classes print their fields through toString.
 */
package com.syvenex.zlj.model.v1;

public class StatisTokenObject {

    public int code;
    public String info;
    public DataEntity data;

    public static class DataEntity {

        public boolean switch_on;
        public int internal;
        public String trace_id;
        public String token;

        @Override
        public String toString() {
            return "DataEntity{" +
                    "switch_on=" + switch_on +
                    ", internal=" + internal +
                    ", trace_id='" + trace_id + '\'' +
                    ", token='" + token + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Concatenating data calls its toString, and a null data prints as null.
        return "StatisTokenObject{" +
                "code=" + code +
                ", info='" + info + '\'' +
                ", data=" + data +
                '}';
    }
}
