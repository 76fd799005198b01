// Stand-in for the customised MPAndroidChart's MyLineDataSet: a LineDataSet whose value labels go above (0) or below (1) the points.
package com.github.mikephil.charting.data;

import java.util.List;

public class MyLineDataSet extends LineDataSet {
    private int valuePosition;

    public MyLineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setValuePosition(int position) {
        valuePosition = position;
    }

    public int getValuePosition() {
        return valuePosition;
    }
}
