package channel;

import android.content.Context;
import android.net.Uri;

import com.github.piasy.biv.loader.ImageLoader;
import com.github.piasy.biv.loader.glide.GlideImageLoader;

import java.io.File;

import app.download.FileDownloader;

/**
 * The picture loader of the big-image viewer: Glide (through BigImageViewer's GlideImageLoader)
 * downloads the picture files; evict asks it to fetch a picture ahead of use.
 */
public final class ChannelUtil {

    private ChannelUtil() {
    }

    public static FileDownloader getChannel(Context context) {
        final GlideImageLoader glide = GlideImageLoader.with(context);
        return new FileDownloader() {
            @Override
            public void download(int taskId, Uri uri, final DownloadListener listener) {
                glide.loadImage(taskId, uri, new ImageLoader.Callback() {
                    @Override
                    public void onCacheHit(int imageType, File image) {
                        listener.onCacheHit(imageType, image);
                    }

                    @Override
                    public void onCacheMiss(int imageType, File image) {
                        listener.onCacheMiss(imageType, image);
                    }

                    @Override
                    public void onStart() {
                        listener.onStart();
                    }

                    @Override
                    public void onProgress(int progress) {
                        listener.onProgress(progress);
                    }

                    @Override
                    public void onFinish() {
                        listener.onFinish();
                    }

                    @Override
                    public void onSuccess(File image) {
                        listener.onSuccess(image);
                    }

                    @Override
                    public void onFail(Exception error) {
                        listener.onFail(error);
                    }
                });
            }

            @Override
            public void cancel(int taskId) {
                glide.cancel(taskId);
            }

            @Override
            public void cancelAll() {
                glide.cancelAll();
            }

            @Override
            public void evict(Uri uri) {
                glide.prefetch(uri);
            }
        };
    }
}
