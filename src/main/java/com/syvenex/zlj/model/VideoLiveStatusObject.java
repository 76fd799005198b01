/*
 * Pairs a vod_id with a teacher_id and a live_status string for each entry. DataInfo is
 * Serializable too, so the whole list can be serialized.
 */
package com.syvenex.zlj.model;

import java.io.Serializable;
import java.util.List;

public class VideoLiveStatusObject implements Serializable {

    public List<DataInfo> list;

    public static class DataInfo implements Serializable {

        public String vod_id;
        public long teacher_id;
        public String live_status;
    }
}
