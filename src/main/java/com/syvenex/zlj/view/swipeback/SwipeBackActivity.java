package com.syvenex.zlj.view.swipeback;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity that can be closed by swiping from its left edge to the right: a drag that starts
 * within 20 dp of the left edge moves the window content along with the finger, and letting go
 * past a third of the width finishes the activity (short of it, the content slides back).
 */
public class SwipeBackActivity extends AppCompatActivity {
    private static final int EDGE_DP = 20;
    private boolean swiping;
    private boolean dragging;
    private float downX;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getWindow().getDecorView();
        float edge = EDGE_DP * getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                swiping = ev.getX() <= edge;
                dragging = false;
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A tap at the edge stays a tap; only a drag beyond the touch slop moves the screen.
                if (swiping && (dragging || ev.getX() - downX > ViewConfiguration.get(this).getScaledTouchSlop())) {
                    if (!dragging) {
                        dragging = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    content.setTranslationX(Math.max(0, ev.getX() - downX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                if (dragging) {
                    dragging = false;
                    if (content.getTranslationX() > content.getWidth() / 3f) {
                        finish();
                    } else {
                        content.animate().translationX(0).setDuration(150).start();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
