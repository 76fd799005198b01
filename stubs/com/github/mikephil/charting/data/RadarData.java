// Stand-in for MPAndroidChart's RadarData.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarData extends ChartData<IRadarDataSet> {
    /**
     * Only the List constructor exists here.
     */
    public RadarData(List<IRadarDataSet> sets) {
        super(sets);
    }
}
