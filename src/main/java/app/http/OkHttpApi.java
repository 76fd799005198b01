/*
 * A single OkHttpClient wrapper, reached through getInstance. The request builders (postText,
 * postJson, get, postForm, uploadFile) turn their inputs into a RequestBody and Headers, then all
 * pass them to execute. execute records the callback under its URL in callbacks, tags the request,
 * and either runs it on the calling thread or enqueues it. A network interceptor looks that
 * callback up by the response's URL and wraps the response body in a CachingResponseBody with it.
 * cancel walks the dispatcher's queued and running calls and cancels those whose tag matches.
 */
package app.http;

import android.net.Uri;

import app.http2.ResponseCallback;
import progress.CachingResponseBody;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 常用http请求和回调
 *
 */
public class OkHttpApi implements HttpApi {

    /**
     * Content types for postJson and postText; RequestBody.create encodes the string with the
     * UTF-8 charset they declare.
     */
    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType TEXT_TYPE = MediaType.parse("text/plain; charset=utf-8");

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    public static final String API_TEST_PREFIX = "api_test";
    public static final String API_PREFIX = "api";

    public static final String AUDIO_MPEG = "audio/mpeg";
    public static final String IMAGE_PNG = "image/png";
    public static final String IMAGE_JPEG = "image/jpeg";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile OkHttpApi instance = null;

    public OkHttpClient client;

    /**
     * Maps a request URL to its callback; execute writes to it and the network interceptor reads
     * from it.
     */
    public ConcurrentHashMap<String, ResponseCallback> callbacks = new ConcurrentHashMap<>();

    public OkHttpApi() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // As a network interceptor, this sees each request actually sent,
                            // including redirect hops. The lookup is an exact match between
                            // HttpUrl.toString() and the URL string given to execute, and a URL
                            // with no entry yields null.
                            Request request = chain.request();

                            Response resp = chain.proceed(request);

                            // 返回目标url时的回调
                            String url = resp.request().url().toString();
                            ResponseCallback callback = callbacks.get(url);

