// Stand-in for the XiaoE shop web SDK's listener for shop-page interactions (login request, share ...); the stand-in has no shop page logic, so it is never called.
package com.xiaoe.shop.webcore.core.bridge;

public interface JsBridgeListener {
    void onJsInteract(int actionType, JsCallbackResponse response);
}
