package com.syvenex.zlj.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView of the app's H5 pages. applySettings turns on what the pages need (JavaScript, DOM
 * storage, zoom to the page width); applyCors, applyCorsSettings and setupCors let a page use data
 * of other origins: cookies of other sites are accepted and http content may load inside https
 * pages. Access from file URLs is left to the callers.
 */
public class WebViewCors extends WebView {

    public WebViewCors(Context context) {
        super(context);
    }

    public WebViewCors(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewCors(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void applySettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
    }

    public void applyCors() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(this, true);
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    public void applyCorsSettings() {
        applyCors();
    }

    public void setupCors() {
        applyCors();
    }
}
