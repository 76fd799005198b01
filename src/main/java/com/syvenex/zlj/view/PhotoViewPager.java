/*
 * A ViewPager whose hover interception and touch dispatch catch any exception from the base class.
 * Such an exception makes the method return false, so the event counts as unhandled instead of
 * being thrown.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class PhotoViewPager extends ViewPager {
    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        try{
            return super.onInterceptHoverEvent(event);
        }catch (Exception e){
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try{
            return super.dispatchTouchEvent(ev);
        }catch (Exception e){
            return false;
        }
    }


}
