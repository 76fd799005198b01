/*
 * Forwards WebView chrome events to one of two optional targets: a plain WebChromeClient set with
 * setWebChromeClient, or an AgentChromeClient set with setAgentAndView. In most callbacks a
 * non-null WebChromeClient takes the event, the agent is used only when that client is null, and
 * the inherited WebChromeClient behavior runs when neither is set. The deprecated console and
 * storage-quota callbacks and the permission-request callbacks never reach the agent. Where the
 * agent expects its own callback types, anonymous adapters wrap the platform callbacks so the
 * agent's answers reach WebView.
 */
package app.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import app.listener.ShareResultCallback;

import com.xiaoe.shop.webcore.core.webclient.webchromeclient.AgentChromeClient;
import com.xiaoe.shop.webcore.core.webview.ICustomWebView;

import androidx.annotation.RequiresApi;

public class ChromeClientDelegate extends WebChromeClient {

    /**
     * Highest-priority target; while non-null, it receives every forwarded event and the agent is
     * bypassed.
     */
    public WebChromeClient webChromeClient;
    /**
     * Fallback target, consulted only while webChromeClient is null.
     */
    public AgentChromeClient agentClient;

    public ICustomWebView webView;

    /**
     * Each callback reads the field when the event fires, so setting or clearing the client takes
     * effect from the next event.
     */
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        this.webChromeClient = webChromeClient;
    }

    /**
     * Both values are replaced together; passing a null agent turns off the fallback.
     */
    public void setAgentAndView(AgentChromeClient agentClient, ICustomWebView webView) {
        this.agentClient = agentClient;
        this.webView = webView;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // The order of the checks sets precedence: webChromeClient, then agentClient, then the
        // base class. The methods below repeat the same chain.
        if(webChromeClient != null){
            return webChromeClient.getDefaultVideoPoster();
        }
        if(agentClient != null){
            return agentClient.getDefaultVideoPoster();
        }
        return super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        if(webChromeClient != null){
            return webChromeClient.getVideoLoadingProgressView();
        }
        if(agentClient != null){
            return agentClient.getVideoLoadingProgressView();
        }
        return super.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        // Void callbacks return right after forwarding, so the base implementation does not also
        // run.
        if(webChromeClient != null){
            webChromeClient.getVisitedHistory(callback);
            return;
        }
        if(agentClient != null){
            agentClient.getVisitedHistory(callback);
            return;
        }
        super.getVisitedHistory(callback);
    }

    @Override
    public void onCloseWindow(WebView window) {
        if(webChromeClient != null){
            webChromeClient.onCloseWindow(window);
            return;
        }
        if(agentClient != null){
            agentClient.onCloseWindow(window);
            return;
        }
        super.onCloseWindow(window);
    }

    @Override
    @Deprecated
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // Only the WebChromeClient is asked here; with it absent, the base version runs even if an
        // agent is set.
        if(webChromeClient != null){
            webChromeClient.onConsoleMessage(message, lineNumber, sourceID);
            return ;
        }
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The boolean decides whether WebView proceeds with a new window, so the chosen target's
        // answer is returned unchanged.
        if(webChromeClient != null){
            return webChromeClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
        if(agentClient != null){
            return agentClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    @Deprecated
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Like the deprecated console callback, storage quota never reaches the agent.
        if(webChromeClient != null){
           webChromeClient.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
            return;
        }
        super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if(webChromeClient != null){
            webChromeClient.onGeolocationPermissionsHidePrompt();
            return;
        }
        if(agentClient != null){
            agentClient.onGeolocationPermissionsHidePrompt();
            return;
        }
        super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        if(webChromeClient != null){
            webChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
            return;
        }
        if(agentClient != null){
            // Adapts the platform callback to ShareResultCallback so the agent's origin, allow and
            // retain answer is passed to callback.invoke.
            ShareResultCallback resultCallback = new ShareResultCallback() {
                @Override
                public void onResult(String origin, boolean allow, boolean retain) {
                    callback.invoke(origin, allow, retain);
                }
            };
            agentClient.onGeolocationPermissionsShowPrompt(origin, resultCallback);
        }
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
        // Uses the same precedence as onShowCustomView, so while neither field changes, show and
        // hide go to the same target.
        if(webChromeClient != null){
            webChromeClient.onHideCustomView();
            return;
        }
        if(agentClient != null){
            agentClient.onHideCustomView();
            return;
        }
        super.onHideCustomView();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // For onJsAlert, onJsBeforeUnload, onJsConfirm and onJsPrompt, a true result means the
        // chosen target handles the dialog and must confirm or cancel result itself.
        if(webChromeClient != null){
            return webChromeClient.onJsAlert(view, url, message, result);
        }
        if(agentClient != null){
            return agentClient.onJsAlert(view, url, message, result);
        }
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        if(webChromeClient != null){
            return webChromeClient.onJsBeforeUnload(view, url, message, result);
        }
        if(agentClient != null){
            return agentClient.onJsBeforeUnload(view, url, message, result);
        }
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if(webChromeClient != null){
            return webChromeClient.onJsConfirm(view, url, message, result);
        }
        if(agentClient != null){
            return agentClient.onJsConfirm(view, url, message, result);
        }
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if(webChromeClient != null){
            return webChromeClient.onJsPrompt(view, url, message, defaultValue, result);
        }
        if(agentClient != null){
            return agentClient.onJsPrompt(view, url, message, defaultValue, result);
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsTimeout() {
        if(webChromeClient != null){
            return webChromeClient.onJsTimeout();
        }
        if(agentClient != null){
            return agentClient.onJsTimeout();
        }
        return super.onJsTimeout();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Permission requests go only to the WebChromeClient; without it, the base implementation
        // handles them even when an agent is set.
        if(webChromeClient != null){
            webChromeClient.onPermissionRequest(request);
            return;
        }
        super.onPermissionRequest(request);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        // A cancellation likewise goes only to the WebChromeClient, matching where
        // onPermissionRequest sent the request.
        if(webChromeClient != null){
            webChromeClient.onPermissionRequestCanceled(request);
            return;
        }
        super.onPermissionRequestCanceled(request);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress updates arrive many times during one load, and each goes to exactly one target.
        if(webChromeClient != null){
            webChromeClient.onProgressChanged(view, newProgress);

            return;
        }
        if(agentClient != null){
            agentClient.onProgressChanged(view, newProgress);
            return;
        }

        super.onProgressChanged(view, newProgress);
    }

    @Override
    @Deprecated
    public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // The app-cache quota callback also skips the agent.
        if(webChromeClient != null){
            webChromeClient.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
            return;
        }
        super.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if(webChromeClient != null){
            webChromeClient.onReceivedIcon(view, icon);
            return;
        }
        if(agentClient != null){
            agentClient.onReceivedIcon(view, icon);
            return;
        }
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // A new page title reaches only the highest-priority target that is set.
        if(webChromeClient != null){
            webChromeClient.onReceivedTitle(view, title);
            return;
        }
        if(agentClient != null){
            agentClient.onReceivedTitle(view, title);
            return;
        }
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        if(webChromeClient != null){
            webChromeClient.onReceivedTouchIconUrl(view, url, precomposed);
            return;
        }
        if(agentClient != null){
            agentClient.onReceivedTouchIconUrl(view, url, precomposed);
            return;
        }
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onRequestFocus(WebView view) {
        if(webChromeClient != null){
            webChromeClient.onRequestFocus(view);
            return;
        }
        if(agentClient != null){
            agentClient.onRequestFocus(view);
            return;
        }
        super.onRequestFocus(view);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if(webChromeClient != null){
            webChromeClient.onShowCustomView(view, callback);
            return;
        }
        if(agentClient != null){
            // The agent expects app.listener.CustomViewCallback rather than the platform type, so
            // this adapter forwards onCustomViewHidden and lets the agent close the custom view.
            app.listener.CustomViewCallback customViewCallback = new app.listener.CustomViewCallback() {
                public void onCustomViewHidden() {
                    callback.onCustomViewHidden();
                }
            };
            agentClient.onShowCustomView(view, customViewCallback);
            return;
        }
        super.onShowCustomView(view, callback);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // The target that returns true must later answer filePathCallback; the result tells
        // WebView whether a chooser was taken on.
        if(webChromeClient != null){
            return webChromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
        if(agentClient != null){
            return agentClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Unlike the deprecated overload above, this ConsoleMessage version also falls back to the
        // agent.
        if(webChromeClient != null){
            return webChromeClient.onConsoleMessage(consoleMessage);
        }
        if(agentClient != null){
            return agentClient.onConsoleMessage(consoleMessage);
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        if(webChromeClient != null){
            webChromeClient.onShowCustomView(view, requestedOrientation, callback);
            return;
        }
        if(agentClient != null){
            // Same adapter as in the two-argument onShowCustomView, with the requested orientation
            // passed through to the agent.
            app.listener.CustomViewCallback customViewCallback = new app.listener.CustomViewCallback() {
                public void onCustomViewHidden() {
                    callback.onCustomViewHidden();
                }
            };
            agentClient.onShowCustomView(view, requestedOrientation, customViewCallback);
            return;
        }
        super.onShowCustomView(view, requestedOrientation, callback);
    }
}
