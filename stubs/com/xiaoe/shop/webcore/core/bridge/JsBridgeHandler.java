// Stand-in for the XiaoE shop web SDK's JS bridge handler (a named call from the page).
package com.xiaoe.shop.webcore.core.bridge;

public interface JsBridgeHandler {
    void handler(String data, CallBackFunction function);
}
