package app.transcode;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.engine.Resource;

/**
 * An {@link ResourceTranscoder} that converts {@link android.graphics.Bitmap}s into byte arrays using
 * {@link android.graphics.Bitmap#compress(android.graphics.Bitmap.CompressFormat, int,
 * java.io.OutputStream)}.
 */
public class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
  public final Bitmap.CompressFormat format;
  public final int quality;

  public BitmapBytesTranscoder() {
    this(Bitmap.CompressFormat.JPEG, 100);
  }

  public BitmapBytesTranscoder(@NonNull Bitmap.CompressFormat format, int quality) {
    this.format = format;
    this.quality = quality;
  }

  @Nullable
  @Override
  public Resource<byte[]> transcode(
          @NonNull Resource<Bitmap> toTranscode,
          @NonNull Options options) {
    ByteArrayOutputStream os = new ByteArrayOutputStream();

    // Take the bitmap out of the resource.
    Bitmap bitmap = toTranscode.get();

    // Compress it to bytes.
    bitmap.compress(format, quality, os);

    // Release the original bitmap resource.
    toTranscode.recycle();

    // Wrap the bytes in a resource and return it.
    return new com.bumptech.glide.load.resource.bytes.BytesResource(os.toByteArray());
  }
}
