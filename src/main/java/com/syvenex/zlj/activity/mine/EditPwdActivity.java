/*
 * Lets a signed-in user change their password. initViews binds the views, initData sets the title
 * and initListeners attaches the listeners, so initViews must run before initListeners. submit
 * checks the three fields on the device, then runs a CancellableTask under the activity's tag.
 * That task calls editPassword with Constants.teacherPermissionsCache and the old and new
 * passwords, and when the reply has both a token and user info it passes the info to
 * StockUtils.onLoginSuccess. Both callbacks close the loading dialog; a non-null result shows a
 * toast and finishes the screen, and an error shows the message.
 */
package com.syvenex.zlj.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.UserObject;
import com.syvenex.zlj.model.UserSigninList;

import app.api.ZljApi;
import app.chart.Constants;
import app.error.ChartException;
import app.input.InputUtils;
import app.util.CancellableTask;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.util2.StockUtils;

import androidx.annotation.Nullable;

public class EditPwdActivity extends BaseActivity {
    /**
     * These view references are set in initViews and are null before it runs, so initData and
     * initListeners depend on initViews having run first.
     */
    public TextView titleView;
    public Button submitButton;
    public EditText oldPwdEdit;
    public EditText newPwdEdit;
    public EditText confirmPwdEdit;
    public CheckBox oldPwdEyeCheck;
    public CheckBox newPwdEyeCheck;
    public CheckBox confirmPwdEyeCheck;

    @Override
    public void initData() {
        titleView.setText("修改密码");
    }

    @Override
    public void initListeners() {
        // Each eye checkbox switches its own field between masked and visible text. The checked
        // state is not read; togglePasswordVisibility decides from the field's current input type.
        oldPwdEyeCheck.setOnCheckedChangeListener((buttonView, isChecked) ->
                togglePasswordVisibility(oldPwdEdit)
        );

        newPwdEyeCheck.setOnCheckedChangeListener((buttonView, isChecked) ->
                togglePasswordVisibility(newPwdEdit)
        );

        confirmPwdEyeCheck.setOnCheckedChangeListener((buttonView, isChecked) ->
                togglePasswordVisibility(confirmPwdEdit)
        );
        // Taps go to submit, which does all of its validation before any network call.
        submitButton.setOnClickListener(this::submit);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_edit_pwd;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        titleView = findViewById(R.id.title_tv);
        submitButton = findViewById(R.id.btn_submit_edit_pwd);
        oldPwdEyeCheck = findViewById(R.id.chb_edit_pwd_eye_old);
        oldPwdEdit = findViewById(R.id.et_old_pwd);
        newPwdEyeCheck = findViewById(R.id.chb_edit_pwd_eye_new);
        newPwdEdit = findViewById(R.id.et_new_pwd);
        confirmPwdEyeCheck = findViewById(R.id.chb_edit_pwd_eye_agin);
        confirmPwdEdit = findViewById(R.id.et_new_pwd_agin);
        // The back arrow only closes this screen, and nothing typed is kept.
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The forgotten-password link opens FindPwdActivity without finishing this screen, so this
        // screen stays in the back stack.
        findViewById(R.id.tv_find_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EditPwdActivity.this, FindPwdActivity.class));
            }
        });
    }

    /**
     * Any input type other than exactly TYPE_CLASS_TEXT|TYPE_TEXT_VARIATION_PASSWORD becomes
     * masked, such as the visible variant or a type with extra flags, and only that exact masked
     * value becomes visible. The caret offset is read before setInputType and restored after it,
     * so the cursor stays at the same position.
     */
    public final void togglePasswordVisibility(EditText ett) {
        int pos = ett.getSelectionStart();
        if (ett.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            ett.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        } else {
            ett.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        ett.setSelection(pos);
    }


    private void submit(View view) {
        // The keyboard is hidden on every tap, even when a check below stops the submit.
        InputUtils.hideSoftInput(newPwdEdit);
        // A true result from checkEmptyInputs ends the submit. The old field is checked first, then
        // the new one.
        if (StockUtils.checkEmptyInputs(oldPwdEdit)) {
            return;
        }
        if (StockUtils.checkEmptyInputs(newPwdEdit)) {
            return;
        }
        // Lengths are measured on the untrimmed text, so spaces count: "abcde" fails this check,
        // while "abcde " passes.
        if (oldPwdEdit.getText().toString().length() < 6) {
            ToastUtils.showToastWithAppContext("旧密码长度至少要6位");
            return;
        }
        if (newPwdEdit.getText().toString().length() < 6) {
            ToastUtils.showToastWithAppContext("新密码长度至少要6位");
            return;
        }
        // The confirm field has no separate empty check. An empty confirm still fails here,
        // because the new password was already required to be non-empty.
        if (!newPwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString())) {
            ToastUtils.showToastWithAppContext("两次输入的新密码不一致");
            return;
        }


        // The values are copied into locals on the UI thread, so the background step works with
        // plain strings instead of reading the views.
        String old_pwd = oldPwdEdit.getText().toString();
        String new_pwd = newPwdEdit.getText().toString();

        // The loading dialog opened here is closed in both onResult and onError.
        PermissionHelper.showLoadingWithMessage(this, "请稍后...");
        new CancellableTask<UserSigninList>(tag) {
            @Override
            public UserSigninList doInBackground() throws ChartException {
                UserSigninList data = ZljApi.INSTANCE.editPassword(Constants.teacherPermissionsCache, old_pwd, new_pwd);

                // Session data is refreshed only when the reply has both a token and info. A reply
                // missing either is still returned and still counts as success in onResult.
                if (data != null && data.token != null && data.info != null) {
                    UserSigninList.TokenEntity token = data.token;
                    UserObject.DataEntity info = new UserObject.DataEntity();
                    info.setAvatar(data.info.avatar);
                    info.setUsername(data.info.nickname);
                    info.setId(data.info.id);
                    // The phone number is stored as both the account and the phone, and the
                    // nickname becomes the username.
                    info.setAccount(data.info.phone);

                    info.setPhone(data.info.phone);
                    StockUtils.onLoginSuccess(token.token, info);


                }

                return data;
            }

            @Override
            public void onResult(UserSigninList result) {
                PermissionHelper.dismissProgress();
                // A null result closes the dialog but shows no message, and the screen stays open.
                if (result != null) {
                    ToastUtils.showToast(MyApplication.context, "修改成功");
                    EditPwdActivity.this.finish();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // The base handler runs first, then the dialog is closed and the error text is
                // shown after a fixed prefix.
                super.onError(errorCode, errorMessage);
                PermissionHelper.dismissProgress();
                ToastUtils.showToast(MyApplication.context, "失败-" + errorMessage);
            }
        }.run();
    }
}
