/*
 * Runs a two-step password recovery: the user first proves ownership of a phone number with a
 * texted code, then sets a new password for it. The view fields are assigned in initView and read
 * by every listener set in initEvent, so initView has to run first. The send-code tap starts a
 * countdown only when the server reports success. The check-code tap swaps the phone-and-code
 * panel for the new-password panel. The reset tap sends the phone, code and password together and
 * closes the screen once a sign-in result comes back.
 */
package com.syvenex.zlj.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.model.UserSigninList;
import com.syvenex.zlj.view.CountDownTextView;

import input.KeyboardHelper;

import helper.BackgroundTask;
import helper.LoadingDialog;
import helper.ToastUtil;

import api.ApiClient;

import j.i0_2;

import net.ApiException;

import util.CommonUtil;
import util.PhoneUtil;

import ui.BaseActivity;

public class FindPwdActivity extends BaseActivity {

    /**
     * Seconds passed to the send-code view's countdown, which starts only after the server
     * confirms the code was sent.
     */
    public static final int CODE_COUNTDOWN_SECONDS = 60;

    /**
     * Panel for phone and code entry, hidden once the code checks out; setPwdLayout is shown in
     * its place.
     */
    public LinearLayout phoneCodeLayout;
    public LinearLayout setPwdLayout;
    public Button checkCodeButton;
    public Button resetButton;
    public EditText pwdEdit;
    public CountDownTextView sendCodeView;
    public EditText phoneEdit;
    public EditText codeEdit;
    public TextView titleView;
    public CheckBox eyeCheckBox;

    @Override
    public void initData() {
        titleView.setText("找回密码");
    }

