package app.task;

import app.route.TaskRoute;
import app.options.ExecutorOptions;

/**
 * [基础工厂类]<br/>
 */
public class BasicTaskFactory implements TaskRoute.TaskFactory {

    /**
     * Always yields an ImmediateTask, so every request is treated as granted.
     */
    @Override
    public Task create(ExecutorOptions request) {
        return new ImmediateTask(request);
    }
}
