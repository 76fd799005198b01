/*
 * Detects the soft keyboard appearing and disappearing by comparing the height of the window's
 * visible frame across global layout passes. A shrink or growth of more than 200 pixels is
 * reported to the listener as shown or hidden, with the difference as the height.
 */
package app.util2;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardWatcher {
    /**
     * Last recorded visible height; 0 means nothing has been measured yet.
     */
    public int previousHeight;
    public OnKeyboardChangeListener listener;
    public View decorView;

    public SoftKeyboardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int currentHeight = rect.height();
                System.out.println("" + currentHeight);
                // The first layout pass only records the baseline.
                if (previousHeight == 0) {
                    // Initialization.
                    previousHeight = currentHeight;
                    return;
                }

                if (previousHeight == currentHeight) {
                    // No change.
                    return;
                }

                // For example, 1800 down to 1000 reports shown(800). Changes of 200 or less are
                // ignored and do not move the baseline, so small steps are measured against the
                // old height.
                if (previousHeight - currentHeight > 200) {
                    // Keyboard is shown.
                    if (listener != null)
                        listener.onKeyboardShown(previousHeight - currentHeight);
                    previousHeight = currentHeight;
                    return;
                }

                if (currentHeight - previousHeight > 200) {
                    // Keyboard is hidden.
                    if (listener != null)
                        listener.onKeyboardHidden(currentHeight - previousHeight);
                    previousHeight = currentHeight;
                }
            }
        });
    }

    /**
     * The watcher is not returned; the global layout listener registered in the constructor holds
     * on to it.
     */
    public static void attach(Activity activity, OnKeyboardChangeListener listener) {
        new SoftKeyboardWatcher(activity).setListener(listener);
    }

    /**
     * The listener may be null, in which case changes still update previousHeight but nothing is
     * notified.
     */
    public final void setListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnKeyboardChangeListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }
}
