/*
 * Holds a single message_token string and has no logic.
 */
package com.syvenex.zlj.model;

public class MessageTokenObject {

    public String message_token;
}
