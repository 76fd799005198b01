package com.syvenex.zlj.model;

/**
 * An entry of a teacher's lesson menu: icon resource and title.
 */
public class ChatMenuItem {

    private int icon;
    private String title;

    public ChatMenuItem(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
