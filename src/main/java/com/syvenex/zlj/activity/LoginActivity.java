/*
 * Login screen offering account and password sign-in, links to registration and password recovery,
 * and several third-party logins. Password login calls ApiClient.signIn with the trimmed inputs
 * and saves the user through CommonUtil.saveUser only when the response has both a token and a
 * phone. With a token it then either forces phone binding in BindActivity or finishes. Most
 * third-party buttons open ThirdLoginActivity on a server OAuth URL. The WeChat button first
 * authorizes through ShareSDK, then opens ThirdLoginActivity on a bind-query URL built from the
 * returned profile. Any RESULT_OK that comes back to onActivityResult closes this screen.
 */
package com.syvenex.zlj.activity;

import app.api.ServerConfig;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.syvenex.zlj.R;
import com.syvenex.zlj.model.UserObject;
import com.syvenex.zlj.model.UserSigninList;

import util.BackgroundTask;
import util.LoadingDialog;
import util.LogUtil;
import util.ToastUtil;

import api.ApiClient;

import java.net.URLEncoder;
import java.util.HashMap;

import tools.CommonUtil;

import base.BaseActivity;

import common.CommonData;

import exception.ApiException;

public class LoginActivity extends BaseActivity {
  /**
   * Request codes for startActivityForResult: REQUEST_THIRD_LOGIN for ThirdLoginActivity launches
   * and REQUEST_REGISTER for RegisterActivity. Both are only compared in onActivityResult.
   */
  public static final int REQUEST_THIRD_LOGIN = 0, REQUEST_REGISTER = 1;
  public View backView, forgetView, registerView, thirdPartyView, ktView, loginLayout,
      registerAltView;
  public EditText accountInput, passwordInput;
  public Button loginButton;
  public String pendingToken;

  @Override public int getLayout() {
    return R.layout.activity_login;
  }

