/*
 * Runs password recovery in two stages on one screen. First the user asks for a verification code
 * for a phone number that passes validation. VerifyCodeListener and VerifyCodeTask then check the
 * code and swap phoneCodeLayout for setPwdLayout. After that, ResetPwdListener and ResetPwdTask
 * send the phone, code and new password. Those classes reach the views and network tag through the
 * static getters here. All fields are set in initViews, so the listeners attached in initListeners
 * rely on initViews having run first.
 */
package com.syvenex.zlj.activity.mine;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.view.CountDownTextView;

import app.api.ZljApi;
import app.error.ChartException;
import app.util.CancellableTask;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.util2.InputValidator;
import app.util2.StockUtils;

import androidx.annotation.Nullable;

public class FindPwdActivity extends BaseActivity {
    /**
     * Length in seconds of the countdown started on sendCodeButton after the server accepts a code
     * request.
     */
    public static final int CODE_WAIT_SECONDS = 60;

    public LinearLayout phoneCodeLayout;
    public LinearLayout setPwdLayout;
    public Button checkCodeButton;
    public Button submitButton;
    public TextView titleView;
    public CountDownTextView sendCodeButton;
    public EditText phoneEdit;
    public EditText codeEdit;
    public EditText newPwdEdit;
    public CheckBox pwdEyeCheck;


    @Override
    public void initData() {
        titleView.setText("找回密码");
    }

    @Override
    public void initListeners() {
        // The checkbox state is ignored; each change flips newPwdEdit between masked and visible
        // based on its current type.
        pwdEyeCheck.setOnCheckedChangeListener((buttonView, isChecked) ->
                togglePasswordVisibility(newPwdEdit)
        );

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone stops here. A trimmed phone that fails
                // InputValidator.isPhoneNumber gets a format toast and no request is sent.
                if (StockUtils.checkEmptyInputs(phoneEdit)) {
                    return;
                }
                String _phoneNumber = phoneEdit.getText().toString().trim();
                if (!InputValidator.isPhoneNumber(_phoneNumber)) {
                    ToastUtils.showToast(FindPwdActivity.this.getApplication(), "手机号格式不正确");
                    return;
                }
                PermissionHelper.showLoadingWithMessage(FindPwdActivity.this, "请稍后...");
                new CancellableTask<Boolean>(tag) {
                    @Override
                    public Boolean doInBackground() throws ChartException {
                        // The phone is read from the field again inside the task instead of
                        // reusing _phoneNumber, so the request sends whatever the field holds when
                        // the task runs.
                        return ZljApi.INSTANCE.requestFindPwdCode(phoneEdit.getText().toString().trim());
                    }

                    @Override
                    public void onResult(Boolean result) {
                        PermissionHelper.dismissProgress();
                        // Only an explicit true shows the toast and starts the countdown. Null or
                        // false leaves the button without a countdown and shows no message.
                        if (result != null && result) {
                            ToastUtils.showToast(MyApplication.context, "发送成功");
                            sendCodeButton.startCountDown(CODE_WAIT_SECONDS);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                    }
                }.run();
            }
        });

        // Each stage button gets its own listener object holding this activity, and each listener
        // keeps its own sending flag to ignore repeat taps.
        checkCodeButton.setOnClickListener(new VerifyCodeListener(this));
        submitButton.setOnClickListener(new ResetPwdListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_find_pwd;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        phoneCodeLayout = findViewById(R.id.ll_phone_code);
        setPwdLayout = findViewById(R.id.ll_set_pwd);
        checkCodeButton = findViewById(R.id.btn_check_code);
        submitButton = findViewById(R.id.btn_submit_edit_pwd);
        sendCodeButton = findViewById(R.id.btn_code);
        titleView = findViewById(R.id.title_tv);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_num);
        newPwdEdit = findViewById(R.id.et_psw);
        pwdEyeCheck = findViewById(R.id.chb_find_pwd_eye);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindPwdActivity.this.finish();
            }
        });
    }

    /**
     * Same masked/visible switch as in EditPwdActivity: only the exact masked type becomes
     * visible, everything else becomes masked, and the caret offset is put back afterwards.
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

    /**
     * These static accessors are used by the verify and reset listener and task classes. Each
     * returns its field as is, so it is null until initViews has run.
     */
    public static EditText getNewPwdEdit(FindPwdActivity activity) {
        return activity.newPwdEdit;
    }

    public static EditText getPhoneEdit(FindPwdActivity activity) {
        return activity.phoneEdit;
    }

    public static EditText getCodeEdit(FindPwdActivity activity) {
        return activity.codeEdit;
    }

    /**
     * Both network-tag getters return the same tag field, so the verify and reset tasks run under
     * one tag.
     */
    public static String getNetTagForVerify(FindPwdActivity activity) {
        return activity.tag;
    }

    public static LinearLayout getPhoneCodeLayout(FindPwdActivity activity) {
        return activity.phoneCodeLayout;
    }

    public static LinearLayout getSetPwdLayout(FindPwdActivity activity) {
        return activity.setPwdLayout;
    }

    public static String getNetTagForReset(FindPwdActivity activity) {
        return activity.tag;
    }

    /**
     * Returns false for BaseActivity's custom-delegate hook.
     */
    @Override
    public Boolean useCustomDelegate() {
        return false;
    }
}
