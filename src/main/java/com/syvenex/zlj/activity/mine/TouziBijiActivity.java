/*
 * Shows either a remote page or inline HTML in a WebView, with an optional header, a font-size
 * toggle and a tap-to-reload image. initData reads the intent extras, configures the WebView and
 * calls loadPage, which adds platform, token and stock code query parameters to the URL.
 * PageClient decides where each navigation goes: phone links, payment schemes and other sites'
 * pages leave the WebView, while the app's own pages stay in it. ChromeClient moves fullscreen
 * video into a separate container and answers file requests through a permission prompt and an
 * image picker whose result comes back in onActivityResult. JsBridge is exposed to page scripts as
 * jsInterface and mostly opens other screens on the main thread; its login and purchase paths set
 * needsReload so that onResume loads the page again.
 */
package com.syvenex.zlj.activity.mine;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.gyf.immersionbar.ImmersionBar;
import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.LessonActivity;
import com.syvenex.zlj.activity.V2HomeActivity;
import com.syvenex.zlj.activity.VodActivity;
import com.syvenex.zlj.activity.VoiceLiveActivity;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.activity.market.KLineActivity;
import com.syvenex.zlj.model.SearchStockObj;
import com.syvenex.zlj.view.WebViewCors;
import com.syvenex.zlj.wxapi.WXPayEntryActivity;

import androidx.annotation.Nullable;

