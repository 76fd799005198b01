// Stand-in for MPAndroidChart's LineData.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineData extends BarLineScatterCandleBubbleData<ILineDataSet> {
    public LineData() {
        super();
    }

    /**
     * Unlike MPAndroidChart, there is no List constructor.
     */
    public LineData(ILineDataSet... sets) {
        super(sets);
    }
}
