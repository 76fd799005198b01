/*
 * Handles the reset button of FindPwdActivity: it checks the phone, code and new password, then
 * starts a ResetPwdTask. The sending flag lets only one reset request run at a time, and
 * ResetPwdTask clears it when the request succeeds or fails.
 */
package com.syvenex.zlj.activity.mine;

import android.view.View;

import app.input.InputUtils;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.util2.StockUtils;

public class ResetPwdListener implements View.OnClickListener {
    public final FindPwdActivity activity;
    // Ignores further taps while a request is running
    public boolean sending;

    public ResetPwdListener(FindPwdActivity activity) {
        this.activity = activity;
        this.sending = false;
    }

    @Override
    public void onClick(View v) {
        if (sending) return;
        InputUtils.hideSoftInput(FindPwdActivity.getNewPwdEdit(activity));
        // All three fields must be non-empty; a true result from checkEmptyInputs ends the tap.
        if (StockUtils.checkEmptyInputs(FindPwdActivity.getPhoneEdit(activity), FindPwdActivity.getCodeEdit(activity), FindPwdActivity.getNewPwdEdit(activity))) {
            return;
        }

        // Requires at least 6 characters, counted on the trimmed text.
        if (FindPwdActivity.getNewPwdEdit(activity).getText().toString().trim().length() < 6) {
            ToastUtils.showToastWithAppContext("密码长度至少要6位");
            return;
        }

        // The flag is set before the task starts, so taps during the request return at the first
        // check in onClick.
        sending = true;
        PermissionHelper.showLoadingWithMessage(activity, "操作中...");
        new ResetPwdTask(this, FindPwdActivity.getNetTagForReset(activity)).run();
    }
}
