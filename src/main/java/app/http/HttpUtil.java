/*
 * Static helpers over the OkHttpApi singleton. Each wrapper adds a User-Agent header and logs the
 * URL and parameters when DebugLog is enabled. It then sends a GET, form POST, JSON POST or text
 * POST, either on the calling thread or queued. The typed methods (request, postJsonSync,
 * postTextSync) run a synchronous call whose StringCallback copies the status code and body into a
 * local ErrorObject. That body is then parsed into the requested type with PermissionHelper's JSON
 * helpers, or thrown as ChartException when the status is an error code. Connectivity is checked
 * first through getNetworkType; when offline, a toast is posted to the main thread, the request
 * goes to a FallbackHandler, or a cached body is read instead.
 */
package app.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonSyntaxException;
import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.model.ErrorObject;

import androidx.annotation.Nullable;

import app.cache.CacheManager;
import app.error.ChartException;
import fallback.FallbackHandler;
import app.http2.ResponseCallback;
import app.http2.StringCallback;
import app.util.DebugLog;
import app.util.PermissionHelper;
import app.util.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * http请求工具
 *
 */
public class HttpUtil {
    public static final boolean DEBUG = false;

    /**
     * Shown in the offline toasts, and used as the ChartException text when a synchronous JSON or
     * text POST fails.
     */
    public static final String NETWORK_ERROR_MESSAGE = "网络异常,请稍后再试";

    /**
     * Joins a server error code and its message in ChartException texts: code 3 with message "bad"
     * becomes "3::bad".
     */
    public static final String ERROR_SEPARATOR = "::";

    public static final String MOBILE_TYPE = "mobile";
    /**
     * Returned by getNetworkType when there is no active, available network; isNetworkAvailable
     * compares against this value.
     */
    public static final int NET_NONE = -1;
    public static final int NET_TYPE_ZERO = 0;
    public static final int NET_TYPE_ONE = 1;
    public static final int NET_TYPE_TWO = 2;
    public static final int NET_TYPE_THREE = 3;
    public static final int NET_TYPE_FOUR = 4;

    /**
     * 通过ConnectivityManager获取当前网络状态
     */
    public static int getNetworkType(Context context) {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE, so this yields the platform
        // ConnectivityManager.
        ConnectivityManager manager = (ConnectivityManager)
                context.getSystemService("connectivity");

        int netWorkState = NET_NONE;
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        // A network that exists but reports itself unavailable is treated the same as no network.
        if (networkInfo != null && networkInfo.isAvailable()) {
            // Mobile maps to NET_TYPE_TWO and Wi-Fi to NET_TYPE_ONE. Any other type, such as
            // ethernet, is returned as the platform's raw type constant, which isNetworkAvailable
            // still counts as connected.
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                netWorkState = NET_TYPE_TWO;
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                netWorkState = NET_TYPE_ONE;
            } else {
                // 其他网络类型原样返回
                netWorkState = nType;
            }
        }

