/*
 * Forwards each X5 chrome-client callback it overrides to one of three handlers, chosen at call
 * time. The first is the X5 client set through setClientDelegate, if there is one. Otherwise it is
 * the AgentChromeClient from setAgentAndWebView, and failing that it is the X5 base class. Each
 * callback reads the fields afresh, so the setters may run in any order and at any time, and a set
 * delegate shadows the agent. The two quota callbacks skip the agent. The geolocation and
 * custom-view callbacks wrap the X5 callback in an app-level callback before handing it to the
 * agent.
 */
package app.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.xiaoe.shop.webcore.core.webclient.webchromeclient.AgentChromeClient;
import com.xiaoe.shop.webcore.core.webview.ICustomWebView;

import app.listener.CustomViewCallback;
import app.listener.ShareResultCallback;

/**
* @description IX5WebChromeClient方法代理
**/
public class ChromeClientProxy extends WebChromeClient {

    /**
     * Highest-priority handler. While it is non-null, every overridden callback goes only to it,
     * and neither the agent nor the base class runs.
     */
    public WebChromeClient clientDelegate;
    /**
     * Fallback handler, used only while clientDelegate is null. The two quota callbacks never
     * consult it.
     */
    public AgentChromeClient agentClient;
    public ICustomWebView customWebView;

    /**
     * Passing null sends the next callback back to the agent or, with no agent, to the base class.
     */
    public void setClientDelegate(WebChromeClient delegate) {
        this.clientDelegate = delegate;
    }

    /**
     * Both values are replaced together. With a null client and no delegate, callbacks fall
     * through to the base class.
     */
    public void setAgentAndWebView(AgentChromeClient client, ICustomWebView view){
        this.agentClient = client;
        this.customWebView = view;
    }

    /**
     * The first available handler's result is returned as is, including null. A null from the
     * delegate does not fall back to the agent.
     */
    @Override
    public Bitmap getDefaultVideoPoster() {
        if (this.clientDelegate != null) {
            return this.clientDelegate.getDefaultVideoPoster();
        } else {
            return agentClient != null ? agentClient.getDefaultVideoPoster() : super.getDefaultVideoPoster();
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (this.clientDelegate != null) {
            return this.clientDelegate.getVideoLoadingProgressView();
        } else {
            return agentClient != null ? agentClient.getVideoLoadingProgressView() : super.getVideoLoadingProgressView();
        }
    }

    /**
     * Exactly one handler receives the callback, so that handler alone is responsible for
     * answering it.
     */
    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        if (this.clientDelegate != null) {
            this.clientDelegate.getVisitedHistory(callback);
        } else if (agentClient != null) {
            agentClient.getVisitedHistory(callback);
        } else {
            super.getVisitedHistory(callback);
        }
    }

    @Override
    public void onCloseWindow(WebView view) {
        if (this.clientDelegate != null) {
            this.clientDelegate.onCloseWindow(view);
        } else if (agentClient != null) {
            agentClient.onCloseWindow(view);
        } else {
            super.onCloseWindow(view);
        }
    }

    /**
     * The boolean from the chosen handler is returned unchanged. A false from the delegate does
     * not give the agent a turn.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (this.clientDelegate != null) {
            return this.clientDelegate.onConsoleMessage(consoleMessage);
        } else {
            return agentClient != null ? agentClient.onConsoleMessage(consoleMessage) : super.onConsoleMessage(consoleMessage);
        }
    }

    /**
     * resultMsg is handed to exactly one handler. If that handler returns true, it is the one
     * expected to deliver the new window through it.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (this.clientDelegate != null) {
            return this.clientDelegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        } else {
            return agentClient != null ? agentClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg) : super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
    }

    /**
     * Unlike most callbacks here, this one does not consult the agent. Without a delegate, the
     * base class handles the quota request directly.
     */
    @Override
    @Deprecated
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        if (this.clientDelegate != null) {
            this.clientDelegate.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        } else {
            super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (this.clientDelegate != null) {
            this.clientDelegate.onGeolocationPermissionsHidePrompt();
        } else if (agentClient != null) {
            agentClient.onGeolocationPermissionsHidePrompt();
        } else {
            super.onGeolocationPermissionsHidePrompt();
        }
    }

