/*
 * Draws a circular red badge sized to the view: a filled red cap with a red outline across the
 * top, a red ring around the rest of the circle, and three centred lines of text. onSizeChanged
 * records the size that onDraw uses. setContent replaces the main text and a scale factor that
 * multiplies both the radius and the text sizes, then requests a redraw.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class RedCircleView extends View {

    /**
     * Shared by the cap fill and all three text lines, so its colour and text size are set again
     * before each draw.
     */
    public Paint fillPaint;
    public Paint ringPaint;
    public Paint arcPaint;
    public Path arcPath;
    public Rect textBounds;
    public RectF arcRect;

    public String mainText = "600***";
    public String percentText = "97%";
    public String labelText = "成功率";
    public int viewWidth;
    public int viewHeight;
    /**
     * Multiplies the radius and every text size; 1 draws the circle to fit the view.
     */
    public float scale = 1;

    public RedCircleView(Context context) {
        super(context);
        arcRect = new RectF();
        textBounds = new Rect();

        fillPaint = new Paint();
        arcPaint = new Paint();
        ringPaint = new Paint();
        arcPath = new Path();
        initPaints();
    }

    public RedCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        arcRect = new RectF();
        textBounds = new Rect();

        fillPaint = new Paint();
        arcPaint = new Paint();
        ringPaint = new Paint();
        arcPath = new Path();
        initPaints();
    }

    public RedCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcRect = new RectF();
        textBounds = new Rect();

        fillPaint = new Paint();
        arcPaint = new Paint();
        ringPaint = new Paint();
        arcPath = new Path();
        initPaints();
    }

    public final void initPaints() {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        ringPaint.setAntiAlias(true);
        ringPaint.setColor(Color.RED);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(5);

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(5);
        arcPaint.setColor(Color.RED);

    }

    public void setContent(String text, float scale) {
        this.scale = scale;
        mainText = text;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(viewWidth / 2, viewHeight / 2);

        // Integer halving happens before the subtraction, and the 5-pixel inset keeps the 5-wide
        // stroke inside the bounds: a 300x200 view gives 200/2 - 5 = 95.
        float radius = (Math.min(viewWidth, viewHeight) / 2) - 5;
        radius *= scale;
        arcRect.set(-radius, -radius, radius, radius);
        arcPath.reset();
        // Angles run clockwise from 3 o'clock, so starting at -15 and sweeping -150 traces the top
        // arc; filling it closes the chord, giving a red cap that spans y from -r down to about
        // -0.26r.
        arcPath.arcTo(arcRect, -15, -150, false);
        fillPaint.setColor(Color.RED);
        canvas.drawPath(arcPath, fillPaint);

        Path topArcPath = new Path();
        topArcPath.arcTo(arcRect, -15, -150, false);
        canvas.drawPath(topArcPath, arcPaint);

        Path ringPath = new Path();
        // Sweeping 210 from -15 ends at 195, the same point as -165, so together with the top arc
        // the outline covers the whole circle.
        ringPath.arcTo(arcRect, -15, 210, false);
        canvas.drawPath(ringPath, ringPaint);

        fillPaint.setColor(Color.WHITE);
        fillPaint.setTextSize(50 * scale);
        fillPaint.getTextBounds(mainText, 0, mainText.length(), textBounds);
        float mainWidth = textBounds.right - textBounds.left;
        float mainHeight = textBounds.bottom - textBounds.top;
        // Subtracting half the measured width centres the text horizontally; the y value is the
        // baseline. With radius 95 it lies at -47.5, inside the red cap.
        canvas.drawText(mainText, -mainWidth / 2, -radius / 2, fillPaint);


        fillPaint.setColor(Color.RED);
        fillPaint.setTextSize(100 * scale);
        fillPaint.getTextBounds(percentText, 0, percentText.length(), textBounds);
        float percentWidth = textBounds.right - textBounds.left;
        float percentHeight = textBounds.bottom - textBounds.top;
        // With radius 95 the baseline falls at 23.75, just below the centre.
        canvas.drawText(percentText, -percentWidth / 2, radius / 4, fillPaint);


        fillPaint.setColor(Color.BLACK);
        fillPaint.setTextSize(50 * scale);
        fillPaint.getTextBounds(labelText, 0, labelText.length(), textBounds);
        float labelWidth = textBounds.right - textBounds.left;
        float labelHeight = textBounds.bottom - textBounds.top;
        // With radius 95 the baseline falls at about 63.3.
        canvas.drawText(labelText, -labelWidth / 2, radius * 2 / 3, fillPaint);


        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }
}
