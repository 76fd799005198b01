/*
 * Text view that draws its content, as laid out by AutoSizeTextView, rotated 45 degrees
 * counterclockwise about the view center.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * 倾斜45度显示的文本
 */

public class JZADScoreTextView extends AutoSizeTextView {

    public JZADScoreTextView(Context context) {
        super(context);
    }

    public JZADScoreTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public JZADScoreTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas aCanvas) {

        //画布原点默认在左上角(坐标为0,0),旋转时需要确定画布中心为原点
        aCanvas.rotate(-45, getMeasuredWidth() / 2, getMeasuredHeight() / 2);

        // The rotation is applied before super.onDraw, so all of the text is drawn on the rotated
        // canvas.
        super.onDraw(aCanvas);
    }
}
