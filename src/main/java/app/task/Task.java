package app.task;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;

/**
 * [任务接口]<br/>
 */
public interface Task {

    /**
     * 设置回调.
     *
     * @param call {@link Callback2}.
     * @return {@link Task}.
     */
    Task setGrantedCallback(Action<Void> call);

    /**
     * 设置回调.
     *
     * @param call {@link Callback2}.
     * @return {@link Task}.
     */
    Task setDeniedCallback(Action<Void> call);

    /**
     * 任务执行者.
     *
     * @param executor {@link Executor}.
     * @return {@link Task}.
     */
    Task setExecutor(Rationale<Void> executor);

    /**
     * start
     */
    void start();

}
