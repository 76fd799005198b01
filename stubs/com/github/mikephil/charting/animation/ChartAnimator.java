// Stand-in for MPAndroidChart's ChartAnimator: the stand-in charts draw at once, so the phases stay 1.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    public float getPhaseX() {
        return 1f;
    }

    public float getPhaseY() {
        return 1f;
    }
}
