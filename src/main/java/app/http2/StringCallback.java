/*
 * Reads the whole body as a string on the thread OkHttp calls back on, logs it with code and URL,
 * and passes it to onStringResponse. A read failure is printed and no callback follows.
 */
package app.http2;

import java.io.IOException;

import okhttp3.Response;

import app.util.DebugLog;

public abstract class StringCallback extends ResponseCallback {

    @Override
    public void handleResponse(Response response) {
        try {
            String content = response.body().string();
            DebugLog.debug("code=" + response.code() + " url=" + response.request().url().toString() + " body=" + content);
            onStringResponse(response.code(), content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public abstract void onStringResponse(int code, String content);
}
