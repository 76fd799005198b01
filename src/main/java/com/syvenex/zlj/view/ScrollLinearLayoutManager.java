/*
 * Linear layout manager whose smooth scrolling runs at an adjustable pace. smoothScrollToPosition
 * creates a LinearSmoothScroller that derives its per-pixel time from scrollSpeed and the screen
 * density. That scroller is then started towards the requested position.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 复写快速滚动
 */
public class ScrollLinearLayoutManager extends LinearLayoutManager {

    /**
     * Used as milliseconds per inch, so larger values scroll more slowly.
     */
    public float scrollSpeed = 1500f;//每英寸的速度

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public ScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ScrollLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                     int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollSpeed(float scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    @Override
    public void scrollToPosition(int position) {
        // Jumps straight to the position with no animation, so scrollSpeed has no effect here.
        super.scrollToPosition(position);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {

                // Converts the time per inch into milliseconds per pixel: at 480 dpi, 1500 / 480 =
                // 3.125 ms, so a 1000-pixel scroll takes about 3.1 s.
                return scrollSpeed / displayMetrics.densityDpi;
            }
        };

        // The target must be set before the scroller starts, since the scroller uses it to find
        // where to stop.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
