/*
 * Task that reports granted as soon as it starts; it never goes through the executor, so execute
 * and cancel do nothing.
 */
package app.task;

import com.yanzhenjie.permission.source.Source;

import com.yanzhenjie.permission.RequestExecutor;

/**
 * [立即执行方式]<br/>
 */
public class ImmediateTask extends BaseTask implements RequestExecutor {

    public ImmediateTask(Source request) {
        super(request);
    }

    @Override
    public void start() {
        callGranted();
    }

    @Override
    public void execute() {

    }

    @Override
    public void cancel() {

    }
}
