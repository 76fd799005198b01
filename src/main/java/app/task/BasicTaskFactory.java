/*
 * Factory that gives ExecutorSelector a task which reports granted at once.
 */
package app.task;

import evvono.ExecutorSelector;
import com.yanzhenjie.permission.source.Source;

/**
 * [基础工厂类]<br/>
 */
public class BasicTaskFactory implements ExecutorSelector.ExecutorFactory {

    @Override
    public Task create(Source request) {
        return new ImmediateTask(request);
    }
}
