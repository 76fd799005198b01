// Stand-in for the customised MPAndroidChart's Bar3DData: BarData with the 3D look settings (cylinder or block, bottom colours); the stand-in draws the bars flat and uses the bottom colour as a base line.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class Bar3DData extends BarData {
    private boolean cylinder;
    private Integer colorBottom;
    private Integer colorUpBottom;

    public Bar3DData(IBarDataSet... sets) {
        super(sets);
    }

    public void setCylinder(boolean cylinder) {
        this.cylinder = cylinder;
    }

    public boolean isCylinder() {
        return cylinder;
    }

    public void setColorBottom(int color) {
        colorBottom = color;
    }

    /** Colour of the bars' base, or null if none was set. */
    public Integer getColorBottom() {
        return colorBottom;
    }

    public void setColorUpBottom(int color) {
        colorUpBottom = color;
    }
}
