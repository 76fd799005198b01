/*
 * Sends the register or recover request built from RegisterActivity's form and reports the
 * outcome. doInBackground chooses the API by the activity's forget flag. Recovery calls
 * submitFindPassword and returns an empty string. Registration calls signUp and, when both a token
 * and user info come back, copies the info into a UserObject.DataEntity and passes it with the
 * token to StockUtils.onLoginSuccess. onResult clears the listener's isSubmitting, closes the
 * loading dialog, and finishes the activity in every case except a failed sign-up.
 */
package com.syvenex.zlj.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.model.UserObject;
import com.syvenex.zlj.model.UserSigninList;

import app.api.ZljApi;
import app.error.ChartException;
import app.util.CancellableTask;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.util2.StockUtils;

public class RegisterSubmitTask extends CancellableTask<String> {

    public final RegisterSubmitListener submitListener;
    // Set when the server's own error message was shown, which the failure toast then keeps.
    private boolean errorShown;

    public RegisterSubmitTask(RegisterSubmitListener listener, String tag) {
        super(tag);
        submitListener = listener;
    }

    @Override
    public String doInBackground() throws ChartException {
        String token = null;
        if (RegisterActivity.isForget(submitListener.registerActivity)) {
            EditText nameInput = RegisterActivity.getNameInput(submitListener.registerActivity);
            EditText passwordInput = RegisterActivity.getPasswordInput(submitListener.registerActivity);
            EditText phoneInput = RegisterActivity.getPhoneInput(submitListener.registerActivity);
            // The arguments go in the same order as in signUp below: name, password, phone. The
            // returned empty string is never inspected, because onResult branches on the forget
            // flag instead.
            ZljApi.INSTANCE.submitFindPassword(nameInput.getText().toString().trim(), passwordInput.getText().toString().trim(), phoneInput.getText().toString().trim());
            return "";
        } else {
            UserSigninList signinList = ZljApi.INSTANCE.signUp(RegisterActivity.getNameInput(submitListener.registerActivity).getText().toString().trim(), RegisterActivity.getPasswordInput(submitListener.registerActivity).getText().toString().trim(), RegisterActivity.getPhoneInput(submitListener.registerActivity).getText().toString().trim());
            if (signinList != null) {
                // token stays null when the response or its token part is missing, and onResult
                // treats that as a failed sign-up.
                if (signinList.token != null) {
                    token = signinList.token.token;
                }
                // Login state is stored only when a non-empty token and info are both present. A
                // token without info still counts as success in onResult, but nothing is stored.
                if (!TextUtils.isEmpty(token) && signinList.info != null) {
                    UserObject.DataEntity entity = new UserObject.DataEntity();
                    entity.setId(signinList.info.id);
                    entity.setAvatar(signinList.info.avatar);
                    entity.setUsername(signinList.info.username);
                    entity.setPhone(signinList.info.phone);
                    StockUtils.onLoginSuccess(token, entity);
                }
            }
        }
        return token;
    }

    @Override public void onError(String errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);
        // A null or empty message leaves errorShown false, so the generic failure toast still
        // appears.
        errorShown = !TextUtils.isEmpty(errorMsg);
    }

    @Override public void onResult(String token) {
        // The flag is cleared first so that the submit button works again after a failed sign-up
        // that keeps the activity open.
        submitListener.isSubmitting = false;
        PermissionHelper.dismissProgress();
        if (RegisterActivity.isForget(submitListener.registerActivity)) {
            ToastUtils.showToast(MyApplication.context, "重置密码成功,请登录");
        } else {
            // On a null or empty token the activity stays open so the form input is kept, with a
            // failure toast unless the server's message was shown.
            if (!TextUtils.isEmpty(token)) {
                ToastUtils.showToast(MyApplication.context, "注册成功");
                // RESULT_OK is set only after a successful sign-up. Recovery finishes without
                // setting a result.
                submitListener.registerActivity.setResult(Activity.RESULT_OK);
            } else {
                if (!errorShown) {
                    ToastUtils.showToast(MyApplication.context, "注册失败");
                }
                return;
            }
        }
        submitListener.registerActivity.finish();
    }
}
