// Stand-in for the app's radar chart marker (a MarkerView from a layout).
package com.github.mikephil.charting.view;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;

public class RadarMarkerView extends MarkerView {
    public RadarMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }
}
