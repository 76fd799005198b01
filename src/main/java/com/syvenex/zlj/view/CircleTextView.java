/*
 * Paints a filled circle behind the normal text drawing. The circle is centred in the view with a
 * radius of half the shorter side, and the text is centred on it.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView drawn inside a filled circle, e.g. an avatar made of the first letter of a name.
 */
public class CircleTextView extends AppCompatTextView {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleTextView(Context context) {
        super(context);
        init();
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A fixed fill colour; nothing here offers a setter for it.
        circlePaint.setColor(0xFF4A81D5);
        setGravity(android.view.Gravity.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // Drawn before super.onDraw so the text lands on top of the circle. For example, a 40x60
        // view gets radius 20 centred at (20,30).
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
        super.onDraw(canvas);
    }
}
