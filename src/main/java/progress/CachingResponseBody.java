/*
 * Wraps another OkHttp ResponseBody and passes its type and length through. It counts the bytes as
 * the source is read, so the listener sees progress while the body is consumed.
 */
package progress;

import java.io.IOException;

import app.progress.ProgressListener;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps a response body and reports the bytes read so far, with the content length (-1 when
 * unknown), to the listener as the body is consumed.
 */
public class CachingResponseBody extends ResponseBody {

    private final ResponseBody body;
    private final ProgressListener listener;
    private BufferedSource source;

    public CachingResponseBody(ResponseBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (source == null) {
            // Made on the first call, so every reader shares one counting source and one running
            // total.
            source = Okio.buffer(counting(body.source()));
        }
        return source;
    }

    private Source counting(Source delegate) {
        return new ForwardingSource(delegate) {
            long total;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                if (read != -1) {
                    total += read;
                }
                if (listener != null) {
                    // At end of stream read is -1, so the total is reported instead, raised to
                    // contentLength by Math.max. For a 1000-byte body that gives (1000, 1000);
                    // with an unknown length of -1, the total itself is reported.
                    listener.onProgress(read == -1 ? Math.max(total, contentLength()) : total, contentLength());
                }
                return read;
            }
        };
    }
}
