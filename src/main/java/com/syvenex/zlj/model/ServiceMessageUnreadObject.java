/*
 * Carries one boolean, hasUnreadMsg, which is false unless set.
 */
package com.syvenex.zlj.model;

public class ServiceMessageUnreadObject {

    public boolean hasUnreadMsg;
}