import app.api.F10UrlConfig;
import app.api.ServerConfig;
import app.chart.Constants;
import app.chart.StockHelper;
import app.util2.GifSizeFilter;
import app.util2.GlideImageLoader;
import app.util2.NumberFormatter;
import app.util2.PrefsStore;
import app.util2.StockUtils;
import app.error.ChartException;
import app.localstore.StockLocalDao;
import app.util.DebugLog;
import app.util.Md5Utils;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TouziBijiActivity extends BaseActivity {
    /**
     * Keys for the intent extras. startWithUrl and startWithContent set only the url or content
     * key plus the title key; initData reads the others and falls back to false, null or 0 when
     * they are absent.
     */
    public static String PARAM_URL = "url";
    public static String PARAM_CONTENT = "content";
    public static String PARAM_TITLE = "title";
    public static String PARAM_CAN_BACK = "can_back";
    public static String PARAM_HEADER = "head";
    public static String PARAM_IS_ADD = "isAd";
    public static String PARAM_LEFT_IMG = "leftImage";
    public static String PARAM_STOCK_CODE = "code";
    public static String PARAM_TITLE_BG = "title_bg";

    public LinearLayout rootLayout;
    public WebViewCors webView;
    public TextView titleView;
    /**
     * Drawable resource id used for the header and root backgrounds. A value of 0, which is the
     * default when the extra is absent, keeps the layout's own background and skips the
     * ImmersionBar setup.
     */
    public int titleBackground;
    /**
     * initData overwrites this with the intent value and then with the configured default when it
     * is empty. loadPage therefore shows the inline content only when that default is also empty.
     */
    public String url = "";
    public String content = "";
    /**
     * Taken from the left-image extra. When it is true, the back button shows a close icon
     * instead.
     */
    public boolean showLeftImage = false;
    /**
     * JsBridge's login and purchase paths set this before they open another activity. onResume
     * clears it and calls loadPage, so the page is fetched again with the token as it stands at
     * that point.
     */
    public boolean needsReload = false;
    public ImageView fontSizeButton;
    public ImageView closeButton;
    public PrefsStore settingsPrefs;
    public View headerView;
    public View notFoundLayout;
    public View notFoundImage;
    public boolean showHeader = false;
    public String stockCode;
    public FrameLayout videoContainer;
    /**
     * Holds the fullscreen view while one is shown. onShowCustomView declines a second view while
     * this is set, and onHideCustomView does nothing while it is null.
     */
    public View customView;
    public boolean isLiveTitle = false;
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Holds the WebView file request that is still waiting for an answer. Every path that resolves
     * it passes either one Uri or null and then clears the field, because each request is answered
     * exactly once.
     */
    public ValueCallback<Uri[]> fileChooserCallback;
    /**
     * Passed to the image picker's forResult and matched again in onActivityResult.
     */
    public final int REQUEST_CODE_CHOOSE = 1;

    /**
     * Opens a page for a remote URL. No header extra is set, so the header stays hidden.
     */
    public static void startWithUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, TouziBijiActivity.class);
        intent.putExtra(TouziBijiActivity.PARAM_URL, url);
        intent.putExtra(TouziBijiActivity.PARAM_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * No url extra is passed here, so initData substitutes the default URL. The HTML content is
     * displayed only if that default is empty.
     */
    public static void startWithContent(Context context, String title, String content) {
        Intent intent = new Intent(context, TouziBijiActivity.class);
        intent.putExtra(TouziBijiActivity.PARAM_CONTENT, content);
        intent.putExtra(TouziBijiActivity.PARAM_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    /**
     * Returns false. initData sets up ImmersionBar itself, and only when a title background extra
     * is supplied.
     */
    @Override
    public boolean shouldUseImmersionBar() {
        return false;
    }

    /**
     * Looks up every view this screen uses. initListeners and initData dereference these fields,
     * so they depend on this method having run first.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        this.rootLayout = (LinearLayout) findViewById(R.id.v_root);
        this.webView = (WebViewCors) findViewById(R.id.webview);
        this.headerView = findViewById(R.id.v_head);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.closeButton = (ImageView) findViewById(R.id.iv_back);
        // The back icon always finishes the activity. It does not step back through the WebView
        // history.
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackClick(v));
        this.fontSizeButton = (ImageView) findViewById(R.id.iv_font_size);
        this.notFoundLayout = findViewById(R.id.fl404);
        this.notFoundImage = findViewById(R.id.iv404);
        this.videoContainer = (FrameLayout) findViewById(R.id.fl_video);
    }

    @Override
    public void initListeners() {
        this.fontSizeButton.setOnClickListener(v -> toggleFontSize(v));
        // Tapping the 404 image runs onRefreshClick, which shows a loading indicator and calls
        // loadPage again.
        this.notFoundImage.setOnClickListener(v -> onRefreshClick(v));
    }

    @Override
    public void initData() {
        // toggleFontSize writes the user's font size choice to this settings store.
        this.settingsPrefs = new PrefsStore(this, "sp_setting");
        PrefsStore userStore = new PrefsStore(this, "sp_user");
        // The token lives in a static field that other screens share. It is read from the user
        // store only while that field is empty, so a value already in memory wins. loadPage
        // appends it to URLs, and the purchase helpers check whether it is empty.
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            Constants.teacherPermissionsCache = userStore.getString("token");
        }
        String title = "";
        Intent intent = getIntent();
        if (intent != null) {
            this.showHeader = intent.getBooleanExtra(PARAM_HEADER, false);
            this.url = intent.getStringExtra(PARAM_URL);
            this.content = intent.getStringExtra(PARAM_CONTENT);
            title = intent.getStringExtra(PARAM_TITLE);

            // The assignment happens inside the condition. The field keeps the extra's value, and
            // the icon swap runs only when that value is true.
            if (this.showLeftImage = intent.getBooleanExtra(PARAM_LEFT_IMG, false)) {
                this.closeButton.setImageResource(R.mipmap.close_icon);
            }
            stockCode = intent.getStringExtra(PARAM_STOCK_CODE);
            titleBackground = intent.getIntExtra(PARAM_TITLE_BG, 0);
        }
        if (TextUtils.isEmpty(url)) {
            url = F10UrlConfig.INSTANCE.getDefaultUrl();
        }
        // An empty or missing title falls back to a fixed default, so the check on the next line
        // always passes.
        if (TextUtils.isEmpty(title)) title = "投资笔记";
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            // isLiveTitle is set only when the title exactly equals this live title string.
            if (title.equals("盘中直播")) {
                isLiveTitle = true;
            }
        }

        if (showHeader) {
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }
        // A nonzero background turns the title text white and paints the header and root with the
        // same resource. ImmersionBar then moves the header below the status bar and adjusts the
        // layout for the keyboard.
        if (titleBackground != 0) {
            titleView.setTextColor(getResources().getColor(R.color.white));
            headerView.setBackgroundResource(titleBackground);
            rootLayout.setBackgroundResource(titleBackground);
            ImmersionBar.with(this).titleBarMarginTop(headerView).keyboardEnable(true).init();
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The bridge is registered before any page loads. Every @JavascriptInterface method in
        // JsBridge can then be called from page scripts as window.jsInterface.
        webView.addJavascriptInterface(new JsBridge(), "jsInterface");
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        // onWebLongClick returns true, which consumes every long press. The WebView's own
        // long-press handling therefore never runs.
        webView.setOnLongClickListener(v -> onWebLongClick(v));

        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());

        int systemVersion = Build.VERSION.SDK_INT;


        webView.setupCors();
        // File access itself stays enabled, but pages loaded from file URLs may not reach other
        // files or other origins.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        // This branch runs only on API levels above 21. Compatibility mode lets a secure page load
        // some insecure sub-resources, such as images.
        if (systemVersion > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        loadPage();
        // Sets the icon from the static font flag, so it matches the choice already made on any
        // earlier page.
        fontSizeButton.setImageResource(Constants.fontBigSizeEnabled ? R.mipmap.font_large : R.mipmap.font_small);
    }

    /**
     * Loads the HTML content, or the page URL with platform, token and stock code query parameters.
     */
    public final void loadPage() {
        // With no URL, the HTML string is loaded with a null base URL and no query parameters.
        if (TextUtils.isEmpty(this.url)) {
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        } else {
            if (!this.url.startsWith("http")) {
                this.url = "http://" + this.url;
            }
            String url = this.url;
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            if (url.contains("?")) {
                url = url + "&platform=android";
            } else {
                url = url + "?platform=android";
            }
            if (!url.contains("&token") && ServerConfig.isOwnPage(url)) {
                url = url + "&token=" + Constants.teacherPermissionsCache + "&origin=mobile";
            }
            // The stock code is appended last, and only when the intent supplied one.
            if (!TextUtils.isEmpty(stockCode)) {
                url = url + "&code=" + stockCode;
            }
            // This logs the normalized field, not the final URL with its added parameters.
            DebugLog.warn("loadUrl = " + this.url);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key goes straight to the default activity behavior and does not walk back
        // through the WebView history.
        super.onBackPressed();
    }

    /**
     * Answers the pending file request. A successful picker result passes the first selected Uri,
     * which is the only one since maxSelectable is 1, or null when the selection is empty. A
     * non-OK result passes null. A successful result with a different request code leaves the
     * callback pending.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                List<Uri> selectUris = com.zhihu.matisse.Matisse.obtainResult(data);
                if (!selectUris.isEmpty()) {
                    fileChooserCallback.onReceiveValue(new Uri[]{selectUris.get(0)});
                } else {
                    fileChooserCallback.onReceiveValue(null);
                }
                fileChooserCallback = null;
            }
        } else {
            fileChooserCallback.onReceiveValue(null);
            fileChooserCallback = null;
        }
    }

    /**
     * Switches the window chrome when the orientation changes, including when ChromeClient
     * requests landscape or portrait for fullscreen video. Portrait shows the header and forces
     * non-fullscreen. Landscape hides the header and sets the fullscreen flag.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                this.headerView.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                this.headerView.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy is called, so it is destroyed
        // while no longer in the view hierarchy.
        ViewParent viewParent = webView.getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(webView);
        }
        webView.destroy();
    }

    /**
     * Used as the WebView's long-click listener. Returning true marks every long press as handled.
     */
    public static boolean onWebLongClick(View v) {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before loadPage runs, so each login or purchase return triggers
        // exactly one reload.
        if (this.needsReload) {
            this.needsReload = false;
            loadPage();
        }
    }

    /**
     * Flips the static flag that initData and onPageFinished also read, updates the icon, and
     * saves the choice under "font_big_size". It then calls the page's window.magnifySizeFunc or
     * window.restoreSizeFunc, which the loaded page must define for the size to change.
     */
    private void toggleFontSize(View v) {
        Constants.fontBigSizeEnabled = !Constants.fontBigSizeEnabled;
        this.fontSizeButton.setImageResource(Constants.fontBigSizeEnabled ? R.mipmap.font_large : R.mipmap.font_small);
        this.settingsPrefs.putBoolean("font_big_size", Constants.fontBigSizeEnabled);
        if (Constants.fontBigSizeEnabled) {
            this.webView.loadUrl("javascript:window.magnifySizeFunc();");
        } else {
            this.webView.loadUrl("javascript:window.restoreSizeFunc();");
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Shows a loading indicator and reloads the page. The indicator is dismissed after a fixed
     * 1000 ms, whether or not the load has finished.
     */
    private void onRefreshClick(View v) {
        PermissionHelper.showLoading(this);
        loadPage();
        PermissionHelper.getMainHandler().postDelayed(PermissionHelper::dismissProgress, 1000L);
    }

    public class PageClient extends WebViewClient {
        public PageClient() {
        }

        /**
         * Runs after every page load. It reapplies the font size only while the font button is
         * visible; setFontButtonVisible and applySetTitle change that visibility. It then reports
         * the notification setting as 1 or 0 to window.IsNotificationPermissions.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            DebugLog.warn("onPageFinished");
            if (fontSizeButton.getVisibility() == View.VISIBLE) {
                if (Constants.fontBigSizeEnabled) {
                    webView.loadUrl("javascript:window.magnifySizeFunc();");
                } else {
                    webView.loadUrl("javascript:window.restoreSizeFunc();");
                }
            }
            if (NotificationManagerCompat.from(TouziBijiActivity.this).areNotificationsEnabled()) {
                webView.loadUrl("javascript:window.IsNotificationPermissions(1);");
            } else {
                webView.loadUrl("javascript:window.IsNotificationPermissions(0);");
            }
        }

        /**
         * Returns true for every URL, so the WebView never navigates on its own. Checks run in
         * this order: tel links go to the dialer, payment schemes go to the system, the payment
         * host loads with a Referer header, other sites go to the browser, and own pages load in
         * place. In-place loads do not get the parameters that loadPage appends.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DebugLog.warn("loading : " + url);
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;
            }
            // Payment app schemes are handed to the system. If no app handles them, the exception
            // is swallowed and the WebView stays on the current page.
            if (url.startsWith("weixin://wap/pay?")
                    || url.startsWith("alipays://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
                return true;
            }
            // This payment host is loaded inside the WebView with a fixed Referer header. It is
            // checked before isOwnPage so that it is not sent to the external browser.
            if (url.startsWith("https://wx.tenpay.com")) {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "https://epay.example");
                view.loadUrl(url, extraHeaders);
                return true;
            }
            if (!ServerConfig.isOwnPage(url)) {
                // another site's page opens in the browser, away from jsInterface
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException ignored) {
                }
                return true;
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            DebugLog.warn("onPageStarted url =" + url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load, so pages with certificate problems are not shown.
            handler.cancel();
        }
    }

    public class ChromeClient extends WebChromeClient {
        public ChromeClient() {
        }

        /**
         * Reverses onShowCustomView: it removes and forgets the fullscreen view, hides the
         * container, notifies the stored callback, shows the WebView again and requests portrait.
         * The null check makes repeated calls do nothing, and any exception from the callback is
         * ignored.
         */
        @Override
        public void onHideCustomView() {
            super.onHideCustomView();

            if (customView == null) return;

            customView.setVisibility(View.GONE);

            videoContainer.removeView(customView);
            customView = null;

            videoContainer.setVisibility(View.GONE);
            try {
                customViewCallback.onCustomViewHidden();
            } catch (Exception ignored) {
            }

            webView.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            // Only one fullscreen view is allowed at a time. A second request is declined at once
            // through its own callback.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            webView.setVisibility(View.GONE);

            customView = view;
            customView.setVisibility(View.VISIBLE);

            customViewCallback = callback;

            videoContainer.addView(customView);

            videoContainer.setVisibility(View.VISIBLE);
            // Requesting landscape leads to onConfigurationChanged's landscape branch, which hides
            // the header and sets the fullscreen flag.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            super.onShowCustomView(view, callback);
        }

        /**
         * Stores the callback and starts the permission flow. Returning true tells the WebView the
         * request is handled and the callback will be called later, from onActivityResult or the
         * denial dialog.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            DebugLog.error("运行方法 onShowFileChooser");
            fileChooserCallback = filePathCallback;
            invokeRequestPermissions();
            return true;
        }
    }

    /**
     * Requests camera and storage permissions. On grant it opens the image picker; on denial it
     * shows a dialog that can retry or cancel. The file request is answered in onActivityResult or
     * by the dialog's cancel button.
     */
    public final void invokeRequestPermissions() {
        com.yanzhenjie.permission.AndPermission.with(this).runtime()
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE).onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // The picker offers images only, allows at most one, and permits camera capture.
                // Its result returns to onActivityResult under REQUEST_CODE_CHOOSE.
                com.zhihu.matisse.Matisse.from(TouziBijiActivity.this).choose(com.zhihu.matisse.MimeType.ofImage()).countable(true).theme(R.style.jrwxMatisse).capture(true).captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(true, "com.example.app.fileprovider")).maxSelectable(1)
                        .addFilter(new GifSizeFilter(320, 320, 5242880)).thumbnailScale(0.85f).imageEngine(new GlideImageLoader()).forResult(REQUEST_CODE_CHOOSE);
            }
        }).onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                new AlertDialog.Builder(TouziBijiActivity.this)
                        .setTitle("权限申请")
                        .setMessage("请允许权限申请，以免影响使用")
                        .setPositiveButton("设置权限", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retrying calls this method again, so the prompt can repeat until
                                // the user grants the permissions or cancels.
                                TouziBijiActivity.this.invokeRequestPermissions();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Cancelling answers the pending file request with null so the
                                // page's file input does not stay waiting.
                                if (fileChooserCallback != null) {
                                    fileChooserCallback.onReceiveValue(null);
                                    fileChooserCallback = null;
                                }
                            }
                        }).show();
            }
        }).start();
    }

    public class JsBridge {
        public JsBridge() {
        }

        @JavascriptInterface
        public String getFunctionVersion() {
            return "1";
        }

        @JavascriptInterface
        public String test() {
            return "hello, js";
        }

        /**
         * Delegates to the three-argument goToStockV1 with an empty page type. An empty code or
         * name makes the call do nothing.
         */
        @JavascriptInterface
        public void goToStock(String stockCode, String stockName) {
            goToStockV1(stockCode, stockName, "");
        }

        @JavascriptInterface
        public void goToLesson(long teacherId) {
            DebugLog.debug("js goToLesson teacherId" + teacherId);
            PermissionHelper.runOnMainThread(() -> openLesson(teacherId));
        }

        @JavascriptInterface
        public void goToTeacher(long teacherId) {
            DebugLog.debug("js goToTeacher teacherId " + teacherId);
            PermissionHelper.runOnMainThread(() -> openTeacherList());
        }

        /**
         * Converts the string id with NumberFormatter and then calls the long overload, which
         * posts the actual work to the UI thread.
         */
        @JavascriptInterface
        public void playReply(String teacherId, String videoId, String type) {
            playReplyV1(NumberFormatter.parseLongOrZero(teacherId), videoId, type);
        }

        @JavascriptInterface
        public void playReplyV1(long teacherId, String videoId, String type) {
            runOnUiThread(() -> openReplay(teacherId, videoId, type));
        }

        @JavascriptInterface
        public void playLive(String teacherId, String liveId, String type) {
            playLiveV1(NumberFormatter.parseLongOrZero(teacherId), liveId, type);
        }

        @JavascriptInterface
        public void playLiveV1(long teacherId, String liveId, String type) {
            runOnUiThread(() -> openLive(teacherId, liveId, type));
        }

        /**
         * Opens the page without requiring a login.
         */
        @JavascriptInterface
        public void goToNewWeb(String url, String head) {
            DebugLog.debug("js goToNewWeb");
            goToNewWeb(url, head, false);
        }

        @JavascriptInterface
        public void goToNewWeb(String url, String head, boolean needLogin) {
            DebugLog.debug("js goToNewWeb");
            PermissionHelper.runOnMainThread(() -> openNewWeb(needLogin, url, head));
        }

        @JavascriptInterface
        public void goToBuy(String teacherId, String isMonth) {
            DebugLog.debug("js goToBuy teacherId=" + teacherId);
            goToBuyV1(NumberFormatter.parseLongOrZero(teacherId), NumberFormatter.parseLongOrZero(isMonth));
        }

        @JavascriptInterface
        public void goToBuyV1(long teacherId, long isMonth) {
            DebugLog.debug("js goToBuyV1 teacherId=" + teacherId);
            runOnUiThread(() -> openBuyV1(teacherId, isMonth));
        }

        @JavascriptInterface
        public void goToBuySingle(long teacherId, long skuId, String payway) {
            DebugLog.debug("js goToBuySingle teacherId=" + teacherId);
            runOnUiThread(() -> openBuySingleWithType(teacherId, skuId, payway));
        }

        @JavascriptInterface
        public void goToBuyV2(long teacherId, long isMonth, String payway) {
            DebugLog.debug("js goToBuyV2 teacherId=" + teacherId);
            runOnUiThread(() -> openBuyV2WithType(teacherId, isMonth, payway));
        }

        @JavascriptInterface
        public void goToBuyFunction(long functionAppId) {
            DebugLog.debug("js goToBuyFunction functionAppId=" + functionAppId);
            runOnUiThread(() -> openBuyFunction(functionAppId));
        }

        @JavascriptInterface
        public void goToBuySingle(long teacherId, long skuId) {
            DebugLog.debug("js goToBuySingle teacherId=" + teacherId);
            runOnUiThread(() -> openBuySingle(teacherId, skuId));
        }

        @JavascriptInterface
        public void goToBuyV2(long teacherId, long isMonth) {
            DebugLog.debug("js goToBuyV2 teacherId=" + teacherId);
            runOnUiThread(() -> openBuyV2(teacherId, isMonth));
        }

        /**
         * Reports whether local data grants access to this id. A ChartException is printed and
         * reported as false.
         */
        @JavascriptInterface
        public boolean isTeacherVip(long teacherId) {
            try {
                return StockLocalDao.hasAccess(teacherId);
            } catch (ChartException e) {
                e.printStackTrace();
                return false;
            }
        }


        @JavascriptInterface
        public void showLog(String log) {
            runOnUiThread(() -> showToastApp(log));
        }

        @JavascriptInterface
        public void finishPage() {
            DebugLog.debug("JavascriptInterface finishPage");
            finish();
        }

        @JavascriptInterface
        public void goToStockV1(String stockName, String source) {
            DebugLog.debug("js goToStockV1");
            if (TextUtils.isEmpty(stockName)) return;
            SearchStockObj stockObj = StockLocalDao.findSearchStock(stockName);
            String stockCode = stockObj.getCode() == null ? "" : stockObj.getCode();
            PermissionHelper.runOnMainThread(() -> openStockV1Code(stockName, stockCode, source));
        }

        @JavascriptInterface
        public void goToStockList(String stocks, int currentIndex) {

            DebugLog.debug("js goToStockList");
            if (TextUtils.isEmpty(stocks)) return;
            String[] items = stocks.split(",");
            if (items.length > 0) {
                ArrayList<KLineActivity.StockEntry> stockItems = new ArrayList<>();
                for (String item : items) {
                    String[] values = item.split("-");
                    if (values.length == 2) {
                        stockItems.add(new KLineActivity.StockEntry(values[0], values[1]));
                    }
                }

                if (stockItems.size() > 0) {
                    PermissionHelper.runOnMainThread(() -> openStockList(currentIndex, stockItems));
                }
            }
        }

        @JavascriptInterface
        public void goToStockV1(String stockCode, String stockName, String pageType) {
            DebugLog.debug("js goToStockV1");
            if (TextUtils.isEmpty(stockCode) || TextUtils.isEmpty(stockName)) return;
            PermissionHelper.runOnMainThread(() -> openStockV1(stockCode, stockName, pageType));
        }

        @JavascriptInterface
        public void superLink(String url) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }

        @JavascriptInterface
        public void callPhone(String phone) {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:" + phone));
            startActivity(dialIntent);
        }

        @JavascriptInterface
        public void goToService(String classId) {
            DebugLog.debug("js goToService");
            StockUtils.openCustomerServiceNoTitle(TouziBijiActivity.this, classId, true);
        }

        @JavascriptInterface
        public void fontButtonShow(boolean isShow) {
            DebugLog.debug("js fontButtonShow ");
            PermissionHelper.runOnMainThread(() -> setFontButtonVisible(isShow));
        }

        @JavascriptInterface
        public void goToAllLesson() {
            DebugLog.debug("js goToAllLesson ");
            PermissionHelper.runOnMainThread(() -> openHome());
        }

        @JavascriptInterface
        public void setTitle(String title) {
            DebugLog.debug("js setTitle");
            PermissionHelper.runOnMainThread(() -> applySetTitle(title));
        }

        @JavascriptInterface
        public boolean isFunctionVip(long functionAppId) throws ChartException {
            return StockHelper.INSTANCE.isAppAvailable(functionAppId);
        }

        @JavascriptInterface
        public boolean isStudentVip() {
            return StockLocalDao.hasTeacherRole();
        }

        @JavascriptInterface
        public String getMyStockCode() {
            StringBuilder builderStocks = new StringBuilder();
            List<String> codes = StockLocalDao.getStockCodesByGroup(Constants.currentGroupId);
            if (codes != null) {
                for (String code : codes) {
                    builderStocks.append(code);
                    builderStocks.append(",");
                }
            }
            return builderStocks.toString();
        }

        @JavascriptInterface
        public String getCaptcha(String key) {
            DebugLog.debug("js getCaptcha " + key);
            // MD5 of a fixed salt followed by the key
            String md5 = "CAPTCHA_SALT_PLACEHOLDER" + key;
            return Md5Utils.md5OfString(md5);
        }

        @JavascriptInterface
        public void throwAppError(String tag) {
            DebugLog.debug("verifyError");
            runOnUiThread(() -> showToastContext(tag));
        }

        @JavascriptInterface
        public void updateApp() {

        }

        @JavascriptInterface
        public void bindTag() {
            DebugLog.debug("js bindTag");
        }

        @JavascriptInterface
        public boolean addStock(String stockCode, String stockName) {
            DebugLog.debug("js addStock");
            return true;
        }

        @JavascriptInterface
        public void dashang(long teacherId, long isfree, String payType, String description) {
            DebugLog.debug("js dashang teacherId=" + teacherId + "sku_id=" + isfree + "payType=" + payType + "isfree=" + description);
            runOnUiThread(() -> payDashang(teacherId, isfree, payType, description));
        }


        @JavascriptInterface
        public void goKeyboard() {
            cn.dreamtobe.kpswitch.util.KeyboardUtil.showKeyboard(webView);
        }


        @JavascriptInterface
        public int IsNotificationPermissions() {
            int isNoticeKey = 0;
            if (NotificationManagerCompat.from(TouziBijiActivity.this).areNotificationsEnabled()) {
                isNoticeKey = 1;
            }
            return isNoticeKey;
        }

        @JavascriptInterface
        public void OpenNotification() {
            runOnUiThread(() -> openNotificationSettingsPage());
        }


        @JavascriptInterface
        public void goToLogin() {
            runOnUiThread(() -> goLoginPage());
        }

        private void openNotificationSettingsPage() {
            StockUtils.openNotificationSettings(TouziBijiActivity.this);
        }


        private void showToastApp(final String log) {
            ToastUtils.showToast(TouziBijiActivity.this.getApplication(), log);
        }

        private void showToastContext(final String log) {
            ToastUtils.showToast(TouziBijiActivity.this.getApplicationContext(), log);
        }

        private void openStockV1(String stockCode, String stockName, String resource) {
            StockUtils.openKLineWithStyle(TouziBijiActivity.this, stockName, stockCode, resource);
        }

        private void openStockV1Code(String stockName, String stockCode, String resource) {
            StockUtils.openKLineWithStyle(TouziBijiActivity.this, stockName, stockCode, resource);
        }

        private void openStockList(int currentIndex, ArrayList<KLineActivity.StockEntry> stockItems) {
            StockUtils.startKLine(TouziBijiActivity.this, currentIndex, stockItems);
        }

        public static void openTeacherList() {
        }

        private void openLesson(long teacherId) {
            Intent intent = new Intent(TouziBijiActivity.this, LessonActivity.class);
            intent.putExtra("teacherId", teacherId);
            TouziBijiActivity.this.startActivity(intent);
        }

        private void openReplay(long teacherId, String videoId, String type) {
            Intent intent = new Intent(TouziBijiActivity.this, VodActivity.class);
            intent.putExtra("teacherId", teacherId);
            intent.putExtra("videoId", videoId);
            intent.putExtra("isFreeListen", true);
            // isFreeListen is always passed as true on this path.
            intent.putExtra("type", type);
            TouziBijiActivity.this.startActivity(intent);
        }

        private void openLive(long teacherId, String liveId, String type) {
            Intent intent = new Intent(TouziBijiActivity.this, VoiceLiveActivity.class);
            intent.putExtra("teacherId", teacherId);
            intent.putExtra("liveId", liveId);
            intent.putExtra("type", type);
            TouziBijiActivity.this.startActivity(intent);
        }

        private void goLoginPage() {
            // The flag is set before the login screen opens, so onResume reloads the page with
            // whatever token is present after login.
            needsReload = true;
            startActivity(new Intent(TouziBijiActivity.this, LoginMessageActivity.class));
        }

        private void openNewWeb(boolean needLogin, String url, String head) {
            // With needLogin set and no token, the user is sent to login and no page opens. This
            // path does not set needsReload.
            if (needLogin) {
                if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    ToastUtils.showToast(MyApplication.context, "请登录");
                    startActivity(new Intent(TouziBijiActivity.this, LoginMessageActivity.class));
                    return;
                }
            }
            Intent intent = new Intent(TouziBijiActivity.this, TouziBijiActivity.class);
            intent.putExtra(TouziBijiActivity.PARAM_URL, url);
            intent.putExtra(TouziBijiActivity.PARAM_TITLE, head);
            startActivity(intent);
        }

        private void openHome() {
            Intent intent = new Intent(TouziBijiActivity.this, V2HomeActivity.class);
            // Opens the home screen with the "page" extra set to 1 and finishes this activity.
            intent.putExtra("page", 1);
            startActivity(intent);
            finish();
        }

        private void setFontButtonVisible(boolean isShow) {
            if (isShow) {
                fontSizeButton.setVisibility(View.VISIBLE);
            } else {
                fontSizeButton.setVisibility(View.GONE);
            }
        }

        private void applySetTitle(String title) {
            titleView.setText(title);
            // The "详情" title also reveals the font button. Any other title leaves its visibility
            // unchanged.
            if (TextUtils.equals(title, "详情")) {
                fontSizeButton.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Unlike the V2 paths, this one keeps the activity open, so onResume reloads the page when
         * the user returns.
         */
        private void openBuyV1(long teacherId, long isMonth) {
            needsReload = true;
            StockUtils.payForCourseType(TouziBijiActivity.this, teacherId, isMonth);
        }

        private void openBuyV2(long teacherId, long isMonth) {
            needsReload = true;
            // This activity finishes right after the payment flow starts.
            StockUtils.payForCourseAuto(TouziBijiActivity.this, teacherId, isMonth, true);
            finish();
        }

        private void openBuySingle(long teacherId, long skuId) {
            // Without a token, the user gets a login prompt and login screen, and neither
            // needsReload nor a payment screen is set.
            if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                ToastUtils.showToast(MyApplication.context, "请登录");
                startActivity(new Intent(TouziBijiActivity.this, LoginMessageActivity.class));
                return;
            }
            needsReload = true;
            Intent buySingle = new Intent(TouziBijiActivity.this, WXPayEntryActivity.class);
            buySingle.putExtra("teacherId", teacherId);
            buySingle.putExtra("skuId", skuId);
            buySingle.putExtra("isSingle", true);
            startActivity(buySingle);
        }

        private void openBuySingleWithType(long teacherId, long skuId, String type) {
            if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                ToastUtils.showToast(MyApplication.context, "请登录");
                startActivity(new Intent(TouziBijiActivity.this, LoginMessageActivity.class));
                return;
            }
            needsReload = true;
            // Same as openBuySingle, with the pay type passed as an extra.
            Intent buySingle = new Intent(TouziBijiActivity.this, WXPayEntryActivity.class);
            buySingle.putExtra("teacherId", teacherId);
            buySingle.putExtra("skuId", skuId);
            buySingle.putExtra("isSingle", true);
            buySingle.putExtra("payType", type);
            startActivity(buySingle);
        }

        private void openBuyV2WithType(long teacherId, long isMonth, String payway) {
            needsReload = true;
            StockUtils.payForCourseWithType(TouziBijiActivity.this, teacherId, isMonth, true, payway);
            finish();
        }

        private void openBuyFunction(long functionAppId) {
            // Checks for a token the same way openBuySingle does, then opens the payment screen
            // with the function id and a fixed product type.
            if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                ToastUtils.showToast(MyApplication.context, "请登录");
                startActivity(new Intent(TouziBijiActivity.this, LoginMessageActivity.class));
                return;
            }
            needsReload = true;
            Intent buySingle = new Intent(TouziBijiActivity.this, WXPayEntryActivity.class);
            buySingle.putExtra("functionAppId", functionAppId);
            buySingle.putExtra("productType", 6587795818549248L);
            startActivity(buySingle);
        }

        private void payDashang(long teacherId, long isfree, String payType, String description) {
            // Starts the payment with fixed arguments and finishes this activity.
            needsReload = true;
            StockUtils.payForCourse(TouziBijiActivity.this, teacherId, isfree, true, payType, 1, description);
            finish();
        }
    }
}
