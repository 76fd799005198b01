/*
 * Shows a stock's financial indicators as one radar chart plus bar-and-line and two-line charts,
 * loaded when the fragment's data is requested. initViews binds the charts, section containers and
 * labels, and loadData then reads the code, name and parent offset from the arguments, sets night
 * mode and calls one load method per chart. Each load method styles its chart, then runs a
 * CancellableTask whose doInBackground calls a StockApi fetch for the stock code and whose
 * onResult turns the returned rows into chart entries. onScrollChange plays each chart's entry
 * animation once, when the middle of the visible scroll area first passes that chart's section.
 * The shared fields nightMode, primaryColor and secondaryColor feed the styling of every chart.
 */
package app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.MyCombinedChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Bar3DData;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.MyLineDataSet;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.renderer.MyLineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.mikephil.charting.view.RadarMarkerView;
import com.syvenex.zlj.R;
import com.syvenex.zlj.model.FinanceDRAObject;
import com.syvenex.zlj.model.FinanceEPSObject;
import com.syvenex.zlj.model.FinanceGRMObject;
import com.syvenex.zlj.model.FinanceIndexObject;
import com.syvenex.zlj.model.FinanceNPGRObject;
import com.syvenex.zlj.model.FinanceROEObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.api.StockApi;
import app.error.ChartException;
import app.util.CancellableTask;

import app.util2.NumberFormatter;
import app.util2.StockUtils;

/**
 * Listens to a NestedScrollView so that charts further down the page animate only once the user
 * scrolls to them; the scroll offsets are compared with section tops shifted by parentTop.
 */
public class StockFinancialFragment extends BaseLazyFragment implements NestedScrollView.OnScrollChangeListener {

    public RadarChart radarChart;
    public MyCombinedChart epsChart;
    public MyCombinedChart roeChart;
    public LineChart grmChart;
    public MyCombinedChart draChart;
    public LineChart npgrChart;

    /**
     * Vertical offset, read from the "parentTop" argument, added to each section's getTop() so
     * that section positions and scrollY are compared in the same coordinates.
     */
    public int parentTop;
    public String stockCode;
    public String stockName;
    /**
     * Number of random entries generateBarData and generateLineData produce, at x positions 1
     * through entryCount.
     */
    public int entryCount = 15;
    public View epsSection;
    /**
     * One-shot animation flags indexed by chart section; onScrollChange sets an entry to true the
     * first time its section is reached so the animation never replays on later scrolls.
     */
    public boolean[] animated;
    public View grmSection;
    public View npgrSection;
    public View radarSection;
    public View draSection;
    public TextView title2View;
    public TextView title3View;
    public TextView summaryView;
    public TextView title5View;
    /**
     * Radar axis labels; the radar formatter picks one by axis index, so this order must stay in
     * step with the order of the addRadarEntries calls in loadRadarChart.
     */
    public String[] mIndicatorNames;
    public TextView title0View;
    /**
     * Read once in loadData before any chart is built; the load methods check it to swap axis,
     * value and legend text colours for the night palette.
     */
    public boolean nightMode;
    public TextView chart1Label;
    public TextView chart2Label;
    public TextView chart3Label;
    public TextView chart4Label;
    public LinearLayout chartContainer;
    /**
     * Colour of the single line in the combined charts and of the first series in the two-line
     * charts; secondaryColor draws the second series.
     */
    public int primaryColor;
    public int secondaryColor;

    public StockFinancialFragment() {

        // Six slots, so the indexes 1 to 5 that onScrollChange uses are all in range.
        animated = new boolean[6];
        mIndicatorNames = new String[]{
                "每股收益",
                "净资产收益率",
                "净利润增长率",
                "资产负债率",
                "毛利率"
        };
        primaryColor = Color.parseColor("#00698c");
        secondaryColor = Color.parseColor("#b200b2");
    }

    /**
     * Returns a value in [min, min + range). Example: (25, 25) gives 25 up to, but not including, 50.
     */
    public float randomValue(float range, float min) {
        return (float) (Math.random() * range) + min;
    }

    /**
     * Builds a sample bar series of entryCount bars at x = 1..entryCount, each value drawn from
     * randomValue(25, 25), i.e. 25 up to but not including 50, styled like the EPS bars.
     */
    public final BarData generateBarData() {
        ArrayList<BarEntry> entries1 = new ArrayList<>();
        for (int index = 0; index < entryCount; index++) {
            entries1.add(new BarEntry(0 + index + 1, randomValue(25, 25)));
        }

        BarDataSet set1 = new BarDataSet(entries1, "Bar 1");
        set1.setColor(Color.parseColor("#b0cde9"));
        set1.setValueTextColor(Color.parseColor("#666666"));
        set1.setDrawValues(true);
        set1.setValueTextSize(10f);
        set1.setHighlightEnabled(false);
        set1.setBarBorderWidth(1);
        set1.setBarBorderColor(Color.parseColor("#638cb1"));
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        // Bar3DData wraps the set so the bars are drawn with a 3D look; a width of 0.9 leaves a
        // small gap between neighbouring bars one x unit apart.
        Bar3DData barData = new Bar3DData(set1);
        barData.setCylinder(false);
        barData.setBarWidth(0.9f);
        barData.setColorBottom(Color.WHITE);

        return barData;
    }

