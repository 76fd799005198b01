// Stand-in for the XiaoE shop web SDK's listener for links leaving the shop.
package com.xiaoe.shop.webcore.core.webclient.webviewclient;

public interface OutLinkListener {
    void onOutLinkCallBack(String url);
}
