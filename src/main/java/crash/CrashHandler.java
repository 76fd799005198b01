package crash;

import com.syvenex.zlj.MyApplication;

import app.util2.FileUtils;

/**
 * Records an uncaught exception to a crash log ("crash/" under the app's files dir, with the
 * device info), then hands it to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            FileUtils.saveCrashLog(FileUtils.getDeviceInfo(MyApplication.context), throwable);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
