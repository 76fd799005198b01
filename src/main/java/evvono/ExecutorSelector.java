/*
 * Picks a Task factory once, at class load, by platform level: RequestTaskFactory on API 23 (M)
 * and newer, BasicTaskFactory below. Each instance then builds Tasks for its stored Source through
 * that shared factory.
 */
package evvono;

import android.os.Build;

import app.task.BasicTaskFactory;
import app.task.RequestTaskFactory;
import app.task.Task;

import com.yanzhenjie.permission.source.Source;

public class ExecutorSelector {

    public static ExecutorFactory FACTORY;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FACTORY = new RequestTaskFactory();
        } else {
            FACTORY = new BasicTaskFactory();
        }
    }

    public Source config;

    public ExecutorSelector(Source config) {
        this.config = config;
    }

    public Task createExecutor() {
        return FACTORY.create(config);
    }

    public interface ExecutorFactory {
        Task create(Source config);
    }
}
