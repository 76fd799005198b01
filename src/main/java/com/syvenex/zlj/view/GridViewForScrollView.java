/*
 * GridView whose measuring lets its height grow to fit all rows, so it can be nested inside a
 * ScrollView; every constructor also passes it to StockUtils.setupListViews.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import app.util2.StockUtils;

public class GridViewForScrollView extends GridView {

    public GridViewForScrollView(Context context) {
        super(context);
        enableFixedHeight();
    }

    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        enableFixedHeight();
    }

    public GridViewForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        enableFixedHeight();
    }

    public final void enableFixedHeight() {
        StockUtils.setupListViews(this);
    }

    /**
     * 重写该方法，达到使GridView适应ScrollView的效果
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its two high
        // bits store the mode; AT_MOST with this size makes the grid measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
