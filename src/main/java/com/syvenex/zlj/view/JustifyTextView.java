/*
 * Text view that draws its layout lines itself instead of calling super.onDraw. Every line except
 * the last one, and except lines ending with a newline, is stretched so its characters span the
 * full view width; the others are drawn as laid out. Each onDraw restarts the baseline at the text
 * size and moves it down by the line height for each line.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class JustifyTextView extends AppCompatTextView {

    public TextPaint textPaint;
    public int baselineY = 0;
    public int viewWidth;

    public JustifyTextView(Context context) {
        super(context);
        initPaint();
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public JustifyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    /**
     * Uses the view's own paint; its color and drawable state are copied here once, at
     * construction.
     */
    public final void initPaint() {
        textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();
    }

    /**
     * Counts as indented only when the line is longer than three characters and begins with two
     * spaces.
     */
    public final boolean startsWithIndent(String line) {
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }

    /**
     * A line ending in '\n' closes a paragraph and is not stretched.
     */
    public final boolean isJustifiable(String line) {
        return line.length() != 0 && line.charAt(line.length() - 1) != '\n';
    }

    public final void drawJustifiedLine(Canvas canvas, String line, float lineWidth) {
        float x = 0;
        if (startsWithIndent(line)) {
            canvas.drawText("  ", x, baselineY, textPaint);
            x += StaticLayout.getDesiredWidth("  ", textPaint);
            line = line.substring(3);
        }

        // The leftover width is spread evenly over the gaps between characters: a view width of
        // 300, a line width of 280 and 11 characters give 20 / 10 = 2 px added after each
        // character.
        float spaceDen = viewWidth - lineWidth;
        float spaceSum = spaceDen / (line.length() - 1);
        for (int i = 0; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            float cw = StaticLayout.getDesiredWidth(c, textPaint);
            canvas.drawText(c, x, baselineY, textPaint);
            x += cw + spaceSum;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        baselineY = 0;
        viewWidth = getMeasuredWidth();
        baselineY += getTextSize();

        String text = getText().toString();
        Layout layout = getLayout();

        int lineCount = layout.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            String line = text.substring(lineStart, lineEnd);
            if (isJustifiable(line)) {
                // The final line is never stretched.
                if (i == lineCount - 1) {
                    canvas.drawText(line, 0, baselineY, textPaint);
                } else {
                    float desiredWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, textPaint);
                    drawJustifiedLine(canvas, line, desiredWidth);
                }
            } else {
                canvas.drawText(line, 0, baselineY, textPaint);
            }
            baselineY += getLineHeight();
        }
    }

}
