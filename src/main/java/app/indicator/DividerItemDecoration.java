/*
 * RecyclerView decoration that leaves a gap after each item and draws a divider drawable into it.
 * The constructor reads the theme's android.R.attr.listDivider, and setDivider can replace it. For
 * VERTICAL lists it draws horizontal lines below the items; for HORIZONTAL lists it draws vertical
 * bars to their right. getItemOffsets makes the gap and onDraw paints inside it, and both take
 * their size from the same drawable.
 */
package app.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public Drawable divider;

    public int orientation;

    /**
     * Attribute list passed to obtainStyledAttributes; index 0 is listDivider.
     */
    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};



    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;

    public static final int VERTICAL = LinearLayoutManager.VERTICAL;



    public DividerItemDecoration(Context context, int orientation) {

        final TypedArray array = context.obtainStyledAttributes(ATTRS);

        // Null when the theme defines no listDivider; the draw and offset methods use divider
        // without a null check, so a drawable must be in place before layout, and setDivider can
        // supply one.
        divider = array.getDrawable(0);

        // The TypedArray is recycled once the value has been read, as the framework requires.
        array.recycle();

        setOrientation(orientation);

    }



    public void setOrientation(int orientation) {

        // Only LinearLayoutManager's two orientation constants are accepted; any other value
        // throws.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {

            throw new IllegalArgumentException("invalid orientation");

        }

        this.orientation = orientation;

    }



    @Override

    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        super.onDraw(c, parent, state);

        // A VERTICAL list stacks its items, so its dividers are horizontal lines between rows.
        if (orientation == VERTICAL) {

            drawHorizontalDividers(c, parent);

        } else {

            drawVerticalDividers(c, parent);

        }

    }





    /**

     * 绘制横向 item 分割线

     */

    public void drawVerticalDividers(Canvas canvas, RecyclerView parent) {

        // The bars span the parent's height inside its top and bottom padding.
        final int top = parent.getPaddingTop();

        final int bottom = parent.getHeight() - parent.getPaddingBottom();



        // One less than the number of attached children, so the last visible child gets no bar:
        // with 5 children, bars follow children 0 to 3, while getItemOffsets still leaves the gap
        // after the last one; with no children the loop does not run.
        final int childCount = parent.getChildCount() - 1;

        for (int i = 0; i < childCount; i++) {

            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The bar starts right after the child's right margin, shifted by the rounded
            // ViewCompat.getTranslationX(child).
            final int left = child.getRight() + params.rightMargin + Math.round(ViewCompat.getTranslationX(child));

            // The bar width is the drawable's intrinsic width, the same value getItemOffsets uses
            // for the gap.
            final int right = left + divider.getIntrinsicWidth();

            divider.setBounds(left, top, right, bottom);

            divider.draw(canvas);

        }

    }

    /**

     * 绘制纵向 item 分割线

     */

    public void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {

        // The lines span the parent's width inside its left and right padding.
        final int left = parent.getPaddingLeft();

        final int right = parent.getWidth() - parent.getPaddingRight();



        // As in drawVerticalDividers, the last attached child gets no line drawn.
        final int childCount = parent.getChildCount() - 1;

        for (int i = 0; i < childCount; i++) {

            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line starts below the bottom margin, shifted by the rounded ViewCompat.getTranslationY(child).
            final int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));

            // The line thickness is the drawable's intrinsic height, matching the bottom gap set
            // in getItemOffsets.
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);

            divider.draw(canvas);

        }

    }



    @Override

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        super.getItemOffsets(outRect, view, parent, state);

        if (orientation == VERTICAL) {

            // The gap below each item equals the divider height; a HORIZONTAL list gets a gap of
            // the divider width to the right instead.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());

        } else {

            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);

        }

    }

    //设置自定义drawable
    public void setDivider(Drawable drawable){
        divider = drawable;
    }

}
