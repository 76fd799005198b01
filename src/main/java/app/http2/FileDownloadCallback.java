/*
 * Streams a response body into the file given at construction and reports cumulative progress
 * after each chunk. It then calls onDownloaded, or on an I/O failure deletes the partial file and
 * calls onError.
 */
package app.http2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

import app.util.IoUtils;

public abstract class FileDownloadCallback extends ResponseCallback {
    public File targetFile;


    public FileDownloadCallback(File targetFile) {
        this.targetFile = targetFile;
    }

    /**
     * A null body throws past the IOException catch. On IOException a partly written file is
     * deleted and onError is called in place of onDownloaded.
     */
    @Override
    public void handleResponse(Response response) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // OkHttp reports -1 when the length is unknown, so the first chunk already meets
            // progress >= total in the base onProgress.
            long totalLength = response.body().contentLength();
            inputStream = response.body().byteStream();
            outputStream = new FileOutputStream(targetFile);
            byte[] buf = new byte[2048];
            int len;
            long currentLength = 0;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
                currentLength += len;
                // Reports bytes so far against the full length; reads of 2048, 2048 and 904 bytes
                // on a 5000-byte body give 2048, 4096, then 5000.
                onProgress(currentLength, totalLength);
            }
            outputStream.flush();
            onDownloaded(response.code(), targetFile);
        } catch (IOException e) {
            e.printStackTrace();
            // The file is deleted only when the output stream was opened, so a failure before that
            // leaves any existing file untouched.
            if (outputStream != null) {
                targetFile.delete();
            }
            onError(parseHeaders(response.headers()), e, response.request().url().toString());
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
        }
    }

    public abstract void onDownloaded(int code, File file);
}
