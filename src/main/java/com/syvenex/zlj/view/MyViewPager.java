/*
 * A pager with an optional timed auto-advance and a switch that blocks swiping. autoScrollTask
 * moves to the next page and reposts itself, and pageIndex is shared with onPageSelected, so a
 * manual swipe changes where auto-advance continues from. While autoScroll is on, a drag pauses
 * the timer and the return to idle restarts it. updateAutoScroll tracks whether a task is posted,
 * so repeated calls never queue it twice.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends NoPreloadViewPager {
    public boolean autoScroll = false;
    /**
     * True while autoScrollTask is posted. Checking it stops a second post, which would make pages
     * advance twice as often.
     */
    public boolean autoScrolling;

    public boolean canScroll = true;

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public int pageIndex;
    public static final long autoScrollDelay = 4000;
    /**
     * Reposts itself every 4 s until removeCallbacks runs. For example, with 3 pages the index
     * goes 2, then 3, which wraps back to 0.
     */
    public Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {

            pageIndex++;
            // With no adapter the count is 0, so the index always resets to 0.
            int pageCount = MyViewPager.this.getAdapter() == null ? 0 : MyViewPager.this.getAdapter().getCount();
            if (pageIndex >= pageCount) {

                pageIndex = 0;

            }

            MyViewPager.this.setCurrentItem(pageIndex);
            postDelayed(autoScrollTask, autoScrollDelay);
        }
    };

    public MyViewPager(Context context) {
        super(context);
        initPageListener(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPageListener(context);
    }

    /**
     * Idempotent: enabling while running or disabling while stopped changes nothing. setAutoScroll
     * changes both the wanted setting and the timer, while this method changes only the timer.
     */
    public void updateAutoScroll(boolean enabled) {
        if (enabled) {
            if (!autoScrolling) {
                autoScrolling = true;
                postDelayed(autoScrollTask, autoScrollDelay);
            }
        } else {
            if (autoScrolling) {
                autoScrolling = false;
                removeCallbacks(autoScrollTask);
            }
        }
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        updateAutoScroll(autoScroll);
    }

    public final void initPageListener(Context context) {
        setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Drag events restart nothing unless auto-scroll was asked for. The settling state
                // is ignored.
                if (autoScroll) {
                    switch (state) {
                        case 1: // 拖动中
                            updateAutoScroll(false);
                            break;
                        case 0: // 空闲
                            updateAutoScroll(true);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any exception from the base dispatch is swallowed, and the event is then reported as not
        // handled.
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is blocked the pager neither intercepts nor handles touches, so its
        // children still get them but swipes never change pages.
        if (!canScroll) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Calls the base touch handling directly, ignoring canScroll.
     */
    public boolean handleTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
