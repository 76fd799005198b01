package evvono;

import android.os.Build;

import executorimpl.LegacyExecutorFactory;
import executorimpl.ModernExecutorFactory;
import executorimpl.Executor;

import executorconfig.ExecutorOptions;

public class ExecutorSelector {

    /**
     * Shared by every selector. Replacing it changes the factory that all later createExecutor
     * calls use.
     */
    public static ExecutorFactory FACTORY;

    static {
        // Chosen once, at class load, from the device API level; API 23 and above gets the modern
        // factory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FACTORY = new ModernExecutorFactory();
        } else {
            FACTORY = new LegacyExecutorFactory();
        }
    }

    public ExecutorOptions config;

    public ExecutorSelector(ExecutorOptions config) {
        this.config = config;
    }

    public Executor createExecutor() {
        return FACTORY.create(config);
    }

    public interface ExecutorFactory {
        Executor create(ExecutorOptions config);
    }
}
