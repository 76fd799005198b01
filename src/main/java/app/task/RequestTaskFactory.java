package app.task;

import app.route.TaskRoute;
import app.options.ExecutorOptions;

/**
 * [请求任务工厂类]<br/>
 */
public class RequestTaskFactory implements TaskRoute.TaskFactory {

    /**
     * Always yields a RequestTask, which checks the permission before granting.
     */
    @Override
    public Task create(ExecutorOptions request) {
        return new RequestTask(request);
    }
}
