/*
 * BaseObject response that carries one RoomMessage in data, with plain accessors.
 */
package com.syvenex.zlj.model;

public class RoomMessageObject extends BaseObject {
    private RoomMessage data;

    public RoomMessage getData() {
        return data;
    }

    public void setData(RoomMessage data) {
        this.data = data;
    }
}
