// Stand-in for the XiaoE shop web SDK's JS bridge: registers page-callable handlers and calls page handlers.
package com.xiaoe.shop.webcore.core.bridge;

public interface WebViewJavascriptBridge {
    void registerHandler(String handlerName, JsBridgeHandler handler);

    void callHandler(String handlerName, String data, CallBackFunction callBack);
}
