/*
 * Base for bridge handlers that formats JSON reply strings: an error as code -1 with msg, and a
 * success as code 0 with data. The optional Context is kept for subclasses.
 */
package jsbridge;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseBridgeHandler implements JsHandler {
    public Context context;

    public BaseBridgeHandler() {
    }

    /**
     * 传入上下文对象
     *
     * @param context 上下文对象
     */
    public BaseBridgeHandler(Context context) {
        this.context = context;
    }

    public String errorResponse(String msg) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", -1);
            obj.put("msg", msg);
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so callers of these helpers need
            // not handle it.
            throw new RuntimeException(e);
        }
        return obj.toString();
    }

    public String successResponse(JSONObject data) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", 0);
            // With null data, JSONObject.put removes the key, so the reply is just {"code":0}.
            obj.put("data", data);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return obj.toString();
    }
}
