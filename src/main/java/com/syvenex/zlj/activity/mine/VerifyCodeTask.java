/*
 * Checks the trimmed phone and code with the server for FindPwdActivity. On success it moves the
 * screen to its second stage by hiding the phone/code layout and showing the new-password layout.
 * It reports back through the VerifyCodeListener that started it.
 */
package com.syvenex.zlj.activity.mine;

import android.view.View;

import com.syvenex.zlj.MyApplication;

import app.api.ZljApi;
import app.error.ChartException;
import app.util.CancellableTask;
import app.util.PermissionHelper;
import app.util.ToastUtils;

public class VerifyCodeTask extends CancellableTask<Boolean> {
    public final VerifyCodeListener listener;

    public VerifyCodeTask(VerifyCodeListener listener, String tag) {
        super(tag);
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground() throws ChartException {
        // Both values are read from the fields when the task runs and trimmed before sending.
        return ZljApi.INSTANCE.verifyFindPwdCode(FindPwdActivity.getPhoneEdit(listener.activity).getText().toString().trim(), FindPwdActivity.getCodeEdit(listener.activity).getText().toString().trim());
    }

    @Override
    public void onResult(Boolean result) {
        // Clearing sending lets the verify button work again after any result.
        listener.sending = false;
        PermissionHelper.dismissProgress();
        // Only an explicit true moves to the second stage. Null or false keeps the first stage and
        // shows a prompt to check the code.
        if (result != null && result) {
            FindPwdActivity.getPhoneCodeLayout(listener.activity).setVisibility(View.GONE);
            FindPwdActivity.getSetPwdLayout(listener.activity).setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showToast(MyApplication.context, "请检查验证码");
        }
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        super.onError(errorCode, errorMessage);
        // Clears the flag and closes the dialog so the user can tap verify again.
        listener.sending = false;
        PermissionHelper.dismissProgress();

    }
}
