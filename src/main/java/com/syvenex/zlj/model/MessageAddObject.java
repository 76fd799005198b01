/*
 * BaseObject subclass whose data is a single LiveMessage.
 */
package com.syvenex.zlj.model;

public class MessageAddObject extends BaseObject {
    public LiveMessage data;
}
