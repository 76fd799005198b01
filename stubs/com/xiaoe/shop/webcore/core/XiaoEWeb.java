// Stand-in for the XiaoE shop web SDK's XiaoEWeb: the page loads in Android's own WebView inside the given parent (with a thin progress line on top); URL interception and token sync (as a cookie) work, but there is no shop JS SDK, so the JsBridgeListener is never called.
package com.xiaoe.shop.webcore.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.xiaoe.shop.webcore.core.bridge.JsBridgeListener;
import com.xiaoe.shop.webcore.core.webclient.webviewclient.UrlInterceptListener;

public class XiaoEWeb {
    public enum WebViewType {
        X5
    }

    private static String appId;
    private static String clientId;
    private static WebViewType webViewType;

    public static void init(Context context, String appId, String clientId, WebViewType type) {
        XiaoEWeb.appId = appId;
        XiaoEWeb.clientId = clientId;
        XiaoEWeb.webViewType = type;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Logs the user out of the shop pages: their cookies are removed. */
    public static void userLogout(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
    }

    /** Sets up where and how the page is shown. */
    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean defaultUI;
        private boolean topIndicator;
        private int topIndicatorColor;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder useDefaultUI() {
            defaultUI = true;
            return this;
        }

        public Builder useDefaultTopIndicator(int color) {
            topIndicator = true;
            topIndicatorColor = color;
            return this;
        }

        public XiaoEWeb buildWeb() {
            return new XiaoEWeb(this);
        }
    }

    private final WebView webView;
    private ProgressBar progress;
    private UrlInterceptListener urlInterceptListener;
    private JsBridgeListener jsBridgeListener;
    private boolean longClickEnabled = true;
    private String url;

    private XiaoEWeb(Builder b) {
        webView = new WebView(b.activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return urlInterceptListener != null && urlInterceptListener.shouldOverrideUrlLoading(request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (progress != null) progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progress != null) progress.setVisibility(View.GONE);
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return !longClickEnabled;
            }
        });
        if (b.parent == null) return;
        FrameLayout frame = new FrameLayout(b.activity);
        frame.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (b.topIndicator) {
            progress = new ProgressBar(b.activity, null, android.R.attr.progressBarStyleHorizontal);
            progress.setMax(100);
            progress.setProgressTintList(ColorStateList.valueOf(b.topIndicatorColor));
            int h = (int) (2 * b.activity.getResources().getDisplayMetrics().density + 0.5f);
            frame.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h));
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    progress.setProgress(newProgress);
                }
            });
        }
        b.parent.addView(frame, b.layoutParams != null ? b.layoutParams
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public XiaoEWeb loadUrl(String url) {
        this.url = url;
        webView.loadUrl(url);
        return this;
    }

    /** Whether long presses reach the page (false: they are swallowed). */
    public void switchLongClickEvent(boolean enabled) {
        longClickEnabled = enabled;
    }

    public void setUrlInterceptListener(UrlInterceptListener listener) {
        urlInterceptListener = listener;
    }

    public void setJsBridgeListener(JsBridgeListener listener) {
        jsBridgeListener = listener;
    }

    /** Hands the login token to the page as a cookie of its site and reloads it. */
    public void sync(XEToken token) {
        if (url == null || token == null) return;
        Uri uri = Uri.parse(url);
        String site = uri.getScheme() + "://" + uri.getHost();
        CookieManager.getInstance().setCookie(site, token.getTokenKey() + "=" + token.getTokenValue());
        webView.reload();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    /** Back in the page's history. */
    public void handlerBack() {
        webView.goBack();
    }

    public void reload() {
        webView.reload();
    }

    /** The SDK's file chooser answers here; the stand-in opens none, so there is nothing to take. */
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    }

    public View getRealWebView() {
        return webView;
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void onDestroy() {
        ViewGroup p = (ViewGroup) webView.getParent();
        if (p != null) p.removeView(webView);
        webView.destroy();
    }
}
