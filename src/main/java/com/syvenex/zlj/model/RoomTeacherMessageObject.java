/*
 * Pairs a DataEntity, with its count, fresh flag and message list, with a separate top-message
 * list; the constructor stores both references as given, unchecked.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class RoomTeacherMessageObject {

    public RoomMessageListCountObject.DataEntity dataEntity;
    public List<RoomMessage> topMessages;

    public RoomTeacherMessageObject(RoomMessageListCountObject.DataEntity dataEntity, List<RoomMessage> topMessages) {
        this.dataEntity = dataEntity;
        this.topMessages = topMessages;
    }

}
