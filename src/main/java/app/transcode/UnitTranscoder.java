package app.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

/**
 * A transcoder that can transcode a resource into the same resource.
 *
 * <p>Primarily useful as a default.
 *
 */
public class UnitTranscoder<Z> implements ResourceTranscoder<Z, Z> {
  public static final UnitTranscoder<?> INSTANCE = new UnitTranscoder<>();

  /**
   * Returns a transcoder that can transcode a resource into the same resource.
   *
   * @param <Z> The type of resource for which the UnitTranscoder can transcode.
   * @return A transcoder that can transcode a resource into the same resource.
   */
  @SuppressWarnings("unchecked")
  public static <Z> ResourceTranscoder<Z, Z> get() {
    return (ResourceTranscoder<Z, Z>) INSTANCE;
  }

  @Nullable
  @Override
  public Resource<Z> transcode(
      @NonNull Resource<Z> toTranscode, @NonNull Options options) {
    return toTranscode;
  }
}
