// Stand-in for the XiaoE shop web SDK's web view wrapper interface (system or X5 clients, hence Object parameters).
package com.xiaoe.shop.webcore.core.webview;

public interface ICustomWebView {
    void setAgentWebChromeClient(Object chromeClient);

    void setAgentWebViewClient(Object webViewClient);

    boolean canGoBackPage();

    boolean goBackAgent();

    void setVisibility(int visibility);
}
