/*
 * A ViewPager whose touch handling stops while the shared static flag Constants.pendingFullRefresh
 * is set, and whose touch dispatch and interception return false on any exception thrown by the
 * pager.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.chart.Constants;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
        init(context);
    }
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {

    }
    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        return super.canScroll(v, checkV, dx, x, y);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any exception thrown while dispatching is swallowed and reported as not handled.
        try {
            return super.dispatchTouchEvent(event);
        }catch (Exception e){
            return  false;
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(Constants.pendingFullRefresh){ // 拦截该事件，后续事件也不处理了
            return  true;
        }

        try {
           return   super.onInterceptTouchEvent(ev);
        }catch (Exception e){
            return  false;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consumes the event without passing it to the pager, so no page swipe happens while the
        // flag is set.
        if(Constants.pendingFullRefresh){
            return  true;
        }
        return super.onTouchEvent(ev);
    }

}
