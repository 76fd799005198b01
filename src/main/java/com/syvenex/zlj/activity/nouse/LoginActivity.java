/*
 * Provides a login screen that signs a user in either with an account and password or through a
 * third-party flow. Password login runs ZljApi.loginByPassword in a CancellableTask and records
 * the user through StockUtils.onLoginSuccess when the reply carries both a token and a phone. It
 * then either closes the screen or forces phone binding. QQ, Weibo, Hexun and Sina open
 * ThirdLoginActivity directly, while WeChat first authorizes through ShareSDK and then opens
 * ThirdLoginActivity with a bind URL. All of these use REQUEST_LOGIN, and onActivityResult closes
 * this screen on any RESULT_OK; initListeners relies on views that initViews looks up, so
 * initViews has to run first.
 */
package com.syvenex.zlj.activity.nouse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ZljApi;
import app.chart.Constants;
import app.error.ChartException;
import app.util.CancellableTask;
import app.util.DebugLog;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.util2.StockUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.RegisterActivity;
import com.syvenex.zlj.activity.ThirdLoginActivity;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.activity.mine.BindActivity;
import com.syvenex.zlj.model.UserObject;
import com.syvenex.zlj.model.UserSigninList;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Explain:登录
 * Notes:
 * 暂时没有使用
 */
public class LoginActivity extends BaseActivity {

    public final static String PLATFORM_QQ = "qq";
    public final static String PLATFORM_WEIXIN = "weixin";
    public final static String PLATFORM_WEIBO = "weibo";
    /**
     * Request codes for startActivityForResult; onActivityResult distinguishes only REQUEST_LOGIN,
     * for the success toast, and finishes on RESULT_OK for either code.
     */
    public final static int REQUEST_LOGIN = 0;
    public final static int REQUEST_REGISTER = 1;
    public EditText nameEdit;
    public EditText passwordEdit;
    public Button loginButton;
    public View registerView;
    public View forgetView;
    public View regiseterView2;
    public View backView;
    public View thirdPartyView;
    public View hideView;
    public View loginLayout;


    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Looks up the views that initListeners later uses and wires the back button and the five
     * third-party login entries.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {

        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(R.string.app_name));

        backView = findViewById(R.id.llBack);
        nameEdit = findViewById(R.id.et_name);
        passwordEdit = findViewById(R.id.et_psw);
        loginButton = findViewById(R.id.btn_logon);
        registerView = findViewById(R.id.tv_register);
        forgetView = findViewById(R.id.tv_forget);
        hideView = findViewById(R.id.tv_kt);
        loginLayout = findViewById(R.id.ll_login);


