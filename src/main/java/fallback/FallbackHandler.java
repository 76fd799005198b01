package fallback;

import java.lang.reflect.Type;
import java.util.List;

import app.http.HttpParam;

/**
 * Called by HttpUtil.request instead of the "no network" toast when a request is made offline.
 */
public interface FallbackHandler {

    void handle(String tag, String url, List<HttpParam> params, Type type);
}
