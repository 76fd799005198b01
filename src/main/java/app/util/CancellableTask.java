/*
 * Runs a subclass's doInBackground on PermissionHelper.getThreadPool and passes the result to
 * onResult through PermissionHelper.runOnMainThread, unless the task was cancelled. A task built
 * with a non-empty tag registers in the static tasksByTag map. cancelByTag sets cancelled on every
 * task under that tag and drops the entry. run() and executeWithCallback follow the same path:
 * doInBackground, a cancel check, then a main-thread finisher that checks again before calling
 * onResult, running the optional callback and clearing running. For a ChartException, showError
 * parses the message as code::message, may show it as a toast, and passes it to onError.
 */
package app.util;

import android.text.TextUtils;

import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.model.EventHome;

import app.chart.Constants;
import app.error.ChartException;
import androidx.annotation.Nullable;
import androidx.annotation.CallSuper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 确保可取消：按Tag绑定，可通过cancelByTag全部取消。
 */
public abstract class CancellableTask<Result> implements Runnable {

    /**
     * Set by cancelByTag. Once it is true, run and executeWithCallback submit nothing, and pending
     * finishers return without calling onResult.
     */
    public boolean cancelled;
    public boolean running;
    public String tag;
    /**
     * When false, showError still calls onError but skips the toast for a parsed message. The
     * network-error toast for an empty message is shown regardless.
     */
    public boolean showErrorToast = true;

    /**
     * Shared by all instances. A task stays listed until its tag is cancelled, even after it has
     * finished.
     */
    public static Map<String, List<CancellableTask>> tasksByTag = new HashMap<>();

    /**
     * Leaves tag null, so the task is never registered and cancelByTag cannot reach it.
     */
    @Deprecated
    public CancellableTask() {
    }

    /**
     * 同一Tag的任务会被cancelByTag一并取消。
     */
    public CancellableTask(String tag) {
        // A null or empty tag skips registration. Tasks with the same tag share one list, which is
        // created on first use.
        if (!TextUtils.isEmpty(tag)) {
            this.tag = tag;

            List<CancellableTask> cellableTasks = tasksByTag.get(tag);
            if (cellableTasks == null) {
                cellableTasks = new ArrayList<>();
                tasksByTag.put(tag, cellableTasks);
            }
            cellableTasks.add(this);
        }
    }

    /**
     * @param showErrorToast false 时不提示服务器返回的错误信息
     */
    public CancellableTask(String tag, boolean showErrorToast) {
        this(tag);
        this.showErrorToast = showErrorToast;
    }

