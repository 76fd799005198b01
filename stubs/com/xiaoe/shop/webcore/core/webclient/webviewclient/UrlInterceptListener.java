// Stand-in for the XiaoE shop web SDK's URL interception listener (true: the app handles the URL).
package com.xiaoe.shop.webcore.core.webclient.webviewclient;

public interface UrlInterceptListener {
    boolean shouldOverrideUrlLoading(String url);
}
