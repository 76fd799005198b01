// Stand-in for Umeng push's message entity (the fields the app reads).
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String title;
    public String text;
    public String ticker;
    public String url;
    public String activity;
    public Map<String, String> extra;

    @Override
    public String toString() {
        return "UMessage{title=" + title + ", text=" + text + ", url=" + url + ", activity=" + activity + ", extra=" + extra + "}";
    }
}
