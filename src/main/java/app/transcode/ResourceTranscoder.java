package app.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import j4.i_2;

import m4.Resource;

/**
 * An interface for transforming loaded resources before they are returned to the caller.
 */
public interface ResourceTranscoder<Z, R> {
  /**
   * Returns a new transformed resource.
   */
  @Nullable
  Resource<R> transcode(@NonNull Resource<Z> toTranscode, @NonNull i_2 options);
}
