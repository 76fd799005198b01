package app.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler on the main thread.
 */
public class SafeHandler extends Handler {

    public SafeHandler() {
        super(Looper.getMainLooper());
    }
}
