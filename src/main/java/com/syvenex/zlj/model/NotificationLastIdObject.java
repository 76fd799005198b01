/*
 * Holds two int values, system and win, and has no behaviour.
 */
package com.syvenex.zlj.model;

public class NotificationLastIdObject {

    public int system;
    public int win;

}
