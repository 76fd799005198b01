package com.syvenex.zlj.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the stock screens. Pages beside the current one are still created by ViewPager;
 * the fragments it holds (BaseLazyFragment) load their data only once they are shown.
 */
public class NoPreloadViewPager extends ViewPager {

    /** Page-change callbacks of this pager (onPageScrolled, onPageSelected, onPageScrollStateChanged). */
    public interface PageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public NoPreloadViewPager(Context context) {
        super(context);
    }

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
