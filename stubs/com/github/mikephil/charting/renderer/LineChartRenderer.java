// Stand-in for MPAndroidChart's LineChartRenderer: draws each line set as a polyline with point circles and value labels above the points.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends DataRenderer {
    protected final BarLineChartBase<?> chart;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartRenderer(BarLineChartBase<?> chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart = chart;
    }

    /** Where a value label's baseline goes for a point drawn at py. */
    protected float valueLabelY(ILineDataSet set, float py, float textSize) {
        // MPAndroidChart instead lifts the label by 1.75 circle radii, halved when circles are
        // off, with no fixed 3 dp gap.
        return py - chart.dp(set.getCircleRadius()) - chart.dp(3);
    }

    public void drawData(Canvas canvas, LineData lineData) {
        for (int s = 0; s < lineData.getDataSetCount(); s++) {
            ILineDataSet set = lineData.getDataSetByIndex(s);
            if (set.getEntryCount() == 0) continue;
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = chart.toPixelX(e.getX());
                float y = chart.toPixelY(e.getY());
                // Always straight segments in entry order with no animation phase applied, unlike
                // MPAndroidChart, which scales y by the animator's phase and also draws curved
                // modes.
                if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(chart.dp(set.getLineWidth()));
            paint.setColor(set.getColor(0));
            canvas.drawPath(path, paint);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = chart.toPixelX(e.getX());
                float y = chart.toPixelY(e.getY());
                float radius = chart.dp(set.getCircleRadius());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor(i));
                canvas.drawCircle(x, y, radius, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, radius / 2f, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    float size = chart.dp(set.getValueTextSize());
                    textPaint.setTextSize(size);
                    textPaint.setColor(set.getValueTextColor());
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(chart.formatValue(set, e, s, e.getY()), x, valueLabelY(set, y, size), textPaint);
                }
            }
        }
    }
}
