package com.syvenex.zlj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MyRecyleview extends RecyclerView {
    public View scrollView;
    public MyRecyleview(@NonNull Context context) {
        super(context);
    }

    public MyRecyleview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyleview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //滚动一段距离
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        //将RecyclerView滚动的位置同步给scrollView
        if (scrollView!=null){
            // A RecyclerView scrolls its rows, not itself, so l and t stay 0: its computed scroll
            // offsets are copied as absolute values, and scrollView ends at the same x/y offset.
            scrollView.scrollTo(computeHorizontalScrollOffset(),computeVerticalScrollOffset());
        }
    }

    /**
     * Passing null stops the syncing.
     */
    public void setScrollView(View scrollView) {
        this.scrollView = scrollView;
    }


}