    /**
     * Builds a sample line series of entryCount points at x = 1..entryCount with values in [5,
     * 20), styled like the average line of the combined charts.
     */
    public final LineData generateLineData() {

        LineData d = new LineData();

        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (int index = 0; index < entryCount; index++)
            entries.add(new Entry(0 + index + 1, randomValue(15, 5)));

        LineDataSet set = new LineDataSet(entries, "Line DataSet");
        set.setColor(primaryColor);
        set.setLineWidth(2.5f);
        set.setCircleColor(primaryColor);
        set.setDrawCircleHole(false);
        set.setCircleRadius(5f);
        set.setDrawValues(false);
        set.setHighlightEnabled(false);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        d.addDataSet(set);

        return d;
    }


    /**
     * Sets up the return-on-equity chart as bars for the stock's ROE with a line for the average
     * ROE, then fetches the data and draws it scrolled to its right end.
     */
    public final void loadRoeChart() {

        roeChart.setNoDataText(getString(R.string.noData));
        roeChart.setScaleEnabled(true);
        roeChart.setPinchZoom(true);
        roeChart.getDescription().setEnabled(false);
        roeChart.setDrawGridBackground(false);
        roeChart.setDrawBarShadow(false);
        roeChart.setHighlightFullBarEnabled(false);
        // Horizontal zoom stays on while vertical scaling is switched off, and auto min/max
        // rescales the hidden left axis to the visible bars as the user pans.
        roeChart.setScaleYEnabled(false);
        roeChart.setAutoScaleMinMaxEnabled(true);
        // Bars are drawn first so the average line sits on top of them.
        roeChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR,
                CombinedChart.DrawOrder.LINE
        });

        Legend l = roeChart.getLegend();
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setEnabled(false);

        roeChart.getAxisRight().setEnabled(false);

        YAxis axisLeft = roeChart.getAxisLeft();
        axisLeft.setDrawGridLines(false);
        axisLeft.setEnabled(false);

        XAxis xAxis = roeChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Bars sit at x = 0, 1, 2, …; starting the axis at -0.5 leaves room for the left half of
        // the first 0.9-wide bar.
        xAxis.setAxisMinimum(-0.5F);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1F);
        if (nightMode) {
            xAxis.setTextColor(getResources().getColor(R.color.item_title_sub_night));
        }
        // Turns an x position back into a report-period label: the bar at index (int) value
        // carries the row's tag as its data, and StockUtils.getReportType formats it. This only
        // works because ROE bars start at x = 0, so x and list index coincide.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                BarData barData = roeChart.getBarData();
                IBarDataSet dataSetByIndex = barData.getDataSetByIndex(0);
                BarEntry entryForIndex = dataSetByIndex.getEntryForIndex((int) (value));
                Object data = ((BarEntry) entryForIndex).getData();
                return StockUtils.getReportType(data.toString());
            }
        });

        CancellableTask<FinanceROEObject> task = new CancellableTask<FinanceROEObject>() {

            @Override
            public FinanceROEObject doInBackground() throws ChartException {
                return StockApi.fetchRoe(stockCode);
            }

            @Override
            public void onResult(FinanceROEObject result) {

                // A null result or an empty data list leaves the chart without data, so it keeps
                // showing the noData text.
                if (result != null) {

                    String summary = result.summary;
                    // The summary text is only replaced when the server sends a non-empty one;
                    // otherwise the view keeps whatever it already shows.
                    if (!TextUtils.isEmpty(summary)) {
                        summaryView.setText(summary);
                    }

                    List<FinanceROEObject.DataBean> data = result.data;
                    if (data != null && data.size() > 0) {

                        // Reverses the list in place, so the first row of the fetched list ends up
                        // at the largest x, where moveViewToX later places the view.
                        Collections.reverse(data);

                        CombinedData d = new CombinedData();
                        LineData data2 = new LineData();

                        ArrayList<Entry> lineEntries = new ArrayList<>();
                        ArrayList<BarEntry> barEntries = new ArrayList<>();

                        for (int i = 0; i < data.size(); i++) {

                            FinanceROEObject.DataBean entry = data.get(i);

                            // Each row becomes a bar (own ROE) and a line point (average ROE) at
                            // the same x; the tag is stored on the bar because the x-axis
                            // formatter reads labels from the bar set. Unparseable numbers become
                            // 0 rather than failing.
                            barEntries.add(new BarEntry(0F + i, NumberFormatter.parseFloatOrZero(entry.roe), entry.tag));
                            lineEntries.add(new Entry(0F + i, NumberFormatter.parseFloatOrZero(entry.roe_avg)));
                        }

                        LineDataSet set = new LineDataSet(lineEntries, "Line DataSet");
                        set.setColor(primaryColor);
                        set.setLineWidth(2.5f);
                        set.setCircleColor(primaryColor);
                        set.setDrawCircleHole(false);
                        set.setCircleRadius(5f);
                        set.setDrawValues(false);
                        set.setHighlightEnabled(false);
                        if (nightMode) {
                            set.setValueTextColor(getResources().getColor(R.color.my_stock_title_font_night));
                        }
                        set.setAxisDependency(YAxis.AxisDependency.LEFT);
                        data2.addDataSet(set);
                        d.setData(data2);

                        BarDataSet set1 = new BarDataSet(barEntries, "Bar 1");
                        set1.setColor(Color.parseColor("#f5f3ef"));
                        set1.setValueTextColor(Color.parseColor("#666666"));
                        set1.setDrawValues(true);
                        set1.setValueFormatter(new IValueFormatter() {
                            @Override
                            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                                // Bar values are shown with two decimals and a percent sign, e.g.
                                // 12.3456 becomes "12.35%" if formatTwoDecimalsFloat rounds.
                                return NumberFormatter.formatTwoDecimalsFloat(value) + "%";
                            }
                        });
                        set1.setValueTextSize(10f);
                        set1.setHighlightEnabled(false);
                        set1.setBarBorderWidth(1);
                        set1.setBarBorderColor(Color.parseColor("#7f7f7f"));
                        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

                        Bar3DData barData = new Bar3DData(set1);
                        barData.setCylinder(false);
                        barData.setBarWidth(0.9f);
                        barData.setColorBottom(Color.parseColor("#ffd966"));

                        d.setData(barData);

                        // Pads the right edge by 0.75 past the last bar, e.g. eight rows give xMax
                        // 7 and an axis maximum of 7.75, so the last bar and its value text are
                        // not clipped.
                        xAxis.setAxisMaximum(d.getXMax() + 0.75F);
                        roeChart.setData(d);
                        // Setting the maximum and minimum visible range to the same 5 units fixes
                        // the window at about five periods, and the rest are reached by panning.
                        roeChart.setVisibleXRangeMaximum(5);
                        roeChart.setVisibleXRangeMinimum(5);
                        roeChart.invalidate();
                        // Called after setData and the range limits so the view scrolls to the
                        // last x.
                        roeChart.moveViewToX(d.getXMax());
                    }
                }
            }
        };
        task.run();
    }

    /**
     * Sets up the debt-to-asset ratio chart in the same way as the ROE chart, but colours each bar
     * by its ratio, draws bar shadows and renders cylinders; it has no summary text.
     */
    public final void loadDraChart() {

        draChart.setScaleEnabled(true);
        draChart.setPinchZoom(true);
        draChart.getDescription().setEnabled(false);
        draChart.setDrawGridBackground(false);
        draChart.setDrawBarShadow(true);
        draChart.setHighlightFullBarEnabled(false);
        draChart.setScaleYEnabled(false);
        draChart.setAutoScaleMinMaxEnabled(true);
        draChart.setNoDataText(getString(R.string.noData));


        draChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR,
                CombinedChart.DrawOrder.LINE
        });

        Legend l2 = draChart.getLegend();
        l2.setEnabled(false);

        draChart.getAxisRight().setEnabled(false);

        YAxis axisLeft = draChart.getAxisLeft();
        axisLeft.setDrawGridLines(false);
        // The left axis is pinned at 0 so bar heights start from zero even when auto min/max
        // scaling is on.
        axisLeft.setAxisMinimum(0F);
        axisLeft.setEnabled(false);

        XAxis xAxis4 = draChart.getXAxis();
        xAxis4.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis4.setAxisMinimum(-0.5F);
        xAxis4.setDrawGridLines(false);
        xAxis4.setGranularity(1F);
        if (nightMode) {
            xAxis4.setTextColor(getResources().getColor(R.color.my_stock_title_font_night));
        }
        // Same index lookup as the ROE chart: DRA bars start at x = 0, so (int) value is the bar's
        // list index and its data holds the period tag.
        xAxis4.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                BarData barData = draChart.getBarData();
                IBarDataSet dataSetByIndex = barData.getDataSetByIndex(0);
                BarEntry entryForIndex = dataSetByIndex.getEntryForIndex((int) (value));
                Object data = ((BarEntry) entryForIndex).getData();
                return StockUtils.getReportType(data.toString());
            }
        });

        CancellableTask<FinanceDRAObject> task5 = new CancellableTask<FinanceDRAObject>() {
            @Override
            public FinanceDRAObject doInBackground() throws ChartException {
                return StockApi.fetchDra(stockCode);
            }

            @Override
            public void onResult(FinanceDRAObject result) {
                if (result != null) {

                    List<FinanceDRAObject.DataBean> data = result.data;
                    if (data != null && data.size() > 0) {

                        Collections.reverse(data);

                        CombinedData d = new CombinedData();
                        LineData data2 = new LineData();

                        ArrayList<Entry> lineEntries = new ArrayList<>();
                        ArrayList<BarEntry> barEntries = new ArrayList<>();

                        // 按负债率区间为每根柱子着色
                        List<Integer> colors = new ArrayList<>();
                        int lowColor = Color.parseColor("#85D306");
                        int midColor = Color.parseColor("#EAAE08");
                        int highColor = Color.parseColor("#EE4C08");

                        // Builds one colour per bar in the same order as barEntries, so
                        // colors.get(i) is the colour of bar i.
                        for (int i = 0; i < data.size(); i++) {

                            FinanceDRAObject.DataBean entry = data.get(i);
                            float aFloat = NumberFormatter.parseFloatOrZero(entry.dar);
                            barEntries.add(new BarEntry(0F + i, aFloat, entry.tag));
                            lineEntries.add(new Entry(0F + i, NumberFormatter.parseFloatOrZero(entry.dar_avg)));


                            // Ratios below 40 take the low colour, above 60 the high colour, and
                            // anything from 40 to 60 inclusive the middle one; for example 55.3
                            // gives the middle colour and 60 still gives the middle colour.
                            if (aFloat < 40F) {
                                colors.add(lowColor);
                            } else if (aFloat > 60F) {
                                colors.add(highColor);
                            } else {
                                colors.add(midColor);
                            }
                        }

                        LineDataSet set = new LineDataSet(lineEntries, "Line DataSet");
                        set.setColor(primaryColor);
                        set.setLineWidth(2.5F);
                        set.setCircleColor(primaryColor);
                        set.setDrawCircleHole(false);
                        set.setCircleRadius(5F);
                        set.setDrawValues(false);
                        set.setHighlightEnabled(false);
                        data2.addDataSet(set);
                        d.setData(data2);

                        BarDataSet set1 = new BarDataSet(barEntries, "Bar 1");
                        // A list of colours applies per entry, one for each bar, instead of one
                        // colour for the whole set.
                        set1.setColors(colors);
                        set1.setValueTextColor(Color.parseColor("#666666"));
                        set1.setDrawValues(true);
                        set1.setValueFormatter(new IValueFormatter() {
                            @Override
                            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                                return NumberFormatter.formatTwoDecimalsFloat(value) + "%";
                            }
                        });
                        set1.setValueTextSize(10F);
                        set1.setHighlightEnabled(false);
                        set1.setBarBorderWidth(1F);
                        set1.setBarBorderColor(Color.parseColor("#7f7f7f"));
                        set1.setBarShadowColor(Color.parseColor("#928c8f"));

                        Bar3DData barData = new Bar3DData(set1);
                        // Unlike the EPS and ROE charts, these bars are drawn as cylinders with a
                        // white upper bottom colour.
                        barData.setCylinder(true);
                        barData.setBarWidth(0.9f);
                        barData.setColorBottom(Color.parseColor("#ffd966"));
                        barData.setColorUpBottom(Color.WHITE);
                        d.setData(barData);

                        xAxis4.setAxisMaximum(d.getXMax() + 0.75F);
                        draChart.setData(d);
                        draChart.setVisibleXRangeMaximum(5);
                        draChart.setVisibleXRangeMinimum(5);
                        draChart.invalidate();
                        draChart.moveViewToX(d.getXMax());
                    }
                }
            }
        };

        task5.run();
    }

    /**
     * Sets up the gross margin chart as two lines, the stock's margin and the average margin, with
     * a custom renderer, no zoom and no highlighting, then fetches the data.
     */
    public final void loadGrmChart() {

        grmChart.setNoDataText(getString(R.string.noData));
        grmChart.getAxisRight().setEnabled(false);
        grmChart.getDescription().setEnabled(false);
        grmChart.setHighlightPerDragEnabled(false);
        grmChart.setHighlightPerTapEnabled(false);
        grmChart.setScaleEnabled(false);
        grmChart.setAutoScaleMinMaxEnabled(true);
        // MyLineChartRenderer replaces the default line renderer, presumably so each MyLineDataSet
        // can place its value text by the position set with setValuePosition.
        grmChart.setRenderer(new MyLineChartRenderer(grmChart, grmChart.getAnimator(), grmChart.getViewPortHandler()));

        Legend legend = grmChart.getLegend();
        legend.setEnabled(false);

        YAxis leftYAxis = grmChart.getAxisLeft();
        leftYAxis.setDrawGridLines(false);
        // Forcing exactly two labels on the left axis shows only its lower and upper bound.
        leftYAxis.setLabelCount(2, true);

        XAxis xAxis = grmChart.getXAxis();
        // Points here start at x = 1, so the axis starts at 0.5, half a unit before the first
        // point.
        xAxis.setAxisMinimum(0.5F);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1F);
        if (nightMode) {
            leftYAxis.setTextColor(getResources().getColor(R.color.my_stock_title_font_night));
            xAxis.setTextColor(getResources().getColor(R.color.my_stock_title_font_night));
        }
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                LineData lineData = grmChart.getData();
                ILineDataSet ds = lineData.getDataSetByIndex(0);
                // Points are at x = 1, 2, …, so the list index is value - 1; for x = 3 the
                // formatter reads entry 2 of the first set, which holds the tag.
                Entry entry = ds.getEntryForIndex((int) (value - 1));
                String data = entry.getData().toString();
                return StockUtils.getReportType(data);
            }
        });

        CancellableTask<FinanceGRMObject> task = new CancellableTask<FinanceGRMObject>() {

            @Override
            public FinanceGRMObject doInBackground() throws ChartException {
                return StockApi.fetchGrm(stockCode);
            }

            @Override
            public void onResult(FinanceGRMObject object) {

                if (object != null) {

                    List<FinanceGRMObject.DataBean> data = object.data;
                    if (data != null && data.size() > 0) {

                        // Reversed in place as in the other charts, so the first fetched row is
                        // drawn last on the right.
                        Collections.reverse(data);

                        List<Entry> oneE = new ArrayList<>();
                        List<Entry> twoE = new ArrayList<>();

                        for (int i = 0; i < data.size(); i++) {
                            FinanceGRMObject.DataBean item = data.get(i);
                            // Only the first series stores the tag, because the axis formatter
                            // always reads data set 0.
                            oneE.add(new Entry((float) (i + 1), NumberFormatter.parseFloatOrZero(item.grm), item.tag));
                            twoE.add(new Entry((float) (i + 1), NumberFormatter.parseFloatOrZero(item.avg_grm)));
                        }

                        MyLineDataSet one = new MyLineDataSet(oneE, "one");

                        one.setColor(primaryColor);
                        one.setLineWidth(2.5f);
                        one.setCircleRadius(5f);
                        one.setCircleColor(primaryColor);
                        one.setDrawCircleHole(false);

                        one.setValueTextSize(10f);
                        one.setValueTextColor(primaryColor);
                        // Value position 0 for the stock's line and 1 for the average line give
                        // the two value texts different placements so they do not overlap.
                        one.setValuePosition(0);

                        MyLineDataSet two = new MyLineDataSet(twoE, "two");
                        two.setColor(secondaryColor);
                        two.setLineWidth(2.5f);
                        two.setCircleRadius(5f);
                        two.setCircleColor(secondaryColor);
                        two.setDrawCircleHole(false);
                        two.setValueTextSize(10f);
                        two.setValueTextColor(secondaryColor);
                        two.setValuePosition(1);

                        LineData lineData = new LineData(one, two);
                        // One formatter set on the LineData applies to both series, so every
                        // point's value shows as two decimals plus "%".
                        lineData.setValueFormatter(new IValueFormatter() {
                            @Override
                            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                                return NumberFormatter.formatTwoDecimalsFloat(value) + "%";
                            }
                        });
                        // Half a unit of padding after the last point, matching the 0.5 left
                        // margin.
                        xAxis.setAxisMaximum(lineData.getXMax() + 0.5F);
                        grmChart.setData(lineData);
                        grmChart.setVisibleXRangeMaximum(5);
                        grmChart.setVisibleXRangeMinimum(5);
                        grmChart.invalidate();
                        grmChart.moveViewToX(lineData.getXMax());
                    }
                }
            }
        };

        task.run();
    }

    /**
     * Sets up the net profit growth chart, which is built like the gross margin chart except that
     * its points start at x = 0.
     */
    public final void loadNpgrChart() {

        npgrChart.setNoDataText(getString(R.string.noData));
        npgrChart.getAxisRight().setEnabled(false);
        npgrChart.getDescription().setEnabled(false);
        npgrChart.setHighlightPerDragEnabled(false);
        npgrChart.setHighlightPerTapEnabled(false);
        npgrChart.setScaleEnabled(false);
        npgrChart.setAutoScaleMinMaxEnabled(true);
        npgrChart.setRenderer(new MyLineChartRenderer(npgrChart, npgrChart.getAnimator(), npgrChart.getViewPortHandler()));

        Legend legend2 = npgrChart.getLegend();
        legend2.setEnabled(false);

        YAxis npgrLeftYAxis = npgrChart.getAxisLeft();
        npgrLeftYAxis.setDrawGridLines(false);
        npgrLeftYAxis.setLabelCount(2, true);

        XAxis xAxis2 = npgrChart.getXAxis();
        // NPGR points start at x = 0, so the axis starts at -0.5 for a half-unit margin.
        xAxis2.setAxisMinimum(-0.5F);
        xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis2.setDrawGridLines(false);
        xAxis2.setGranularity(1F);
        if (nightMode) {
            npgrLeftYAxis.setTextColor(getResources().getColor(R.color.my_stock_title_font_night));
            xAxis2.setTextColor(getResources().getColor(R.color.my_stock_title_font_night));
        }
        xAxis2.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                LineData lineData = npgrChart.getData();
                ILineDataSet ds = lineData.getDataSetByIndex(0);
                // Because points start at x = 0, the x value is the list index directly, unlike
                // the gross margin chart which subtracts one.
                Entry entry = ds.getEntryForIndex((int) value);
                String data = entry.getData().toString();
                return StockUtils.getReportType(data);
            }
        });

        CancellableTask<FinanceNPGRObject> task3 = new CancellableTask<FinanceNPGRObject>() {

            @Override
            public FinanceNPGRObject doInBackground() throws ChartException {
                return StockApi.fetchNpgr(stockCode);
            }

            @Override
            public void onResult(FinanceNPGRObject result) {
                if (result != null) {
                    List<FinanceNPGRObject.DataBean> data = result.data;
                    if (data != null && data.size() > 0) {

                        Collections.reverse(data);

                        List<Entry> ds1 = new ArrayList<>();
                        List<Entry> ds2 = new ArrayList<>();

                        for (int i = 0; i < data.size(); i++) {
                            FinanceNPGRObject.DataBean item = data.get(i);
                            // The stock's growth series carries the tag that the x-axis formatter
                            // looks up; the average series has no data attached.
                            ds1.add(new Entry((float) (i + 0), NumberFormatter.parseFloatOrZero(item.npgr), item.tag));
                            ds2.add(new Entry((float) (i + 0), NumberFormatter.parseFloatOrZero(item.avg_npgr)));
                        }

                        MyLineDataSet set2 = new MyLineDataSet(ds1, "one");
                        set2.setColor(primaryColor);
                        set2.setLineWidth(2.5f);
                        set2.setCircleRadius(5f);
                        set2.setCircleColor(primaryColor);
                        set2.setDrawCircleHole(false);

                        set2.setValueTextSize(10f);
                        set2.setValueTextColor(primaryColor);
                        set2.setValuePosition(0);


                        MyLineDataSet set3 = new MyLineDataSet(ds2, "two");
                        set3.setColor(secondaryColor);
                        set3.setLineWidth(2.5f);
                        set3.setCircleRadius(5f);
                        set3.setCircleColor(secondaryColor);
                        set3.setDrawCircleHole(false);

                        set3.setValueTextSize(10f);
                        set3.setValueTextColor(secondaryColor);
                        set3.setValuePosition(1);

                        LineData data2 = new LineData(set2, set3);
                        data2.setValueFormatter(new IValueFormatter() {
                            @Override
                            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                                return NumberFormatter.formatTwoDecimalsFloat(value) + "%";
                            }
                        });
                        xAxis2.setAxisMaximum(data2.getXMax() + 0.5F);
                        npgrChart.setData(data2);
                        npgrChart.setVisibleXRangeMaximum(5);
                        npgrChart.setVisibleXRangeMinimum(5);
                        npgrChart.invalidate();
                        npgrChart.moveViewToX(data2.getXMax());
                    }
                }
            }
        };
        task3.run();
    }

    /**
     * Sets up the radar chart comparing the stock with its industry average over five indicators,
     * then fetches one indicator object and draws both shapes.
     */
    public final void loadRadarChart() {

        radarChart.getDescription().setEnabled(false);
        radarChart.setWebLineWidth(1f);
        radarChart.setWebColor(Color.LTGRAY);
        radarChart.setWebLineWidthInner(1f);
        radarChart.setWebColorInner(Color.LTGRAY);
        radarChart.setWebAlpha(100);
        radarChart.setRotationEnabled(false);
        radarChart.setNoDataText(getString(R.string.noData));

        // The marker view uses the radar_markerview layout to show details when a point is
        // highlighted; it has to know its chart through setChartView.
        RadarMarkerView mv = new RadarMarkerView(getContext(), R.layout.radar_markerview);
        mv.setChartView(radarChart);
        radarChart.setMarker(mv);

        XAxis xAxis = radarChart.getXAxis();
        xAxis.setTextSize(10f);
        xAxis.setYOffset(0f);
        xAxis.setXOffset(0f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // Maps axis index 0 to 4 onto the indicator names; the modulo keeps any larger
                // index inside the array instead of throwing.
                return mIndicatorNames[(int) value % mIndicatorNames.length];
            }
        });
        xAxis.setTextColor(Color.parseColor("#0082ff"));

        YAxis yAxis = radarChart.getYAxis();
        yAxis.setLabelCount(5, false);
        yAxis.setTextSize(9f);
        yAxis.setAxisMinimum(0f);
        // The value axis runs from 0 to 80 with its labels hidden, so only the shape of each
        // series is visible.
        yAxis.setAxisMaximum(80f);
        yAxis.setDrawLabels(false);

        Legend legend = radarChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(true);
        if (nightMode) {
            legend.setTextColor(getResources().getColor(R.color.my_stock_title_font_night));
        } else {
            legend.setTextColor(Color.BLACK);
        }


        CancellableTask<FinanceIndexObject> loadRadar = new CancellableTask<FinanceIndexObject>() {

            @Override
            public FinanceIndexObject doInBackground() throws ChartException {
                return StockApi.fetchIndex(stockCode);
            }

            @Override
            public void onResult(FinanceIndexObject result) {

                if (result != null) {


                    // Shows the result's tag in the first title view before the chart is drawn.
                    title0View.setText(result.tag);

                    ArrayList<RadarEntry> entries1 = new ArrayList<>();
                    ArrayList<RadarEntry> entries2 = new ArrayList<>();

                    // The call order fixes the radar axis order, and it must match
                    // mIndicatorNames. The first three indicators are scaled relative to each
                    // other while debt ratio and gross margin are plotted as raw values.
                    addRadarEntries(true, entries1, entries2, result.eps, result.avg_eps, "元");
                    addRadarEntries(true, entries1, entries2, result.roe, result.avg_roe, "%");
                    addRadarEntries(true, entries1, entries2, result.npgr, result.avg_npgr, "%");
                    addRadarEntries(false, entries1, entries2, result.dar, result.avg_dar, "%");
                    addRadarEntries(false, entries1, entries2, result.grm, result.avg_grm, "%");


                    // The stock's series is labelled with its name for the legend, and the second
                    // series with the fixed industry-average label.
                    RadarDataSet set1 = new RadarDataSet(entries1, stockName);
                    set1.setColor(Color.parseColor("#3394ff"));
                    set1.setFillColor(Color.parseColor("#3394ff"));
                    set1.setDrawFilled(true);
                    set1.setFillAlpha(180);
                    set1.setLineWidth(2f);
                    set1.setDrawHighlightCircleEnabled(true);
                    set1.setDrawHighlightIndicators(false);

                    RadarDataSet set2 = new RadarDataSet(entries2, "行业平均");
                    set2.setColor(Color.parseColor("#e2be63"));
                    set2.setFillColor(Color.parseColor("#e2be63"));
                    set2.setDrawFilled(true);
                    set2.setFillAlpha(180);
                    set2.setLineWidth(2f);
                    set2.setDrawHighlightCircleEnabled(true);
                    set2.setDrawHighlightIndicators(false);

                    ArrayList<IRadarDataSet> sets = new ArrayList<>();
                    sets.add(set1);
                    sets.add(set2);

                    RadarData data = new RadarData(sets);
                    data.setValueTextSize(8f);
                    // Value text is turned off; the formatted numbers live in each RadarEntry's
                    // data, for the marker to show.
                    data.setDrawValues(false);
                    data.setValueTextColor(Color.BLACK);

                    radarChart.setData(data);
                    radarChart.invalidate();
                }
            }
        };

        loadRadar.run();
    }

    /**
     * Adds one point for the stock and one for the average to the two lists, with the formatted
     * original value plus unit stored as each entry's data. Negative inputs are clamped to 0
     * first, so the label also shows 0.00.
     */
    public final void addRadarEntries(boolean must, ArrayList<RadarEntry> stockData, ArrayList<RadarEntry> avgData, float stockFloat, float avgFloat, String unit) {

        if (stockFloat < 0) {
            stockFloat = 0;
        }
        if (avgFloat < 0) {
            avgFloat = 0;
        }

        // With scaling, the larger value becomes 100 and the smaller one its share of it: stock
        // 2.0 and average 1.5 give 100 and 75. If only one side is 0, that side gets 0 and the
        // other 100; if both are 0 both get 0, which also avoids dividing by zero.
        if (must) {
            // 较大者记为100，较小者按与较大者的比值缩放
            if (stockFloat > avgFloat) {
                stockData.add(new RadarEntry(100, NumberFormatter.formatTwoDecimalsFloat(stockFloat) + unit));
                avgData.add(new RadarEntry((avgFloat / stockFloat) * 100, NumberFormatter.formatTwoDecimalsFloat(avgFloat) + unit));

            } else if (stockFloat < avgFloat) {
                stockData.add(new RadarEntry((stockFloat / avgFloat) * 100, NumberFormatter.formatTwoDecimalsFloat(stockFloat) + unit));
                avgData.add(new RadarEntry(100, NumberFormatter.formatTwoDecimalsFloat(avgFloat) + unit));
            } else {
                if (stockFloat == 0) {
                    stockData.add(new RadarEntry(0, NumberFormatter.formatTwoDecimalsFloat(stockFloat) + unit));
                    avgData.add(new RadarEntry(0, NumberFormatter.formatTwoDecimalsFloat(avgFloat) + unit));
                } else {
                    stockData.add(new RadarEntry(100, NumberFormatter.formatTwoDecimalsFloat(stockFloat) + unit));
                    avgData.add(new RadarEntry(100, NumberFormatter.formatTwoDecimalsFloat(avgFloat) + unit));
                }
            }
        } else {
            // 直接按原值展示
            stockData.add(new RadarEntry(stockFloat, NumberFormatter.formatTwoDecimalsFloat(stockFloat) + unit));
            // Without scaling, each point's radius is the clamped raw value, e.g. a 45.5% debt
            // ratio plots at 45.5 on the 0 to 80 axis.
            avgData.add(new RadarEntry(avgFloat, NumberFormatter.formatTwoDecimalsFloat(avgFloat) + unit));
        }
    }


    /**
     * Each time the scroll position changes, checks which chart sections the middle of the visible
     * area has passed and animates each newly reached chart once.
     */
    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {


        // The vertical midpoint of the visible area in scroll content coordinates; for scrollY 600
        // and a view height of 1000 it is 1100, which passes a section whose top plus parentTop is
        // 800.
        int middleY = scrollY + nestedScrollView.getHeight() / 2;

        // the eps chart layout top
        if (middleY > (epsSection.getTop() + parentTop)) {
            if (!animated[1]) {
                animated[1] = true;
                epsChart.animateXY(1200, 1200);
            }

            // The checks are nested in page order, so a later section is only tested once every
            // earlier one has been passed.
            if (middleY > (grmSection.getTop() + parentTop)) {
                if (!animated[2]) {
                    animated[2] = true;
                    grmChart.animateXY(1200, 1200);
                }

                if (middleY > (npgrSection.getTop() + parentTop)) {
                    if (!animated[3]) {
                        animated[3] = true;
                        npgrChart.animateXY(1200, 1200);
                    }

                    // Reaching the radar section only records its flag; no animation is started
                    // for it here.
                    if (middleY > (radarSection.getTop() + parentTop)) {
                        if (!animated[4]) {
                            animated[4] = true;
                        }

                        if (middleY > (draSection.getTop() + parentTop)) {
                            if (!animated[5]) {
                                animated[5] = true;
                                draChart.animateXY(1200, 1200);
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Entry point for filling the fragment: reads the stock arguments, fills the name labels,
     * reads the night mode setting and then starts all six loads.
     */
    @Override
    public void loadData() {

        Bundle arguments = getArguments();
        // Without arguments, stockCode and stockName keep their defaults and the load methods
        // still run using them.
        if (arguments != null) {
            parentTop = arguments.getInt("parentTop");
            stockCode = arguments.getString("code");
            stockName = arguments.getString("name");
        }

        chart1Label.setText(stockName);
        chart2Label.setText(stockName);
        chart3Label.setText(stockName);
        chart4Label.setText(stockName);

        // Has to be read before the load methods, because each one checks nightMode while it
        // styles its chart.
        nightMode = StockUtils.isNightMode();

        loadRadarChart();
        loadEpsChart();
        loadGrmChart();
        loadNpgrChart();
        loadRoeChart();
        loadDraChart();
    }

    /**
     * Sets up the earnings-per-share chart as bars for the stock's EPS with a line for the average
     * EPS, both starting at x = 1, then fetches and draws them.
     */
    public final void loadEpsChart() { // combine bar and line.

        MyCombinedChart combinedChart = epsChart;

        // 取消双指缩放，
        combinedChart.setScaleEnabled(false);
        combinedChart.setPinchZoom(true);
        combinedChart.getDescription().setEnabled(false);
        combinedChart.setDrawGridBackground(false);
        combinedChart.setDrawBarShadow(false);
        combinedChart.setHighlightFullBarEnabled(false);
        combinedChart.setAutoScaleMinMaxEnabled(true);
        combinedChart.setNoDataText(getString(R.string.noData));

        // draw bars behind lines
        combinedChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR,
                CombinedChart.DrawOrder.LINE
        });

        Legend l = combinedChart.getLegend();
        l.setEnabled(false);

        YAxis axisRight = combinedChart.getAxisRight();
        axisRight.setEnabled(false);

        YAxis axisLeft = combinedChart.getAxisLeft();
        axisLeft.setDrawGridLines(false);
        axisLeft.setEnabled(false);

        XAxis xAxis1 = combinedChart.getXAxis();
        xAxis1.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Bars start at x = 1 here, so the axis starts at 0.5 to keep half a unit before the first
        // bar.
        xAxis1.setAxisMinimum(0.5F);
        xAxis1.setDrawGridLines(false);
        xAxis1.setGranularity(1f); // 最小间隔

        if (nightMode) {
            xAxis1.setTextColor(getResources().getColor(R.color.my_stock_title_font_night));
        }

        xAxis1.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // Unlike ROE and DRA, the EPS tag is stored on the line entries, so the label is
                // read from the line data at index value - 1; for x = 1 that is entry 0.
                LineData lineData = epsChart.getLineData();
                ILineDataSet ds = lineData.getDataSetByIndex(0);
                Entry entry = ds.getEntryForIndex((int) (value - 1));
                String data = entry.getData().toString();
                return StockUtils.getReportType(data);
            }
        });

        CancellableTask<List<FinanceEPSObject.DataBean>> task = new CancellableTask<List<FinanceEPSObject.DataBean>>() {

            @Override
            public List<FinanceEPSObject.DataBean> doInBackground() throws ChartException {
                return StockApi.fetchEps(stockCode);
            }

            @Override
            public void onResult(List<FinanceEPSObject.DataBean> items) {


                // Here the fetch returns the row list itself; null or empty leaves the chart
                // showing the noData text.
                if (items != null && items.size() > 0) {

                    Collections.reverse(items);

                    CombinedData data = new CombinedData();

                    LineData lineData = new LineData();

                    ArrayList<Entry> entries = new ArrayList<>();
                    ArrayList<BarEntry> barEntries = new ArrayList<>();

                    for (int i = 0; i < items.size(); i++) {

                        FinanceEPSObject.DataBean item = items.get(i);

                        // Bar entries get no data; only the average-line entry at the same x
                        // carries the tag used for axis labels.
                        barEntries.add(
                                new BarEntry(1 + i, NumberFormatter.parseFloatOrZero(item.eps))
                        );

                        entries.add(new Entry(
                                1 + i,
                                NumberFormatter.parseFloatOrZero(item.avg_eps),
                                item.tag
                        ));
                    }

                    LineDataSet set = new LineDataSet(entries, "Line DataSet");
                    set.setColor(primaryColor);
                    set.setLineWidth(2.5f);
                    set.setCircleColor(primaryColor);
                    set.setDrawCircleHole(false);
                    set.setCircleRadius(5f);
                    set.setDrawValues(false);
                    set.setHighlightEnabled(false);
                    set.setAxisDependency(YAxis.AxisDependency.LEFT);
                    lineData.addDataSet(set);

                    data.setData(lineData);

                    BarDataSet set1 = new BarDataSet(barEntries, "Bar 1");
                    set1.setColor(Color.parseColor("#b0cde9"));
                    set1.setValueTextColor(Color.parseColor("#666666"));
                    set1.setDrawValues(true);
                    set1.setValueFormatter(new IValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                            // EPS values are amounts, so they get the "元" unit instead of a
                            // percent sign.
                            return NumberFormatter.formatTwoDecimalsFloat(value) + "元";
                        }
                    });
                    set1.setValueTextSize(10f);
                    set1.setHighlightEnabled(false);
                    set1.setBarBorderWidth(1f);
                    set1.setBarBorderColor(Color.parseColor("#638cb1"));
                    set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                    // In night mode both the line's and the bars' value texts switch to the night
                    // colour, after the daytime colour has been set above.
                    if (nightMode) {
                        set.setValueTextColor(getResources().getColor(R.color.my_stock_title_font_night));
                        set1.setValueTextColor(getResources().getColor(R.color.my_stock_title_font_night));
                    }

                    Bar3DData barData = new Bar3DData(set1);
                    barData.setCylinder(false);
                    barData.setBarWidth(0.9f);
                    barData.setColorBottom(Color.WHITE);

                    data.setData(barData);


                    // Same right padding as the ROE chart: with ten periods xMax is 10 and the
                    // axis ends at 10.75.
                    xAxis1.setAxisMaximum(data.getXMax() + 0.75F);
                    epsChart.setData(data);
                    epsChart.setVisibleXRangeMaximum(5);
                    epsChart.setVisibleXRangeMinimum(5);
                    epsChart.invalidate();
                    epsChart.moveViewToX(data.getXMax());

                }
            }
        };

        task.run();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_stock_financial;
    }

    /**
     * Binds every chart, section container and text view from the inflated layout; loadData and
     * onScrollChange use these fields, so they stay null until this method has run.
     */
    @Override
    public void initViews(@NonNull View view, Bundle savedInstanceState, @NonNull LayoutInflater inflater) {

        radarChart = view.findViewById(R.id.radarChart0);
        epsChart = view.findViewById(R.id.combineChart1);
        grmChart = view.findViewById(R.id.lineChart2);
        npgrChart = view.findViewById(R.id.lineChart3);
        roeChart = view.findViewById(R.id.combineChart4);
        draChart = view.findViewById(R.id.combineChart5);

        // These section containers supply the getTop() values onScrollChange compares against.
        epsSection = view.findViewById(R.id.epsLayout);
        grmSection = view.findViewById(R.id.grmLayout);
        npgrSection = view.findViewById(R.id.npgrLayout);
        radarSection = view.findViewById(R.id.radarLayout);
        draSection = view.findViewById(R.id.draLayout);
        chartContainer = view.findViewById(R.id.ll_chart);

        chart1Label = view.findViewById(R.id.tv_chart1);
        chart2Label = view.findViewById(R.id.tv_chart2);
        chart3Label = view.findViewById(R.id.tv_chart3);
        chart4Label = view.findViewById(R.id.tv_chart4);
        title0View = view.findViewById(R.id.tvTitle0);
        title2View = view.findViewById(R.id.tvTitle2);
        title3View = view.findViewById(R.id.tvTitle3);
        // The summary text view, which loadRoeChart fills with the ROE result's summary.
        summaryView = view.findViewById(R.id.tvTitle4);
        title5View = view.findViewById(R.id.tvTitle5);
    }

    @Override
    public void initListeners() {

    }
}
