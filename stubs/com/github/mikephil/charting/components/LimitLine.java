// Stand-in for MPAndroidChart's LimitLine: a horizontal reference line at a value, optionally dashed.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

/**
 * Stores a limit and line style, defaulting to Color.RED, unlike MPAndroidChart's softer red.
 */
public class LimitLine extends ComponentBase {
    private final float limit;
    private int lineColor = Color.RED;
    private DashPathEffect dash;

    public LimitLine(float limit) {
        this.limit = limit;
    }

    public float getLimit() {
        return limit;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getDashPathEffect() {
        return dash;
    }
}
