/*
 * Adds gaps between grid items, with the horizontal gap placed by position in the row and a bottom
 * gap on every item. Its one or three arguments set spacing in dp, converted once to pixels, and
 * span count, which defaults to 2.
 */
package app.indicator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gensee.utils.DisplayMetricsUtil;

public class GridSpaceDecoration extends RecyclerView.ItemDecoration {

    public int spacing;
    public int spanCount;

    public GridSpaceDecoration (Context context, int dpSpacing) {
        this.spacing = DisplayMetricsUtil.dip2px(context, dpSpacing);
        spanCount = 2;
    }

    public GridSpaceDecoration(Context context, int dpSpacing, int spanCount) {
        this.spacing = DisplayMetricsUtil.dip2px(context, dpSpacing);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(
            Rect outRect,
            View view,
            RecyclerView parent,
            RecyclerView.State state) {
        outRect.left = outRect.bottom = spacing;
        // Positions that are a multiple of spanCount get the gap on their right and all other
        // positions get it on their left. For example, with spanCount 2, position 4 gets a right
        // gap and position 5 a left one. The bottom gap is written again after set because set
        // clears it.
        if (parent.getChildLayoutPosition(view) % spanCount == 0) {
            outRect.set(0, 0, spacing, 0);
        } else {
            outRect.set(spacing, 0, 0, 0);
        }
        outRect.bottom = spacing;
    }
}
