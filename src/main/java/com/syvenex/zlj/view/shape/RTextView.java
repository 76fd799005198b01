/*
 * A TextView that owns one ShapeHelper bound to itself. Callers style its background through
 * getHelper, and each setter replaces the background at once.
 */
package com.syvenex.zlj.view.shape;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView whose background is a shape (fill colour, border, corners) set through getHelper().
 */
public class RTextView extends AppCompatTextView {
    /**
     * A background set in XML stays until the first helper setter call replaces it.
     */
    private final ShapeHelper helper = new ShapeHelper(this);

    public RTextView(Context context) {
        super(context);
    }

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShapeHelper getHelper() {
        return helper;
    }
}