        regiseterView2 = findViewById(R.id.tv_register1);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StockUtils.hideKeyboard(LoginActivity.this);
                LoginActivity.this.finish();
            }
        });


        findViewById(R.id.tv_qq).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The web-based providers differ only in the url extra, and their outcome comes
                // back through onActivityResult under REQUEST_LOGIN.
                Intent intent = new Intent(LoginActivity.this, ThirdLoginActivity.class);
                intent.putExtra("url", ThirdLoginActivity.QQ_LOGIN);
                LoginActivity.this.startActivityForResult(intent, REQUEST_LOGIN);
            }
        });


        findViewById(R.id.tv_wechat).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // WeChat goes through ShareSDK; authorize runs only when the WeChat client is
                // reported usable, otherwise a toast is shown and nothing else happens.
                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                boolean clientValid = platform.isClientValid();
                if (clientValid)
                    startPlatformLogin(LoginActivity.this, platform);
                else
                    ToastUtils.showToastResId(getApplication(), R.string.ssdk_wechat_client_inavailable);
            }
        });


        findViewById(R.id.tv_weibo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ThirdLoginActivity.class);
                intent.putExtra("url", ThirdLoginActivity.WEIBO_LOGIN);
                LoginActivity.this.startActivityForResult(intent, REQUEST_LOGIN);
            }
        });

        findViewById(R.id.tv_hexun).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ThirdLoginActivity.class);
                intent.putExtra("url", ThirdLoginActivity.HEXUN_LOGIN);
                LoginActivity.this.startActivityForResult(intent, REQUEST_LOGIN);

            }
        });

        findViewById(R.id.tv_sina_cj).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ThirdLoginActivity.class);
                intent.putExtra("url", ThirdLoginActivity.SINA_CJ_LOGIN);
                LoginActivity.this.startActivityForResult(intent, REQUEST_LOGIN);
            }
        });
    }

    @Override
    public void initListeners() {

        forgetView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The forgot-password link reuses RegisterActivity with isForget set and is
                // started without a result, so its outcome never reaches onActivityResult.
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                intent.putExtra("isForget", true);
                LoginActivity.this.startActivity(intent);
            }
        });
        // Both register links open RegisterActivity under REQUEST_REGISTER, and a RESULT_OK from
        // it finishes this screen as well.
        registerView.setOnClickListener(this::openRegister);

        regiseterView2.setOnClickListener((v) -> openRegisterFromLink(v));
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A true result from checkEmptyInputs means the inputs were rejected, so no request
                // is sent and no spinner is shown.
                if (StockUtils.checkEmptyInputs(nameEdit, passwordEdit))
                    return;
                // The loading dialog shown here is dismissed in onResult whether or not a token
                // came back.
                PermissionHelper.showLoadingWithMessage(LoginActivity.this, "正在登录...");
                new CancellableTask<String>(tag) {
                    @Override
                    public String doInBackground() throws ChartException {
                        // Both inputs are trimmed, and the account saved on the user below is the
                        // same trimmed name.
                        UserSigninList userSigninList = ZljApi.INSTANCE.loginByPassword(nameEdit.getText().toString().trim(),
                                passwordEdit.getText().toString().trim());
                        // token stays null unless the response and its token wrapper are both
                        // present; null or empty is the failure path that onResult ignores.
                        String token = null;
                        if (userSigninList != null && userSigninList.token != null)
                            token = userSigninList.token.token;
                        if (!TextUtils.isEmpty(token)) {
                            // The user is stored only when the reply also has a phone; a token
                            // without a phone is still returned, which lets onResult route to
                            // phone binding.
                            if (userSigninList.info != null && !TextUtils.isEmpty(userSigninList.info.phone)) {
                                UserObject.DataEntity user = new UserObject.DataEntity();
                                user.setAvatar(userSigninList.info.avatar);
                                user.setUsername(userSigninList.info.nickname);
                                user.setId(userSigninList.info.id);
                                user.setAccount(nameEdit.getText().toString().trim());
                                user.setPhone(userSigninList.info.phone);
                                StockUtils.onLoginSuccess(token, user);
                            }
                        }
                        return token;
                    }

                    @Override
                    public void onResult(String result) {
                        PermissionHelper.dismissProgress();
                        // An empty or null token leaves the screen open with no message, with only
                        // the spinner gone.
                        if (!TextUtils.isEmpty(result)) {
                            // Example: with a non-empty token and Constants.cachedPhone empty,
                            // BindActivity opens with forceBind true and the token passed along,
                            // and this screen stays open. With a cached phone, the success toast
                            // shows, the keyboard is hidden and the screen finishes.
                            if (TextUtils.isEmpty(Constants.cachedPhone)) {
                                ToastUtils.showToast(getApplication(), "请绑定手机号");
                                Intent intent = new Intent(LoginActivity.this, BindActivity.class);
                                intent.putExtra("forceBind", true);
                                intent.putExtra("token", result);
                                startActivity(intent);
                            } else {
                                ToastUtils.showToastResId(getApplication(), R.string.logon_successfull);
                                StockUtils.hideKeyboard(LoginActivity.this);
                                finish();
                            }
                        }
                    }
                }.run();

            }
        });

        // Tapping hideView collapses the whole login layout with GONE, and nothing in this class
        // makes it visible again.
        hideView.setOnClickListener((v) -> hideLoginLayout(v));
    }

    @Override
    public void initData() {

    }

    private void openRegister(View v) {

        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
        startActivityForResult(intent, REQUEST_REGISTER);
    }

    private void openRegisterFromLink(View v) {

        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
        startActivityForResult(intent, REQUEST_REGISTER);
    }

    private void hideLoginLayout(View v) {
        loginLayout.setVisibility(View.GONE);
    }

    public String pendingMessage;

    /**
     * Shows a progress dialog and registers the listener before calling showUser, so the result
     * arrives at this listener; every callback dismisses the dialog.
     */
    public final void authorize(Platform plat) {
        PermissionHelper.showLoadingWithMessage(this, "正在验证,请稍候...");
        plat.setPlatformActionListener(new PlatformActionListener() {
            public void onError(Platform platform, int action, Throwable throwable) {
                DebugLog.warn("onError platform =" + platform.getName() + " i=" + action + " throwable=" + throwable.toString());
                // On error the platform's stored account is removed, so a retry does not start
                // from cached authorization.
                platform.removeAccount(true);
                PermissionHelper.dismissProgress();
            }

            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                DebugLog.warn("onComplete platform =" + platform.getName() + " i=" + action);
                PermissionHelper.dismissProgress();

                PlatformDb db = platform.getDb();
                String nickName = db.getUserName();
                String avatarUrl = db.getUserIcon();
                // The WeChat unionid becomes the uid parameter of the WEIXIN_BIND URL, and the
                // nickname is URL-encoded because it can hold spaces or non-ASCII characters.
                String unionid = res.get("unionid").toString();
                Intent intent = new Intent(LoginActivity.this, ThirdLoginActivity.class);
                intent.putExtra("url", ThirdLoginActivity.WEIXIN_BIND + "?origin=mobile&platform=weixin&uid="
                        + unionid + "&nickname=" + URLEncoder.encode(nickName) + "&avatar=" + avatarUrl);
                // The bind page reports back under REQUEST_LOGIN, so WeChat ends in the same
                // onActivityResult path as the web providers.
                LoginActivity.this.startActivityForResult(intent, REQUEST_LOGIN);

            }

            public void onCancel(Platform platform, int action) {
                DebugLog.warn("onCancel platform =" + platform.getName() + " i=" + action);
                PermissionHelper.dismissProgress();
            }
        });

        plat.SSOSetting(false);
        plat.showUser(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, from login or register, finishes this screen; other result codes leave it
        // open.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_LOGIN) {
                // The success toast appears only for login results, and only when
                // Constants.teacherPermissionsCache is non-empty.
                if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    ToastUtils.showToastResId(getApplication(), R.string.logon_successfull);
                }
            }
            finish();
        }
    }

    /**
     * Static entry used by the WeChat button; it only calls authorize on the given activity.
     */
    public static void startPlatformLogin(LoginActivity fragment, Platform plat) {
        fragment.authorize(plat);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
