package app.progress;

/**
 * Progress of a transfer: bytes done so far and the total (-1 when unknown).
 */
public interface ProgressListener {

    void onProgress(long progress, long total);
}
