/*
 * Base OkHttp callback that turns failures into onError calls carrying the request's headers as
 * HttpParam pairs and leaves body handling to handleResponse. It also tracks a running or finished
 * state, which a failure, a cancelled call or full progress can move to finished.
 */
package app.http2;

import androidx.annotation.CallSuper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;

import app.http.HttpParam;

import app.progress.ProgressListener;

import app.util.DebugLog;

public abstract class ResponseCallback implements Callback, ProgressListener {

    public static final int STATE_RUNNING = 0;
    public static final int STATE_FINISHED = 1;

    /**
     * Defaults to 0, which is STATE_RUNNING.
     */
    public int state;

    public String url;

    /**
     * Keeps header order and repeats, so two Set-Cookie lines become two entries.
     */
    public HttpParam[] parseHeaders(Headers headers) {
        HttpParam[] params = new HttpParam[headers.size()];
        for (int i = 0; i < headers.size(); i++) {
            params[i] = new HttpParam(headers.name(i), headers.value(i));
        }
        return params;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        DebugLog.error("url = " + call.request().url().toString() + " e =" + e.toString());
        onError(parseHeaders(call.request().headers()), e, call.request().url().toString());
        state = STATE_FINISHED;
    }

    public abstract void onError(HttpParam[] headers, IOException e, String url);

    @Override
    public void onResponse(Call call, Response response) {
        // After handleResponse the state becomes finished only if the call was cancelled;
        // otherwise it depends on onProgress.
        handleResponse(response);
        if (call.isCanceled()) {
            state = STATE_FINISHED;
        }
    }

    public abstract void handleResponse(Response response);

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isFinished() {
        return state == STATE_FINISHED;
    }

    @Override
    @CallSuper
    public void onProgress(long progress, long total) {
        // Subclasses that override this must call super, or progress never marks the callback
        // finished.
        if (progress >= total) {
            state = STATE_FINISHED;
        }
    }
}
