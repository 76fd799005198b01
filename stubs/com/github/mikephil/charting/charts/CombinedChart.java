// Stand-in for MPAndroidChart's CombinedChart: bars and lines in one chart, drawn in the set draw order.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.renderer.LineChartRenderer;

/**
 * Only BAR and LINE entries of the draw order produce drawing here, so BUBBLE, CANDLE and SCATTER
 * draw nothing, unlike MPAndroidChart.
 */
public class CombinedChart extends BarLineChartBase<CombinedData> {
    public enum DrawOrder {
        BAR, BUBBLE, LINE, CANDLE, SCATTER
    }

    private DrawOrder[] drawOrder = {DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER};
    private final LineChartRenderer lineRenderer = new LineChartRenderer(this, animator, viewPortHandler);

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) drawOrder = order;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBar = enabled;
    }

    public BarData getBarData() {
        return data == null ? null : data.getBarData();
    }

    public LineData getLineData() {
        return data == null ? null : data.getLineData();
    }

    @Override
    protected BarData barData() {
        return getBarData();
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (DrawOrder o : drawOrder) {
            if (o == DrawOrder.BAR && getBarData() != null) drawBars(canvas, getBarData());
            if (o == DrawOrder.LINE && getLineData() != null) lineRenderer.drawData(canvas, getLineData());
        }
    }
}
