/*
 * Shows either a remote page or an inline HTML string in a WebView, with a header bar, a font-size
 * toggle, an error overlay and a fullscreen video container. initViews binds the views; initData
 * then reads the intent extras, configures the WebView, installs the page and chrome clients and
 * the JsBridge, and calls loadPageContent, so initData depends on initViews having run first.
 * loadPageContent builds the final URL from the stored url plus platform, token and stock-code
 * query parameters. Page scripts call JsBridge methods, which mostly hop to the UI thread and
 * start other screens; many set needsReload so that onResume reloads the page when the user comes
 * back.
 */
package com.syvenex.zlj.activity;

import android.app.Activity;
import android.content.Context;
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
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.activity.market.KLineActivity;
import com.syvenex.zlj.activity.mine.LoginMessageActivity;
import com.syvenex.zlj.model.SearchStockObj;
import com.syvenex.zlj.view.WebViewCors;
import com.syvenex.zlj.wxapi.WXPayEntryActivity;

import androidx.annotation.Nullable;

import app.api.ServerConfig;
import app.chart.Constants;
import app.chart.StockHelper;

import app.error.ChartException;

import app.localstore.StockLocalDao;

import app.util.DebugLog;
import app.util.Md5Utils;
import app.util.PermissionHelper;
import app.util.ToastUtils;

import app.util2.NumberFormatter;
import app.util2.PrefsStore;
import app.util2.StockUtils;


import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.core.app.NotificationManagerCompat;

/**
 * 加载网页或HTML内容的页面
 */
public class WebViewActivity extends BaseActivity {
    /**
     * Intent extra key for a boolean that shows or hides the header bar; initData defaults it to
     * true when absent.
     */
    public static String PARAM_HEADER = "head";

    /**
     * When the extra under this key is non-empty the page is loaded by URL; otherwise the
     * PARAM_CONTENT string is rendered as HTML.
     */
    public static String PARAM_URL = "url";
    public static String PARAM_CONTENT = "content";
    public static String PARAM_TITLE = "title";
    /**
     * When true, initData swaps the back button's image for the close icon; the button still just
     * finishes the activity.
     */
    public static String PARAM_LEFT_IMG = "leftImage";
    public static String PARAM_CAN_BACK = "can_back";
    public static String PARAM_IS_ADD = "isAd";

    /**
     * A stock code that loadPageContent appends to the loaded URL as a "code" query parameter.
     */
    public static String PARAM_STOCK_CODE = "code";

    /**
     * A drawable resource id for the header and root background; 0, the default, keeps the
     * layout's own styling.
     */
    public static String PARAM_TITLE_BG = "title_bg";

    /**
     * Holds the persisted font-size choice, written under "font_big_size" by toggleFontSize.
     */
    public PrefsStore settingsPrefs;
    /**
     * url keeps the scheme fix made by loadPageContent but never the appended query parameters;
     * content is used only while url is empty.
     */
    public String url = "", content = "";
    public boolean showLeftImage = false;
    public boolean showHeader = true;
    /**
     * Set in initData when the incoming title equals one fixed string.
     */
    public boolean isLiveTitle = false;
    public String stockCode;
    public int titleBackground;

    /**
     * videoContainer hosts the fullscreen custom view; customView is non-null only while such a
     * view is shown, and customViewCallback belongs to it.
     */
    public FrameLayout videoContainer;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Stored by onShowFileChooser and answered with null by onActivityResult when the result is
     * not RESULT_OK.
     */
    public ValueCallback<Uri[]> filePathCallback;

    public LinearLayout rootLayout;
    public ImageView closeButton;
    public View headerView;
    public TextView titleView;
    public WebViewCors webView;
    public ImageView fontSizeButton;
    public View notFoundLayout;
    public View notFoundImage;
    /**
     * Set by JsBridge before it starts login or purchase screens; onResume clears it and reloads
     * the page once.
     */
    public boolean needsReload;

    public final int titleStyle = 1;

