/*
 * Event value carrying an int action code and an optional untyped payload; the action is meant to
 * be one of the five constants below.
 */
package com.syvenex.zlj.model;

public class EventVpEnable {
    /**
     * The codes run from 0 to 4, but neither constructor nor setAction checks that an action is
     * one of them.
     */
    public static final int EVENT_CAN_SCROLLER = 0;
    public static final int EVENT_NOT_SCROLLER = 1;
    public static final int EVENT_SCROLLER_LEFT = 2;
    public static final int EVENT_SCROLLER_RIGHT = 3;
    public static final int EVENT_SCROLLER_TITLE = 4;
    private int action;
    private Object data;

    /**
     * Leaves data null; use the two-argument constructor when a payload goes with the action.
     */
    public EventVpEnable(int action) {
        this.action = action;
    }

    public EventVpEnable(int action, Object data) {
        this.action = action;
        this.data = data;
    }

    public int getAction() {
        return this.action;
    }

    public Object getData() {
        return this.data;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
