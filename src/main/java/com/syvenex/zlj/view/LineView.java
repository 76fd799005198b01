/*
 * Draws a growing list of straight dashed grey segments in view pixel coordinates. Each added
 * segment is stored in the list and triggers invalidate, and onDraw then strokes every stored
 * segment with one shared paint. Segments are never removed, so each later draw repeats all
 * earlier lines.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class LineView extends View{
    public List<LineSegment> lines = new ArrayList<LineSegment>();
    public Paint paint = new Paint();
    public LineView(Context context) {
        super(context);
        initPaint(context);
    }

    public LineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public LineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }



    /**
     * A plain holder for one segment's two end points, in this view's own pixel coordinates.
     */
    public static class LineSegment{
        public int startX;
        public int startY;
        public int endX;
        public int endY;
    }

    public void addLine(int startX,int startY,int endX,int endY){
        LineSegment line = new LineSegment();
        line.startX = startX;
        line.startY = startY;
        line.endX =endX;
        line.endY = endY;

        addLineSegment(line);
    }
    public void addLineSegment(LineSegment segment){

        lines.add(segment);
        // Schedules a redraw so the new segment appears. Without this call it would show only
        // after some other invalidation.
        invalidate();
    }

    public final void initPaint(Context context){
        //关闭硬件加速器
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        // 设置颜色
        paint.setColor(Color.parseColor("#b5b5b5"));
        // The dash array means 8 px drawn, then 8 px skipped, repeated, with the pattern shifted
        // by a phase of 1 px. The stroke width is left at its default.
        paint.setAntiAlias(true);
        //设置虚线
        paint.setPathEffect(new DashPathEffect(new float[]{8, 8, 8, 8}, 1));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty list draws nothing beyond what the base View draws.
        if(lines.size()>0){
            for (LineSegment line : lines) {
                canvas.drawLine(line.startX,line.startY,line.endX,line.endY,paint);
            }

        }
    }
}
