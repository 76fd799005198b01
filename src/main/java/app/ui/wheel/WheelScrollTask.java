/*
 * Scrolls a CustomWheelView smoothly by a fixed pixel offset as a TimerTask, moving a tenth of the
 * remaining distance on each run so the motion eases out. The view is stopped once at most one
 * pixel remains. With looping off, it stops early and undoes the step when the position reaches
 * the first or last item.
 */
package app.ui.wheel;

import com.syvenex.zlj.view.wheelview.CustomWheelView;

import java.util.TimerTask;

/**
 * 平滑滚动的实现
 */
public class WheelScrollTask extends TimerTask {
    public final CustomWheelView wheelView;
    public int realTotalOffset;
    public int realOffset;
    public int offset;

    public WheelScrollTask(CustomWheelView wheelView, int offset) {
        this.wheelView = wheelView;
        this.offset = offset;
        realTotalOffset = Integer.MAX_VALUE;
        realOffset = 0;
    }

    @Override
    public final void run() {
        // Integer.MAX_VALUE marks the first run, which loads the requested offset.
        if(realTotalOffset == Integer.MAX_VALUE) {
            realTotalOffset = offset;
        }
        // The step is truncated toward zero, with at least one pixel. An offset of 50 moves 5,
        // then 4 of the remaining 45, then 4 of 41, and once fewer than 10 pixels remain it moves
        // 1 per run.
        realOffset = (int) ((float) realTotalOffset * 0.1F);
        if(realOffset == 0) {
            if(realTotalOffset < 0) {
                realOffset = -1;
            } else {
                realOffset = 1;
            }
        }
        if(Math.abs(realTotalOffset) <= 1) {
            wheelView.stopScrolling();
            wheelView.getHandler().sendEmptyMessage(3000);
        } else {
            wheelView.setTotalScrollY(wheelView.getTotalScrollY() + realOffset);
            if (!wheelView.isLoop()) {
                float itemHeight = wheelView.getItemHeight();
                float top = (-wheelView.getInitPosition()) * itemHeight;
                float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
                if(wheelView.getTotalScrollY() <= top || wheelView.getTotalScrollY() >= bottom) {
                    wheelView.setTotalScrollY(wheelView.getTotalScrollY() - realOffset);
                    wheelView.stopScrolling();
                    wheelView.getHandler().sendEmptyMessage(3000);
                    return;
                }
            }
            wheelView.getHandler().sendEmptyMessage(1000);
            realTotalOffset = realTotalOffset - realOffset;
        }
    }
}
