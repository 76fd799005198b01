/*
 * Keeps one process-wide FileDownloader. init stores a new helper in a volatile static field, so
 * other threads see it. Until init has run, getLoader and prefetch throw IllegalStateException.
 * prefetch hands each Uri to the loader in turn and ignores a null array.
 */
package imageviewer;

import android.net.Uri;

import app.download.FileDownloader;

public final class ImageViewerHelper {

    public static volatile ImageViewerHelper instance = null;

    public final FileDownloader loader;

    public ImageViewerHelper(FileDownloader loader) {
        this.loader = loader;
    }

    public static FileDownloader getLoader() {
        if (instance == null) {
            throw new IllegalStateException("You must initialize BigImageViewer before use it!");
        }
        return instance.loader;
    }

    public static void prefetch(Uri... data) {
        if (data == null) {
            return;
        }

        FileDownloader downloader = getLoader();
        for (Uri uri : data) {
            downloader.prefetch(uri);
        }
    }

    public static void init(FileDownloader loader) {
        instance = new ImageViewerHelper(loader);
    }
}
