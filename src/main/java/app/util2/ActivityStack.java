/*
 * Keeps one shared, ordered list of live activities, with the newest at the end, plus a static
 * record of recent back presses. Callers append with addActivity and drop with removeActivity; the
 * log labels mark these as the create and destroy points. The top-activity lookups read the last
 * element, and the finish methods walk the whole list. exitOnDoubleBackPress uses the static press
 * times to decide between exiting and showing a hint.
 */
package app.util2;

import android.app.Activity;
import android.os.SystemClock;

import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.activity.mine.LoginMessageActivity;

import java.util.ArrayList;

import app.util.DebugLog;
import app.util.ToastUtils;

public  class ActivityStack {
    public ArrayList<Activity> activities = new ArrayList<Activity>();
    public static ActivityStack INSTANCE = new ActivityStack();

    /**
     * Two slots: the earlier back press and the latest one, both as uptime milliseconds. Each
     * press shifts the newer value left and drops the older one.
     */
    public static long[] backPressTimes = new long[2];

    public static void exitOnDoubleBackPress(final Activity activity) {
        // Shifts slot 1 into slot 0 so that the new press can go into the last slot.
        System.arraycopy(backPressTimes, 1, backPressTimes, 0, backPressTimes.length - 1);
        backPressTimes[backPressTimes.length - 1] = SystemClock.uptimeMillis();

        // 相邻两次点击返回按钮时间间隔小于两秒,认定为双击
        if (backPressTimes[0] >= SystemClock.uptimeMillis() - 2000) {
            // Exits when the earlier press lies within 2000 ms of now. For example, presses at
            // 10000 and 11500 give 10000 >= 9500, so the app exits. After only one press, slot 0
            // still holds 0, which fails once uptime passes 2000 ms.
            INSTANCE.exitApp(0);
        } else {
            ToastUtils.showToastWithAppContext("再按一次退出");
        }
    }

    public void addActivity(Activity activity) {
        DebugLog.warn("onCreate " + activity.getLocalClassName());
        activities.add(activity);
    }

    /**
     * Finishes every entry and then empties the list, whereas finishAllActivities leaves the
     * entries in place.
     */
    public void finishAndClearAll() {
        for (Activity a : activities) {
            a.finish();
        }
        activities.clear();

    }

    /**
     * 获取最顶上的Activity
     */
    public Activity getTopActivity() {
        // Throws on an empty list. If the top is LoginMessageActivity and another entry exists,
        // the one below is returned.
        Activity currentActivity = activities.get(activities.size() - 1);
        if (currentActivity instanceof LoginMessageActivity && activities.size() > 1) {
            currentActivity = activities.get(activities.size() - 2);
        }


        return currentActivity;
    }

    /**
     * Releases MyApplication state before finishing each listed activity. The list itself is not
     * cleared here.
     */
    public void exitApp(int type) {

        MyApplication.release();
        if (activities != null && activities.size() > 0) {
            for (Activity a : activities) {
                a.finish();
            }
        }
    }

    public void finishAllActivities() {
        for (Activity a : activities) {
            a.finish();
        }
    }

    public void removeActivity(Activity activity) {
        DebugLog.warn("onDestroy " + activity.getLocalClassName());
        activities.remove(activity);
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, and unlike getTopActivity it never skips
     * a LoginMessageActivity on top.
     */
    public Activity getCurrentActivity() {
        return activities.get(activities.size() - 1);
    }

    /**
     * Returns the live list rather than a copy, so any change a caller makes alters the stack
     * itself.
     */
    public ArrayList<Activity> getActivities() {
        return activities;
    }
}