  /**
   * Assigns the view fields that initEvent later dereferences (forgetView, registerView,
   * registerAltView, loginButton, ktView), so this must run before initEvent. It also wires the
   * back and third-party buttons.
   */
  @Override public void initView(Bundle savedInstanceState) {
    ((TextView) findViewById(R.id.tv_topTitle)).setText(getResources().getString(R.string.app_name));
    backView = findViewById(R.id.iv_topLeft);
    accountInput = findViewById(R.id.et_name);
    passwordInput = findViewById(R.id.et_psw);
    loginButton = findViewById(R.id.btn_logon);
    registerView = findViewById(R.id.tv_register);
    forgetView = findViewById(R.id.tv_forget);
    ktView = findViewById(R.id.tv_kt);
    loginLayout = findViewById(R.id.ll_login);
    registerAltView = findViewById(R.id.tv_register1);

    backView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // CommonUtil.finishLogin is called before finish, both here and after a successful login.
        CommonUtil.finishLogin(LoginActivity.this);
        LoginActivity.this.finish();
      }
    });
    // The QQ, Weibo, hexun and finance buttons differ only in the OAuth path passed as "url".
    // Their results return as REQUEST_THIRD_LOGIN.
    findViewById(R.id.tv_qq).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(LoginActivity.this, ThirdLoginActivity.class);
        intent.putExtra("url", ServerConfig.BASE_URL + "/login/oauth/qq?origin=mobile");
        startActivityForResult(intent, REQUEST_THIRD_LOGIN);
      }
    });

    findViewById(R.id.tv_wechat).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // If the WeChat client fails isClientValid, a toast is shown and authorization is not
        // attempted.
        if (wechat.isClientValid()) {
          authorizePlatform(wechat);
        } else {
          ToastUtil.show(getApplication(), R.string.ssdk_wechat_client_inavailable);
        }
      }
    });

    findViewById(R.id.tv_weibo).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(LoginActivity.this, ThirdLoginActivity.class);
        intent.putExtra("url", ServerConfig.BASE_URL + "/login/oauth/weibo?origin=mobile");
        startActivityForResult(intent, REQUEST_THIRD_LOGIN);
      }
    });
    findViewById(R.id.tv_hexun).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(LoginActivity.this, ThirdLoginActivity.class);
        intent.putExtra("url", ServerConfig.BASE_URL + "/login/oauth/hexun?origin=mobile");
        startActivityForResult(intent, REQUEST_THIRD_LOGIN);
      }
    });
    findViewById(R.id.tv_sina_cj).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(LoginActivity.this, ThirdLoginActivity.class);
        intent.putExtra("url", ServerConfig.BASE_URL + "/login/oauth/finance?origin=mobile");
        startActivityForResult(intent, REQUEST_THIRD_LOGIN);
      }
    });
  }

  @Override public void initEvent() {
    forgetView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Password recovery reuses RegisterActivity with isForget set. It is started without a
        // request code, so returning from it does not reach the finish in onActivityResult.
        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
        intent.putExtra("isForget", true);
        startActivity(intent);
      }
    });
    registerView.setOnClickListener(v -> {
      startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
    });
    registerAltView.setOnClickListener(v -> {
      startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
    });
    loginButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        EditText[] inputs = new EditText[] { accountInput, passwordInput };
        // When CommonUtil.hasEmpty flags either field, no loading dialog is shown and no request
        // is made.
        if (CommonUtil.hasEmpty(inputs)) {
          return;
        }
        LoadingDialog.show(LoginActivity.this, "正在登录...");
        new BackgroundTask(LoginActivity.this.context) {
          @Override public void onPostExecute(Object result) {
            // The task result is cast to String, matching the token that doInBackground returns.
            handleLoginResult((String) result);
          }

          public void handleLoginResult(String token) {
            // The dialog is dismissed before the token check so it also closes on failure. With an
            // empty token nothing else happens and the screen stays open.
            LoadingDialog.dismiss();

            if (!TextUtils.isEmpty(token)) {
              // Binding depends on CommonData.phone, not the sign-in response. The token is passed
              // as an extra because doInBackground saves the user only when the response carries a
              // phone.
              if (TextUtils.isEmpty(CommonData.phone)) {
                ToastUtil.show(getApplication(), "请绑定手机号");
                Intent intent = new Intent(LoginActivity.this, BindActivity.class);
                intent.putExtra("forceBind", true);
                intent.putExtra("token", token);
                LoginActivity.this.startActivity(intent);
              } else {
                ToastUtil.show(getApplication(), R.string.logon_successfull);
                CommonUtil.finishLogin(LoginActivity.this);
                LoginActivity.this.finish();
              }
            }
          }

          @Override public String doInBackground() throws ApiException {
            // Both fields are trimmed here and again for setAccount, so surrounding spaces never
            // reach the server or the saved account.
            UserSigninList userSigninList =
                ApiClient.INSTANCE.signIn(accountInput.getText().toString().trim(),
                    passwordInput.getText().toString().trim());
            String token = null;
            if (userSigninList != null) {
              if (userSigninList.token != null) {
                token = userSigninList.token.token;
              }
              // Example: a token "t1" with an empty info.phone skips saveUser but still returns
              // "t1", so handleLoginResult sees a non-empty token and checks CommonData.phone.
              if (!TextUtils.isEmpty(token)
                  && userSigninList.info != null
                  && !TextUtils.isEmpty(userSigninList.info.phone)) {
                UserObject.DataEntity dataEntity = new UserObject.DataEntity();
                dataEntity.setAvatar(userSigninList.info.avatar);
                dataEntity.setUsername(userSigninList.info.nickname);
                dataEntity.setId(userSigninList.info.id);
                dataEntity.setAccount(accountInput.getText().toString().trim());
                dataEntity.setPhone(
                    userSigninList.info.phone);
                CommonUtil.saveUser(token, dataEntity);
              }
            }

            return token;
          }
        }.run();
      }
    });
    ktView.setOnClickListener(v -> {
      loginLayout.setVisibility(View.GONE);
    });
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK results are handled, and every such result finishes, registration included.
    // The success toast is shown only for third-party logins that left a non-empty uToken.
    if (resultCode == RESULT_OK) {
      if (requestCode == REQUEST_THIRD_LOGIN) {
        if (!TextUtils.isEmpty(CommonData.uToken)) {
          ToastUtil.show(getApplication(), R.string.logon_successfull);
        }
      }
      finish();
    }
  }

  @Override public void initData() {

  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  public static final String PLATFORM_WEIBO = "weibo";
  public static final String PLATFORM_QQ = "qq";
  public static final String PLATFORM_WEIXIN = "weixin";

  /**
   * Shows a loading dialog and sets a listener whose three callbacks each dismiss it. Then it
   * starts the user-info request with showUser(null); the result arrives in onComplete.
   */
  private void authorizePlatform(Platform plat) {
    LoadingDialog.show(this, "正在验证,请稍候...");
    plat.setPlatformActionListener(new PlatformActionListener() {
      @Override public void onError(Platform platform, int i, Throwable throwable) {
        LogUtil.e("onError platform =" + platform.getName() + " i=" + i + " throwable=" + throwable.toString());
        // After an error the platform's stored account is removed before the dialog closes.
        platform.removeAccount();
        LoadingDialog.dismiss();
      }

      @Override
      public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        LogUtil.e("onComplete platform =" + platform.getName() + " i=" + i);
        LoadingDialog.dismiss();
        PlatformDb platDB = platform.getDb();//获取数平台数据DB
        String name = platDB.getUserName();//名称
        String icon = platDB.getUserIcon();//用户头像

        // The "unionid" entry of the returned user map becomes the uid query parameter.
        String openid = hashMap.get("unionid").toString();
        Intent intent = new Intent(LoginActivity.this, ThirdLoginActivity.class);
        // Only the nickname is URL-encoded; the openid and avatar URL are appended as they are.
        intent.putExtra("url",
            ServerConfig.BASE_URL + "/login/oauth/bind/query?origin=mobile&platform=weixin&uid="
            + openid
            + "&nickname="
            + URLEncoder.encode(name)
            + "&avatar="
            + icon);
        startActivityForResult(intent, REQUEST_THIRD_LOGIN);
      }

      @Override public void onCancel(Platform platform, int i) {
        LogUtil.e("onCancel platform =" + platform.getName() + " i=" + i);
        LoadingDialog.dismiss();
      }
    });
    // true不使用SSO授权，false使用SSO授权
    plat.SSOSetting(false);
    //获取用户资料
    plat.showUser(null);
  }
}
