package app.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import h5.ByteBufferUtil;

import j4.i_2;

import java.nio.ByteBuffer;

import m4.Resource;

import y4.GifDrawable;

/**
 * An {@link ResourceTranscoder} that converts {@link y4.GifDrawable}s into their initial
 * byte arrays.
 */
public class GifBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {
  @Nullable
  @Override
  public Resource<byte[]> transcode(
      @NonNull Resource<GifDrawable> toTranscode, @NonNull i_2 options) {
    GifDrawable gifData = toTranscode.get();
    ByteBuffer byteBuffer = gifData.getBuffer();
    return new v4.b_2(ByteBufferUtil.toBytes(byteBuffer));
  }
}
