// Stand-in for the XiaoE shop web SDK's app-side chrome client hook, called with either the system or the X5 web view types (hence Object parameters); every method does the default: nothing handled.
package com.xiaoe.shop.webcore.core.webclient.webchromeclient;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

public abstract class AgentChromeClient {
    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    public View getVideoLoadingProgressView() {
        return null;
    }

    public void getVisitedHistory(Object callback) {
    }

    public void onCloseWindow(Object window) {
    }

    public boolean onConsoleMessage(Object consoleMessage) {
        return false;
    }

    public boolean onCreateWindow(Object view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    public void onGeolocationPermissionsHidePrompt() {
    }

    public void onGeolocationPermissionsShowPrompt(String origin, Object callback) {
    }

    public void onHideCustomView() {
    }

    public boolean onJsAlert(Object view, String url, String message, Object result) {
        return false;
    }

    public boolean onJsBeforeUnload(Object view, String url, String message, Object result) {
        return false;
    }

    public boolean onJsConfirm(Object view, String url, String message, Object result) {
        return false;
    }

    public boolean onJsPrompt(Object view, String url, String message, String defaultValue, Object result) {
        return false;
    }

    public boolean onJsTimeout() {
        return true;
    }

    public void onProgressChanged(Object view, int newProgress) {
    }

    public void onReceivedIcon(Object view, Bitmap icon) {
    }

    public void onReceivedTitle(Object view, String title) {
    }

    public void onReceivedTouchIconUrl(Object view, String url, boolean precomposed) {
    }

    public void onRequestFocus(Object view) {
    }

    public void onShowCustomView(View view, Object callback) {
    }

    public void onShowCustomView(View view, int requestedOrientation, Object callback) {
    }

    public boolean onShowFileChooser(Object webView, Object filePathCallback, Object fileChooserParams) {
        return false;
    }

    public void openFileChooser(Object uploadFile, String acceptType, String capture) {
    }
}
