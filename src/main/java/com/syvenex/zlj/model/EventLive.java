package com.syvenex.zlj.model;

/**
 * Posted on the EventBus when a teacher's live room settings change.
 */
public class EventLive {

    private int action;

    public EventLive(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
