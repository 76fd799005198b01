/*
 * Forwards fling gestures to a CustomWheelView, passing only the vertical velocity. Returning true
 * marks the fling as handled.
 */
package app.ui.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.syvenex.zlj.view.wheelview.CustomWheelView;

/**
 * 手势监听
 */
public class WheelGestureListener  extends GestureDetector.SimpleOnGestureListener {
    public final CustomWheelView wheelView;

    public WheelGestureListener(CustomWheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheelView.startFling(velocityY);
        return true;
    }
}
