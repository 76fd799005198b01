package app.http2;

import java.io.IOException;

import okhttp3.Response;

import app.util.DebugLog;

import app.util.PermissionHelper;

public abstract class AsyncStringCallback extends ResponseCallback {

    /**
     * The body is read inside the Runnable, not before posting. The response must still be
     * readable when the runnable runs, and both the read and onStringResponse happen in the posted
     * runnable.
     */
    @Override
    public void handleResponse(final Response response) {
        PermissionHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String content = response.body().string();
                    DebugLog.debug("code=" + response.code() + " url=" + response.request().url().toString() + " body=" + content);
                    onStringResponse(response.code(), content);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public abstract void onStringResponse(int code, String content);
}
