/*
 * Holds handlers in a static map keyed by each handler's own name and binds them onto a
 * WebViewJavascriptBridge on demand. Handlers must be registered before registerAll, because a
 * handler added after that call returns is not bound to that bridge.
 */
package jsbridge;

import com.xiaoe.shop.webcore.core.bridge.CallBackFunction;
import com.xiaoe.shop.webcore.core.bridge.JsBridgeHandler;
import com.xiaoe.shop.webcore.core.bridge.WebViewJavascriptBridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JsHandlerRegistry {
    public static final ConcurrentHashMap<String, JsHandler> HANDLERS = new ConcurrentHashMap<>();

    public static void registerAll(WebViewJavascriptBridge bridge) {
        for (Map.Entry<String, JsHandler> entry : HANDLERS.entrySet()) {
            String key = entry.getKey();
            JsHandler jsHandler = entry.getValue();
            // Each bridge entry forwards the page's data and callback unchanged to the captured
            // handler.
            bridge.registerHandler(key, new JsBridgeHandler() {

                @Override
                public void handler(String data, CallBackFunction function) {
                    jsHandler.handle(data, function);
                }
            });
        }
    }

    public static JsHandler find(String name) {
        return HANDLERS.get(name);
    }

    public static void register(JsHandler handler) {
        // putIfAbsent keeps the first handler registered for a name and silently ignores later
        // ones with the same name.
        HANDLERS.putIfAbsent(handler.getName(), handler);
    }

    public static void clear() {
        HANDLERS.clear();
    }
}
