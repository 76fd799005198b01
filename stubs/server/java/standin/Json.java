// Stand-in server (not part of the app): JSON answers in the app's conventions.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

final class Json {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /** Body of HTTP 911: {code, message}. */
    static Map<String, Object> error(int code, String message) {
        return map("code", code, "message", message);
    }

    /** BaseObject envelope: {code: 200, info: "", data}. */
    static Map<String, Object> ok(Object data) {
        return map("code", 200, "info", "", "data", data);
    }

    /** BaseObject envelope of a refusal: {code, info}. */
    static Map<String, Object> refused(int code, String info) {
        return map("code", code, "info", info);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