    @Override
    public void initEvent() {
        eyeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // toggleInputType flips the field on every change and ignores isChecked, so what
                // the field shows follows the number of toggles, not the box's state.
                toggleInputType(pwdEdit);
            }
        });

        sendCodeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Stops here when CommonUtil.hasEmpty reports the phone field empty; the format
                // check below runs on the trimmed text.
                if (CommonUtil.hasEmpty(new EditText[]{phoneEdit})) return;
                if (!PhoneUtil.isPhoneNumber(phoneEdit.getText().toString().trim())) {
                    ToastUtil.show(getApplication(), "手机号格式不正确");
                    return;
                }

                LoadingDialog.show(FindPwdActivity.this, "请稍后...");
                // Both callbacks dismiss the loading dialog, so a failed send does not leave it on
                // screen.
                new BackgroundTask<Boolean>(taskGroup) {
                    @Override
                    public Boolean doInBackground() throws ApiException {
                        return ApiClient.instance.sendCode(phoneEdit.getText().toString().trim());
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        LoadingDialog.dismiss();
                        // A null or false result only closes the dialog: no toast and no
                        // countdown, so the user can tap again.
                        if (aBoolean != null && aBoolean) {
                            ToastUtil.show(MyApplication.appContext, "发送成功");
                            sendCodeView.startCountDown(CODE_COUNTDOWN_SECONDS);
                        }
                    }

                    @Override
                    public void onError(String s, String message) {
                        super.onError(s, message);
                        LoadingDialog.dismiss();
                    }
                }.run();

            }
        });

        checkCodeButton.setOnClickListener(new View.OnClickListener() {

            // Per-listener flag that drops taps while a check request is running; both callbacks
            // clear it so a later tap can retry.
            public boolean submitting = false;

            @Override
            public void onClick(View view) {
                if (submitting) return;
                // The keyboard is hidden before the empty check, so even a rejected tap closes it.
                KeyboardHelper.hide(phoneEdit);
                if (CommonUtil.hasEmpty(new EditText[]{phoneEdit, codeEdit})) return;
                submitting = true;
                LoadingDialog.show(FindPwdActivity.this, "操作中...");
                new BackgroundTask<Boolean>(taskGroup) {
                    @Override
                    public Boolean doInBackground() throws ApiException {
                        // The phone is read again here, so if it was edited after the code was
                        // sent, the edited number is the one checked.
                        return ApiClient.instance.checkCode(phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim());
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        submitting = false;
                        LoadingDialog.dismiss();
                        if (aBoolean != null && aBoolean) {
                            // Only the panels swap; phone and code keep their text because the
                            // reset request sends them again.
                            phoneCodeLayout.setVisibility(View.GONE);
                            setPwdLayout.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.show(MyApplication.appContext, "请检查验证码");
                        }
                    }

                    @Override
                    public void onError(String s, String message) {
                        super.onError(s, message);
                        submitting = false;
                        LoadingDialog.dismiss();
                    }
                }.run();

            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            // A separate flag from the check button's, so the two requests do not block each
            // other.
            public boolean submitting = false;

            @Override
            public void onClick(View view) {
                if (submitting) return;
                KeyboardHelper.hide(pwdEdit);
                // Phone and code still hold the values from the first step, since that panel was
                // only hidden.
                if (CommonUtil.hasEmpty(new EditText[]{phoneEdit, codeEdit, pwdEdit})) return;
                // Passwords shorter than six characters, counted on the trimmed text that is sent, are
                // rejected before any request is made.
                if (pwdEdit.getText().toString().trim().length() < 6) {
                    ToastUtil.show("密码长度至少要6位");
                    return;
                }
                submitting = true;
                LoadingDialog.show(FindPwdActivity.this, "操作中...");
                new BackgroundTask<UserSigninList>(taskGroup) {
                    @Override
                    public UserSigninList doInBackground() throws ApiException {
                        // All three values are trimmed, so a password typed as "  abc123 " is sent
                        // as "abc123".
                        return ApiClient.instance.resetPassword(
                                phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim(), pwdEdit.getText().toString().trim());
                    }


                    @Override
                    public void onSuccess(UserSigninList userSigninListObject) {
                        submitting = false;
                        LoadingDialog.dismiss();
                        // A null result closes the dialog and leaves the screen open with no
                        // message.
                        if (userSigninListObject != null) {
                            ToastUtil.show(MyApplication.appContext, "重置成功");
                            finish();

                        }
                    }

                    @Override
                    public void onError(String s, String message) {
                        super.onError(s, message);
                        submitting = false;
                        LoadingDialog.dismiss();
                        // The error message from the request is appended to the failure toast.
                        ToastUtil.show(MyApplication.appContext, "重置失败" + message);
                    }
                }.run();
            }
        });
    }

    /**
     * 切换默认情况下 密码是以*号显示的输入类型为不可见
     */
    private void toggleInputType(EditText pwdEdt) {
        // The caret position is saved and restored after the type change so it keeps its place in
        // the text.
        int pos = pwdEdt.getSelectionStart();
        // Any type other than this exact hidden-password combination switches to hidden; only that
        // exact value switches to visible, e.g. a field starting as TYPE_CLASS_TEXT |
        // TYPE_TEXT_VARIATION_PASSWORD shows its text on the first toggle.
        if (pwdEdt.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            pwdEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            pwdEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        pwdEdt.setSelection(pos);
    }

    @Override
    public Boolean shouldShowTitleBar() {
        // The layout has its own top bar with the title text and back icon that initView wires up.
        return false;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_login_find_pwd;
    }

    @Override
    public void initView(@i0_2 Bundle savedInstanceState) {
        phoneCodeLayout = findViewById(R.id.ll_phone_code);
        setPwdLayout = findViewById(R.id.ll_set_pwd);

        checkCodeButton = findViewById(R.id.btn_check_code);
        resetButton = findViewById(R.id.btn_reset);
        sendCodeView = findViewById(R.id.btn_code);
        titleView = findViewById(R.id.tv_topTitle);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_num);
        pwdEdit = findViewById(R.id.et_psw);
        eyeCheckBox = findViewById(R.id.chb_find_pwd_eye);
        // The back icon just finishes this screen, dropping whatever step the user had reached.
        findViewById(R.id.iv_topLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
