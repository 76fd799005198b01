/*
 * Callbacks for transfer progress, success and failure, each delivered by HttpHelper on the main
 * thread.
 */
package app.net.http;

import androidx.annotation.Nullable;

import java.io.File;

public interface DownloadListener {
    void  onProgress(long total, long progress, String percent);
    void  onSuccess(@Nullable File apk, String apkURL);
    void  onError(String error);
}
