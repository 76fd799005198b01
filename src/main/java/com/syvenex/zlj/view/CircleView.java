/*
 * Draws a circle split horizontally into two filled half-discs, each outlined in gray, with one
 * text label in the upper half and another in the lower half. onSizeChanged stores the view size,
 * and onDraw derives the radius from it on every frame, so the circle fits the smaller dimension.
 * Colors, labels and text size are public fields with getters and setters; onDraw reads them each
 * time it runs, so a changed value shows on the next draw.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CircleView extends View
{
    /**
     * Used for both half-disc fills and both labels, so its color is set again before each of
     * those draws.
     */
    public Paint fillPaint = new Paint();
    public Paint strokePaint = new Paint();

    public RectF arcRect = new RectF();

    /**
     * Both are zero until the first onSizeChanged; onDraw centers and sizes the circle from them.
     */
    public int viewWidth;
    public int viewHeight;

    public float radius;

    public int topBgColor = Color.GRAY;
    public int bottomBgColor = Color.TRANSPARENT;

    public int topTextColor = Color.WHITE;
    public int bottomTextColor = Color.BLACK;

    public String topContent = "10%";
    public String bottomContent = "收益率";

    public int textSize = 50;

    public Rect textBounds = new Rect();

    public CircleView(Context context)
    {
        this(context, null);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initPaints();
    }

    public final void initPaints()
    {
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(2);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        canvas.save();
        // Moves the origin to the center so the arc rectangle and text positions are offsets from
        // it; the restore at the end undoes this.
        canvas.translate(viewWidth / 2, viewHeight / 2);

        // Integer halving, then 2 pixels off so the 2-pixel stroke stays inside the view: for 200
        // by 150, the minimum is 150, half is 75, and the radius is 73.
        radius = Math.min(viewWidth, viewHeight) / 2 - 2;
        arcRect.set(-radius, -radius, radius, radius);

        fillPaint.setColor(getTopBgColor());
        // From 0 degrees at the right edge, a sweep of -180 runs counterclockwise over the top and
        // 180 runs clockwise over the bottom; with useCenter true each arc closes through the
        // center into a half-disc.
        canvas.drawArc(arcRect, 0, -180, true, fillPaint);
        fillPaint.setColor(getBottomBgColor());
        canvas.drawArc(arcRect, 0, 180, true, fillPaint);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.GRAY);
        // Stroking each half with useCenter also draws the horizontal diameter between them.
        canvas.drawArc(arcRect, 0, -180, true, strokePaint);
        strokePaint.setColor(Color.GRAY);
        canvas.drawArc(arcRect, 0, 180, true, strokePaint);

        fillPaint.setTextSize(getTextSize());
        if (!TextUtils.isEmpty(getTopContent()))
        {
            fillPaint.setColor(getTopTextColor());
            fillPaint.getTextBounds(getTopContent(), 0, topContent.length(), textBounds);
            float contentWidth = textBounds.right - textBounds.left;
            float contentHeight = textBounds.bottom - textBounds.top;

            // An x of minus half the width centers the text; a baseline at -radius/2 plus half the
            // text height puts it near the middle of the top half, e.g. radius 73 and a
            // 36-pixel-high text give a baseline of -18.5.
            canvas.drawText(getTopContent(), -contentWidth / 2, -radius / 2 + contentHeight / 2, fillPaint);
        }

        if (!TextUtils.isEmpty(getBottomContent()))
        {
            fillPaint.setColor(getBottomTextColor());
            fillPaint.getTextBounds(getBottomContent(), 0, getBottomContent().length(), textBounds);
            float contentWidth = textBounds.right - textBounds.left;
            float contentHeight = textBounds.bottom - textBounds.top;

            // Here the baseline itself sits at radius/2, so the lower label rests on the line
            // halfway between the center and the bottom edge.
            canvas.drawText(getBottomContent(), -contentWidth / 2, radius / 2, fillPaint);
        }

        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;
    }

    public int getBottomBgColor()
    {
        return bottomBgColor;
    }

    public String getBottomContent()
    {
        return bottomContent;
    }

    public int getBottomTextColor()
    {
        return bottomTextColor;
    }

    public int getTextSize()
    {
        return textSize;
    }

    public int getTopBgColor()
    {
        return topBgColor;
    }

    public String getTopContent()
    {
        return topContent;
    }

    public int getTopTextColor()
    {
        return topTextColor;
    }

    public void setBottomBgColor(int bottomBgColor)
    {
        this.bottomBgColor = bottomBgColor;
    }

    public void setBottomContent(String bottomContent)
    {
        this.bottomContent = bottomContent;
    }

    public void setBottomTextColor(int bottomTextColor)
    {
        this.bottomTextColor = bottomTextColor;
    }

    public void setTextSize(int textSize)
    {
        this.textSize = textSize;
    }

    public void setTopBgColor(int topBgColor)
    {
        this.topBgColor = topBgColor;
    }

    public void setTopContent(String topContent)
    {
        this.topContent = topContent;
    }

    public void setTopTextColor(int topTextColor)
    {
        this.topTextColor = topTextColor;
    }


}
