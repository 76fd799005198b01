/*
 * Hands the status code and the raw body stream to the subclass; reading and closing the stream is
 * left to onStreamResponse.
 */
package app.http2;

import java.io.InputStream;

import okhttp3.Response;

public abstract class StreamCallback extends ResponseCallback {

    @Override
    public void handleResponse(Response response) {
        onStreamResponse(response.code(), response.body().byteStream());
    }

    public abstract void onStreamResponse(int code, InputStream in);
}
