/*
 * Tracks the finger's raw Y from the down event. While the list is at its top and the finger has
 * moved down, the view shifts by half the distance and the event is consumed instead of scrolling
 * the list. Up or cancel clears the start point and animates the shift back to 0 over 200 ms.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that, when separating from the top is enabled, follows a downward pull at its top
 * (at half the finger's distance) and springs back on release. Off while rows are dragged.
 */
public class PullRecyclerView extends RecyclerView {
    private boolean enableSeparateFromTop;
    /**
     * -1 means no start point is known. Raw screen Y is not negative, so a move that arrives
     * without a down takes its own position as the start.
     */
    private float startY = -1;

    public PullRecyclerView(Context context) {
        super(context);
    }

    public PullRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEnableSeparateFromTop(boolean enable) {
        enableSeparateFromTop = enable;
        if (!enable) {
            // Turning the feature off mid-pull still brings the list back to its place.
            springBack();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (enableSeparateFromTop) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startY = e.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (startY < 0) startY = e.getRawY();
                    float dy = e.getRawY() - startY;
                    // canScrollVertically(-1) is false at the top of the list. For example, a 120
                    // px pull moves the view 60 px.
                    if (dy > 0 && !canScrollVertically(-1)) {
                        setTranslationY(dy / 2);
                        return true;
                    }
                    // When the finger goes back up, or the list has left its top, any shift is
                    // dropped at once and normal scrolling resumes.
                    if (getTranslationY() != 0) setTranslationY(0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startY = -1;
                    springBack();
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    private void springBack() {
        if (getTranslationY() != 0) {
            animate().translationY(0).setDuration(200).start();
        }
    }
}
