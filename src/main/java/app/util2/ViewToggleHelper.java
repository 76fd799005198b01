/*
 * Shows and hides a panel in place of the soft keyboard. Trigger clicks flip the panel's
 * visibility and dismiss the keyboard both when it opens and when it closes. In grouped mode, each
 * trigger owns one content view inside the panel, and only one is shown at a time. When the
 * activity counts as a fullscreen layout, a hidden panel is INVISIBLE rather than GONE, and
 * touching the input view also hides it. Every method casts a view's context to Activity, so the
 * views need an Activity context.
 */
package app.util2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.util.ViewUtil;

// 封装了一层的帮助类，简化操作
public class ViewToggleHelper {

    /**
     * Receives true when the panel was just shown and false when it was just hidden.
     */
    public interface ToggleListener {
        void onToggle(boolean isVisible);
    }

    // 通用绑定方法
    public static void bindToggleWithCallback(final View contentView,
                                              final View triggerView,
                                              final View inputView,
                                              final ToggleListener listener) {
        final Activity activity = (Activity) contentView.getContext();

        // triggerView may be null, leaving only the touch handling; inputView must be non-null
        // when the layout counts as fullscreen.
        if (triggerView != null) {
            triggerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean success = toggleView(contentView, inputView);
                    if (listener != null) listener.onToggle(success);
                }
            });
        }

        boolean isLayoutFullscreen = isLayoutFullscreen(activity);
        if (isLayoutFullscreen) {
            // Returning false lets the input view still handle the touch normally while the panel
            // turns invisible.
            inputView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        contentView.setVisibility(View.INVISIBLE);
                    }
                    return false;
                }
            });
        }
    }

    public static void bindToggleNoCallback(final View contentView,
                                            final View triggerView,
                                            final View inputView) {
        bindToggleWithCallback(contentView, triggerView, inputView, null);
    }

    // 多组通用绑定方法
    public static void bindToggleGroup(final View contentView,
                                       final View inputView,
                                       final ToggleListener listener,
                                       final ViewPair... pairs) {
        Activity activity = (Activity) contentView.getContext();

        // Each pair's click handler gets the whole array so it can hide the other groups' content.
        for (final ViewPair pair : pairs) {
            bindPairClick(pair, pairs, inputView, contentView, listener);
        }

        if (isLayoutFullscreen(activity)) {
            inputView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        contentView.setVisibility(View.INVISIBLE);
                    }
                    return false;
                }
            });
        }
    }

    // 简化重载：无 listener
    public static void bindToggleGroupNoCallback(final View contentView,
                                                 final View inputView,
                                                 final ViewPair... pairs) {
        bindToggleGroup(contentView, inputView, null, pairs);
    }

    // 核心逻辑：不关心具体状态，只负责“切换 show/hide”
    public static void bindPairClick(final ViewPair current,
                                     final ViewPair[] pairs,
                                     final View inputView,
                                     final View contentView,
                                     final ToggleListener listener) {
        final View trigger = current.trigger;
        final View content = current.content;

        trigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays null when switching from one open group to another, so the listener is not
                // called while the panel stays visible.
                Boolean toggleResult = null;

                // There are three cases. If the panel is closed, it opens on this group. If it is
                // open on this group, the panel and the keyboard are closed. If it is open on
                // another group, only the content is swapped.
                if (contentView.getVisibility() == View.VISIBLE) {
                    // 当前展开：如果是本组，使用 hide 逻辑；否则仅切换本组显示
                    if (content.getVisibility() == View.VISIBLE) {
                        hideAndDismissKeyboard(contentView, inputView);
                        toggleResult = false;
                    } else {
                        showOnly(content, pairs);
                    }
                } else {
                    // 当前收起：展示并只展示本组
                    showViewHideKeyboard(contentView);
                    showOnly(content, pairs);
                    toggleResult = true;
                }

                if (listener != null && toggleResult != null) {
                    listener.onToggle(toggleResult);
                }
            }
        });
    }

    /**
     * In fullscreen layouts the panel becomes INVISIBLE and keeps its space.
     */
    public static void hideAndDismissKeyboard(View contentView, View inputView) {
        Activity activityContent = (Activity) contentView.getContext();

        KeyboardUtil.hideKeyboard(inputView);

        boolean isLayoutFullscreen = isLayoutFullscreen(activityContent);
        if (isLayoutFullscreen) {
            contentView.setVisibility(View.INVISIBLE);
        } else {
            // Outside the fullscreen case the panel is hidden as GONE and gives up its space.
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * True when the first flag is set, or when the second is set and the root does not fit system
     * windows. For example, (false, true, false) gives true and (false, true, true) gives false.
     */
    public static boolean shouldHideView(boolean navBarVisible, boolean keyboardVisible, boolean fitsWindows) {
        return navBarVisible || (keyboardVisible && !fitsWindows);
    }

    /**
     * Clears focus after hiding the keyboard and always uses GONE, whatever the layout mode.
     */
    public static void hideWithKeyboard(View view) {
        Activity activity = (Activity) view.getContext();
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            KeyboardUtil.hideKeyboard(activity.getCurrentFocus());
            focused.clearFocus();
        }

        view.setVisibility(View.GONE);
    }

    /**
     * Reads the flag from the first child of the activity's content frame, so a content view must
     * already be set.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean hasFitsSystemWindows(Activity activity) {
        ViewGroup mContentView = (ViewGroup) activity.findViewById(android.R.id.content);

        View firstView = mContentView.getChildAt(0);
        return firstView.getFitsSystemWindows();
    }

    /**
     * A fullscreen activity, or a translucent status bar without fitsSystemWindows on the root,
     * counts as a fullscreen layout here.
     */
    public static boolean isLayoutFullscreen(Activity activity) {
        boolean navigationBarVisible = ViewUtil.isFullScreen(activity);
        boolean keyboardVisible = ViewUtil.isTranslucentStatus(activity);
        boolean hasSystemWindows = hasFitsSystemWindows(activity);

        return shouldHideView(navigationBarVisible, keyboardVisible, hasSystemWindows);
    }

    /**
     * Returns the new state: true if the panel was INVISIBLE or GONE and is now shown, false if it
     * was visible and is now hidden.
     */
    public static boolean toggleView(View contentView, View inputView) {
        final boolean shouldShow = (contentView.getVisibility() != View.VISIBLE);

        if (!shouldShow) {
            hideAndDismissKeyboard(contentView, inputView);
        } else {
            showViewHideKeyboard(contentView);
        }
        return shouldShow;
    }

    public static void showViewHideKeyboard(View contentView) {
        Activity activity = (Activity) contentView.getContext();

        contentView.setVisibility(View.VISIBLE);

        // 收起键盘
        View focused = activity.getCurrentFocus();
        // The keyboard is dismissed through the currently focused view; with no focus, this step
        // is skipped.
        if (focused != null) {
            KeyboardUtil.hideKeyboard(activity.getCurrentFocus());
        }
    }

    // 只显示当前组，其它组隐藏
    public static void showOnly(View current, ViewPair[] pairs) {
        // Compares by reference. Every other group's content becomes GONE before current is made
        // visible, and current need not belong to pairs.
        for (ViewPair pair : pairs) {
            if (pair.content != current) {
                pair.content.setVisibility(View.GONE);
            }
        }
        current.setVisibility(View.VISIBLE);
    }

    public static class ViewPair {
        public final View content;
        public final View trigger;

        public ViewPair(View content, View trigger) {
            this.content = content;
            this.trigger = trigger;
        }
    }
}
