package app.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the main thread (or on the given looper).
 */
public class AppState extends Handler {

    public AppState() {
        super(Looper.getMainLooper());
    }

    public AppState(Looper looper) {
        super(looper);
    }

    public void remove(Runnable r) {
        removeCallbacks(r);
    }
}
