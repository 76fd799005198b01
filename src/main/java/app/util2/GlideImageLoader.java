/*
 * Adapts Glide to the Matisse ImageEngine interface, so the picker's previews and grid thumbnails
 * load through Glide.
 */
package app.util2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;

import com.bumptech.glide.request.RequestOptions;

/**
 * Every method builds a Glide request for the uri from Glide.with(context), with options from a
 * new RequestOptions, and ends with into(imageView). supportAnimatedGif always returns true.
 */
public class GlideImageLoader implements com.zhihu.matisse.engine.ImageEngine {

    @Override
    public boolean supportAnimatedGif() {
        return true;
    }

    /**
     * Full previews are scaled within resizeX by resizeY with fitCenter, which keeps the aspect
     * ratio without cropping.
     */
    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        com.bumptech.glide.Glide.with(context)
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                         .fitCenter())
                .into(imageView);
    }

    /**
     * asGif decodes the source as an animated GIF, so the preview plays.
     */
    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        com.bumptech.glide.Glide.with(context)
                .asGif()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                         .fitCenter())
                .into(imageView);
    }

    /**
     * Grid thumbnails are square, resize by resize, cropped with centerCrop to fill the cell; the
     * placeholder shows until loading finishes.
     */
    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // asBitmap loads a still image, so GIF thumbnails do not animate in the grid.
        com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }
}
