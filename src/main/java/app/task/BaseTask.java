package app.task;

import android.content.Context;

import app.options.ExecutorOptions;

import app.action.Callback2;
import app.action.Executor;
import app.action.Job;

/**
 * [基础任务]<br/>
 */
public abstract class BaseTask implements Task {

    private ExecutorOptions          request;
    private Callback2<Void>   grantedCallback;
    private Callback2<Void>   deniedCallback;
    /**
     * By default the job runs at once on the calling thread. Null is passed as the second
     * argument.
     */
    private Executor<Void> executor = new Executor<Void>() {
        @Override
        public void execute(Context context, Void deniedPermissions, Job job) {
            job.execute();
        }
    };

    public BaseTask(ExecutorOptions request) {
        this.request = request;
    }

    /**
     * 执行回调.
     */
    public final void callGranted() {
        // Does nothing when no callback is set. The callback always receives null.
        if (grantedCallback != null) grantedCallback.call(null);
    }

    /**
     * 执行回调.
     */
    public final void callDenied() {
        if (deniedCallback != null) deniedCallback.call(null);
    }

    /**
     * Setters return this so calls can be chained before start().
     */
    @Override
    public final Task setGrantedCallback(Callback2<Void> call) {
        this.grantedCallback = call;
        return this;
    }

    @Override
    public final Task setDeniedCallback(Callback2<Void> call) {
        this.deniedCallback = call;
        return this;
    }

    @Override
    public final Task setExecutor(Executor<Void> executor) {
        this.executor = executor;
        return this;
    }

    /**
     * 执行任务.
     *
     * @param job {@link Job}.
     */
    protected final void runWithExecutor(Job job) {
        executor.execute(request.getContext(), null, job);
    }
}
