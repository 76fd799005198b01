// Stand-in for the XiaoE shop web SDK's page load listener.
package com.xiaoe.shop.webcore.core.webclient.webviewclient;

public interface PageLoadStateListener {
    void onPageStarted(String url);

    void onPageFinished(String url);
}
