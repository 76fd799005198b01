// Stand-in for the customised MPAndroidChart's MyLineChartRenderer: like LineChartRenderer, but a MyLineDataSet with value position 1 gets its value labels below the points.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.MyLineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MyLineChartRenderer extends LineChartRenderer {
    public MyLineChartRenderer(BarLineChartBase<?> chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected float valueLabelY(ILineDataSet set, float py, float textSize) {
        if (set instanceof MyLineDataSet && ((MyLineDataSet) set).getValuePosition() == 1) {
            return py + chart.dp(set.getCircleRadius()) + chart.dp(3) + textSize;
        }
        return super.valueLabelY(set, py, textSize);
    }
}
