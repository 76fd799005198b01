/*
 * Image span that centres its drawable vertically on the text's ascent-to-descent band around the
 * baseline, rather than on the full line box.
 */
package app.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * 使ImageSpan在TextView文本中居中
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(@NonNull Context context, @NonNull Bitmap b) {
        super(context, b);
    }

    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        //拿到要显示的drawable对象
        Drawable b = getDrawable();

        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Midpoint of ascent and descent around baseline y, minus half the drawable height: with y
        // 100, ascent -40 and descent 10 the midpoint is 85, so a 30 px tall drawable gets transY
        // 70.
        int transY = (((fontMetricsInt.descent + y) + (y + fontMetricsInt.ascent)) / 2 -b.getBounds().bottom / 2);//计算y方向的位移
        canvas.save();

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

}
