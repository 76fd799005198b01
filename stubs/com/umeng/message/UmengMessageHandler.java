// Stand-in for Umeng push's message handler; with no push service no message arrives, so getNotification is never called here.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }

    /** The app's own icon. */
    public int getSmallIconId(Context context, UMessage msg) {
        return context.getApplicationInfo().icon;
    }

    /** No large icon. */
    public Bitmap getLargeIcon(Context context, UMessage msg) {
        return null;
    }
}
