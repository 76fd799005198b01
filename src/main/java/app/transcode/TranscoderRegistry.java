package app.transcode;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains registered {@link ResourceTranscoder}s we are able to use to transcode resources.
 */
public class TranscoderRegistry {
  /**
   * Every registered transcoder is stored as an entry in this list
   */
  public final List<Entry2<?, ?>> transcoders = new ArrayList<>();

  /**
   * Add the given {@link ResourceTranscoder} to the list of registered transcoders for this data
   * type and transcoded type combination.
   *
   * @param dataClass The data type.
   * @param transcodedClass The transcoded type.
   * @param transcoder The transcoder.
   * @param <Z> The data type.
   * @param <R> The transcoded type.
   */
  public synchronized <Z, R> void register(
      @NonNull Class<Z> dataClass,
      @NonNull Class<R> transcodedClass,
      @NonNull ResourceTranscoder<Z, R> transcoder) {
    transcoders.add(new Entry2<>(dataClass, transcodedClass, transcoder));
  }

  /**
   * Returns all registered transcoded classes for the given data and transcoded class.
   *
   * @param dataClass The data type.
   * @param transcodeClass The transcoded type.
   * @param <Z> The data type.
   * @param <R> The transcoded type.
   */
  @NonNull
  public synchronized <Z, R> List<Class<R>> getTranscodeClasses(
      @NonNull Class<Z> dataClass, @NonNull Class<R> transcodeClass) {
    List<Class<R>> result = new ArrayList<>();
    if (transcodeClass.isAssignableFrom(dataClass)) {
      result.add(transcodeClass);
      return result;
    }
    for (Entry2<?, ?> entry : transcoders) {
      if (entry.matches(dataClass, transcodeClass)) {
        result.add(transcodeClass);
      }
    }
    return result;
  }

  /**
   * Returns the {@link ResourceTranscoder} for the given data and transcoded type.
   *
   * @param toTranscodeClass The data type.
   * @param transcodedClass The transcoded type.
   * @param <Z> The resource data type.
   * @param <R> The target transcoded type.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(
      @NonNull Class<Z> toTranscodeClass, @NonNull Class<R> transcodedClass) {
    if (transcodedClass.isAssignableFrom(toTranscodeClass)) {
      return (ResourceTranscoder<Z, R>) UnitTranscoder.get();
    }
    for (Entry2<?, ?> entry : transcoders) {
      if (entry.matches(toTranscodeClass, transcodedClass)) {
        return (ResourceTranscoder<Z, R>) entry.transcoder;
      }
    }

    throw new IllegalArgumentException(
        "No transcoder registered to transcode from " + toTranscodeClass + " to " + transcodedClass);
  }

  public static final class Entry2<Z, R> {
    public final ResourceTranscoder<Z, R> transcoder;
    public final Class<Z> dataClass;
    public final Class<R> transcodeClass;

    public Entry2(
        @NonNull Class<Z> dataClass,
        @NonNull Class<R> transcodeClass,
        @NonNull ResourceTranscoder<Z, R> transcoder) {
      this.dataClass = dataClass;
      this.transcodeClass = transcodeClass;
      this.transcoder = transcoder;
    }

    public boolean matches(@NonNull Class<?> dataClass, @NonNull Class<?> transcodeClass) {
      return this.dataClass.isAssignableFrom(dataClass)
          && transcodeClass.isAssignableFrom(this.transcodeClass);
    }
  }
}
