/*
 * Wraps one shared OkHttpClient for file downloads and multipart uploads that report through a
 * DownloadListener. Every request is tagged with its URL, so cancelCalls can drop earlier queued
 * or running calls to the same URL before a new one starts. Network work runs on OkHttp's threads,
 * while every listener callback is posted through mainHandler to the main thread. formatPercent
 * turns byte counts into the progress text, and postError drops errors that come from cancelled
 * calls.
 */
package app.net.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class HttpHelper {

    /**
     * The connect timeout is 10 s and the write timeout is 50 s; other limits keep OkHttp's
     * defaults.
     */
    public OkHttpClient client;
    public static volatile HttpHelper instance;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpHelper()
    {
        client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).writeTimeout(50, TimeUnit.SECONDS).build();
    }

    /**
     * Lazily builds the shared instance with double-checked locking. The volatile on instance
     * makes the fully built object visible to other threads.
     */
    public static HttpHelper getInstance()
    {
        if (instance == null)
        {
            synchronized (HttpHelper.class)
            {
                if (instance == null)
                {
                    instance = new HttpHelper();
                }
            }
        }

        return instance;
    }


    /**
     * Divides to two decimals first, then scales to a whole number, both rounding half up. For
     * example, 1 of 3 gives 0.33 and "33%", and 1 of 200 gives 0.005, rounded to 0.01, so "1%".
     * MaxNumber must not be zero, or BigDecimal.divide throws ArithmeticException.
     */
    public final String formatPercent(long valueNumber, long MaxNumber){

        BigDecimal v = new BigDecimal(valueNumber);
        BigDecimal M = new BigDecimal(MaxNumber);
        // 相除后保留两位小数
        BigDecimal divide = v.divide(M, 2, BigDecimal.ROUND_HALF_UP);
        // 乘以100后保留0位小数
        BigDecimal multiply = divide.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP);
        int result = multiply.intValue();
        String percent =""+result+"%";
        return  percent;
    }

    public final void postError(final DownloadListener listener, final Exception e){

        // && binds tighter than ||, so any of the three cases returns early. The socket-closed and
        // "Canceled" messages are typical of a cancelled call, so calls dropped by cancelCalls do
        // not reach onError.
        if(e instanceof SocketException && "Socket is closed".equals(e.getMessage()) || e instanceof SocketException && "Socket closed".equals(e.getMessage())
                || e instanceof IOException && "Canceled".equals(e.getMessage())){
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener gets the exception's class name and message as text, not the
                // exception itself.
                listener.onError(e.toString());
            }
        });
    }

    public final void postProgress(final DownloadListener listener, final long total, final long progress, final String percent){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(total,progress,percent);
            }
        });
    }

    public final void postSuccess(final DownloadListener listener, final File apk, final String apkURL){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(apk,apkURL);
            }
        });
    }

    public void download(String url, final File file, final DownloadListener listener) {

        // Any earlier file is removed and any earlier download of this URL is cancelled, so a
        // repeated call restarts instead of running two writers on the same file.
        file.delete();
        cancelCalls(client, url);
        // The request is tagged with the URL so that a later download, upload or cancelCalls with
        // the same URL can find this call.
        Request request = new Request.Builder().url(url).tag(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(listener,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp thread. A non-2xx response is closed and reported with its
                // status code, and the file is left uncreated.
                if (!response.isSuccessful()) {
                    response.close();
                    postError(listener, new IOException("response unSucessful:" + response.code()));
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                long total = 0l;
                long sum = 0l;
                String percent = "0%";
                try {
                    // contentLength() is -1 when the server sends no length. In that case percent
                    // stays "0%", while total and sum still go to the listener after each chunk of
                    // up to 2048 bytes.
                    total = response.body().contentLength();
                    is = response.body().byteStream();
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        sum += len;
                        fos.write(buf, 0, len);
                        if (total > 0) {
                            percent = formatPercent(sum,total);
                        }
                        postProgress(listener,total,sum,percent);
                    }
                    fos.flush();
                    // The second argument is the literal "success", not the URL.
                    postSuccess(listener,file, "success");
                } catch (IOException e) {
                    postError(listener,e);
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        postError(listener,e);
                    }
                }
            }
        });
    }

    /**
     * 取消带有该 tag 的排队中和执行中的请求
     */

    public final void cancelCalls(OkHttpClient client, Object tag) {

        // A null client or null tag cancels nothing. Otherwise a call is cancelled only when its
        // request tag equals the given tag.
        if (client != null) {

            if (tag == null) {
                return;
            }

            for (Call call : client.dispatcher().queuedCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }

            for (Call call : client.dispatcher().runningCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    public void upload(boolean cancel, String url, HashMap<String,Object> params, HashMap<String,String> headers, final DownloadListener listener) {
        
        try {
            // With cancel false, earlier calls to this URL are cancelled first; with true, they
            // are left running alongside this one.
            if(!cancel){
                cancelCalls(client, url);
            }
            final MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                final String key = iterator.next();
                Object value = params.get(key);
                RequestBody body = null;
                // File values become streaming parts that post progress while OkHttp writes the
                // request body. Every other value is sent as its toString() text with no file
                // name.
                if (value instanceof File) {
                    final File file = (File) value;
                    body = new RequestBody() {
                        @Override
                        public void writeTo(BufferedSink sink) throws IOException {

                            Source source = null;
                            try {
                                source = Okio.source(file);
                                Buffer buffer = new Buffer();
                                long len = 0l;
                                long sum = 0l;
                                // Progress is measured against file.length(). Each read moves up
                                // to 2048 bytes into buffer and sink.write drains it again, so the
                                // buffer never holds more than one chunk.
                                long total = contentLength();
                                String percent = "0%";
                                while ((len = source.read(buffer, 2048)) != -1) {
                                    sink.write(buffer, len);
                                    sum += len;
                                    percent = formatPercent(sum,total);
                                    postProgress(listener,total,sum,percent);
                                }
                            } catch (Exception e) {
                                // Anything thrown while writing leaves as an IOException, so the
                                // failure goes through onFailure to the listener.
                                throw e instanceof IOException ? (IOException) e : new IOException(e);
                            } finally {
                                if (source != null) {
                                    source.close();
                                }
                            }
                        }

                        @Override
                        public long contentLength() {
                            return file.length();
                        }

                        @Override
                        public MediaType contentType() {
                            return MediaType.parse("multipart/form-data");
                        }
                    };
                    // The file name is URL-encoded as UTF-8 before it becomes the part's filename.
                    String fileName = URLEncoder.encode(file.getName(), "UTF-8");
                    builder.addFormDataPart(key, fileName, body);
                } else {
                    body =  RequestBody.create(MediaType.parse("text/plain"), value.toString());
                    builder.addFormDataPart(key, null, body);
                }
            }
            MultipartBody body = builder.build();
            Request.Builder requestBuilder = new Request.Builder();
            if (headers != null) {
                Iterator<String> iteratorHead = headers.keySet().iterator();
                while (iteratorHead.hasNext()) {
                    String key = iteratorHead.next();
                    requestBuilder.addHeader(key, headers.get(key));
                }
            }
            Request request = requestBuilder.url(url).tag(url).post(body).build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    if(response.isSuccessful()) {
                        // On success the response body text is passed as the second onSuccess
                        // argument, with a null file.
                        String data = response.body().string();
                        postSuccess(listener,null,data);
                    }else {
                        response.close();
                        // A failed status is reported with its code in the message.
                        Exception e = new IllegalAccessException("response unSucessful:"+response.code());
                        postError(listener,e);
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {

                    postError(listener,e);
                }
            });
        } catch (Exception e) {
            // Catches failures while building the request, such as a null params map, a null value
            // or a URL that Request.Builder rejects, and reports them the same way as network
            // errors.
            postError(listener,e);
        }
    }
}
