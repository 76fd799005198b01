/*
 * A RelativeLayout that owns one ShapeHelper bound to itself. getHelper hands the helper out so
 * callers can set fill, border and corners, and each setter replaces this view's background.
 */
package com.syvenex.zlj.view.shape;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.RelativeLayout;

/**
 * RelativeLayout whose background is a shape set through getHelper().
 */
public class RRelativeLayout extends RelativeLayout {
    /**
     * A background from the layout stays until the first helper setter call replaces it.
     */
    private final ShapeHelper helper = new ShapeHelper(this);

    public RRelativeLayout(Context context) {
        super(context);
    }

    public RRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShapeHelper getHelper() {
        return helper;
    }
}
