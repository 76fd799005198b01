package app.http2;

import java.io.IOException;

import okhttp3.Response;

import app.util.DebugLog;

import app.util.PermissionHelper;

public abstract class AsyncStringCallback extends ResponseCallback {

    /**
     * The body is read on the calling thread, before posting. Only the logging and
     * onStringResponse happen in the posted runnable.
     */
    @Override
    public void handleResponse(final Response response) {
        final String content;
        try {
            content = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        PermissionHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                DebugLog.debug("code=" + response.code() + " url=" + response.request().url().toString() + " body=" + content);
                onStringResponse(response.code(), content);
            }
        });
    }

    public abstract void onStringResponse(int code, String content);
}
