// Stand-in for the customised MPAndroidChart's Bar3DChart: a BarChart (the 3D look is drawn flat).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class Bar3DChart extends BarChart {
    public Bar3DChart(Context context) {
        super(context);
    }

    public Bar3DChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
