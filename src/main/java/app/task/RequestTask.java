package app.task;

import app.options.ExecutorOptions;

import app.action.Job;

import app.scheduler.TaskScheduler;

import com.yanzhenjie.permission.bridge.a_2;

/**
 * [请求任务]<br/>
 */
public class RequestTask extends BaseTask implements Job,
        a_2.a_3 {

    /**
     * BaseTask keeps its request private, so this copy is used for the permission checks.
     */
    private ExecutorOptions request2;

    public RequestTask(ExecutorOptions request) {
        super(request);
        this.request2 = request;
    }

    /**
     * If the permission is already held, the executor is skipped. Otherwise the executor decides
     * whether execute runs.
     */
    @Override
    public void start() {
        if (request2.hasPermission()) {
            callGranted();
        } else {
            runWithExecutor(this);
        }
    }

    /**
     * Registers this task for the d() callback before scheduling.
     */
    @Override
    public void execute() {
        a_2 request = new a_2(request2);
        request.g(7);
        request.e(this);
        TaskScheduler.getInstance().schedule(request);
    }

    /**
     * Rechecks the permission instead of relying on the request result.
     */
    @Override
    public void d() {
        if (request2.hasPermission()) {
            callGranted();
        } else {
            callDenied();
        }
    }

    /**
     * A cancelled request is reported as denied.
     */
    @Override
    public void cancel() {
        callDenied();
    }
}
