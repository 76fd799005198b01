package com.syvenex.zlj.activity.mine;

import android.view.View;

import app.input.InputUtils;
import app.util.PermissionHelper;
import app.util2.StockUtils;

public class VerifyCodeListener implements View.OnClickListener {
    public final FindPwdActivity activity;
    // Ignores further taps while a request is running
    public boolean sending;

    public VerifyCodeListener(FindPwdActivity activity) {
        this.activity = activity;
        this.sending = false;
    }

    @Override
    public void onClick(View v) {
        if (sending) return;
        InputUtils.hideSoftInput(FindPwdActivity.getPhoneEdit(activity));
        // A true result from checkEmptyInputs means stop. Phone and code are both checked.
        if (StockUtils.checkEmptyInputs(FindPwdActivity.getPhoneEdit(activity), FindPwdActivity.getCodeEdit(activity))) {
            return;
        }
        // Set only after validation passes, so a rejected tap never locks the button.
        // VerifyCodeTask clears it.
        sending = true;
        PermissionHelper.showLoadingWithMessage(activity, "操作中...");
        new VerifyCodeTask(this, FindPwdActivity.getNetTagForVerify(activity)).run();
    }
}
