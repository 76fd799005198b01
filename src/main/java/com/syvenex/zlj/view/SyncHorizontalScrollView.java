/*
 * Horizontal scroll view that copies each change of its own scroll offset to one linked view by
 * calling scrollTo with the same x and y, keeping the two aligned.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 同步滑动的HorizontalScrollView
 */

public class SyncHorizontalScrollView extends HorizontalScrollView {

    public View linkedView;

    /**
     * Only one view is linked at a time; a later call replaces the earlier one, and null unlinks
     * it.
     */
    public void setScrollView(View scrollView){
        linkedView = scrollView;
    }

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no linked view this scrolls on its own.
        if(linkedView != null){
            linkedView.scrollTo(l,t);
        }
    }

}
