/*
 * An event object pairing an int action, meant as one of the codes 0 to 4 defined here, with an
 * optional data Object; the one-argument constructor leaves data null, and neither constructor
 * checks the action value.
 */
package com.syvenex.zlj.model;

public class EventOwn {

    public static final int EVENT_EDITE = 0;
    public static final int EVENT_STOCK_EDITE = 1;
    public static final int EVENT_GROUP_DEL = 2;
    public static final int EVENT_CLOSE_LAND = 3;
    public static final int EVENT_STOCK_SEARCH_SHOW = 4;

    private int action;
    private Object data;

    public EventOwn(int action) {
        this.action = action;
    }

    public EventOwn(int action, Object data) {
        this.action = action;
        this.data = data;
    }

    public int getAction() {
        return action;
    }
    public Object getData() {
        return data;
    }

    public void setAction(int action) {
        this.action = action;
    }
    public void setData(Object data) {
        this.data = data;
    }
}
