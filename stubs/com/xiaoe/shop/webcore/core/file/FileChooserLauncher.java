// Stand-in for the XiaoE shop web SDK's file chooser: no chooser is available here, so start() answers the page's request with "nothing chosen".
package com.xiaoe.shop.webcore.core.file;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;

public class FileChooserLauncher {
    /** A page's file request: the old single-file callback or the multi-file one, and the accepted types. */
    public static class FileChooserRequest {
        final ValueCallback<Uri> uploadFile;
        final ValueCallback<Uri[]> filePathCallback;
        final String[] acceptTypes;

        public FileChooserRequest(ValueCallback<Uri> uploadFile, ValueCallback<Uri[]> filePathCallback, String[] acceptTypes) {
            this.uploadFile = uploadFile;
            this.filePathCallback = filePathCallback;
            this.acceptTypes = acceptTypes;
        }
    }

    private final FileChooserRequest request;

    public FileChooserLauncher(FileChooserRequest request, Activity activity) {
        this.request = request;
    }

    public void start(boolean cacheEnabled) {
        if (request.uploadFile != null) request.uploadFile.onReceiveValue(null);
        if (request.filePathCallback != null) request.filePathCallback.onReceiveValue(null);
    }
}
