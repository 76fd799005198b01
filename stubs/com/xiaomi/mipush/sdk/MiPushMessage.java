// Stand-in for a Xiaomi push message (topic, alias); nothing creates one here since no push service runs.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String topic;
    private String alias;

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    @Override
    public String toString() {
        return "MiPushMessage{topic=" + topic + ", alias=" + alias + "}";
    }
}