        return netWorkState;
    }

    /**
     * Sends a queued JSON POST of the ten strings "text0" to "text9", compressing the body with
     * deflate while it is written.
     */
    public static void runUploadTest() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add("text" + i);
        }
        final String json = PermissionHelper.toJson(list);
        final ByteArrayInputStream input = new ByteArrayInputStream(json.getBytes());
        RequestBody body = new RequestBody() {

            @Override
            public MediaType contentType() {
                return OkHttpApi.JSON_TYPE;
            }

            @Override
            public long contentLength() {
                // -1 tells OkHttp the length is unknown, because the compressed size is only known
                // after writing; the body is then sent without a Content-Length header.
                return -1;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                OutputStream outputStream = sink.outputStream();
                DeflaterOutputStream dos = new DeflaterOutputStream(outputStream);
                int len;
                byte[] data = new byte[1024];
                // Copies the JSON bytes through the deflater in 1024-byte chunks until the input
                // is exhausted.
                while ((len = input.read(data)) != -1) {
                    dos.write(data, 0, len);
                }
                // Closing the DeflaterOutputStream finishes the deflate stream and writes its
                // remaining compressed bytes; without it the tail of the data would never reach
                // the sink.
                dos.close();
                outputStream.close();

                input.close();
            }
        };

        ResponseCallback callback = new StringCallback() {
            @Override
            public void onStringResponse(int code, String body) {
                DebugLog.debug("body=" + body);
            }

            @Override
            public void onError(HttpParam[] params, IOException e, String body) {

            }
        };

        // sync is false, so the call is enqueued, and the callback only logs the body.
        getClient().execute(false, OkHttpApi.METHOD_POST,
                "http://api.example:8016/mystock/upload?token=YOUR_TOKEN" +
                        "&origin=mobile" +
                        "&group_id=1", null, body, callback, null);
    }

    /**
     * @param tag   a request identifier, also use for cancel a request
     * @param cache cache the response if the success response code is got,
     *              and read it back when the network is unavailable.
     */
    @Nullable
    public static <T> T request(boolean sync, final String tag, final String url, Map<String, String> headerMap,
                                List<HttpParam> params, final Type type, final FallbackHandler fallback,
                                final boolean cache) throws ChartException {
        // Holds the status code and raw body captured by the callback. The parse step below reads
        // it whether or not a request was actually sent.
        final ErrorObject errorObject = new ErrorObject();
        boolean isNetworkAvailable = isNetworkAvailable();
        if (isNetworkAvailable) {
            // onError records nothing, so a failed call leaves errorObject without any code or
            // body set by this method.
            StringCallback callback = new StringCallback() {
                @Override
                public void onStringResponse(int code, String body) {
                    errorObject.setCode(code);
                    errorObject.setMessage(body);

                    // Only a 200 body is cached, keyed by URL and tag, which is the same pair read
                    // back below when offline.
                    if (code == 200 && cache) {
                        CacheManager.getInstance().save(url, body, tag);
                    }
                }

                @Override
                public void onError(HttpParam[] params, IOException e, String body) {
                }
            };

            long costTime = System.currentTimeMillis();

            // Both branches block until the callback has run, so the elapsed time logged below
            // covers the whole round trip. With sync true, a form POST carrying headerMap is sent
            // through getAsyncWithHeaders. With sync false, a GET is sent through getSyncTagged,
            // which does not take headerMap.
            if (sync) {
                getAsyncWithHeaders(tag, url, headerMap, params, callback);
            } else
                getSyncTagged(tag, url, params, callback);

            costTime = System.currentTimeMillis() - costTime;
            DebugLog.debug("coastTime =" + costTime + " url=" + url);

        } else {
            // Offline, the cached body, if any, is put into errorObject so that the parse step
            // below turns it into the result.
            if (cache) {
                String body = CacheManager.getInstance().get(url, tag);
                errorObject.setMessage(body);
            }

            // Without a FallbackHandler, the toast is posted to the main thread; with one, the
            // handler receives tag, URL, params and type. In both cases the parse step still runs
            // afterwards.
            if (fallback == null) {
                PermissionHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showNetworkError();
                    }
                });
            } else {
                fallback.handle(tag, url, params, type);
            }
        }

        T t = null;
        try {
            // Codes 911 and 500 are read as an ErrorObject and, if it has a message, thrown as
            // "code::message"; for example, code 3 with message "bad" gives "3::bad". A 911 or 500
            // body whose message is null falls through, and null is returned.
            if (errorObject.getCode() == 911 || errorObject.getCode() == 500) {
                ErrorObject errorObj = PermissionHelper.fromJson(errorObject.getMessage(), ErrorObject.class);
                if (errorObj != null && errorObj.getMessage() != null) {
                    throw new ChartException(errorObj.getCode() + ERROR_SEPARATOR + errorObj.getMessage());
                }
            } else {
                t = PermissionHelper.fromJsonType(errorObject.getMessage(), type);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Logs the GET target, ensures a User-Agent header, then hands off to OkHttpApi.get, which
     * builds the real query string itself.
     */
    public static void getLogged(boolean sync, String url, Map<String, String> headerMap,
                                 List<HttpParam> params,
                                 ResponseCallback callback, Object tag) {
        if (DebugLog.enabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("url");
            builder.append(" = ");
            builder.append(url);

            // The logged query is only for reading: values are not URL-encoded here, unlike the
            // URL that OkHttpApi.get sends.
            if (params != null) {
                builder.append("?");
                for (HttpParam param : params) {
                    builder.append(param.getName());
                    builder.append("=");
                    builder.append(param.getValue());
                    builder.append("&");
                }
            }

            DebugLog.warn(builder.toString());
        }
        // A map passed in by the caller is written to directly, so the User-Agent entry stays in
        // it after the call and replaces any User-Agent it already held.
        if (headerMap == null) {
            headerMap = new HashMap<>();
        }
        headerMap.put("User-Agent", "zlj_android_v3.2.2");
        getClient().get(sync, url, headerMap, params, callback, tag);
    }

    /**
     * Form POST counterpart of getLogged; the tag is passed on to OkHttpApi.postForm so the
     * request can later be matched by cancel.
     */
    public static void postFormLogged(String tag, boolean sync, String url, Map<String, String>
            headerMap, List<HttpParam> params, ResponseCallback callback) {
        if (DebugLog.enabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("url");
            builder.append(" = ");
            builder.append(url);

            if (params != null) {
                builder.append("?");
                for (HttpParam param : params) {
                    // Params with null values are left out of the log because OkHttpApi.postForm
                    // leaves them out of the body too.
                    if (param.getValue() != null) {
                        builder.append(param.getName());
                        builder.append("=");
                        builder.append(param.getValue());
                        builder.append("&");
                    }
                }
            }
            DebugLog.warn(builder.toString());
        }
        if (headerMap == null) {
            headerMap = new HashMap<>();
        }
        headerMap.put("User-Agent", "zlj_android_v3.2.2");
        getClient().postForm(sync, url, headerMap, params, callback, tag);
    }

    /**
     * Any result other than NET_NONE counts as connected, including unmapped network types. It
     * reads the application context, so callers need no Context of their own.
     */
    public static boolean isNetworkAvailable() {
        Context context = MyApplication.context;
        int networkType = getNetworkType(context);
        return networkType != -1;
    }

    /**
     * Sends postJson synchronously with no tag and parses the body into type. It throws
     * ChartException with NETWORK_ERROR_MESSAGE if onError fired, or "code::message" for status
     * 911. When offline, it only shows a toast, and parsing then runs on an ErrorObject this
     * method never filled.
     */
    @Nullable
    public static <T> T postJsonSync(String url, Map<String, String> headerMap,
                                     String postJson, Class<T> type) throws ChartException {
        if (DebugLog.enabled) {
            DebugLog.warn("url = " + url + " json = " + postJson);
        }
        final ErrorObject errorObject = new ErrorObject();
        boolean isNetworkAvailable = isNetworkAvailable();
        if (isNetworkAvailable) {
            // A one-element array lets the anonymous callback set a flag that this method reads
            // after the call.
            final boolean[] failed = new boolean[1];
            StringCallback callback = new StringCallback() {
                @Override
                public void onStringResponse(int code, String body) {
                    errorObject.setCode(code);
                    errorObject.setMessage(body);
                }

                @Override
                public void onError(HttpParam[] params, IOException e, String body) {
                    failed[0] = true;
                }
            };

            long costTime = System.currentTimeMillis();
            if (headerMap == null) {
                headerMap = new HashMap<>();
            }
            headerMap.put("User-Agent", "zlj_android_v3.2.2");
            // Passing sync true makes OkHttpApi.execute run the call and invoke the callback
            // before returning, so failed is already settled when it is checked below.
            getClient().postJson(true, url, headerMap, postJson, callback, null);
            costTime = System.currentTimeMillis() - costTime;
            DebugLog.debug("coastTime =" + costTime + " url=" + url);
            if (failed[0]) {
                throw new ChartException(NETWORK_ERROR_MESSAGE);
            }
        } else {
            PermissionHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showOfflineToast();
                }
            });
        }

        T t = null;
        try {
            // Unlike request, status 500 is parsed as the normal result type here. An ErrorObject
            // is thrown even when its message is null, giving a text such as "3::null".
            if (errorObject.getCode() == 911) {
                ErrorObject errorObj = PermissionHelper.fromJson(errorObject.getMessage(), ErrorObject.class);
                if (errorObj != null) {
                    throw new ChartException(errorObj.getCode() + ERROR_SEPARATOR + errorObj.getMessage());
                }
            } else {
                t = PermissionHelper.fromJson(errorObject.getMessage(), type);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Same flow as postJsonSync, but it posts plain text and always builds its own header map
     * holding only the User-Agent.
     */
    @Nullable
    public static <T> T postTextSync(String url, String postText, Class<T> type)
            throws ChartException {
        final ErrorObject errorObject = new ErrorObject();
        boolean isNetworkAvailable = isNetworkAvailable();
        if (isNetworkAvailable) {
            final boolean[] failed = new boolean[1];
            StringCallback callback = new StringCallback() {
                @Override
                public void onStringResponse(int code, String body) {
                    errorObject.setCode(code);
                    errorObject.setMessage(body);
                }

                @Override
                public void onError(HttpParam[] params, IOException e, String body) {
                    failed[0] = true;
                }
            };

            long costTime = System.currentTimeMillis();
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("User-Agent", "zlj_android_v3.2.2");
            getClient().postText(true, url, headerMap, postText, callback, null);
            costTime = System.currentTimeMillis() - costTime;
            DebugLog.debug("coastTime =" + costTime + " url=" + url);
            if (failed[0]) {
                throw new ChartException(NETWORK_ERROR_MESSAGE);
            }
        } else {
            PermissionHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(MyApplication.context, NETWORK_ERROR_MESSAGE);
                }
            });
        }

        T t = null;
        try {
            if (errorObject.getCode() == 911) {
                ErrorObject errorObj = PermissionHelper.fromJson(errorObject.getMessage(), ErrorObject.class);
                if (errorObj != null) {
                    throw new ChartException(errorObj.getCode() + ERROR_SEPARATOR + errorObj.getMessage());
                }
            } else {
                t = PermissionHelper.fromJson(errorObject.getMessage(), type);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Fire-and-forget form POST: it is queued, and both callbacks ignore the result and any error.
     */
    public static void postForm(String url, List<HttpParam> params) {
        HttpUtil.postFormAsync(url, params, new StringCallback() {
            @Override
            public void onStringResponse(int code, String body) {
            }

            @Override
            public void onError(HttpParam[] params, IOException e, String body) {

            }
        });
    }

    /**
     * Runs as a queued multipart upload with no tag and no extra headers.
     */
    public static void uploadFile(String url, List<HttpParam> params, File file, String mediaType,
                                  ResponseCallback callback) {
        getClient().uploadFile(false, url, params, file, mediaType, callback);
    }

    /**
     * Cancels requests whose tag equals the context's simple class name; only requests started
     * with getContextName(context) as their tag match.
     */
    public static void cancelByContext(Context context) {
        String tag = getContextName(context);
        cancelByTag(tag);
    }

    public static void cancelByTag(String tag) {
        getClient().cancel(tag);
    }

    /**
     * Every helper shares the one OkHttpApi instance, and with it one OkHttpClient, its dispatcher
     * and its callback map.
     */
    public static OkHttpApi getClient() {
        return OkHttpApi.getInstance();
    }

    /**
     * Reaches request with sync true and no headers, so the data is fetched by a synchronous form
     * POST with caching off and parsed into type.
     */
    @Nullable
    public static <T> T getWithClass(final String url, List<HttpParam> params, final Class<T> type)
            throws ChartException {
        return getWithHandler(url, params, type, null);
    }

    @Nullable
    public static <T> T getWithType(final String url, List<HttpParam> params, final Type type)
            throws ChartException {
        return getWithHandler(url, params, type, null);
    }


    /**
     * Goes through requestWithHandler with no tag and caching off; the fallback is consulted only
     * when the network is unavailable.
     */
    @Nullable
    public static <T> T getWithHandler(final String url, List<HttpParam> params, final Type type,
                                       FallbackHandler fallback) throws ChartException {
        return requestWithHandler(null, url, params, type, fallback, false);
    }

    /**
     * Synchronous form POST with headers, no tag, no fallback and no caching. The Class and Type
     * forms differ only in how the result type is given.
     */
    @Nullable
    public static <T> T postWithClass(String url, Map<String, String> headerMap,
                                      List<HttpParam> params, Class<T> type) throws ChartException {
        return requestSync(null, url, headerMap, params, type, null, false);
    }

    @Nullable
    public static <T> T postWithType(String url, Map<String, String> headerMap,
                                     List<HttpParam> params, Type type) throws ChartException {
        return requestSync(null, url, headerMap, params, type, null, false);
    }

    /**
     * Ends in postFormLogged with sync true, so the form POST runs on the calling thread and the
     * callback is invoked before this returns.
     */
    public static void getAsync(String tag, String url,
                                List<HttpParam> params, ResponseCallback callback) {
        getAsyncWithHeaders(tag, url, null, params, callback);
    }

    public static void getAsyncWithHeaders(String tag, String url, Map<String, String> headerMap,
                                           List<HttpParam> params, ResponseCallback callback) {
        postFormLogged(tag, true, url, headerMap, params, callback);
    }


    /**
     * Passes sync false, so the form POST is enqueued on OkHttp's dispatcher and the callback runs
     * later on a dispatcher thread.
     */
    public static void postFormAsync(String url, List<HttpParam> params, ResponseCallback
            callback) {
        HttpUtil.postFormAsyncWithHeaders(url, null, params, callback);
    }

    public static void postFormAsyncWithHeaders(String url, Map<String, String> headerMap,
                                                List<HttpParam> params, ResponseCallback
                                                        callback) {
        postFormLogged(null, false, url, headerMap, params, callback);
    }

    /**
     * Calls request with sync true, which selects the form POST path with the given headers.
     */
    @Nullable
    public static <T> T requestSync(String tag, String url, Map<String, String> header,
                                    List<HttpParam> params, Type type, FallbackHandler fallback,
                                    boolean cache) throws ChartException {
        return request(true, tag, url, header, params, type, fallback, cache);
    }

    /**
     * Same as requestSync but without headers.
     */
    @Nullable
    public static <T> T requestWithHandler(String tag, String url, List<HttpParam> params, Type
            type, FallbackHandler fallback, boolean cache) throws ChartException {
        return request(true, tag, url, null, params, type, fallback, cache);
    }

    /**
     * sync false in request selects a synchronous GET through getSyncTagged, with no headers, no
     * fallback and no caching.
     */
    @Nullable
    public static <T> T getSyncWithClass(String tag, String url,
                                         List<HttpParam> params, Class<T> type) throws ChartException {
        return request(false, tag, url, null, params, type, null, false);
    }

    @Nullable
    public static <T> T getSync(String url,
                                List<HttpParam> params, Class<T> type) throws ChartException {
        return request(false, null, url, null, params, type, null, false);
    }

    /**
     * 同步get
     */
    public static void getSyncTagged(String tag, String url, List<HttpParam> params,
                                     ResponseCallback callback) {
        // sync true reaches OkHttpApi.execute, which blocks this thread until the response or
        // failure has been delivered to the callback.
        getTagged(tag, true, url, params, callback);
    }

    /**
     * Synchronous GET that keeps the caller's headers, with the User-Agent added to that same map.
     */
    public static void getSyncWithHeaders(String tag, String url,
                                          Map<String, String> headerMap, List<HttpParam> params,
                                          ResponseCallback callback) {
        getLogged(true, url, headerMap, params, callback, tag);
    }

    /**
     * Queued GET with a null tag, so no call to cancel can select it.
     */
    public static void getUntagged(String url,
                                   List<HttpParam> params, ResponseCallback callback) {
        getWithTag(null, url, params, callback);
    }

    /**
     * sync false: the GET is enqueued, and the same tag can later be passed to cancelByTag.
     */
    public static void getWithTag(String tag, String url,
                                  List<HttpParam> params, ResponseCallback callback) {
        getTagged(tag, false, url, params, callback);
    }

    /**
     * Funnel for the tagged GET helpers; headers are always null here, so only the User-Agent
     * header is sent.
     */
    public static void getTagged(String tag, boolean sync, String url, List<HttpParam> params,
                                 ResponseCallback callback) {
        getLogged(sync, url, null, params, callback, tag);
    }

    /**
     * context的类名, 用作请求tag.
     */
    public static String getContextName(Context context) {
        // Two instances of the same Activity class give the same tag, so cancelByContext on one
        // also cancels the other's requests.
        return context.getClass().getSimpleName();
    }

    /**
     * Callers in this class run these toasts through PermissionHelper.runOnMainThread; both show
     * the same text through the application context.
     */
    public static void showNetworkError() {
        ToastUtils.showToast(MyApplication.context, NETWORK_ERROR_MESSAGE);
    }

    public static void showOfflineToast() {
        ToastUtils.showToast(MyApplication.context, NETWORK_ERROR_MESSAGE);
    }
}
