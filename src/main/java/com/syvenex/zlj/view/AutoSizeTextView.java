/*
 * Keeps the size read at construction as the upper bound. While auto is on, the size is recomputed
 * whenever the width, the text or the flag changes. fitText measures the text with the view's own
 * paint and lowers the size 1 px at a time until the text fits.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that, with setAuto(true), shrinks its text size until the text fits its width on one
 * line (down to half the size set in the layout).
 */
public class AutoSizeTextView extends AppCompatTextView {
    private boolean auto;
    /**
     * Captured once, in pixels, from the layout. The later setTextSize calls in fitText never
     * change it.
     */
    private float baseTextSize;

    public AutoSizeTextView(Context context) {
        super(context);
        baseTextSize = getTextSize();
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseTextSize = getTextSize();
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        baseTextSize = getTextSize();
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
        fitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText(w);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(getWidth());
    }

    private void fitText(int width) {
        // Before layout the width is 0, so the first real fit waits for onSizeChanged.
        if (!auto || width <= 0 || baseTextSize <= 0) return;
        int available = width - getPaddingLeft() - getPaddingRight();
        if (available <= 0) return;
        String text = getText().toString();
        float size = baseTextSize;
        getPaint().setTextSize(size);
        // The loop stops at half the base size even if the text still overflows. For example, a
        // base of 40 px stops at 20 px.
        while (size > baseTextSize / 2 && getPaint().measureText(text) > available) {
            size -= 1;
            getPaint().setTextSize(size);
        }
        // Uses the pixel unit, which matches getTextSize, where baseTextSize came from.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
