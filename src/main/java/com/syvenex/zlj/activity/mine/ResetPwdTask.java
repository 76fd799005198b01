/*
 * Sends the reset request for FindPwdActivity with the trimmed phone, code and new password read
 * from the activity's fields. It reports the outcome back through the ResetPwdListener that
 * created it.
 */
package com.syvenex.zlj.activity.mine;

import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.model.UserSigninList;

import app.api.ZljApi;
import app.error.ChartException;
import app.util.CancellableTask;
import app.util.PermissionHelper;
import app.util.ToastUtils;

public class ResetPwdTask extends CancellableTask<UserSigninList> {
    public final ResetPwdListener listener;

    public ResetPwdTask(ResetPwdListener listener, String tag) {
        super(tag);
        this.listener = listener;
    }

    @Override
    public UserSigninList doInBackground() throws ChartException {
        // The fields are read when the task runs, and all three values are trimmed, which matches
        // the trimmed length check in ResetPwdListener.
        return ZljApi.INSTANCE.resetPassword(FindPwdActivity.getPhoneEdit(listener.activity).getText().toString().trim(), FindPwdActivity.getCodeEdit(listener.activity).getText().toString().trim(), FindPwdActivity.getNewPwdEdit(listener.activity).getText().toString().trim());
    }

    @Override
    public void onResult(UserSigninList result) {
        // Clearing sending first lets the reset button work again after any result, including
        // null.
        listener.sending = false;
        PermissionHelper.dismissProgress();
        // A null result closes the dialog without a message and keeps the screen open for another
        // try.
        if (result != null) {
            ToastUtils.showToast(MyApplication.context, "重置成功");
            listener.activity.finish();
        }
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        super.onError(errorCode, errorMessage);
        // Same cleanup as onResult, so a failed request does not leave taps blocked or the dialog
        // open.
        listener.sending = false;
        PermissionHelper.dismissProgress();
        ToastUtils.showToast(MyApplication.context, "重置失败" + errorMessage);

    }
}
