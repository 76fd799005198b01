/*
 * Shows a third-party OAuth login or account-binding page in a WebView and turns the page's reply
 * into a signed-in session. initData takes the url from the intent and closes the screen unless
 * its scheme, host and port match ServerConfig.BASE_URL. It then loads the url with JavaScript
 * enabled and a JsBridge registered as "jsInterface". LoginWebViewClient records each page url in
 * the static pageUrl. When a login-host page finishes, it injects script that passes the body text
 * to JsBridge.showSource. showSource checks pageUrl again, parses the JSON wrapped in
 * "oauth(...);", hands the token and user info to StockUtils.onLoginSuccess on the thread pool and
 * finishes with RESULT_OK. titleView and webView must be set by initViews before initData runs.
 */
package com.syvenex.zlj.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.LogonObject;
import com.syvenex.zlj.model.UserObject;
import com.syvenex.zlj.view.WebViewCors;

import app.util.DebugLog;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.api.ServerConfig;
import app.util2.StockUtils;


public class ThirdLoginActivity extends BaseActivity {

    public final static String BASE_URL = ServerConfig.BASE_URL;
    /**
     * These urls are all built on BASE_URL, so each one passes isLoginUrl.
     */
    public static String QQ_LOGIN = BASE_URL + "/login/oauth/qq?origin=mobile";
    public static String WEIXIN_BIND = BASE_URL + "/login/oauth/bind/query";
    public static String WEIBO_LOGIN = BASE_URL + "/login/oauth/weibo?origin=mobile";
    public static String SINA_CJ_LOGIN = BASE_URL + "/login/oauth/finance?origin=mobile";
    public static String HEXUN_LOGIN = BASE_URL + "/login/oauth/hexun?origin=mobile";

    public TextView titleView;
    /**
     * A shared static. initData replaces it with the intent's "url" extra, which is null when the
     * extra is absent. A null url fails isLoginUrl and closes the activity. QQ_LOGIN stays only
     * when getIntent returns null.
     */
    public static String currentUrl = ThirdLoginActivity.QQ_LOGIN;
    public WebViewCors webView;
    /**
     * Written by the WebViewClient callbacks and read in showSource, which runs on the WebView's
     * JavaScript bridge thread rather than the main thread, hence volatile.
     */
    private static volatile String pageUrl;

    private static boolean isLoginUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri base = Uri.parse(BASE_URL);
        Uri uri = Uri.parse(url);
        return base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getHost().equalsIgnoreCase(uri.getHost())
                && base.getPort() == uri.getPort();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            currentUrl = intent.getStringExtra("url");
        }
        if (!isLoginUrl(currentUrl)) {
            finish();
            return;
        }
        // The title depends only on whether "bind" appears anywhere in the url, as it does in
        // WEIXIN_BIND.
        if (currentUrl.contains("bind")) {
            titleView.setText("绑定已有账号");
        } else {
            titleView.setText("登录");
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), "jsInterface");

        webView.getSettings().setAllowFileAccess(false);

        // Skips the cache, so each login page is fetched fresh from the server.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        DebugLog.debug(currentUrl);
        // The loading dialog is dismissed in LoginWebViewClient.onPageFinished.
        PermissionHelper.showLoadingWithMessage(this, "加载中...");
        webView.loadUrl(currentUrl);
        webView.setWebViewClient(new LoginWebViewClient());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        titleView = findViewById(R.id.head_title);
        webView = findViewById(R.id.webview);
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }


    @Override
    public int getLayoutId() {
        getWindow().requestFeature(Window.FEATURE_PROGRESS); //声明使用該功能一定要在setContentView之前
        return R.layout.activity_protocol;
    }

    @Override
    public void initListeners() {

    }


    public class JsBridge {
        @JavascriptInterface
        public void setTitle(String title) {
            DebugLog.debug("js setTitle");
            // Bridge methods are not called on the main thread, so the TextView update is posted
            // to it.
            PermissionHelper.runOnMainThread(() -> setTitleText(title));
        }

        @JavascriptInterface
        public void showSource(String html) {
            DebugLog.debug("html : " + html.length());
            // The bridge only receives the text, so it checks the latest pageUrl to confirm the
            // text came from a login-host page. It also requires the text to start with "oauth".
            if (!isLoginUrl(pageUrl) || !html.startsWith("oauth")) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Hides the page so the raw reply text is not on screen while it is handled.
                    webView.setVisibility(View.INVISIBLE);
                }
            });
            // 登录结果以 JSON 形式包在页面文本的 oauth(...); 中
            int startIndex = html.indexOf("{");
            // For text such as oauth({"code":200,...}); the substring runs from the first "{" up
            // to just before ");", which gives the bare JSON object.
            int endIndex = html.indexOf(");");
            html = html.substring(startIndex, endIndex);
            DebugLog.debug(html);
            LogonObject logonObj;
            try {
                logonObj = PermissionHelper.fromJson(html, LogonObject.class);
                if (logonObj == null)
                    return;

                // Code 200 is success. Any other code shows the server's info text and closes the
                // screen.
                if (logonObj.code == 200) {
                    LogonObject.DataEntity data = logonObj.getData();
                    if (data == null) {
                        return;
                    }
                    String token = data.getToken();
                    // Without data or a token the method returns here, and the screen stays open
                    // with the page hidden.
                    if (TextUtils.isEmpty(token)) {
                        return;
                    }
                    final UserObject.DataEntity info = data.getInfo();
                    // The session is stored on the thread pool. setResult and finish run right
                    // away without waiting for it.
                    PermissionHelper.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            StockUtils.onLoginSuccess(token, info);
                        }
                    });
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    try {
                        ToastUtils.showToast(MyApplication.context, logonObj.info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // finally closes the screen even when the toast call throws.
                        finish();
                    }
                }
            } catch (Exception e) {
                // A JSON parse failure is only logged, and the screen stays open.
                e.printStackTrace();
            }
        }

        private void setTitleText(String title) {
            titleView.setText(title);
        }
    }

    /**
     * Static, so it keeps no reference to the activity and touches only the static pageUrl.
     */
    public static class LoginWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this same WebView, so the OAuth redirects stay inside the app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Set at page start, so a bridge call made during a navigation checks the new url and
            // not the previous one.
            pageUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            DebugLog.warn("onPageFinished");
            DebugLog.warn("url=" + url);
            PermissionHelper.dismissProgress();
            // 只在登录域名的页面注入脚本，把页面文本交给 showSource
            pageUrl = url;
            if (isLoginUrl(url)) {
                view.loadUrl("javascript:window.jsInterface.showSource(document.getElementsByTagName('body')[0].innerText);");
            }
        }
    }
}
