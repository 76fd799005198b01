/*
 * Click handler for RegisterActivity's submit button. It checks the four inputs and starts a
 * RegisterSubmitTask, using isSubmitting to block repeat submissions until the task's onResult
 * clears the flag.
 */
package com.syvenex.zlj.activity;

import android.view.View;

import com.syvenex.zlj.MyApplication;

import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.util2.StockUtils;

public class RegisterSubmitListener implements View.OnClickListener {

    public final RegisterActivity registerActivity;
    public boolean isSubmitting;

    public RegisterSubmitListener(RegisterActivity activity) {
        registerActivity = activity;
        isSubmitting = false;
    }

    @Override public void onClick(View view) {
        // A tap made while a task is still running is ignored.
        if (isSubmitting) return;
        if (StockUtils.checkEmptyInputs(RegisterActivity.getNameInput(registerActivity),
                RegisterActivity.getPhoneInput(registerActivity),
                RegisterActivity.getPasswordInput(registerActivity),
                RegisterActivity.getPasswordAgainInput(registerActivity)))
            return;
        // Both passwords are trimmed before comparison, so surrounding spaces do not cause a
        // mismatch.
        if (!RegisterActivity.getPasswordInput(registerActivity).getText().toString().trim().equals(
                RegisterActivity.getPasswordAgainInput(registerActivity).getText().toString().trim())) {
            ToastUtils.showToast(MyApplication.context, "两次输入的密码不一致");
        } else if (RegisterActivity.isForget(registerActivity)
                || RegisterActivity.getAgreeCheckBox(registerActivity).isChecked()) {
            isSubmitting = true;
            PermissionHelper.showLoadingWithMessage(registerActivity, "操作中...");
            // The task receives this listener so it can clear isSubmitting and reach the activity.
            new RegisterSubmitTask(this, RegisterActivity.getSessionKey(registerActivity)).run();
        } else {
            ToastUtils.showToast(MyApplication.context, "请勾选");
        }
    }
}
