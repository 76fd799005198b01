package app.task;

import app.action.Callback2;
import app.action.Executor;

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
    Task setGrantedCallback(Callback2<Void> call);

    /**
     * 设置回调.
     *
     * @param call {@link Callback2}.
     * @return {@link Task}.
     */
    Task setDeniedCallback(Callback2<Void> call);

    /**
     * 任务执行者.
     *
     * @param executor {@link Executor}.
     * @return {@link Task}.
     */
    Task setExecutor(Executor<Void> executor);

    /**
     * start
     */
    void start();

}
