package app.download;

import android.net.Uri;

import androidx.annotation.UiThread;

import java.io.File;

public interface FileDownloader {
    /**
     * taskId identifies the download for cancel and for the cache callbacks; prefetch is keyed by Uri
     * instead.
     */
    void download(int taskId, Uri uri, DownloadListener listener);
    void cancel(int taskId);
    void cancelAll();
    void prefetch(Uri uri);

    @UiThread
    interface DownloadListener {
        void onStart();
        void onSuccess(File file);
        void onCacheHit(int taskId, File file);
        void onCacheMiss(int taskId, File file);
        void onProgress(int progress);
        void onFinish();
        void onFail(Exception error);
    }

}
