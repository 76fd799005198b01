package com.syvenex.zlj.model;

import com.syvenex.zlj.model.v1.StatisEventObject;
import java.util.List;

/**
 * Body of the statistics upload: the trace id, the collected events, the send time and the app
 * version code.
 */
public class EventPostObject {

    private String traceId;
    private List<StatisEventObject> events;
    private String time;
    private int appVersionCode;

    public EventPostObject(String traceId, List<StatisEventObject> events, String time, int appVersionCode) {
        this.traceId = traceId;
        this.events = events;
        this.time = time;
        this.appVersionCode = appVersionCode;
    }
}
