/*
 * Four strings, title, value, icon and bigIcon, with no behaviour.
 */
package com.syvenex.zlj.model;

public class MessageEmotion {
    public String bigIcon;
    public String icon;
    public String title;
    public String value;
}
