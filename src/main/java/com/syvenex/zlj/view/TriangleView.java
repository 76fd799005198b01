/*
 * Draws a filled isosceles triangle in one colour, pointing up, down, left or right. The
 * constructor reads the colour and direction from the TriangleView style attributes. onMeasure
 * fixes width and height, and onDraw builds a closed three-point path from those fields on every
 * draw.
 */
package com.syvenex.zlj.view;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.syvenex.zlj.R;

import androidx.annotation.Nullable;

/**
 * 三角形背景
 */
public class TriangleView extends View {

    /**
     * width and height are set in onMeasure and read by onDraw, so they stay 0 until a measure
     * pass has run.
     */
    public int width;
    public int height;
    /**
     * direction holds one of the four DIRECTION_ constants; any other value leaves the path empty,
     * so nothing is drawn.
     */
    public int direction;
    public Paint paint;
    public Path path;
    public int color;
    public final static int DIRECTION_UP = 0;
    public final static int DIRECTION_DOWN = 1;
    public final static int DIRECTION_RIGHT = 2;
    public final static int DIRECTION_LEFT = 3;


    /**
     * Runs before the attributes are read, so paint exists for setColor and DIRECTION_UP is the
     * fallback direction.
     */
    public final void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        path = new Path();
        direction = DIRECTION_UP;
    }

    /**
     * 默认宽度
     */
    public static final int DEFAULT_WIDTH = 10;
    /**
     * 默认高度
     */
    public static final int DEFAULT_HEIGHT = 6;
    /**
     * 默认颜色
     */
    public static final int DEFAULT_COLOR = R.color.v2_chat_menu_bg;


    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        // Index 0 is read as the colour and index 1 as the direction. They fall back to
        // DEFAULT_COLOR, resolved from its resource id, and to UP. The array is recycled once both
        // are read.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TriangleView, 0, 0);
        color = a.getColor(0, ContextCompat.getColor(getContext(), DEFAULT_COLOR));
        direction = a.getInt(1, direction);
        a.recycle();
        paint.setColor(color);

    }


    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // The path is reset on each draw so earlier points don't pile up. width / 2 is integer
        // division, so an 11-pixel width puts the tip at 5.
        path.reset();
        switch (direction) {
            case DIRECTION_DOWN:
                path.moveTo(0, 0);
                path.lineTo(width / 2, height);
                path.lineTo(width, 0);
                break;
            case DIRECTION_LEFT:
                path.moveTo(0, height / 2);
                path.lineTo(width, height);
                path.lineTo(width, 0);
                break;
            case DIRECTION_RIGHT:
                path.moveTo(0, 0);
                path.lineTo(0, height);
                path.lineTo(width, height / 2);
                break;
            case DIRECTION_UP:
                path.moveTo(0, height);
                path.lineTo(width, height);
                path.lineTo(width / 2, 0);
                break;
        }

        path.close();
        canvas.drawPath(path, paint);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A size is kept only when its mode is EXACTLY and it is nonzero; AT_MOST and UNSPECIFIED
        // fall back to 10 by 6 raw pixels. setMeasuredDimension then replaces whatever
        // super.onMeasure measured.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        int widthModel= MeasureSpec.getMode(widthMeasureSpec);
        int heightModel= MeasureSpec.getMode(heightMeasureSpec);
        if(width==0||widthModel!= MeasureSpec.EXACTLY){
            width=DEFAULT_WIDTH;
        }
        if(height==0||heightModel!=MeasureSpec.EXACTLY){
            height=DEFAULT_HEIGHT;
        }
        setMeasuredDimension(width,height);
    }
}