                            Response newResp = resp.newBuilder()
                                    .body(new CachingResponseBody(resp.body(),
                                            callback))
                                    .build();
                            return newResp;
                        }
                    })
                    .build();

            // At most 10 concurrent calls can be executed per host
            client.dispatcher().setMaxRequestsPerHost(10);
        }
    }

    /**
     * The local copy reads the volatile field once on the fast path. The second check inside the
     * lock stops two threads from each creating an instance.
     */
    public static OkHttpApi getInstance() {
        OkHttpApi singleton = instance;
        if (singleton == null) {
            synchronized (OkHttpApi.class) {
                singleton = instance;
                if (singleton == null) {
                    instance = singleton = new OkHttpApi();
                }
            }
        }
        return singleton;
    }

    @Override
    public void postText(boolean sync, String url, Map<String, String> headerMap, String postText,
                         ResponseCallback callback, Object tag) {
        RequestBody body = RequestBody.create(TEXT_TYPE, postText);

        Headers headers = null;
        if (headerMap != null) {
            headers = Headers.of(headerMap);
        }

        execute(sync, METHOD_POST, url, headers, body, callback, tag);
    }

    @Override
    public void postJson(boolean sync, String url, Map<String, String> headerMap, String postJson,
                         ResponseCallback callback, Object tag) {
        RequestBody body = RequestBody.create(JSON_TYPE, postJson);

        Headers headers = null;
        if (headerMap != null) {
            headers = Headers.of(headerMap);
        }

        execute(sync, METHOD_POST, url, headers, body, callback, tag);
    }

    @Override
    public void get(boolean sync, String url, Map<String, String> headerMap,
                     List<HttpParam> params, ResponseCallback callback, Object tag) {
        // Each value is URL-encoded, and each parameter is followed by '&'. For example,
        // "u" with a=1 and b=2 gives "u?a=1&b=2&". A non-null empty list gives "u?", and a null
        // value is written as "null".
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(url);

        if (params != null) {
            urlBuilder.append("?");
            for (HttpParam param : params) {
                // Names are appended unencoded; only the values go through Uri.encode.
                urlBuilder.append(param.getName());
                urlBuilder.append("=");
                urlBuilder.append(Uri.encode(param.getValue()));
                urlBuilder.append("&");
            }
        }

        Headers headers = null;
        if (headerMap != null) {
            headers = Headers.of(headerMap);
        }

        execute(sync, METHOD_GET, urlBuilder.toString(), headers, null, callback, tag);
    }

    @Override
    public void cancel(Object tag) {
        // tag must be non-null because equals is called on it. Both queued and running calls are
        // checked, so a matching request is cancelled whether or not it has started.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
    }

    @Override
    public void postForm(boolean sync, String url, Map<String, String> headerMap, List<HttpParam> params,
                         ResponseCallback callback, Object tag) {
        FormBody.Builder formBuilder = new FormBody.Builder();

        if (params != null) {
            for (HttpParam param : params) {
                // A param with a null value is left out of the form entirely.
                if (param.getValue() != null)
                    formBuilder.add(param.getName(), param.getValue().toString());
            }
        }

        Headers headers = null;
        if (headerMap != null) {
            headers = Headers.of(headerMap);
        }

        execute(sync, METHOD_POST, url, headers, formBuilder.build(), callback, tag);
    }

    /**
     * cache the callback by url; when more than 10 are cached, drop one that has finished
     */
    public final void cacheCallback(String url, ResponseCallback callback) {
        // Trace: with 11 entries, one finished entry is dropped and the new one added, leaving 11;
        // if none has finished, nothing is dropped and the map grows to 12. A URL that is already
        // a key has its callback replaced, so the interceptor serves the newest callback for that
        // URL.
        if (callbacks.size() > 10) {
            String keyToDel = null;
            Set<Map.Entry<String, ResponseCallback>> entrySet = callbacks.entrySet();
            // remove the first finished callback
            for (Map.Entry<String, ResponseCallback> entry : entrySet) {
                ResponseCallback cachedCallback = entry.getValue();
                if (cachedCallback.isFinished()) {
                    keyToDel = entry.getKey();
                    break;
                }
            }
            if (keyToDel != null)
                callbacks.remove(keyToDel);
        }
        callbacks.put(url, callback);
    }

    public void execute(boolean sync, String method, String url, Headers headers,
                        RequestBody body, ResponseCallback callback, Object tag) {
        // Registered before the call starts, so the interceptor can find the callback as soon as
        // the response arrives.
        cacheCallback(url, callback);

        Request.Builder builder = new Request.Builder()
                .url(url)
                .method(method, body)
                .tag(tag);

        if (headers != null) {
            builder.headers(headers);
        }

        Request request = builder.build();

        Call call = client.newCall(request);
        // When sync is true, the call runs on the calling thread and onResponse or onFailure is
        // delivered before returning. Otherwise the callback itself is enqueued, acting as the
        // OkHttp Callback.
        if (sync) {
            try {
                Response response = call.execute();
                callback.onResponse(call, response);
            } catch (IOException e) {
                e.printStackTrace();
                callback.onFailure(call, e);
            }
        } else {
            call.enqueue(callback);
        }
    }

    public void uploadFile(boolean sync, String url, List<HttpParam> params, File file,
                           String mediaType, ResponseCallback callback) {
        // The file goes into a form part named "file" under the file's own name, followed by each
        // param whose value is non-null. No headers or tag are set, so cancel cannot select
        // uploads.
        RequestBody fileBody = RequestBody.create(MediaType.parse(mediaType), file);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody);

        if (params != null) {
            for (HttpParam param : params) {
                if (param.getValue() != null)
                    builder.addFormDataPart(param.getName(), param.getValue().toString());
            }
        }

        RequestBody requestBody = builder.build();
        execute(sync, METHOD_POST, url, null, requestBody, callback, null);
    }

    public OkHttpClient getClient() {
        return client;
    }
}
