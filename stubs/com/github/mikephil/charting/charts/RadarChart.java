// Stand-in for MPAndroidChart's RadarChart: a web of rings and spokes, one polygon per data set (filled if set), axis labels from the x axis formatter.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.Locale;

/**
 * Takes the spoke count from the longest data set and draws nothing with fewer than three spokes
 * or no room. Values map linearly onto the radius, from the fixed minimum (else 0) to the fixed
 * maximum (else the data maximum). Unlike MPAndroidChart, the axis range gets no computed padding
 * or rounding, rings follow the label count directly, set values are never labelled, and touch
 * rotation is absent.
 */
public class RadarChart extends PieRadarChartBase<RadarData> {
    private final YAxis yAxis = new YAxis(YAxis.AxisDependency.LEFT);
    private float webLineWidth = 2.5f;
    private int webColor = Color.rgb(122, 122, 122);
    private float webLineWidthInner = 1.5f;
    private int webColorInner = Color.rgb(122, 122, 122);
    private int webAlpha = 150;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    public void setWebLineWidth(float width) {
        webLineWidth = width;
    }

    public void setWebColor(int color) {
        webColor = color;
    }

    public void setWebLineWidthInner(float width) {
        webLineWidthInner = width;
    }

    public void setWebColorInner(int color) {
        webColorInner = color;
    }

    public void setWebAlpha(int alpha) {
        webAlpha = alpha;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF r) {
        int n = 0;
        for (IRadarDataSet s : data.getDataSets()) n = Math.max(n, s.getEntryCount());
        if (n < 3) return;
        float labelRoom = xAxis.isEnabled() ? dp(xAxis.getTextSize()) * 2f : 0f;
        float radius = Math.min(r.width(), r.height()) / 2f - labelRoom - dp(4);
        if (radius <= 0) return;
        float cx = r.centerX();
        float cy = r.centerY();
        float min = yAxis.getFixedMinimum() != null ? yAxis.getFixedMinimum() : 0f;
        float max = yAxis.getFixedMaximum() != null ? yAxis.getFixedMaximum() : data.getYMax();
        float range = max - min > 0 ? max - min : 1f;
        float step = 360f / n;
        paint.setStyle(Paint.Style.STROKE);
        int rings = Math.max(1, yAxis.getLabelCount());
        for (int k = 1; k <= rings; k++) {
            paint.setColor(webColorInner);
            paint.setAlpha(webAlpha);
            paint.setStrokeWidth(dp(webLineWidthInner));
            canvas.drawPath(polygon(cx, cy, radius * k / rings, n, step, null, min, range), paint);
        }
        paint.setColor(webColor);
        paint.setAlpha(webAlpha);
        paint.setStrokeWidth(dp(webLineWidth));
        for (int i = 0; i < n; i++) {
            double a = Math.toRadians(rotationAngle + i * step);
            canvas.drawLine(cx, cy, cx + (float) Math.cos(a) * radius, cy + (float) Math.sin(a) * radius, paint);
        }
        for (IRadarDataSet s : data.getDataSets()) {
            Path p = polygon(cx, cy, radius, n, step, s, min, range);
            if (s.isDrawFilledEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(s.getFillColor());
                paint.setAlpha(s.getFillAlpha());
                canvas.drawPath(p, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(s.getColor(0));
            paint.setStrokeWidth(dp(s.getLineWidth()));
            canvas.drawPath(p, paint);
        }
        if (!xAxis.isEnabled() || !xAxis.isDrawLabelsEnabled()) return;
        textPaint.setTextSize(dp(xAxis.getTextSize()));
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < n; i++) {
            double a = Math.toRadians(rotationAngle + i * step);
            float lr = radius + dp(xAxis.getTextSize());
            String label = xAxis.getValueFormatter() != null ? xAxis.getValueFormatter().getFormattedValue(i, xAxis)
                    : String.format(Locale.US, "%d", i);
            canvas.drawText(label, cx + (float) Math.cos(a) * lr, cy + (float) Math.sin(a) * lr + dp(3), textPaint);
        }
    }

    /** A ring (set == null) or the polygon of a set's values. */
    private Path polygon(float cx, float cy, float radius, int n, float step, IRadarDataSet set, float min, float range) {
        Path p = new Path();
        for (int i = 0; i < n; i++) {
            float f = 1f;
            if (set != null) {
                RadarEntry e = i < set.getEntryCount() ? set.getEntryForIndex(i) : null;
                f = e == null ? 0f : Math.max(0f, (e.getValue() - min) / range);
            }
            double a = Math.toRadians(rotationAngle + i * step);
            float x = cx + (float) Math.cos(a) * radius * f;
            float y = cy + (float) Math.sin(a) * radius * f;
            if (i == 0) p.moveTo(x, y); else p.lineTo(x, y);
        }
        p.close();
        return p;
    }
}
