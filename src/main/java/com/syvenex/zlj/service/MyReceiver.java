/*
 * Broadcast receiver whose onReceive does nothing with the context or intent it is given.
 */
package com.syvenex.zlj.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {

    public static final String TAG = "MyReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
    }

}
