/*
 * Runs one fling of a CustomWheelView as a TimerTask. Each run turns the current velocity into a
 * pixel step on the view's total scroll and then slows the velocity. The first run clamps the
 * fling velocity to ±2000, and the view is stopped once the speed falls to 20 or less. With
 * looping off, the scroll is held between the first and last item positions.
 */
package app.ui.wheel;

import com.syvenex.zlj.view.wheelview.CustomWheelView;

import java.util.TimerTask;

/**
* @classname WheelFlingTask
* @brief 惯性滚动任务
*/
public class WheelFlingTask extends TimerTask {
    public final CustomWheelView wheelView;
    public final float initialVelocity;
    /**
     * Integer.MAX_VALUE marks "not started yet", so run() seeds this from initialVelocity only
     * once.
     */
    public float currentVelocity;

    public WheelFlingTask(CustomWheelView wheelView, float velocityY) {
        this.wheelView = wheelView;
        this.initialVelocity = velocityY;
        currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (currentVelocity == Integer.MAX_VALUE) {
            if (Math.abs(initialVelocity) > 2000F) {
                currentVelocity = initialVelocity > 0 ? 2000F : -2000F;
            } else {
                currentVelocity = initialVelocity;
            }
        }
        if (Math.abs(currentVelocity) >= 0F && Math.abs(currentVelocity) <= 20F) {
            wheelView.stopScrolling();
            wheelView.getHandler().sendEmptyMessage(2000);
            return;
        }
        // A velocity of 2000 moves 20 pixels per run. Because the step is subtracted, a positive
        // velocity lowers the total scroll.
        int offset = (int) (currentVelocity / 100F);
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - offset);
        if (!wheelView.isLoop()) {
            float itemHeight = wheelView.getItemHeight();
            float min = (-wheelView.getInitPosition()) * itemHeight;
            float max = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
            // Near an end (within a quarter item), the bound is moved to the position before this
            // step, so the check below snaps back to it.
            if(wheelView.getTotalScrollY() - itemHeight * 0.25 < min) {
                min = wheelView.getTotalScrollY() + offset;
            } else if(wheelView.getTotalScrollY() + itemHeight * 0.25 > max) {
                max = wheelView.getTotalScrollY() + offset;
            }
            if (wheelView.getTotalScrollY() <= min) {
                // Set to ±40 so that, after the decay of 20 below, it is ±20 and the next run
                // stops.
                currentVelocity = 40F;
                wheelView.setTotalScrollY( (int) min);
            } else if (wheelView.getTotalScrollY() >= max) {
                wheelView.setTotalScrollY( (int) max);
                currentVelocity = -40F;
            }
        }
        // The velocity decays by 20 toward zero on each run, so a velocity of 2000 takes 99 runs
        // to reach 20.
        if (currentVelocity < 0F) {
            currentVelocity = currentVelocity + 20F;
        } else {
            currentVelocity = currentVelocity - 20F;
        }
        wheelView.getHandler().sendEmptyMessage(1000);
    }
}
