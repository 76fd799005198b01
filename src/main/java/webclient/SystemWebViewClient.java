package webclient;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaoe.shop.webcore.core.webclient.webviewclient.AgentWebViewClient;
import com.xiaoe.shop.webcore.core.webclient.webviewclient.OutLinkListener;
import com.xiaoe.shop.webcore.core.webclient.webviewclient.PageLoadStateListener;
import com.xiaoe.shop.webcore.core.webclient.webviewclient.UrlInterceptListener;
import com.xiaoe.shop.webcore.core.webview.ICustomWebView;

import app.web.AgentWebViewClientHolder;

import androidx.annotation.RequiresApi;

import cookie.CookieSyncer;
import jsbridge.BridgeMessage;
import jsbridge.JsAssetLoader;
import app.storage.PreferenceHelper;
import policy.SecurityPolicy;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SystemWebViewClient extends BaseWebViewClient {
    /**
     * URLs reported through notifyError since the last onPageFinished. The whole set is emptied on
     * every finish, so an error on one URL is forgotten once any page finishes.
     */
    public Set<String> errorUrls = new HashSet<>();
    /**
     * URLs whose onPageStarted has run and whose onPageFinished has not. A URL that finishes
     * without having started here gets no onLoadingFinished callback.
     */
    public Set<String> loadingUrls = new HashSet<>();
    /**
     * Held weakly, so the policy can be collected while this client lives; every use re-checks
     * get() and skips the callback when it returns null.
     */
    public WeakReference<SecurityPolicy> callbackRef;
    /**
     * Weak, so this client does not keep the Activity alive. Once it is cleared,
     * handleWeixinScheme returns false and the referer branch skips its preference init.
     */
    public WeakReference<Activity> activityRef;

    public SystemWebViewClient(Activity activity, AgentWebViewClientHolder.WebViewClientBuilder builder) {
        this.activityRef = new WeakReference<>(activity);
        // Only the builder's policy is kept. A null policy still gives a non-null reference whose
        // get() returns null, which notifyError and onPageFinished treat as no listener.
        this.callbackRef = new WeakReference<>(builder.policy);
    }

    public OutLinkListener outLinkListener;
    public PageLoadStateListener pageLoadStateListener;

    /**
     * The URL is recorded before the policy check, so onPageFinished holds back its finish
     * callback even when no policy is attached.
     */
    public final void notifyError(int errorCode, String message, String url) {
        errorUrls.add(url);
        if (callbackRef == null || callbackRef.get() == null) return;
        callbackRef.get().onError(errorCode, message, url);
    }

    public final boolean handleWeixinScheme(String url) {
        boolean branch = false;
        if (url.startsWith("weixin://")) {
            try {
                Activity activity = activityRef.get();
                if (activity != null) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                    branch = true;
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                branch = true;
            }
        }
        return branch;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        /** 只有在 url 包含在 loadingUrls 内, 并且没有加载错误的时候, 才执行 Loading Finish 回调
         */
        if (!(errorUrls.contains(url)) && (loadingUrls.contains(url))) {
            // Example: start A and finish A with no error reported, and one onLoadingFinished
            // fires. If notifyError(…, A) ran in between, A is in errorUrls and the callback is
            // skipped.
            if (callbackRef != null && callbackRef.get() != null) {
                callbackRef.get().onLoadingFinished();
            }
        }

        if (loadingUrls.contains(url)) {
            loadingUrls.remove(url);
        }

        if (!errorUrls.isEmpty()) {
            // Every error record is dropped, not just this URL's, so the next load starts with no
            // error marks.
            errorUrls.clear();
        }

        if (pageLoadStateListener != null) {
            pageLoadStateListener.onPageFinished(url);
        }
        // load mBridge
        String js = JsAssetLoader.readAsset(view.getContext().getApplicationContext(), "XEWebViewJavascriptBridge.js");
        // The bridge script is injected after every finish because each new document starts
        // without it. It is read from the app's assets and run as a javascript: URL.
        view.loadUrl("javascript:" + js);
        // flush startup msg
        if (bridge != null && bridge.getStartupMessage() != null) {
            // Messages queued before the script existed are sent now, in iteration order. Setting
            // the list to null afterwards makes this a one-time flush, so later finishes send
            // nothing again.
            for (BridgeMessage m : bridge.getStartupMessage()) {
                bridge.dispatchMessage(m);
            }
            bridge.setStartupMessage(null);
        }
        // sync the page's cookies
        String cookies = CookieManager.getInstance().getCookie(url);
        // Cookies held by the platform CookieManager for this URL are passed on after each finish.
        // getCookie returns null when the URL has none.
        CookieSyncer.getInstance().sync(cookies);

        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (!(loadingUrls.contains(url))) {
            // With set semantics, a URL started twice is kept once and is removed by its first
            // finish.
            loadingUrls.add(url);
        }

        if (pageLoadStateListener != null) {
            pageLoadStateListener.onPageStarted(url);
        }
        super.onPageStarted(view, url, favicon);
    }

    @RequiresApi(api = 23)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only main-frame failures are reported, so a failed image or script on the page does not
        // hold back the finish callback.
        if (request.isForMainFrame()) {
            notifyError(error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        }
        super.onReceivedError(view, request, error);
    }

    /** this return true if you want to intercept url */
    @RequiresApi(api = 21)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // From API 24 the full routing below runs. On older versions only the intercept listener
        // and the base class decide.
        if (Build.VERSION.SDK_INT >= 24) {
            String url = request.getUrl().toString();
            // only the bridge's own messages are decoded; any other address goes on as it came
            if (url.startsWith("wvjbscheme://")) {
                try {
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            PreferenceHelper.putValue("xiaoe_app_target_url", url);
            if (url.startsWith("https://wx.tenpay.com")) {
                Map<String, String> extraHeaders = new HashMap<>();
                if (activityRef.get() != null) {
                    // Preferences are initialised from the Activity's application context before
                    // the read. If the Activity is gone, the read goes ahead without it and falls
                    // back to the default when nothing is stored.
                    PreferenceHelper.init(activityRef.get().getApplicationContext(), "");
                }
                String referer = (String) PreferenceHelper.getValue("referer", "https://h5-pay.sdk.xiaoe-tech.com");
                extraHeaders.put("referer", referer);
                // The page is reloaded with the referer header added. Returning true stops the
                // WebView from also loading it without that header.
                view.loadUrl(url, extraHeaders);
                return true;
            }
            // 拦截 weixin:// 链接, 交由微信打开
            if (handleWeixinScheme(url)) {
                return true;
            } else if (url.contains("needoutlink=1") || url.contains("needbrowserlink=1")) { // 外链交给 outLinkListener 处理
                if (outLinkListener != null) {
                    outLinkListener.onOutLinkCallBack(url);
                }
                return true;
            }

            //拦截处理url
            if (url.startsWith("wvjbscheme://return/")) // 处理方法的返回值
            {
                bridge.handlerReturnData(url);
                return true;
            } else if (url.startsWith("wvjbscheme://")) { // 调用bridge的一个方法
                // The URL's content is not passed on; flushMessageQueue is called instead.
                bridge.flushMessageQueue();
                return true;
            }

            if (urlInterceptListener != null) {
                // The raw request URL is passed, which equals url here: only wvjbscheme URLs are
                // decoded, and all of them have returned above. A true answer is returned as is,
                // and false defers to the base class.
                boolean shouldOverride = urlInterceptListener.shouldOverrideUrlLoading(request.getUrl().toString());
                return shouldOverride ? shouldOverride : super.shouldOverrideUrlLoading(view, request);
            } else {
                return super.shouldOverrideUrlLoading(view, request);
            }
        } else {
            if (urlInterceptListener != null) {
                boolean shouldOverride = urlInterceptListener.shouldOverrideUrlLoading(request.getUrl().toString());
                return shouldOverride ? shouldOverride : super.shouldOverrideUrlLoading(view, request);
            } else {
                return super.shouldOverrideUrlLoading(view, request);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String msg, String url) {
        // Every error this overload reports is recorded, with no main-frame filter, unlike the
        // request overload.
        notifyError(errorCode, msg, url);
        super.onReceivedError(view, errorCode, msg, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // only the bridge's own messages are decoded; any other address goes on as it came
        if (url.startsWith("wvjbscheme://")) {
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Same routing order as the request overload, acting on the string URL. This overload has
        // no API-level check.
        PreferenceHelper.putValue("xiaoe_app_target_url", url);
        if (url.startsWith("https://wx.tenpay.com")) {
            Map<String, String> extraHeaders = new HashMap<>();
            if (activityRef.get() != null)    //通过WeakReference对象获取上下文
                PreferenceHelper.init(activityRef.get().getApplicationContext(), "");
            String referer = (String) PreferenceHelper.getValue("referer", "https://h5-pay.sdk.xiaoe-tech.com");
            extraHeaders.put("referer", referer);
            view.loadUrl(url, extraHeaders);
            return true;
        }
        // 拦截 weixin:// 链接, 交由微信打开
        if (handleWeixinScheme(url)) {
            return true;
        } else if (url.contains("needoutlink=1") || url.contains("needbrowserlink=1")) { // 外链交给 outLinkListener 处理
            if (outLinkListener != null) {
                outLinkListener.onOutLinkCallBack(url);
            }
            return true;
        }

        //拦截处理url
        if (url.startsWith("wvjbscheme://return/")) // 处理方法的返回值
        {
            bridge.handlerReturnData(url);
            return true;
        } else if (url.startsWith("wvjbscheme://")) { // 调用bridge的一个方法
            bridge.flushMessageQueue();
            return true;
        }

        if (urlInterceptListener != null) {
            // A true answer ends here; otherwise the base class decides.
            boolean shouldOverride = urlInterceptListener.shouldOverrideUrlLoading(url);
            return shouldOverride ? shouldOverride : super.shouldOverrideUrlLoading(view, url);
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        super.setWebViewClient(webViewClient);
    }

    @Override
    public void init(AgentWebViewClient wvjbWebView, ICustomWebView webView) {
        super.init(wvjbWebView, webView);
    }

    /** 拦截到的 URL 交给它处理, return true 则下面不再执行 */
    public UrlInterceptListener urlInterceptListener;

    /**
     * Each setter replaces any earlier listener. Null turns that hook off because every use checks
     * for null, though out-link URLs are still swallowed.
     */
    public void setOutLinkListener(OutLinkListener outLinkListener) {
        this.outLinkListener = outLinkListener;
    }

    public void setPageLoadStateListener(PageLoadStateListener pageLoadStateListener) {
        this.pageLoadStateListener = pageLoadStateListener;
    }

    public void setUrlInterceptListener(UrlInterceptListener urlInterceptListener) {
        this.urlInterceptListener = urlInterceptListener;
    }
}
