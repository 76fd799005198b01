/*
 * Runs one-tap phone-number login. The constructor sets up the authentication SDK with a token
 * listener and builds the page config. startLogin then configures the authorization page and
 * requests a login token. The SDK reports back through tokenListener. On success, a background
 * task exchanges the token for an app token and user profile and saves them locally. The result
 * step then closes the authorization page and may show a welcome dialog or finish the login
 * screen. On failure, LoginMessageActivity is opened, finished, or has its auth page closed.
 */
package app.util2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.syvenex.zlj.activity.mine.LoginMessageActivity;
import com.syvenex.zlj.model.TokenIdObject;
import com.syvenex.zlj.model.UserInfoByTokenObject;
import com.syvenex.zlj.model.UserObject;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import app.api.ZljApi;
import app.chart.Constants;
import app.error.ChartException;
import app.login.AuthPageConfig;
import app.util.CancellableTask;
import app.util.PermissionHelper;
import app.util.ToastUtils;

public class OneKeyLoginHelper {


    public final String tag = "OneKeyUtils";
    /**
     * Set in initAuthHelper and stays null if getInstance throws; later calls on it expect it to
     * exist.
     */
    public PhoneNumberAuthHelper authHelper;
    public TokenResultListener tokenListener;
    public Activity activity;
    public AuthPageConfig loginStat;

    public interface LoginFinishListener {
        public void onLoginFinished();
    }

    /**
     * Called only after a successful login; may be null.
     */
    public LoginFinishListener listener;

    public OneKeyLoginHelper(Activity activity, LoginFinishListener listener) {
        this.activity = activity;
        this.listener = listener;
        // 初始化SDK
        String auth_id = "YOUR_AUTH_SDK_INFO";
        // initAuthHelper must run first, because create2 receives authHelper and would otherwise
        // get null.
        initAuthHelper(auth_id);
        // 设置页面配置和控件具体实现、销毁逻辑等
        loginStat = AuthPageConfig.create2(0, activity, authHelper);
    }

