/*
 * Makes a pager tab title that shrinks toward minScale as its page leaves and grows back to full
 * size as it enters. The scaling sits on top of the colour fade it inherits, with the pivot at the
 * bottom centre so the text stays on its baseline. Selection sets the text size to 20, and leaving
 * swaps the view to its second set of layout params.
 */
package app.indicator;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class ScalePagerTitle extends ColorTransitionPagerTitleView {

    /**
     * Scale of a fully left title. The setter stores any value as given.
     */
    public float minScale = 0.75f;
    /**
     * Initial params: wrap width, full height, aligned to the bottom with a 10 dp bottom margin.
     */
    public FrameLayout.LayoutParams expandedParams;
    public LinearLayout.LayoutParams collapsedParams;

    public ScalePagerTitle(Context context) {
        super(context);
        setPadding(0, 0, UIUtil.dip2px(context, 10.0), 0);
        expandedParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        expandedParams.gravity = Gravity.BOTTOM;
        expandedParams.bottomMargin = UIUtil.dip2px(context, 10.0);
        setLayoutParams(expandedParams);

        // Used from onLeave on. They have no bottom margin, and every leave sets them again.
        collapsedParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        collapsedParams.gravity = Gravity.BOTTOM;
        setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Integer division puts the pivot at the left half pixel of odd widths, and the bottom
        // pivot keeps the baseline fixed while scaling.
        setPivotX(getWidth() / 2);
        setPivotY(getHeight());
        // Grows from minScale to 1.0 as enterPercent goes from 0 to 1. Example: with 0.75,
        // enterPercent 0.5 gives 0.875.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // TextView takes this value in sp, and onDeselected does not set a size.
        setTextSize(20);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        setPivotX(getWidth() / 2);
        setPivotY(getHeight());
        // Shrinks from 1.0 to minScale as leavePercent goes from 0 to 1. With 0.75, leavePercent
        // 0.5 gives 0.875 and 1 gives 0.75.
        setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
        setLayoutParams(collapsedParams);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
