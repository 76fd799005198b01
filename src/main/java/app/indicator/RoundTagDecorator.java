/*
 * Danmaku cache stuffer that gives each item a 7 dp padding and paints a rounded, semi-transparent
 * pill of one fixed colour behind its text, with no outline around the text. measure sets the
 * padding before the superclass measures the item, and drawBackground sizes both shapes from the
 * resulting paintWidth and paintHeight.
 */
package app.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;

/**
 * Draws a pill-shaped, semi-transparent fill inside each item's paintWidth by paintHeight box; drawStroke is overridden with
 * an empty body.
 */
public class RoundTagDecorator extends SpannedCacheStuffer {
    /**
     * Both paints are reused for every item; drawBackground sets their style and colour again on
     * each call.
     */
    public Paint strokePaint = new Paint();
    public Paint fillPaint = new Paint();
    public Context context;

    public RoundTagDecorator(Context context){
        this.context = context;
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint textPaint, boolean fromWorkerThread) {
        //设置内边距
        danmaku.padding = dpToPx(7);
        super.measure(danmaku, textPaint, fromWorkerThread);
    }

    @Override
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
        //画空心框
        strokePaint.setStyle(Paint.Style.STROKE);
        // The stroke is transparent, so this frame covers the paintWidth by paintHeight area without showing.
        strokePaint.setColor(Color.TRANSPARENT);
        canvas.drawRect(new RectF(left, top,
                left + danmaku.paintWidth, top + danmaku.paintHeight),
                strokePaint);

        //画中心实心圆角矩形
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#7A86FD"));
        // Alpha 140 of 255, about 55% opacity, replaces the alpha of the parsed colour.
        fillPaint.setAlpha(140);
        fillPaint.setAntiAlias(true);
        // Inset 2 px at each side and 5 dp at top and bottom; a 100 dp corner radius is larger
        // than half the pill height, so both ends come out fully round.
        canvas.drawRoundRect(new RectF(left + 2, top + dpToPx(5),
                left + danmaku.paintWidth - 2, top + danmaku.paintHeight - dpToPx(5)),
                dpToPx(100), dpToPx(100),
                fillPaint);
        canvas.save();
        canvas.restore();
    }

    /**
     * Left empty, so no outline is drawn around the text.
     */
    @Override
    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {

    }

    //dp转px
    public int dpToPx(float dp){
        float scale=context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel: 7 dp at density 2.75 gives
        // 19.25 + 0.5 = 19.75, so 19 px.
        return (int)(dp*scale+0.5f);
    }
}