    /**
     * 初始化SDK
     *
     * @param authSdkInfo
     */
    public final void initAuthHelper(String authSdkInfo) {
        // 创建一个实现TokenResultListener接口的监听器实例
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String rawData) {
                // The progress dialog is dismissed for every success callback, including the
                // 600001 page-opened notice. Only 600000 carries a usable token, and any parse
                // error is printed and swallowed.
                PermissionHelper.dismissProgress();
                try {
                    // 将rawData解析成TokenRet对象
                    TokenRet tokenRet = TokenRet.fromJson(rawData);
                    // 如果成功调起授权页
                    if ("600001".equals(tokenRet.getCode())) {
                        Log.i(tag, "唤起授权页成功：" + rawData);
                    }
                    // 如果成功获取到token
                    if ("600000".equals(tokenRet.getCode())) {
                        // 关闭loading框
                        authHelper.hideLoginLoading();
                        Log.i(tag, "获取token成功");
                        // Detaches the listener once a token arrives, so no later SDK result
                        // reaches this listener.
                        authHelper.setAuthListener(null);
                        // 处理获取的结果
                        PermissionHelper.showLoadingWithMessage(activity, "正在请求登录");
                        String tokenId = tokenRet.getToken();
                        loginWithTokenId(activity, tokenId);

                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String rawData) {
                Log.e(tag, "获取token失败：" + rawData);
                PermissionHelper.dismissProgress();

                try {
                    // 将rawData解析成TokenRet对象
                    TokenRet tokenRet = TokenRet.fromJson(rawData);
                    // 用户取消授权
                    if ("700000".equals(tokenRet.getCode())) {

                        // On cancel, only LoginMessageActivity is closed; any other activity stays
                        // as it is.
                        if (activity instanceof LoginMessageActivity) {
                            activity.finish();
                        }
                    } else {
                        // 处理获取token失败的结果
                        // 切换到其他登录方式
                        ToastUtils.showToast(activity, "一键登录失败切换到其他登录方式");
                        // Inside LoginMessageActivity only the auth page is closed. From any other
                        // activity, LoginMessageActivity is started instead.
                        if (activity instanceof LoginMessageActivity) {
                            if (authHelper != null) {
                                authHelper.quitLoginPage();
                            }
                        } else {
                            Intent intent = new Intent(activity, LoginMessageActivity.class);
                            activity.startActivity(intent);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 释放资源
                authHelper.setAuthListener(null);
            }
        };

        // tokenListener must exist before getInstance, which registers it. An exception here is
        // printed and leaves authHelper unset.
        try {
            // 创建PhoneNumberAuthHelper实例
            authHelper = PhoneNumberAuthHelper.getInstance(activity, tokenListener);
            // 开启SDK debug模式（可选）
            authHelper.getReporter().setLoggerEnable(true);
            // 设置SDK的鉴权信息（必选，请在控制台查看鉴权信息）
            authHelper.setAuthSDKInfo(authSdkInfo);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exchanges the SDK token for the app's token, then fetches the profile with it.
     * doInBackground returns true only when both calls produce data, and onResult updates the UI
     * afterwards.
     */
    public final void loginWithTokenId(Activity context, String authTokenId) {
        PermissionHelper.showLoading(context);
        new CancellableTask<Boolean>(true) {
            @Nullable
            @Override
            public Boolean doInBackground() throws ChartException {
                TokenIdObject temp = ZljApi.INSTANCE.loginOneKey(authTokenId);
                if (temp != null && !TextUtils.isEmpty(temp.getToken())) {
                    //第三部 根据token获取用户信息
                    //第四部 更新用户信息到本地
                    UserInfoByTokenObject.InfoBean bean = ZljApi.INSTANCE.getUserInfo(temp.getToken());
                    if (bean != null) {
                        UserObject.DataEntity user = new UserObject.DataEntity();
                        user.setAvatar(bean.avatar);
                        user.setUsername(bean.username);
                        user.setId(bean.id);
                        user.setAccount(bean.phone);
                        user.setPhone(bean.phone);

                        //如果用户创建时间与当前时间相同说明为第一次登录
                        if (DateUtils.isTodayDateTime(bean.created_at)) {
                            StockUtils.setFirstFlag("" + bean.id, true);
                        } else {
                            StockUtils.setFirstFlag("" + bean.id, false);
                        }
                        StockUtils.onLoginSuccess(temp.getToken(), user);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onResult(@Nullable Boolean result) {
                PermissionHelper.dismissProgress();
                //第五步 退出授权页
                OneKeyLoginHelper.this.authHelper.quitLoginPage();
                if (result != null && result) {
                    ToastUtils.showToast(context, "登录成功");

                    if (OneKeyLoginHelper.this.listener != null){
                        OneKeyLoginHelper.this.listener.onLoginFinished();
                    }


                    // The welcome dialog depends on the first-time flag for the key built from
                    // Constants.lastPushTimestamp. Without that flag, only LoginMessageActivity is
                    // finished.
                    if (StockUtils.isFirstTime(Constants.lastPushTimestamp + "")) {
                        new LoginWelcomeDialog(context, OneKeyLoginHelper.this.authHelper).show();
                    } else {
                        if (context instanceof LoginMessageActivity) {
                            context.finish();
                        }

                    }
                } else {
                    ToastUtils.showToast(context, "登录异常");
                }
            }
        }.run();
    }


    /**
     * The token request is asynchronous and receives timeoutMs. Its result arrives later at
     * tokenListener, whose callbacks dismiss this loading dialog.
     */
    public void requestLoginToken(int timeoutMs) {
        authHelper.getLoginToken(activity, timeoutMs);
        // 这里演示显示了Loading框（异步模式）
        PermissionHelper.showLoadingWithMessage(activity, "正在唤起授权页");
    }

    /**
     * The page must be configured before the token request opens it; the timeout used is 5000 ms.
     */
    public void startLogin() {
        // 配置授权页
        loginStat.configure();
        // 获取登录token
        requestLoginToken(5000);
    }


}
