/*
 * Routes back presses first to the optional BackPressHandler and then to the web view's own
 * history. onKeyDown reacts only to KEYCODE_BACK and returns false for every other key, leaving
 * those keys to the caller.
 */
package webcore.back;

import android.view.KeyEvent;

import com.xiaoe.shop.webcore.core.webview.ICustomWebView;

public class WebBackHandler implements BackHandler {

    public ICustomWebView webView;
    public BackPressHandler agentHandler;

    public WebBackHandler(ICustomWebView webView, BackPressHandler agentHandler) {
        this.webView = webView;
        this.agentHandler = agentHandler;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return handleBack();
            default:break;
        }
        return false;
    }

    @Override
    public boolean canGoBack() {
        return webView != null && webView.canGoBackPage();
    }

    @Override
    public boolean handleBack() {

        // The agent handler takes priority; when it returns true, the web view is not asked.
        if (agentHandler != null && agentHandler.handleBack()) {
            return true;
        }
        if (webView != null) {
            return webView.goBackAgent();
        }
        return false;
    }
}
