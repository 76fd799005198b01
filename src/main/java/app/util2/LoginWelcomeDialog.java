/*
 * Shows a welcome dialog built from dialog_welcome that the user closes by tapping its background
 * image. Dismissal passes false to StockUtils.setFirstFlag under a key built from
 * Constants.lastPushTimestamp, closes the auth login page when a helper was given, and finishes
 * the activity if it is a LoginMessageActivity.
 */
package app.util2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import app.chart.Constants;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.mine.LoginMessageActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

public class LoginWelcomeDialog {
    public PhoneNumberAuthHelper authHelper;
    public Activity activity;
    public Dialog dialog;

    public LoginWelcomeDialog(Activity activity, PhoneNumberAuthHelper authHelper) {
        this.activity = activity;
        this.authHelper = authHelper;
    }

    public void show() {
        View view = View.inflate(activity, R.layout.dialog_welcome, null);
        ((ImageView) view.findViewById(R.id.sdvBg))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks arrive only after show has displayed the dialog, so by then
                        // dialog is set.
                        dialog.dismiss();
                    }
                });

        // The dialog is built once and reused on later calls, keeping the view and dismiss
        // listener from the first call.
        if (dialog == null) {
            // setCancelable(false) blocks the back key and outside touches, so the image click is
            // the way to close it.
            dialog = new AlertDialog.Builder(activity, R.style.dialogNoTitle).setView(view)
                    .setCancelable(false)
                    .create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                StockUtils.setFirstFlag("" + Constants.lastPushTimestamp, false);
                                                // authHelper may be null, in which case there is no
                                                // login page to close.
                                                if (authHelper != null) {
                                                    authHelper.quitLoginPage();
                                                }
                                                if (activity instanceof LoginMessageActivity) {
                                                    activity.finish();
                                                }
                                            }
                                        }
            );
        }
        dialog.show();
    }
}
