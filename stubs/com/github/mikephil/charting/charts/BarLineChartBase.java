// Stand-in for MPAndroidChart's base of charts with x/y axes: works out the visible x window (visible range, moveViewToX) and the y range, draws grid, limit lines and axis labels; subclasses draw the bars and lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Bar3DData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.Locale;

public abstract class BarLineChartBase<T extends BarLineScatterCandleBubbleData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    /**
     * Only kept for its settings: drawChart draws grid and labels from the left axis alone, while
     * MPAndroidChart also draws the right axis, which is enabled by default.
     */
    protected final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean drawGridBackground;
    /**
     * These gesture flags, like pinchZoom and highlightPerDrag below, are only stored and nothing
     * in this class reads them, whereas in MPAndroidChart they turn touch zooming and
     * highlight-by-drag on or off.
     */
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoom;
    private boolean autoScaleMinMax;
    private boolean highlightPerDrag = true;
    private float visibleXRangeMaximum = Float.NaN;
    private float visibleXRangeMinimum = Float.NaN;
    private float viewLeftX = Float.NaN;
    protected boolean drawBarShadow;
    protected boolean highlightFullBar;
    /** Window of the last draw: x from left over range, y from min over range, into rect. */
    private float winLeft;
    private float winRange = 1f;
    private float yMin;
    private float yRange = 1f;
    private final RectF content = new RectF();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScaleMinMax = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
        invalidate();
    }

    public void setVisibleXRangeMinimum(float range) {
        visibleXRangeMinimum = range;
        invalidate();
    }

    /** Scrolls so that the visible window starts at x (kept inside the data). */
    public void moveViewToX(float x) {
        viewLeftX = x;
        invalidate();
    }

    public float toPixelX(float x) {
        return content.left + (x - winLeft) / winRange * content.width();
    }

    public float toPixelY(float y) {
        return content.bottom - (y - yMin) / yRange * content.height();
    }

    public RectF getContentRect() {
        return content;
    }

    /** The bar part of the data, if any. */
    protected BarData barData() {
        return null;
    }

    /** Draws bars and lines; the window is set up. */
    protected abstract void drawData(Canvas canvas);

    @Override
    protected void drawChart(Canvas canvas, RectF r) {
        BarData bars = barData();
        float half = bars != null ? bars.getBarWidth() / 2f : 0f;
        float dataXMin = data.getXMin();
        float dataXMax = data.getXMax();
        float xMin = xAxis.getFixedMinimum() != null ? xAxis.getFixedMinimum() : dataXMin - half;
        float xMax = xAxis.getFixedMaximum() != null ? xAxis.getFixedMaximum() : dataXMax + half;
        float range = xMax - xMin > 0 ? xMax - xMin : 1f;
        float visible = range;
        if (!Float.isNaN(visibleXRangeMaximum) && visible > visibleXRangeMaximum) visible = visibleXRangeMaximum;
        if (!Float.isNaN(visibleXRangeMinimum) && visible < visibleXRangeMinimum) visible = visibleXRangeMinimum;
        float left = Float.isNaN(viewLeftX) ? xMin : Math.max(xMin, Math.min(viewLeftX, xMax - visible));
        winLeft = left;
        winRange = visible;

        float lo = Float.MAX_VALUE;
        float hi = -Float.MAX_VALUE;
        for (IDataSet<? extends Entry> s : data.getDataSets()) {
            for (int i = 0; i < s.getEntryCount(); i++) {
                Entry e = s.getEntryForIndex(i);
                if (autoScaleMinMax && (e.getX() < left - half || e.getX() > left + visible + half)) continue;
                lo = Math.min(lo, e.getY());
                hi = Math.max(hi, e.getY());
            }
        }
        if (lo == Float.MAX_VALUE) {
            lo = 0f;
            hi = 1f;
        }
        if (bars != null) {
            lo = Math.min(lo, 0f);
            hi = Math.max(hi, 0f);
        }
        if (hi == lo) hi = lo + 1f;
        // Only the top gets headroom, 15% of the range, so bars up to 20 give a y range of 0..23;
        // MPAndroidChart's YAxis instead pads top and bottom by its space percentages, 10% each by
        // default.
        hi += (hi - lo) * 0.15f;
        if (axisLeft.getFixedMinimum() != null) lo = axisLeft.getFixedMinimum();
        if (axisLeft.getFixedMaximum() != null) hi = axisLeft.getFixedMaximum();
        yMin = lo;
        yRange = hi - lo > 0 ? hi - lo : 1f;

        float xLabelHeight = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? dp(xAxis.getTextSize()) + dp(6) : 0f;
        float yLabelWidth = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled() ? dp(40) : 0f;
        content.set(r.left + dp(6) + yLabelWidth, r.top + dp(6), r.right - dp(6), r.bottom - dp(2) - xLabelHeight);
        viewPortHandler.setContentRect(content.left, content.top, content.right, content.bottom);

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawGridAndYLabels(canvas);
        canvas.save();
        canvas.clipRect(content.left, r.top, content.right, content.bottom);
        drawData(canvas);
        canvas.restore();
        drawLimitLines(canvas);
        drawXLabels(canvas, dataXMin, dataXMax);
    }

    private void drawGridAndYLabels(Canvas canvas) {
        int n = Math.max(2, axisLeft.getLabelCount());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(Color.LTGRAY);
        textPaint.setTextSize(dp(axisLeft.getTextSize()));
        textPaint.setColor(axisLeft.getTextColor());
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < n; i++) {
            float v = yMin + yRange * i / (n - 1);
            float y = toPixelY(v);
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) canvas.drawLine(content.left, y, content.right, y, paint);
            if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
                String label = axisLeft.getValueFormatter() != null ? axisLeft.getValueFormatter().getFormattedValue(v, axisLeft)
                        : String.format(Locale.US, "%.2f", v);
                canvas.drawText(label, content.left - dp(4), y + dp(3), textPaint);
            }
        }
    }

    private void drawLimitLines(Canvas canvas) {
        for (LimitLine l : axisLeft.getLimitLines()) {
            if (l.getLimit() < yMin || l.getLimit() > yMin + yRange) continue;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(l.getLineColor());
            // The width is a fixed 1dp and no label is drawn, while MPAndroidChart uses the limit
            // line's own width and draws its label text.
            paint.setStrokeWidth(dp(1));
            paint.setPathEffect(l.getDashPathEffect());
            float y = toPixelY(l.getLimit());
            canvas.drawLine(content.left, y, content.right, y, paint);
            paint.setPathEffect(null);
        }
    }

    private void drawXLabels(Canvas canvas, float dataXMin, float dataXMax) {
        if (!xAxis.isEnabled()) return;
        float g = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1f;
        textPaint.setTextSize(dp(xAxis.getTextSize()));
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(Color.LTGRAY);
        long first = (long) Math.ceil((winLeft - 1e-4f) / g);
        long last = (long) Math.floor((winLeft + winRange + 1e-4f) / g);
        for (long k = first; k <= last; k++) {
            float v = k * g;
            if (v < dataXMin - 1e-4f || v > dataXMax + 1e-4f) continue;
            float x = toPixelX(v);
            if (xAxis.isDrawGridLinesEnabled()) canvas.drawLine(x, content.top, x, content.bottom, paint);
            if (!xAxis.isDrawLabelsEnabled()) continue;
            String label = xAxis.getValueFormatter() != null ? xAxis.getValueFormatter().getFormattedValue(v, xAxis)
                    : String.format(Locale.US, "%.0f", v);
            // Labels always go below the content, while MPAndroidChart places them by the x axis
            // position, which is TOP by default.
            canvas.drawText(label, x, content.bottom + dp(xAxis.getTextSize()) + dp(3), textPaint);
        }
    }

    /** Plain bars from 0 to the value, with border, optional shadow, base line (3D data) and value labels. */
    protected void drawBars(Canvas canvas, BarData bars) {
        float half = bars.getBarWidth() / 2f;
        Integer bottomColor = bars instanceof Bar3DData ? ((Bar3DData) bars).getColorBottom() : null;
        for (int s = 0; s < bars.getDataSetCount(); s++) {
            IBarDataSet set = bars.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float l = toPixelX(e.getX() - half);
                float rr = toPixelX(e.getX() + half);
                float top = toPixelY(Math.max(e.getY(), 0f));
                float bottom = toPixelY(Math.min(e.getY(), 0f));
                if (drawBarShadow) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(l, content.top, rr, content.bottom, paint);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                canvas.drawRect(l, top, rr, bottom, paint);
                if (set.getBarBorderWidth() > 0) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(dp(set.getBarBorderWidth()));
                    paint.setColor(set.getBarBorderColor());
                    canvas.drawRect(l, top, rr, bottom, paint);
                }
                if (bottomColor != null) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(bottomColor);
                    canvas.drawRect(l, bottom - dp(2), rr, bottom, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    textPaint.setTextSize(dp(set.getValueTextSize()));
                    textPaint.setColor(set.getValueTextColor());
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    // The label sits 3dp above top even for a negative bar, where top is the zero
                    // line; MPAndroidChart places labels of negative bars below them.
                    canvas.drawText(formatValue(set, e, s, e.getY()), (l + rr) / 2f, top - dp(3), textPaint);
                }
            }
        }
    }
}
