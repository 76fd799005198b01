/*
 * Runs a subclass's doInBackground work on a pool thread from PermissionHelper.getThreadPool and
 * hands each result to onResult through PermissionHelper.runOnMainThread. start(stage) submits one
 * stage. run() submits ACTION_ALL, which on one worker runs the pre stage, sleeps for pause
 * milliseconds if pause is set, then runs the post stage. A ChartException's message goes to
 * dispatchError, which shows a toast and calls onError, and then onResult receives null. Any other
 * exception is printed and only yields a null result.
 */
package app.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.model.EventHome;

import app.chart.Constants;
import app.error.ChartException;
import androidx.annotation.Nullable;
import androidx.annotation.CallSuper;

import org.greenrobot.eventbus.EventBus;

public abstract class BackgroundTask<Result> implements Runnable {

    private final static int ACTION_PRE = 0;
    private final static int ACTION_POST = 2;

    /**
     * ACTION_ALL is never passed to doInBackground; runStage expands it into ACTION_PRE followed
     * by ACTION_POST.
     */
    public final static int ACTION_ALL = 5;

    /**
     * Milliseconds to sleep between the two stages of ACTION_ALL; 0 skips the sleep.
     */
    public long pause;
    public BackgroundTask() {
        this.pause = 0;
    }

    public BackgroundTask(long pause) {
        this.pause = pause;
    }

    private void runStage(final int stage) {
        try {
            if (stage == ACTION_ALL) {
                Result result = doInBackground(ACTION_PRE);
                // A null pre result is not delivered, so onResult sees ACTION_PRE only when
                // doInBackground returned something. The post result is delivered even when it is
                // null.
                if (result != null) {
                    PermissionHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            deliverPreResult(result);
                        }
                    });
                }
                // The sleep blocks the worker thread, not the main thread.
                if(pause != 0) {
                    SystemClock.sleep(pause);
                }
                final Result resultPost = doInBackground(ACTION_POST);
                PermissionHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        deliverPostResult(resultPost);
                    }
                });
            } else {
                final Result result = doInBackground(stage);
                PermissionHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        deliverResult(result, stage);
                    }
                });
            }
        } catch (final ChartException e) {
            // The stage reported here is the one passed in, so a failure inside ACTION_ALL reaches
            // onResult with stage ACTION_ALL. A failure in the post stage comes after the pre
            // result may already have been delivered.
            final String result = e.getMessage();
            PermissionHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    handleFailure(result, stage);
                }
            });
        } catch (Exception e) {
            // Any other exception is printed, and onResult is called with a null result.
            e.printStackTrace();
            PermissionHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    deliverResult(null, stage);
                }
            });
        }
    }

    /**
     * These helpers only cast back to Result and forward to onResult with a fixed or given stage.
     */
    private void deliverPreResult(Object result) {
        onResult((Result) result, ACTION_PRE);
    }

    private void deliverPostResult(Object result) {
        onResult((Result) result, ACTION_POST);
    }

    private void deliverResult(Object result, int stage) {
        onResult((Result) result, stage);
    }

    /**
     * The error is shown and reported to onError first; only then does onResult get null for the
     * same stage.
     */
    private void handleFailure(String errorTag, int stage) {
        dispatchError(errorTag);
        onResult((Result) null, stage);
    }

    @Override
    public void run() {
        this.start(ACTION_ALL);
    }

    /**
     * Returns at once, because doInBackground runs later on a pool thread, so callers get the
     * outcome only through onResult.
     */
    public void start(int stage) {
        PermissionHelper.getThreadPool()
                .execute(() -> runStage(stage));
    }


    @Nullable
    public abstract Result doInBackground(int stage) throws ChartException;


    public abstract void onResult(@Nullable Result result, int stage);


    //=============================================== 处理 服务器端错情况-----------------start

    public final void dispatchError(String errorTag) {
        //处理错误的情况
        String code = null;
        String msg = null;
        // The tag is read as code:message, so "E1:bad input" gives code "E1" and msg "bad input".
        // Without a colon, msg stays null and the toast call shows nothing, since
        // showToastWithGravity returns on empty text. Text after a second colon is dropped.
        if (!TextUtils.isEmpty(errorTag)) {
            //处理错误的情况
            String[] strings = errorTag.split(":");
            if (strings.length > 1) {
                code = strings[0];
                msg = strings[1];
            }
            ToastUtils.showToast(MyApplication.context, msg);
        } else {
            // A null or empty message, such as an exception without one, falls back to the generic
            // network error toast, and onError gets null code and message.
            code = null;
            msg = null;
            ToastUtils.showToast(MyApplication.context, Constants.NETWORK_ERROR_MESSAGE);
        }
        //处理公共的error信息
        onError(code, msg);
    }

    @CallSuper
    public void onError(String errorCode, String errorMsg) {
        DebugLog.debug("处理error info");
        // Subclasses that override this must call super to keep the logout event for code "20003".
        if (!TextUtils.isEmpty(errorCode) && errorCode.equals("20003")) {
            // 特定错误码时发送EventHome事件
            EventBus.getDefault().post(new EventHome(EventHome.EVENT_LOGOUT));
        }

    }


    //=============================================== 处理 服务器端错情况-----------------end
}
