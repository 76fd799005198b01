// Stand-in for the XiaoE shop web SDK's JS bridge reply callback.
package com.xiaoe.shop.webcore.core.bridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