    /**
     * No URL extra is set, so the content string is rendered with a null base URL; note the
     * argument order (title, content) differs from startWithUrl.
     */
    public static void startWithContent(Context context, String title, String content) {
        Intent webIntent = new Intent(context, WebViewActivity.class);
        webIntent.putExtra(PARAM_CONTENT, content);
        webIntent.putExtra(PARAM_TITLE, title);
        context.startActivity(webIntent);
    }

    public static void startWithUrl(Context context, String url, String title) {
        Intent webIntent = new Intent(context, WebViewActivity.class);
        webIntent.putExtra(PARAM_URL, url);
        webIntent.putExtra(PARAM_TITLE, title);
        context.startActivity(webIntent);
    }

    /**
     * Opts out of the base class's immersion bar; initData sets one up itself only when a title
     * background is supplied.
     */
    @Override
    public boolean shouldUseImmersionBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initData() {
        // Two separate stores: "sp_setting" for UI preferences and "sp_user" for the saved token.
        settingsPrefs = new PrefsStore(this, "sp_setting");
        PrefsStore userSP = new PrefsStore(this, "sp_user");

        // The cached token is refilled from storage only when empty; it is appended to own-page
        // URLs and, when empty, makes the purchase and login-gated bridge calls send the user to
        // the login screen.
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache))
            Constants.teacherPermissionsCache = userSP.getString("token");

        String title = "";
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras leave url, content and title null; loadPageContent and the title
            // check below both treat null as empty.
            showHeader = intent.getBooleanExtra(PARAM_HEADER, true);
            url = intent.getStringExtra(PARAM_URL);
            content = intent.getStringExtra(PARAM_CONTENT);
            title = intent.getStringExtra(PARAM_TITLE);

            showLeftImage = intent.getBooleanExtra(PARAM_LEFT_IMG, false);
            if (showLeftImage) {
                // closeButton must already be bound here, which is why initViews has to run before
                // initData.
                closeButton.setImageResource(R.mipmap.close_icon);
            }
            stockCode = intent.getStringExtra(PARAM_STOCK_CODE);

            titleBackground = intent.getIntExtra(PARAM_TITLE_BG, 0);
        }

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            if (title.equals("盘中直播"))
                isLiveTitle = true;
        }

        if (showHeader)
            headerView.setVisibility(View.VISIBLE);
        else
            headerView.setVisibility(View.GONE);

        // A non-zero background turns the title white, paints header and root alike, and offsets
        // the header below the status bar with keyboard handling on.
        if (titleBackground != 0) {
            titleView.setTextColor(getResources().getColor(R.color.white));
            headerView.setBackgroundResource(titleBackground);
            rootLayout.setBackgroundResource(titleBackground);

            ImmersionBar.with(this).titleBarMarginTop(headerView).keyboardEnable(true).init();
        }


        WebSettings webSettings = webView.getSettings();
        //開啟WebView的JavaScript功能,即允許執行JS腳本
        webSettings.setJavaScriptEnabled(true);
        //以jsInterface為名將JsBridge對象注入到JS世界中去
        webView.addJavascriptInterface(new JsBridge(), "jsInterface");
        // File access, file-URL access and DOM storage let local or inline pages read files and
        // keep web storage between loads.
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        // 禁止長按事件
        webView.setOnLongClickListener(v -> true);

        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new PageChromeClient());

        // With apiLevel strictly greater than 21, API 22 and up get compatibility mixed-content
        // mode; API 21 keeps the WebView default.
        int apiLevel = Build.VERSION.SDK_INT;
        webView.applyCorsSettings();

        // 允许文件URL跨域访问
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setAllowFileAccessFromFileURLs(true);

        if (apiLevel > 21)
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Clients and the bridge are installed before this first load so that its callbacks and
        // script calls reach them.
        loadPageContent();

        // The icon mirrors the global flag, which may already be set from a previous page.
        fontSizeButton.setImageResource(Constants.fontBigSizeEnabled ? R.mipmap.font_large : R.mipmap.font_small);
    }

    @Override
    public void initListeners() {
        fontSizeButton.setOnClickListener(this::toggleFontSize);
        // Tapping the 404 image is the only way the error overlay is hidden again.
        notFoundImage.setOnClickListener(this::onRetryClick);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        rootLayout = findViewById(R.id.v_root);

        webView = findViewById(R.id.webview);
        headerView = findViewById(R.id.v_head);
        titleView = findViewById(R.id.tv_page_name);
        closeButton = findViewById(R.id.iv_goback);
        // The same back view is kept as closeButton and bound to onBackClick, which just finishes
        // the activity.
        findViewById(R.id.iv_goback).setOnClickListener(this::onBackClick);
        fontSizeButton = findViewById(R.id.iv_ToBig);
        notFoundLayout = findViewById(R.id.fl404);
        notFoundImage = findViewById(R.id.iv404);
        videoContainer = findViewById(R.id.fl_video);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a non-OK result is answered; passing null tells the WebView the chooser was
        // cancelled, and clearing the field leaves room for the next chooser request.
        if (Activity.RESULT_OK != resultCode) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape, which onShowCustomView requests for video, hides the header and goes
        // fullscreen; portrait restores both. Other orientation values leave the window as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            headerView.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            headerView.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Detaching the WebView from its parent before destroy releases it from the view tree so
        // its JS context is not kept alive.
        super.onDestroy();
        // don't leak js context
        ViewParent parent = webView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }

        webView.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading so that one return to this page triggers exactly
        // one reload.
        if (needsReload) {
            needsReload = false;
            loadPageContent();
        }
    }

    public final void loadPageContent() {
        // An empty or null url renders the inline content instead, with no base URL.
        if (TextUtils.isEmpty(url)) {
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        } else {
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            // Work on a copy so the url field never accumulates query parameters across reloads.
            String tempUrl = url;
            if (tempUrl.endsWith("/"))
                tempUrl = tempUrl.substring(0, tempUrl.length() - 1);

            if (tempUrl.contains("?"))
                tempUrl = tempUrl + "&platform=android";
            else
                tempUrl = tempUrl + "?platform=android";

            // The token and origin are added only to pages ServerConfig.isOwnPage accepts, and
            // only when the URL does not already contain the substring "&token".
            if (!tempUrl.contains("&token") && ServerConfig.isOwnPage(tempUrl)) {
                tempUrl += "&token=" + Constants.teacherPermissionsCache + "&origin=mobile";
            }
            // The stock code is appended for any URL, own page or not.
            if (!TextUtils.isEmpty(stockCode)) {
                tempUrl += "&code=" + stockCode;
            }

            // the token is kept out of the log
            DebugLog.warn("loadUrl = " + url);
            webView.loadUrl(tempUrl);
        }
    }

    public class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            DebugLog.warn("onPageFinished");
            // Font scripts run only while the font button is visible, which setTitle with one
            // fixed title or fontButtonShow(true) brings about; the page must define these window
            // functions.
            if (fontSizeButton.getVisibility() == View.VISIBLE) {
                if (Constants.fontBigSizeEnabled) {
                    webView.loadUrl("javascript:window.magnifySizeFunc();");
                } else {
                    webView.loadUrl("javascript:window.restoreSizeFunc();");
                }
            }

            // After every finished page the notification permission state is pushed to the page as
            // 1 or 0, the same values IsNotificationPermissions returns.
            NotificationManagerCompat settings = NotificationManagerCompat.from(WebViewActivity.this);
            if (settings.areNotificationsEnabled())
                webView.loadUrl("javascript:window.IsNotificationPermissions(1);");
            else
                webView.loadUrl("javascript:window.IsNotificationPermissions(0);");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            DebugLog.warn("onPageStarted" + " url =" + url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DebugLog.warn("loading : " + url);
            // tel: links open the dialer with the number filled in instead of loading in the
            // WebView.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;
            } else if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.startsWith("https://wx.tenpay.com")) {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "https://epay.hexun.com");
                view.loadUrl(url, extraHeaders);
                return true;
            } else if (!ServerConfig.isOwnPage(url)) {
                // another site's page opens in the browser, away from jsInterface
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }

            // Own-site links load in place; the platform and token parameters from loadPageContent
            // are not added on this path. Every branch returns true because each one handles the
            // navigation itself.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // pages with an invalid certificate are not loaded
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This overload reports any main-load error and shows the 404 overlay, which stays up
            // until onRetryClick.
            notFoundLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // HTTP errors on images, scripts and other subresources are ignored; only the main
            // document shows the overlay.
            if (request.isForMainFrame())
                notFoundLayout.setVisibility(View.VISIBLE);
        }
    }

    public class PageChromeClient extends WebChromeClient {

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // A hide request with no custom view shown does nothing further.
            if (customView == null)
                return;

            //Hide Control
            customView.setVisibility(View.GONE);

            // Remove custom view
            videoContainer.removeView(customView);
            customView = null;

            videoContainer.setVisibility(View.GONE);
            // Any exception from the callback is swallowed so the WebView is still restored below.
            try {
                customViewCallback.onCustomViewHidden();
            } catch (Exception e) {
            }
            webView.setVisibility(View.VISIBLE);
            // Portrait is forced back, undoing the landscape request made when the view was shown.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second show request while one view is up is refused at once by telling its
            // callback the view is already hidden.
            if (customView != null) {
                callback.onCustomViewHidden();
            } else {
                webView.setVisibility(View.GONE);

                // The WebView is hidden and the supplied view moved into the video container, with
                // its callback kept for onHideCustomView.
                customView = view;
                customView.setVisibility(View.VISIBLE);
                customViewCallback = callback;

                videoContainer.addView(customView);
                videoContainer.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                super.onShowCustomView(view, callback);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            DebugLog.error("运行方法 onShowFileChooser");
            // Returning true tells the WebView the app will answer through the stored callback, as
            // onActivityResult does for non-OK results.
            WebViewActivity.this.filePathCallback = filePathCallback;
            return true;
        }

    }

    private void toggleFontSize(View view) {
        // The flag is global, so the choice carries over to other pages; it is also persisted and
        // sent to the current page at once.
        Constants.fontBigSizeEnabled = !Constants.fontBigSizeEnabled;
        fontSizeButton.setImageResource(Constants.fontBigSizeEnabled ? R.mipmap.font_large : R.mipmap.font_small);

        settingsPrefs.putBoolean("font_big_size", Constants.fontBigSizeEnabled);
        if (Constants.fontBigSizeEnabled) {
            webView.loadUrl("javascript:window.magnifySizeFunc();");
        } else {
            webView.loadUrl("javascript:window.restoreSizeFunc();");
        }
    }

    private void onRetryClick(View unusedView) {
        notFoundLayout.setVisibility(View.GONE);
        // The progress dialog is dismissed after a fixed 1000 ms, whether or not the reload has
        // finished.
        PermissionHelper.showLoading(this);
        loadPageContent();
        PermissionHelper.getMainHandler().postDelayed(PermissionHelper::dismissProgress, 1000);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * 提供给H5调用的内部类
     */
    public class JsBridge {

        /**
         * Takes comma-separated pairs joined by '-', e.g. "600000-A,bad,000001-B" yields two
         * entries and drops "bad" because it does not split into exactly two parts. Bridge methods
         * run off the UI thread, hence the hop to the main thread before starting the screen.
         */
        @JavascriptInterface
        public void goToStockList(String stockList, int defaultType) {

            DebugLog.debug("js goToStockList");

            if (TextUtils.isEmpty(stockList))
                return;

            String[] stockStrArr = stockList.split(",");
            if (stockStrArr.length > 0) {
                ArrayList<KLineActivity.StockEntry> stockArr = new ArrayList<>();
                for (String subStr : stockStrArr) {
                    String[] stockInfos = subStr.split("-");
                    if (stockInfos.length == 2) {
                        KLineActivity.StockEntry item = new KLineActivity.StockEntry(stockInfos[0], stockInfos[1]);
                        stockArr.add(item);
                    }
                }

                // A screen is started only when at least one pair parsed.
                if (stockArr.size() > 0)
                    PermissionHelper.runOnMainThread(() -> openStockList(defaultType, stockArr));
            }
        }

        private void openStockList(int defaultType, ArrayList<KLineActivity.StockEntry> stockArr) {
            StockUtils.startKLine(WebViewActivity.this, defaultType, stockArr);
        }

        /**
         * Variant with a pay method, routed to launchSingleBuyWithPayType; the overload without
         * payWay goes to launchSingleBuy.
         */
        @JavascriptInterface
        public void goToBuySingle(long teacherId, long skuId, String payWay) {
            DebugLog.debug("js goToBuySingle teacherId=" + teacherId);

            runOnUiThread(() -> launchSingleBuyWithPayType(teacherId, skuId, payWay));
        }

        @JavascriptInterface
        public void goToBuyV2(long teacherId, long skuId, String payWay) {
            DebugLog.debug("js goToBuyV2 teacherId=" + teacherId);

            runOnUiThread(() -> launchBuyV2WithPayType(teacherId, skuId, payWay));
        }

        /**
         * Any ChartException from the lookup is printed and reported to the page as false.
         */
        @JavascriptInterface
        public boolean isTeacherVip(long teacherId) {
            try {
                return StockLocalDao.hasAccess(teacherId);
            } catch (ChartException e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Opens the dialer with "tel:" plus the given text; nothing is dialled automatically.
         */
        @JavascriptInterface
        public void callPhone(String phone) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        }

        /**
         * Tipping flow; isFree arrives as a string and is passed through unchanged.
         */
        @JavascriptInterface
        public void dashang(long teacherId, long skuId, String payType, String isFree) {
            DebugLog.debug("js dashang teacherId=" + teacherId + "sku_id=" + skuId + "payType=" + payType + "isfree=" + isFree);

            runOnUiThread(() -> launchReward(teacherId, skuId, payType, isFree));
        }

        private void launchReward(long teacherId, long skuId, String payType, String isFree) {
            // Marks the page for reload, starts the pay flow in mode 1 with the given pay type,
            // then closes this page.
            needsReload = true;
            StockUtils.payForCourse(WebViewActivity.this, teacherId, skuId, true, payType, 1, isFree);
            finish();
        }

        @JavascriptInterface
        public void finishPage() {
            DebugLog.debug("JavascriptInterface finishPage");
            finish();
        }

        @JavascriptInterface
        public void goToTeacher(long teacherId) {
            DebugLog.debug("js goToTeacher teacherId " + teacherId);

            PermissionHelper.runOnMainThread(JsBridge::openTeacherPage);
        }

        public static void openTeacherPage() {
        }

        @JavascriptInterface
        public boolean isStudentVip() {
            return StockLocalDao.hasTeacherRole();
        }

        /**
         * Any URL from the page is handed to the system viewer via ACTION_VIEW.
         */
        @JavascriptInterface
        public void superLink(String url) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        }

        /**
         * The title view can only be changed on the main thread, so the update is posted there.
         */
        @JavascriptInterface
        public void setTitle(String title) {
            DebugLog.debug("js setTitle");
            PermissionHelper.runOnMainThread(() -> applyTitle(title));
        }

        private void applyTitle(String title) {
            titleView.setText(title);

            // Only this one title makes the font button visible; other titles leave its visibility
            // unchanged.
            if (TextUtils.equals(title, "详情"))
                fontSizeButton.setVisibility(View.VISIBLE);
        }

        @JavascriptInterface
        public boolean addStock(String code, String name) {
            DebugLog.debug("js addStock");
            return true;
        }

        @JavascriptInterface
        public String test() {
            return "hello, js";
        }

        @JavascriptInterface
        public void goToLogin() {
            runOnUiThread(this::openLoginPage);
        }

        private void openLoginPage() {
            needsReload = true;
            startActivity(new Intent(WebViewActivity.this, LoginMessageActivity.class));
        }

        /**
         * Returns the MD5 from Md5Utils of a fixed prefix followed by the phone number, computed
         * on the device.
         */
        @JavascriptInterface
        public String getCaptcha(String telNumber) {
            DebugLog.debug("js getCaptcha " + telNumber);
            return Md5Utils.md5OfString("com.example.www" + telNumber);
        }

        @JavascriptInterface
        public void bindTag() {
            DebugLog.debug("js bindTag");
        }

        /**
         * Overload picked when the page passes two arguments; it uses the automatic pay route and
         * closes this page.
         */
        @JavascriptInterface
        public void goToBuyV2(long teacherId, long skuId) {
            DebugLog.debug("js goToBuyV2 teacherId=" + teacherId);

            runOnUiThread(() -> launchBuyV2AndFinish(teacherId, skuId));
        }

        private void launchBuyV2AndFinish(long teacherId, long skuId) {
            needsReload = true;
            StockUtils.payForCourseAuto(WebViewActivity.this, teacherId, skuId, true);
            finish();
        }

        /**
         * Same as launchBuyV2AndFinish but with an explicit pay method.
         */
        private void launchBuyV2WithPayType(long teacherId, long skuId, String payWay) {
            needsReload = true;
            StockUtils.payForCourseWithType(WebViewActivity.this, teacherId, skuId, true, payWay);
            finish();
        }

        @JavascriptInterface
        public void goToBuySingle(long teacherId, long skuId) {
            DebugLog.debug("js goToBuySingle teacherId=" + teacherId);

            runOnUiThread(() -> launchSingleBuy(teacherId, skuId));
        }

        /**
         * An empty token cache counts as logged out: a toast and the login screen; otherwise the
         * single-purchase pay screen is opened with reload marked.
         */
        private void launchSingleBuy(long teacherId, long skuId) {
            if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                ToastUtils.showToast(MyApplication.context, "请登录");
                startActivity(new Intent(WebViewActivity.this, LoginMessageActivity.class));
            } else {
                needsReload = true;
                Intent intent = new Intent(WebViewActivity.this, WXPayEntryActivity.class);
                intent.putExtra("teacherId", teacherId);
                intent.putExtra("skuId", skuId);
                intent.putExtra("isSingle", true);
                startActivity(intent);
            }
        }

        private void launchSingleBuyWithPayType(long teacherId, long skuId, String payType) {
            if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                ToastUtils.showToast(MyApplication.context, "请登录");
                startActivity(new Intent(WebViewActivity.this, LoginMessageActivity.class));
            } else {
                needsReload = true;
                Intent intent = new Intent(WebViewActivity.this, WXPayEntryActivity.class);
                intent.putExtra("teacherId", teacherId);
                intent.putExtra("skuId", skuId);
                intent.putExtra("isSingle", true);
                intent.putExtra("payType", payType);
                startActivity(intent);
            }
        }

        /**
         * Joins the current group's codes with a trailing comma, e.g. ["A","B"] gives "A,B,"; a
         * null or empty list gives "".
         */
        @JavascriptInterface
        public String getMyStockCode() {
            StringBuilder sb = new StringBuilder();
            List<String> codeArr = StockLocalDao.getStockCodesByGroup(Constants.currentGroupId);
            if (codeArr != null)
                for (String item : codeArr) {
                    sb.append(item).append(",");
                }

            return sb.toString();
        }

        @JavascriptInterface
        public void goToStock(String code, String name) {
            // Argument order is swapped here: the page sends code then name, goToStockV1 takes
            // name then code, with an empty market type.
            goToStockV1(name, code, "");
        }

        /**
         * Unlike isTeacherVip, a ChartException is not caught here and goes back through the
         * bridge.
         */
        @JavascriptInterface
        public boolean isFunctionVip(long functionAppId) throws ChartException {
            return StockHelper.INSTANCE.isAppAvailable(functionAppId);
        }

        @JavascriptInterface
        public String getFunctionVersion() {
            return "1";
        }

        @JavascriptInterface
        public void goToBuyFunction(long functionAppId) {
            DebugLog.debug("js goToBuyFunction functionAppId=" + functionAppId);

            runOnUiThread(() -> launchFunctionPurchase(functionAppId));
        }

        /**
         * The same login check as the other purchase paths; the pay screen gets the function id
         * and a fixed product-type constant.
         */
        private void launchFunctionPurchase(long functionAppId) {
            if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                ToastUtils.showToast(MyApplication.context, "请登录");
                startActivity(new Intent(WebViewActivity.this, LoginMessageActivity.class));
            } else {
                needsReload = true;

                Intent i = new Intent(WebViewActivity.this, WXPayEntryActivity.class);
                i.putExtra("functionAppId", functionAppId);
                i.putExtra("productType", 6587795818549248L);
                startActivity(i);
            }
        }

        /**
         * The page's message is shown as a toast using the application context.
         */
        @JavascriptInterface
        public void throwAppError(String exception) {
            DebugLog.debug("verifyError");
            runOnUiThread(() -> showAppContextToast(exception));
        }

        private void showAppContextToast(String exception) {
            ToastUtils.showToast(WebViewActivity.this.getApplicationContext(), exception);
        }

        @JavascriptInterface
        public void updateApp() {
        }

        @JavascriptInterface
        public void goToLesson(long teacherId) {
            DebugLog.debug("js goToLesson teacherId" + teacherId);

            PermissionHelper.runOnMainThread(() -> openLesson(teacherId));
        }

        /**
         * Opens the lesson list for one teacher; this page stays open.
         */
        private void openLesson(long teacherId) {
            Intent intent = new Intent(WebViewActivity.this, LessonActivity.class);
            intent.putExtra("teacherId", teacherId);
            startActivity(intent);
        }

        @JavascriptInterface
        public void goToAllLesson() {
            DebugLog.debug("js goToAllLesson ");
            PermissionHelper.runOnMainThread(this::openHomePage);
        }

        /**
         * Opens the home screen with page 1 selected and closes this page.
         */
        private void openHomePage() {
            Intent intent = new Intent(WebViewActivity.this, V2HomeActivity.class);
            intent.putExtra("page", 1);
            startActivity(intent);
            finish();
        }

        /**
         * String-id variant: the id is converted to long by NumberFormatter.parseLongOrZero before
         * delegating to playLiveV1.
         */
        @JavascriptInterface
        public void playLive(String teacherId, String liveId, String type) {
            playLiveV1(NumberFormatter.parseLongOrZero(teacherId), liveId, type);
        }

        @JavascriptInterface
        public void playLiveV1(long teacherId, String liveId, String type) {
            runOnUiThread(() -> openVoiceLive(teacherId, liveId, type));
        }

        private void openVoiceLive(long teacherId, String liveId, String type) {
            Intent intent = new Intent(WebViewActivity.this, VoiceLiveActivity.class);
            intent.putExtra("teacherId", teacherId);
            intent.putExtra("liveId", liveId);
            intent.putExtra("type", type);
            startActivity(intent);
        }

        /**
         * String-id variant of playReplyV1, converting the id the same way.
         */
        @JavascriptInterface
        public void playReply(String teacherId, String videoId, String videoTitle) {
            playReplyV1(NumberFormatter.parseLongOrZero(teacherId), videoId, videoTitle);
        }

        /**
         * Both strings are converted with NumberFormatter.parseLongOrZero before delegating to
         * goToBuyV1.
         */
        @JavascriptInterface
        public void goToBuy(String teacherId, String needPoint) {
            DebugLog.debug("js goToBuy teacherId=" + teacherId);
            goToBuyV1(NumberFormatter.parseLongOrZero(teacherId), NumberFormatter.parseLongOrZero(needPoint));
        }

        /**
         * Brings up the soft keyboard for the WebView, for inputs that do not open it on their
         * own.
         */
        @JavascriptInterface
        public void goKeyboard() {
            runOnUiThread(() -> KeyboardUtil.showKeyboard(webView));
        }

        @JavascriptInterface
        public void goToBuyV1(long teacherId, long needPoint) {
            DebugLog.debug("js goToBuyV1 teacherId=" + teacherId);

            runOnUiThread(() -> launchBuyV1(teacherId, needPoint));
        }

        /**
         * Unlike the other purchase paths this one does not finish, so onResume reloads the page
         * when the user returns.
         */
        private void launchBuyV1(long teacherId, long needPoint) {
            needsReload = true;
            StockUtils.payForCourseType(WebViewActivity.this, teacherId, needPoint);
        }

        @JavascriptInterface
        public void fontButtonShow(boolean show) {
            DebugLog.debug("js fontButtonShow ");
            PermissionHelper.runOnMainThread(() -> setFontButtonVisible(show));
        }

        /**
         * The button only shows or hides; its icon still follows the global font flag.
         */
        private void setFontButtonVisible(boolean show) {
            if (show)
                fontSizeButton.setVisibility(View.VISIBLE);
            else
                fontSizeButton.setVisibility(View.GONE);
        }

        @JavascriptInterface
        public void OpenNotification() {
            runOnUiThread(this::openNotificationSettings);
        }

        private void openNotificationSettings() {
            StockUtils.openNotificationSettings(WebViewActivity.this);
        }

        /**
         * Lets the page poll the same 1 or 0 state that onPageFinished pushes after each load.
         */
        @JavascriptInterface
        public int IsNotificationPermissions() {
            NotificationManagerCompat settings = NotificationManagerCompat.from(WebViewActivity.this);
            if (settings.areNotificationsEnabled())
                return 1;

            return 0;
        }

        @JavascriptInterface
        public void showLog(String txt) {
            runOnUiThread(() -> showToast(txt));
        }

        private void showToast(String txt) {
            ToastUtils.showToast(getApplication(), txt);
        }

        @JavascriptInterface
        public void playReplyV1(long teacherId, String videoId, String videoTitle) {
            runOnUiThread(() -> openVodReplay(teacherId, videoId, videoTitle));
        }

        /**
         * Replay is opened in free-listen mode, and the title is passed under the "type" extra.
         */
        private void openVodReplay(long teacherId, String videoId, String videoTitle) {
            Intent intent = new Intent(WebViewActivity.this, VodActivity.class);
            intent.putExtra("teacherId", teacherId);
            intent.putExtra("videoId", videoId);
            intent.putExtra("isFreeListen", true);
            intent.putExtra("type", videoTitle);
            startActivity(intent);
        }

        /**
         * Two-argument form: opens the page without a login check.
         */
        @JavascriptInterface
        public void goToNewWeb(String url, String title) {
            DebugLog.debug("js goToNewWeb");
            goToNewWeb(url, title, false);
        }

        @JavascriptInterface
        public void goToNewWeb(String url, String title, boolean needsLogin) {
            DebugLog.debug("js goToNewWeb");

            PermissionHelper.runOnMainThread(() -> openNewWebPage(needsLogin, url, title));
        }

        /**
         * Opens another instance of this activity on top; the login gate applies only when
         * needsLogin is true and the token cache is empty.
         */
        private void openNewWebPage(boolean needsLogin, String url, String title) {
            if (needsLogin && TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                ToastUtils.showToast(MyApplication.context, "请登录");
                startActivity(new Intent(WebViewActivity.this, LoginMessageActivity.class));
            } else {
                Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                intent.putExtra(PARAM_URL, url);
                intent.putExtra(PARAM_TITLE, title);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void goToService(String phone) {
            DebugLog.debug("js goToService");
            StockUtils.openCustomerServiceNoTitle(WebViewActivity.this, phone, true);
        }

        /**
         * Does nothing unless both name and code are non-empty.
         */
        @JavascriptInterface
        public void goToStockV1(String nameShort, String stockCode, String marketType) {
            DebugLog.debug("js goToStockV1");

            if (!TextUtils.isEmpty(nameShort) && !TextUtils.isEmpty(stockCode))
                PermissionHelper.runOnMainThread(() -> openStockDetail(nameShort, stockCode, marketType));
        }

        /**
         * Two-argument form: the code is looked up by name in the local store, and a null code
         * becomes "".
         */
        @JavascriptInterface
        public void goToStockV1(String nameShort, String marketType) {
            DebugLog.debug("js goToStockV1");

            if (TextUtils.isEmpty(nameShort))
                return;
            SearchStockObj stockObj = StockLocalDao.findSearchStock(nameShort);
            String code = stockObj.getCode() == null ? "" : stockObj.getCode();
            String finalCode = code;
            PermissionHelper.runOnMainThread(() -> openStockDetailByCode(nameShort, finalCode, marketType));
        }

        private void openStockDetail(String nameShort, String stockCode, String marketType) {
            StockUtils.openKLineWithStyle(WebViewActivity.this, nameShort, stockCode, marketType);
        }

        private void openStockDetailByCode(String nameShort, String stockCode, String marketType) {
            StockUtils.openKLineWithStyle(WebViewActivity.this, nameShort, stockCode, marketType);
        }
    }
}
