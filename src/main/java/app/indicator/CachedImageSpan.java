/*
 * Image span that reuses its drawable across draws through a weak reference, and raises
 * baseline-aligned images by the font descent when the image plus the remaining text would be
 * wider than the screen. draw fetches the drawable through getCachedDrawable, aligns its bottom
 * with the line's bottom, and then applies that offset.
 */
package app.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.syvenex.zlj.MyApplication;

import java.lang.ref.WeakReference;

import app.util.DebugLog;

public class CachedImageSpan extends ImageSpan {


    /**
     * Read once, when the class loads, from the application's display metrics; a later change in
     * screen width does not update it.
     */
    public static int screenWidth = MyApplication.context.getResources().getDisplayMetrics().widthPixels;
    public WeakReference<Drawable> cachedDrawable;

    public CachedImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    /**
     * Returns the drawable while the weak reference still holds it; once it has been collected,
     * calls getDrawable again and caches the new result.
     */
    public final Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = cachedDrawable;
        Drawable d = null;

        if (wr != null) {
            d = wr.get();
        }
        if (d == null) {
            d = getDrawable();
            cachedDrawable = new WeakReference<>(d);
        }

        return d;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        DebugLog.debug("text=" + text + "\n start=" + start + " end=" + end + " x=" + x + " y=" + y + " top=" + top + " bottom=" + bottom);
        Drawable b = getCachedDrawable();
        canvas.save();

        // Aligns the image's bottom with the line's bottom: with a line bottom of 60 and drawable
        // bounds ending at 40, the image is drawn from y 20.
        int transY = bottom - b.getBounds().bottom;

        //图片放不下当前行剩余宽度时，向上偏移descent
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        DebugLog.debug("fontMetricsInt=" + fontMetricsInt.toString() + " drawBottom=" + b.getBounds().bottom);
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // Text after the span's end; its measured width plus the image's right bound is
            // compared with screenWidth, so right 100, rest 1000 and screen 1080 give 1100 > 1080
            // and raise the image by the descent.
            String restLinStr = text.toString().substring(end);
            float froWidth = paint.measureText(restLinStr);

            if (b.getBounds().right + froWidth > screenWidth) {
                transY -= fontMetricsInt.descent;
            }
        }

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