    /**
     * No tag is given here, so cancelByTag cannot cancel this task.
     */
    public CancellableTask(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * An unknown tag does nothing apart from the log line. Cancelling does not stop a
     * doInBackground that is already running; it only stops its result from reaching onResult at
     * the later checks.
     */
    public static void cancelByTag(String tag) {
        DebugLog.debug("Runnable cancel = " + tag);
        List<CancellableTask> tasks = tasksByTag.get(tag);
        if (tasks != null) {
            for (CancellableTask task : tasks) {
                task.cancelled = true;
                DebugLog.debug("Runnable cancel = " + task.toString());
            }
        }
        // Once the entry is removed, tasks created later with the same tag start a new list and
        // are not affected by this cancel.
        tasksByTag.remove(tag);
    }

    private void runInBackground() {
        try {
            // Set on the worker and cleared on the main thread; after a cancel it stays true.
            running = true;

            final Result result = doInBackground();
            // Cancellation is checked before posting and again on the main thread.
            if (!cancelled) {
                PermissionHelper.runOnMainThread(
                        () -> finishSuccess(result));
            }

        } catch (final ChartException e) {
            final String errorText = e.getMessage();
            if (!cancelled) {
                PermissionHelper.runOnMainThread(
                        () -> finishError(errorText));
            }

        } catch (Exception e) {
            // Other exceptions deliver onResult(null), as executeWithCallback does.
            e.printStackTrace();

            if (!cancelled) {
                PermissionHelper.runOnMainThread(
                        () -> finishAfterException(null));
            }
        }
    }

    /**
     * running is cleared only after onResult returns, so isRunning still reports true inside
     * onResult.
     */
    private void finishSuccess(Object result) {
        if (cancelled)
            return;
        onResult((Result) result);
        running = false;
    }

    /**
     * On the error path, the toast and onError come first, then onResult(null).
     */
    private void finishError(String errorText) {
        if (cancelled)
            return;
        showError(errorText);
        onResult(null);
        running = false;
    }

    /**
     * 等同于executeWithCallback
     */
    public void execute2(Runnable finishCallback) {
        executeWithCallback(finishCallback);
    }

    /**
     * 执行操作，并在结束后执行callback
     */
    public void executeWithCallback(Runnable finishCallback) {
        // A cancelled task submits nothing, so neither onResult nor finishCallback runs.
        if (cancelled)
            return;
        PermissionHelper.getThreadPool().execute(() -> runThenCallback(finishCallback));
    }

    /**
     * Works like runInBackground, except that each finisher also runs finishCallback after
     * onResult.
     */
    private void runThenCallback(Runnable finishCallback) {
        try {
            running = true;

            final Result result = doInBackground();
            if (!cancelled) {
                PermissionHelper.runOnMainThread(
                        () -> finishWithResult(result, finishCallback));
            }

        } catch (final ChartException e) {
            final String errorText = e.getMessage();
            if (!cancelled) {
                PermissionHelper.runOnMainThread(
                        () -> finishWithError(errorText, finishCallback));
            }

        } catch (Exception e) {
            e.printStackTrace();

            if (!cancelled) {
                PermissionHelper.runOnMainThread(
                        () -> finishAfterException(finishCallback));
            }
        }
    }

    private void finishWithResult(Object result, Runnable finishCallback) {
        if (cancelled)
            return;
        onResult((Result) result);
        // The callback runs after onResult and only when the task was not cancelled. A null
        // callback is allowed, which is how runInBackground reuses finishAfterException(null).
        if (finishCallback != null) {
            finishCallback.run();
        }
        running = false;
    }

    private void finishWithError(String errorText, Runnable finishCallback) {
        if (cancelled)
            return;
        showError(errorText);
        onResult(null);
        if (finishCallback != null) {
            finishCallback.run();
        }
        running = false;
    }

    private void finishAfterException(Runnable finishCallback) {
        if (cancelled)
            return;
        onResult(null);
        if (finishCallback != null) {
            finishCallback.run();
        }
        running = false;
    }

    public final void showError(String errorText) {
        //处理错误的情况 code::message
        String code = "";
        String msg = "";
        if (!TextUtils.isEmpty(errorText)) {
            //处理错误的情况
            String[] strings = errorText.split("::", -1);
            if (strings.length > 1) {
                code = strings[0];
                msg = strings[1];
            }
            if (showErrorToast) {
                ToastUtils.showToast(MyApplication.context, msg);
            }
        } else {
            // Code and message are empty strings here, whereas BackgroundTask.dispatchError passes
            // null in the same case.
            code = "";
            msg = "";
            ToastUtils.showToast(MyApplication.context, Constants.NETWORK_ERROR_MESSAGE);
        }
        //处理公共的error信息
        onError(code, msg);
    }


    @Nullable
    public abstract Result doInBackground() throws ChartException;

    public abstract void onResult(@Nullable Result result);

    @Override
    public void run() {
        // Has the same cancel guard as executeWithCallback. Without a callback, results go through
        // finishSuccess, finishError or finishAfterException(null).
        if (cancelled)
            return;
        PermissionHelper.getThreadPool().execute(() -> runInBackground());
    }

    //=============================================== 处理 服务器端错情况-----------------start

    @CallSuper
    public void onError(String errorCode, String errorMsg) {
        DebugLog.debug("处理error info");
        // Both "20003" and "400201" post the same logout event. Subclasses that override this must
        // call super to keep it.
        if (!TextUtils.isEmpty(errorCode)) {
            // 特定错误码时发送EventHome事件
            if (errorCode.equals("20003")) {
                EventBus.getDefault().post(new EventHome(EventHome.EVENT_LOGOUT));
            } else if (errorCode.equals("400201")) {
                EventBus.getDefault().post(new EventHome(EventHome.EVENT_LOGOUT));
            }

        }

    }


    //=============================================== 处理 服务器端错情况-----------------end
}
