/*
 * Shows a web page in a WebViewCors under a title bar. start() puts a url and a title into the
 * launching Intent. initData reads them, falling back to the protocol url from ZljApi and to the
 * app name, then loads the page behind a loading dialog. ProtocolWebViewClient closes that dialog
 * when the page finishes. initData uses the views found in initViews, so initViews must run first.
 */
package com.syvenex.zlj.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.view.WebViewCors;

import app.api.ZljApi;
import app.util.PermissionHelper;

public class ProtocolActivity extends BaseActivity {

    public WebViewCors webView;
    public TextView titleView;

    /**
     * Launches this screen with the given extras. A null or empty url loads the default protocol
     * page, and a null or empty title shows the app name.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, ProtocolActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String url = ZljApi.INSTANCE.getProtocolUrl();
        String title = "";
        if (intent != null) {
            // Keep the default protocol page when no url was passed
            String extraUrl = intent.getStringExtra("url");
            if (!TextUtils.isEmpty(extraUrl)) {
                url = extraUrl;
            }
            // getStringExtra returns null when no title extra was put, and the isEmpty check below
            // treats null the same as an empty title.
            title = intent.getStringExtra("title");
        }
        if (TextUtils.isEmpty(title)) {
            titleView.setText(getString(R.string.app_name));
        } else {
            titleView.setText(title);
        }
        android.webkit.WebSettings settings = webView.getSettings();
        // File access is turned off, and LOAD_NO_CACHE skips the HTTP cache, so each visit fetches
        // the page from the network.
        settings.setAllowFileAccess(false);
        settings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new ProtocolWebViewClient());
        // The dialog opened here stays up until ProtocolWebViewClient.onPageFinished calls
        // dismissProgress.
        PermissionHelper.showLoadingWithMessage(this, "正在加载...");
        webView.loadUrl(url);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        webView = (WebViewCors) findViewById(R.id.webview);
        titleView = (TextView) findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(v -> onBackClicked(v));
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * WebViewClient that keeps link navigation inside this WebView and closes the loading dialog
     * when a page finishes.
     */
    public class ProtocolWebViewClient extends WebViewClient {
        public ProtocolWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            PermissionHelper.dismissProgress();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the url in this same view and returning true keeps every followed link
            // inside the WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
