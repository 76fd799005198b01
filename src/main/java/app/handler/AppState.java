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

    /** Drops a pending run of r and schedules it again after the refresh interval. */
    public void restartAutoRefresh(Runnable r) {
        removeCallbacks(r);
        app.util2.StockUtils.scheduleAutoRefresh(true, this, r, "restartAutoRefresh");
    }
}
