/*
 * BaseTask holds the shared state of a permission task: the source, optional granted and denied
 * callbacks, and a Rationale that decides when a request runs. Subclasses call runWithExecutor to
 * pass their RequestExecutor through that Rationale. They report the outcome through callGranted
 * or callDenied.
 */
package app.task;

import android.content.Context;

import com.yanzhenjie.permission.source.Source;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

/**
 * [基础任务]<br/>
 */
public abstract class BaseTask implements Task {

    private Source          request;
    private Action<Void>   grantedCallback;
    private Action<Void>   deniedCallback;
    /**
     * The default Rationale runs the job at once, so without setExecutor no rationale step stands
     * between start and the request.
     */
    private Rationale<Void> executor = new Rationale<Void>() {
        @Override
        public void showRationale(Context context, Void deniedPermissions, RequestExecutor job) {
            job.execute();
        }
    };

    public BaseTask(Source request) {
        this.request = request;
    }

    /**
     * 执行回调.
     */
    public final void callGranted() {
        // A callback that was never set is skipped. onAction always receives null, since the
        // callbacks carry no data.
        if (grantedCallback != null) grantedCallback.onAction(null);
    }

    /**
     * 执行回调.
     */
    public final void callDenied() {
        if (deniedCallback != null) deniedCallback.onAction(null);
    }

    @Override
    public final Task setGrantedCallback(Action<Void> call) {
        this.grantedCallback = call;
        return this;
    }

    @Override
    public final Task setDeniedCallback(Action<Void> call) {
        this.deniedCallback = call;
        return this;
    }

    @Override
    public final Task setExecutor(Rationale<Void> executor) {
        this.executor = executor;
        return this;
    }

    /**
     * 执行任务.
     *
     * @param job {@link RequestExecutor}.
     */
    protected final void runWithExecutor(RequestExecutor job) {
        // Passes null as the denied-permissions argument because the rationale is typed on Void.
        executor.showRationale(request.getContext(), null, job);
    }
}