    /**
     * Without a delegate, the agent (when present) is asked first through an adapter. The base
     * class is then called with the original callback on both the agent and no-agent paths.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
        // Local copy read once, so the null check and the call below use the same agent reference.
        AgentChromeClient chromeClient = agentClient;
        if (this.clientDelegate != null) {
            this.clientDelegate.onGeolocationPermissionsShowPrompt(origin, callback);
        } else {
            if (chromeClient != null) {
                // Adapter from the app-level result to the X5 callback, with all three values
                // passed through unchanged. For example, onResult(o, true, false) becomes
                // callback.invoke(o, true, false).
                ShareResultCallback shareResultCallback = new ShareResultCallback() {
                    @Override
                    public void onResult(String origin, boolean allow, boolean retain) {
                        callback.invoke(origin, allow, retain);
                    }
                };
                chromeClient.onGeolocationPermissionsShowPrompt(origin, shareResultCallback);
            }
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (this.clientDelegate != null) {
            this.clientDelegate.onHideCustomView();
        } else if (agentClient != null) {
            agentClient.onHideCustomView();
        } else {
            super.onHideCustomView();
        }
    }

    /**
     * The alert, confirm, prompt and before-unload callbacks each hand their result object to
     * exactly one handler. That handler is the only one here that can confirm or cancel it.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (this.clientDelegate != null) {
            return this.clientDelegate.onJsAlert(view, url, message, result);
        } else {
            return agentClient != null ? agentClient.onJsAlert(view, url, message, result) : super.onJsAlert(view, url, message, result);
        }
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        if (this.clientDelegate != null) {
            return this.clientDelegate.onJsBeforeUnload(view, url, message, result);
        } else {
            return agentClient != null ? agentClient.onJsBeforeUnload(view, url, message, result) : super.onJsBeforeUnload(view, url, message, result);
        }
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (this.clientDelegate != null) {
            return this.clientDelegate.onJsConfirm(view, url, message, result);
        } else {
            return agentClient != null ? agentClient.onJsConfirm(view, url, message, result) : super.onJsConfirm(view, url, message, result);
        }
    }

    /**
     * defaultValue and the JsPromptResult go together to the single chosen handler. Nothing here
     * fills in a reply.
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (this.clientDelegate != null) {
            return this.clientDelegate.onJsPrompt(view, url, message, defaultValue, result);
        } else {
            return agentClient != null ? agentClient.onJsPrompt(view, url, message, defaultValue, result) : super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    @Override
    public boolean onJsTimeout() {
        if (this.clientDelegate != null) {
            return this.clientDelegate.onJsTimeout();
        } else {
            return agentClient != null ? agentClient.onJsTimeout() : super.onJsTimeout();
        }
    }

    /**
     * Progress goes to one handler only. The base class is not called when a delegate or an agent
     * exists.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (this.clientDelegate != null) {
            this.clientDelegate.onProgressChanged(view, newProgress);
        } else if (agentClient != null) {
            agentClient.onProgressChanged(view, newProgress);
        } else {
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Like onExceededDatabaseQuota, this skips the agent and falls straight back to the base
     * class.
     */
    @Override
    @Deprecated
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        if (this.clientDelegate != null) {
            this.clientDelegate.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        } else {
            super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        }

    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (this.clientDelegate != null) {
            this.clientDelegate.onReceivedIcon(view, icon);
        } else if (agentClient != null) {
            agentClient.onReceivedIcon(view, icon);
        } else {
            super.onReceivedIcon(view, icon);
        }
    }

    /**
     * The agent sees titles only while no delegate is set.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (this.clientDelegate != null) {
            this.clientDelegate.onReceivedTitle(view, title);
        } else if (agentClient != null) {
            agentClient.onReceivedTitle(view, title);
        } else {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        if (this.clientDelegate != null) {
            this.clientDelegate.onReceivedTouchIconUrl(view, url, precomposed);
        } else if (agentClient != null) {
            agentClient.onReceivedTouchIconUrl(view, url, precomposed);
        } else {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }
    }

    @Override
    public void onRequestFocus(WebView view) {
        if (this.clientDelegate != null) {
            this.clientDelegate.onRequestFocus(view);
        } else if (agentClient != null) {
            agentClient.onRequestFocus(view);
        } else {
            super.onRequestFocus(view);
        }
    }

    /**
     * With no delegate and an agent present, the method returns right after the agent call. The
     * base class runs only when both handlers are absent.
     */
    @Override
    public void onShowCustomView(View view, com.tencent.smtt.export.external.interfaces.IX5WebChromeClient.CustomViewCallback callback) {
        if (this.clientDelegate != null) {
            this.clientDelegate.onShowCustomView(view, callback);
        } else {
            // The agent gets a new app-level callback that forwards the hidden signal to the X5
            // callback. On this path super does not see the X5 callback.
            AgentChromeClient chromeClient = agentClient;
            if (chromeClient != null) {
                // Each call builds its own adapter. When the agent later signals that the view was
                // hidden, the X5 callback captured from this call is told.
                CustomViewCallback viewCallback = new CustomViewCallback() {
                    public void onCustomViewHidden() {
                        callback.onCustomViewHidden();
                    }
                };
                chromeClient.onShowCustomView(view, viewCallback);
                return;
            }
            super.onShowCustomView(view, callback);
        }
    }

    /**
     * The chosen handler's boolean is returned as is. Whether filePathCallback gets answered
     * therefore depends only on that handler.
     */
    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (this.clientDelegate != null) {
            return this.clientDelegate.onShowFileChooser(view, filePathCallback, fileChooserParams);
        } else {
            return agentClient != null ? agentClient.onShowFileChooser(view, filePathCallback, fileChooserParams) : super.onShowFileChooser(view, filePathCallback, fileChooserParams);
        }
    }

    /**
     * Single-Uri chooser callback, routed in the same delegate, agent, base-class order as
     * onShowFileChooser.
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        if (this.clientDelegate != null) {
            this.clientDelegate.openFileChooser(uploadFile, acceptType, capture);
        } else if (agentClient != null) {
            agentClient.openFileChooser(uploadFile, acceptType, capture);
        } else {
            super.openFileChooser(uploadFile, acceptType, capture);
        }
    }

    /**
     * requestedOrientation is passed untouched to whichever handler runs. Nothing in this method
     * applies it to an activity.
     */
    @Override
    public void onShowCustomView(View view, int requestedOrientation, com.tencent.smtt.export.external.interfaces.IX5WebChromeClient.CustomViewCallback callback) {
        if (this.clientDelegate != null) {
            this.clientDelegate.onShowCustomView(view, requestedOrientation, callback);
        } else {
            if (this.agentClient != null) {
                // Same routing as the two-argument overload. The agent gets the requested
                // orientation and a fresh app-level callback that forwards to the X5 callback, and
                // super runs only when there is no agent.
                CustomViewCallback viewCallback = new CustomViewCallback() {
                    public void onCustomViewHidden() {
                        callback.onCustomViewHidden();
                    }
                };
                this.agentClient.onShowCustomView(view, requestedOrientation, viewCallback);
                return;
            }

            super.onShowCustomView(view, requestedOrientation, callback);
        }
    }
}
