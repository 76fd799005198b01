package app.task;

import app.options.ExecutorOptions;

import app.action.Job;

/**
 * [立即执行方式]<br/>
 */
public class ImmediateTask extends BaseTask implements Job {

    public ImmediateTask(ExecutorOptions request) {
        super(request);
    }

    /**
     * Reports granted at once, without consulting the executor. execute and cancel are never
     * needed.
     */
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
