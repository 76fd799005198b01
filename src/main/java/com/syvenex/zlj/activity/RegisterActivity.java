/*
 * One form serves both phone registration and password recovery, chosen by the boolean IS_FORGET
 * extra. Recovery mode retitles the screen and hides the agreement check box and link. The code
 * button checks that nameInput holds a phone number, then requests a verification code through
 * ZljApi in a CancellableTask. On success it starts a countdown of COUNTDOWN_SECONDS. Submission
 * is handled by RegisterSubmitListener and RegisterSubmitTask, which read this activity's fields
 * through the static accessors at the bottom. initData and initListeners rely on the views found
 * in initViews, so initViews must run first.
 */
package com.syvenex.zlj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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

public class RegisterActivity extends BaseActivity {

    /**
     * Intent extra key. When true, the screen runs in password-recovery mode; when absent or
     * false, it runs in registration mode.
     */
    public static final String IS_FORGET = "isForget";
    public static final int COUNTDOWN_SECONDS = 60;
    public View agreementLink;
    public Button submitButton;
    public CountDownTextView codeButton;
    public TextView titleText;
    public EditText nameInput;
    public EditText phoneInput;
    public EditText passwordInput;
    public EditText passwordAgainInput;
    public CheckBox agreeCheckBox;
    /**
     * False until initData reads the extra. The code request and RegisterSubmitTask read it later
     * to choose which API call to make.
     */
    public boolean forget;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            forget = intent.getBooleanExtra(IS_FORGET, false);
        }
        if (forget) {
            titleText.setText("找回密码");
            agreeCheckBox.setVisibility(View.GONE);
            agreementLink.setVisibility(View.GONE);
            submitButton.setText("找回密码");
        } else {
            titleText.setText("手机注册");
        }
    }

    @Override
    public void initListeners() {
        agreementLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts ProtocolActivity with no extras, so it shows the default protocol url
                // with the app name as its title.
                Intent intent = new Intent(RegisterActivity.this, ProtocolActivity.class);
                startActivity(intent);
            }
        });
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A true result from checkEmptyInputs stops the request. The code is requested for
                // nameInput's text, which must also pass the phone-number check.
                if (StockUtils.checkEmptyInputs(nameInput))
                    return;
                if (!InputValidator.isPhoneNumber(nameInput.getText().toString().trim())) {
                    ToastUtils.showToast(getApplication(), "手机号格式不正确");
                    return;
                }
                // The dialog is closed in onResult whatever the outcome.
                PermissionHelper.showLoadingWithMessage(RegisterActivity.this, "请稍后...");
                // The task is built with the activity's tag, the same value that getTaskTag and
                // getSessionKey return for the submit task.
                new CancellableTask<Boolean>(tag) {
                    @Override
                    public Boolean doInBackground() throws ChartException {
                        // The forget flag is passed along so one call serves both the registration
                        // and recovery modes.
                        return ZljApi.INSTANCE.sendVerificationCode(forget, nameInput.getText().toString().trim());
                    }

                    @Override
                    public void onResult(Boolean result) {
                        PermissionHelper.dismissProgress();
                        // result is a Boolean, so null is checked before unboxing. Only true shows
                        // the toast and starts the countdown; any other outcome just closes the
                        // dialog.
                        if (result != null && result) {
                            ToastUtils.showToast(MyApplication.context, "发送成功");
                            codeButton.startCountDown(COUNTDOWN_SECONDS);
                        }
                    }
                }.run();
            }
        });
        // The listener instance created here keeps its own isSubmitting flag for this activity.
        submitButton.setOnClickListener(new RegisterSubmitListener(this));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        submitButton = (Button) findViewById(R.id.btn_submit);
        codeButton = (CountDownTextView) findViewById(R.id.btn_code);
        agreementLink = findViewById(R.id.reg_statement);
        titleText = (TextView) findViewById(R.id.title);
        nameInput = (EditText) findViewById(R.id.et_name);
        phoneInput = (EditText) findViewById(R.id.et_num);
        passwordInput = (EditText) findViewById(R.id.et_psw);
        passwordAgainInput = (EditText) findViewById(R.id.et_psw_again);
        agreeCheckBox = (CheckBox) findViewById(R.id.ch_agree);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Static accessors let RegisterSubmitListener and RegisterSubmitTask reach this activity's
     * fields. getTaskTag and getSessionKey both return tag.
     */
    public static EditText getNameInput(RegisterActivity activity) {
        return activity.nameInput;
    }

    public static String getTaskTag(RegisterActivity activity) {
        return activity.tag;
    }

    public static boolean isForget(RegisterActivity activity) {
        return activity.forget;
    }

    public static CountDownTextView getCodeButton(RegisterActivity activity) {
        return activity.codeButton;
    }

    public static EditText getPhoneInput(RegisterActivity activity) {
        return activity.phoneInput;
    }

    public static EditText getPasswordInput(RegisterActivity activity) {
        return activity.passwordInput;
    }

    public static EditText getPasswordAgainInput(RegisterActivity activity) {
        return activity.passwordAgainInput;
    }

    public static CheckBox getAgreeCheckBox(RegisterActivity activity) {
        return activity.agreeCheckBox;
    }

    public static String getSessionKey(RegisterActivity activity) {
        return activity.tag;
    }
}
