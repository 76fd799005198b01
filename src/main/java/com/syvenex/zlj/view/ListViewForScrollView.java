/*
 * A ListView for use inside a scrolling parent. It always measures itself at the full height of
 * its rows, so the parent scrolls it as one block. Each constructor passes the list to
 * StockUtils.setupListViews.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import app.util2.StockUtils;

public class ListViewForScrollView extends ListView {

    public ListViewForScrollView(Context context) {
        super(context);
        initFullHeight();
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFullHeight();
    }

    public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFullHeight();
    }

    public final void initFullHeight(){
        StockUtils.setupListViews(this);
    }

    // 以最大高度测量，使列表在滚动容器中完整展开
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by 2 to fit
        // the remaining 30 bits. AT_MOST with this huge bound lets the ListView size itself to the
        // total height of all its rows.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
