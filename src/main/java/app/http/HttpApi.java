/*
 * Contract for the HTTP client: each request call takes a sync flag, a URL, optional headers, a
 * ResponseCallback that receives the result, and a tag. Passing that same tag to cancel stops the
 * matching requests.
 */
package app.http;

import app.http2.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * http请求client通用接口
 *
 */
public interface HttpApi {
    void postText(boolean sync, String url, Map<String, String> headers, String postText,
                  ResponseCallback callback, Object tag);

    void postJson(boolean sync, String url, Map<String, String> headers, String postJson,
                  ResponseCallback callback, Object tag);

    void get(boolean sync, String url, Map<String, String> headers, List<HttpParam> params,
              ResponseCallback callback, Object tag);

    void cancel(Object tag);

    void postForm(boolean sync, String url, Map<String, String> headers, List<HttpParam> params,
                  ResponseCallback callback, Object tag);
}
