/*
 * Holds LiveMessage entries, not RoomMessage, under data, with a long count.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class RoomMessageListObject {

    public List<LiveMessage> data;
    public long count;
}
