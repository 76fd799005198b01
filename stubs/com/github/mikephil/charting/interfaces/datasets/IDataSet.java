// Stand-in for MPAndroidChart's data set interface: the entries and how they are shown.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

/**
 * Declares far fewer methods than MPAndroidChart's IDataSet.
 */
public interface IDataSet<T extends Entry> {
    T getEntryForIndex(int index);

    List<T> getEntriesForXValue(float xValue);

    int getEntryCount();

    String getLabel();

    int getColor(int index);

    int getValueTextColor();

    float getValueTextSize();

    boolean isDrawValuesEnabled();

    IValueFormatter getValueFormatter();

    YAxis.AxisDependency getAxisDependency();

    void setValueFormatter(IValueFormatter formatter);

    void setValueTextColor(int color);

    void setValueTextSize(float size);

    void setDrawValues(boolean enabled);
}
