/*
 * Factory that gives ExecutorSelector a RequestTask for each source.
 */
package app.task;

import evvono.ExecutorSelector;
import com.yanzhenjie.permission.source.Source;

/**
 * [请求任务工厂类]<br/>
 */
public class RequestTaskFactory implements ExecutorSelector.ExecutorFactory {

    @Override
    public Task create(Source request) {
        return new RequestTask(request);
    }
}
