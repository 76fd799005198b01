/*
 * Groups five string values and has no logic of its own.
 */
package com.syvenex.zlj.model;

public class NotificationBeatObject {

    public String notify;
    public String ufeed;
    public String system;
    public String ifeed;
    public String win;

}
