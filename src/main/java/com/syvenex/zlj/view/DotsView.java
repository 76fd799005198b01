/*
 * Draws six dots spaced 60 degrees apart around the view's center, with their distance from the
 * center and their size driven by a progress value. onSizeChanged fixes the center and the largest
 * distance. setCurrentProgress maps progress to distance and size through updateDots, and onDraw
 * paints the dots with those values.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.syvenex.zlj.R;

import androidx.annotation.Nullable;

public class DotsView extends View
{
    public static final int DOT_COUNT = 6;
    public static final int ANGLE_STEP = 360 / DOT_COUNT;
    public static final int PRIMARY_COLOR_RES = R.color.colorPrimary;

    public int centerX;
    public int centerY;
    public float maxDistance;
    public float progress = 0;
    public Paint circlePaint = new Paint();
    public float dotDistance = 0;
    public float dotSize = 0;
    public Paint dotPaint = new Paint();

    public float baseDotRadius;


    public DotsView(Context context)
    {
        super(context);
        initPaint();
    }

    public DotsView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initPaint();
    }

    public final void initPaint()
    {
        dotPaint.setStyle(Paint.Style.FILL);
        int primaryColor = getResources().getColor(PRIMARY_COLOR_RES);
        dotPaint.setColor(primaryColor);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w/2;
        centerY = h/2;
        baseDotRadius = 5;
        // The dots can travel past the half-width by four base radii: a view 200 wide gives
        // centerX 100 and maxDistance 120.
        maxDistance = centerX + baseDotRadius * 4;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        drawDots(canvas);
    }

    /**
     * 绘制点
     * @param canvas
     */
    public final void drawDots(Canvas canvas)
    {
        for (int i = 0; i < DOT_COUNT ; i++)
        {
            // Angle i times 60 is converted to radians; the coordinates are truncated to whole
            // pixels.
            int x = (int) (centerX + dotDistance * Math.cos(i * ANGLE_STEP * Math.PI / 180));
            int y = (int) (centerY + dotDistance * Math.sin(i * ANGLE_STEP * Math.PI / 180));
            canvas.drawCircle(x, y, dotSize, dotPaint);
        }
    }

    /**
     * 设置当前进度
     * @param currentProgress 进度值
     */
    public void setCurrentProgress(float currentProgress)
    {
        this.progress = currentProgress;
        updateDots();

        // Unlike invalidate, postInvalidate may be called from any thread.
        postInvalidate();
    }

    /**
     * 点更新
     */
    public final void updateDots()
    {
        // Progress 0 to 0.3 moves the dots out to 80 percent of maxDistance, and 0.3 to 1 covers
        // the rest: with maxDistance 120, progress 0.15 gives 48 and 0.3 gives 96.
        if (progress < 0.3f)
        {
            dotDistance = (float) interpolate(this.progress, 0f, 0.3f, 0f, 0.8f * maxDistance);
        }
        else
        {
            dotDistance = (float) interpolate(this.progress, 0.3f, 1f, 0.8f * maxDistance, maxDistance);
        }

        if (progress < 0.7)
        {
            // Dots keep full size until 0.7, then shrink to zero at 1; progress 0.85 gives 2.5.
            dotSize = baseDotRadius;
        }
        else
        {
            dotSize = (float) interpolate(this.progress, 0.7f, 1f, baseDotRadius, 0f);
        }
    }

    /**
     * Linear interpolation  线性插值器
     * @param val   值
     * @param fromX 横坐标最小值
     * @param toX   横坐标最大值
     * @param fromY 纵坐标最小值
     * @param toY   纵坐标最大值
     * @return 值
     */
    public static double interpolate(final double val, final double fromX, final double toX, final double fromY, final double toY) {
        // Maps val proportionally from fromX..toX onto fromY..toY; values outside the input range
        // extrapolate past fromY or toY.
        return fromY + (val - fromX) / (toX - fromX) * (toY - fromY);
    }
}
