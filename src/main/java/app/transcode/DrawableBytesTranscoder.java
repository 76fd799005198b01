package app.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * An {@link ResourceTranscoder} that bridges resource types of {@link
 * android.graphics.drawable.Drawable} and byte[] by first checking if the given {@link
 * android.graphics.drawable.Drawable} is a {@link BitmapDrawable}, and if so, converting it to a
 * byte[] using a delegate transcoder from {@link android.graphics.Bitmap}s to byte[]s, and if not,
 * checking if it's a {@link GifDrawable} and converting it to a byte[] using a delegate transcoder
 * from {@link GifDrawable} to byte[]s.
 */
public final class DrawableBytesTranscoder
    implements ResourceTranscoder<Drawable, byte[]> {
  public final BitmapPool bitmapPool;
  public final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
  public final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

  public DrawableBytesTranscoder(
          @NonNull BitmapPool bitmapPool,
          @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
          @NonNull ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapTranscoder = bitmapTranscoder;
    this.gifTranscoder = gifTranscoder;
  }

  @Nullable
  @Override
  public Resource<byte[]> transcode(@NonNull Resource<Drawable> toTranscode,
                                    @NonNull Options options) {
    Drawable drawable = toTranscode.get();
    if (drawable instanceof BitmapDrawable) {
      Resource<Bitmap> bitmapResource =
          BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool);
      return bitmapTranscoder.transcode(bitmapResource, options);
    } else if (drawable instanceof GifDrawable) {
      return gifTranscoder.transcode(asGifResource(toTranscode), options);
    }
    // We can only handle BitmapDrawables and GifDrawables.
    return null;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static Resource<GifDrawable> asGifResource(@NonNull Resource<Drawable> toTranscode) {
    // It's safe to cast, we've already checked.
    return (Resource<GifDrawable>) (Resource) toTranscode;
  }
}
