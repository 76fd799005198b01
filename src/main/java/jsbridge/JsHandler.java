/*
 * A named JavaScript bridge action that answers through the given callback.
 */
package jsbridge;

import com.xiaoe.shop.webcore.core.bridge.CallBackFunction;

public interface JsHandler {
    String getName();

    void handle(String param, CallBackFunction callBack);
}
