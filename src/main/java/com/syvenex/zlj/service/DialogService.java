/*
 * Shows a welcome dialog at most once per push timestamp. onStartCommand asks StockUtils whether
 * the key built from Constants.lastPushTimestamp is still a first time. If so, it shows the dialog
 * over the activity ActivityStack reports as top; otherwise it stops at once. Dismissing the
 * dialog clears that flag and then stops the service.
 */
package com.syvenex.zlj.service;

import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.syvenex.zlj.R;

import androidx.annotation.Nullable;

import app.chart.Constants;

import app.util2.ActivityStack;
import app.util2.StockUtils;

@Deprecated
public class DialogService extends Service {
    /**
     * Created on the first show and reused by later starts of the same service instance, so its
     * dismiss listener is attached only once.
     */
    public Dialog dialog;

    public final void showWelcomeDialog() {
        View view = View.inflate(DialogService.this, R.layout.dialog_welcome, null);
        ImageView sdvBg =  view.findViewById(R.id.sdvBg);
        // Tapping the background image dismisses the dialog, which runs the dismiss listener
        // below.
        sdvBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog(DialogService.this).dismiss();
            }
        });
        if (dialog == null) {
            // The dialog uses the top activity as its context, so it appears over whatever screen
            // that activity shows.
            dialog = new AlertDialog.Builder(ActivityStack.getInstance().getTopActivity())
                    .setView(view)
                    .setCancelable(true)
                    .create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The flag is cleared before stopping, so a later start with the same
                    // timestamp takes the stopSelf branch. Because the dialog is cancelable, a
                    // back-press cancel also ends up here.
                    StockUtils.setFirstFlag(Constants.lastPushTimestamp + "", false);
                    stopSelf();
                }
            });
        }
        dialog.show();
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (StockUtils.isFirstTime(Constants.lastPushTimestamp + "")) {
            showWelcomeDialog();
        } else {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public static Dialog getDialog(DialogService dialogService) {
        return dialogService.dialog;
    }
}
