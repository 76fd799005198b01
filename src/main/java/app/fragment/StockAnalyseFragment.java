/*
 * Shows an analysis page for one stock, identified by the code and name passed in the fragment
 * arguments. The page has four charts and a list of research reports. loadData reads the arguments
 * and fills the report list from StockApi. It then calls each chart's init method, which styles
 * the chart and starts a CancellableTask; the task's doInBackground calls StockApi, and its
 * onResult builds the entries and hands them to the chart. onScrollChange shares the chart views
 * and the chartAnimated flags, and runs each chart's entry animation once, when the middle of the
 * visible area first passes that chart's container.
 */
package app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.api.StockApi;
import app.error.ChartException;
import app.util.CancellableTask;
import app.util2.NumberFormatter;
import app.util2.StockUtils;

import com.github.mikephil.charting.charts.Bar3DChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.MyCombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Bar3DData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.syvenex.zlj.R;
import com.syvenex.zlj.model.AnalyzeIVPERList;
import com.syvenex.zlj.model.AnalyzePERList;
import com.syvenex.zlj.model.AnalyzeREPORTList;
import com.syvenex.zlj.model.AnaylzePERVObject;
import com.syvenex.zlj.model.AnayzeRESFObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StockAnalyseFragment extends BaseLazyFragment implements NestedScrollView.OnScrollChangeListener {
    /**
     * Containers whose top edges, plus parentTop, are the scroll thresholds in onScrollChange for
     * combinedChart1, combinedChart2 and lineChart respectively.
     */
    public View chartContainer1,chartContainer2,chartContainer3;
    /**
     * Offset added to each container's top before it is compared with the scroll position. It is
     * read from the "parentTop" argument in loadData and stays 0 when no arguments are given.
     */
    public int parentTop;
    public LineChart lineChart;
    public TextView tvTitle3;
    public MyCombinedChart combinedChart1;
    public MyCombinedChart combinedChart2;
    public Bar3DChart barChart3D;
    public View emptyView;
    public View emptyTextView;
    public TextView tvTitle2;
    /**
     * Stock code sent to every StockApi request, and the name shown above the first two charts;
     * both come from the arguments in loadData.
     */
    public String code;
    public String name;
    public TextView tvChart1Label;
    public TextView tvChart2Label;

    /**
     * One flag per animated chart, so that each animation starts only once; onScrollChange uses
     * indices 1 to 3 and never reads or writes index 0.
     */
    public boolean[] chartAnimated = new boolean[4];
    public RecyclerView reportList;
    /**
     * Backing list for reportAdapter, which receives this exact list instance. The report task
     * clears and refills it in place, so the adapter sees the new rows after notifyDataSetChanged.
     */
    public List<AnalyzeREPORTList.DataBean> reports = new ArrayList<>();
    public ReportAdapter reportAdapter;
    /**
     * Read in loadData before the init methods run. Every chart reads it to switch axis and value
     * text to the night colour, so it must be set before the charts are configured.
     */
    public boolean nightMode;

    /**
     * Returns a value in [startFactor, startFactor + limit), since Math.random is in [0, 1); for
     * example, limit 10 and startFactor 5 give a value from 5 up to but not including 15.
     */
    public float randomFloat(float limit, float startFactor) {
        return (float) (Math.random() * limit) + startFactor;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_stock_analyse;
    }

    @Override
    public void initViews(@NonNull View view, Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        barChart3D = view.findViewById(R.id.bar3dChart0);
        combinedChart1 = view.findViewById(R.id.combineChart1);
        combinedChart2 = view.findViewById(R.id.combineChart2);
        lineChart = view.findViewById(R.id.lineChart3);
        reportList = view.findViewById(R.id.reportList);
        chartContainer1 = view.findViewById(R.id.fl_chart1);
        chartContainer2 = view.findViewById(R.id.fl_chart2);
        chartContainer3 = view.findViewById(R.id.fl_chart3);
        emptyView = view.findViewById(R.id.include);
        emptyTextView = view.findViewById(R.id.tv_include);
        tvChart1Label = view.findViewById(R.id.tv_chart1);
        tvChart2Label = view.findViewById(R.id.tv_chart2);
        tvTitle2 = view.findViewById(R.id.tvTitle2);
        tvTitle3 = view.findViewById(R.id.tvTitle3);
    }

    @Override
    public void initListeners() {
        // do nothing
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The vertical midpoint of the visible area in scroll coordinates; for example, scrollY
        // 300 with a 1000 px high view gives 800.
        int centerY = scrollY + v.getHeight() / 2;
        // 图表过半屏时开始显示
        if (centerY > chartContainer1.getTop() + parentTop) {
            if (!chartAnimated[1]) {
                chartAnimated[1]=true;
                combinedChart1.animateXY(1200, 1200);
            }

            if (centerY > chartContainer2.getTop() + parentTop) {
                if (!chartAnimated[2]) {
                    chartAnimated[2]=true;
                    combinedChart2.animateXY(1200, 1200);
                }

                if (centerY > chartContainer3.getTop() + parentTop) {
                    if (!chartAnimated[3]) {
                        chartAnimated[3]=true;
                        lineChart.animateXY(1200, 1200);
                    }
                }
            }
        }
    }

    @Override
    public void loadData() {
        // Arguments are read on each call; when they are missing, code, name and parentTop keep
        // their earlier values.
        Bundle arguments = getArguments();
        if (arguments != null) {
            parentTop = arguments.getInt("parentTop");
            code = arguments.getString("code");
            name = arguments.getString("name");
        }
        // Sets the empty-state views from whatever reports are already held before the new request
        // starts.
        if (reports.size() > 0) {
            emptyTextView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            reportList.setVisibility(View.VISIBLE);
            reportAdapter.notifyDataSetChanged();
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            reportList.setVisibility(View.GONE);
        }
        tvChart1Label.setText(name);
        tvChart2Label.setText(name);
        nightMode = StockUtils.isNightMode();
        // Each init call styles its chart and then starts that chart's own request, so the four
        // charts fill in on their own, one request per chart.
        initBar3DChart();
        initCombinedChart1();
        initCombinedChart2();
        initLineChart();
        new CancellableTask<List<AnalyzeREPORTList.DataBean>>() {
            @Override
            public void onResult(List<AnalyzeREPORTList.DataBean> result) {
                // A null result and an empty list both show the empty views and hide the list;
                // only a non-empty result shows the rows.
                if (result!=null) {
                    reports.clear();
                    reports.addAll(result);
                    if (reports.size()>0) {
                        emptyTextView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        reportList.setVisibility(View.VISIBLE);
                    } else {
                        emptyTextView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.VISIBLE);
                        reportList.setVisibility(View.GONE);
                    }
                    reportAdapter.notifyDataSetChanged();
                } else {
                    emptyTextView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                    reportList.setVisibility(View.GONE);
                }
            }

            @Override
            public List<AnalyzeREPORTList.DataBean> doInBackground() throws ChartException {
                return StockApi.getAnalyzeReports(code);
            }
        }.run();
        // A layout manager that refuses vertical scrolling, so the list does not consume vertical
        // scroll gestures itself.
        reportList.setLayoutManager(new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Wraps the same reports list that the task above refills.
        reportAdapter = new ReportAdapter(reports);
        reportList.setAdapter(reportAdapter);
    }

    /**
     * Binds each report to one row layout. The first row also shows a fixed section heading, and
     * each row shows a colour-coded rating label taken from the report's point code.
     */
    public class ReportAdapter extends BaseRecyclerAdapter<AnalyzeREPORTList.DataBean> {

        public ReportAdapter(List<AnalyzeREPORTList.DataBean> reportlist) {
            super(reportlist);
        }

        @Override
        public int getLayoutId(int rowType) {
            return R.layout.infomation_rv1_item;
        }

        @Override
        public int getRowType(int position) {
            // Every row uses the same type, so getLayoutId always receives 0.
            return 0;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, AnalyzeREPORTList.DataBean dataBean, int rowType) {
            TextView tv_date_mouth = holder.getView(R.id.tv_date_mouth);
            // The heading TextView is in every row but is visible only at position 0, so it
            // appears once above the whole list.
            if (position==0) {
                tv_date_mouth.setVisibility(View.VISIBLE);
            } else {
                tv_date_mouth.setVisibility(View.GONE);
            }
            tv_date_mouth.setText("机构研报");
            holder.setText2(R.id.tv_summary, dataBean.title);
            TextView tv_info_type = holder.getView(R.id.tv_info_type);
            // The codes "1", "2" and "3" each set their own colour and label. An empty point, or
            // any other value, hides the label, so a row never shows text left over from the item
            // it was last bound to.
            if (!TextUtils.isEmpty(dataBean.point)) {
                tv_info_type.setVisibility(View.VISIBLE);
                switch (dataBean.point) {
                    case "1":
                        tv_info_type.setTextColor(Color.parseColor("#ff0000"));
                        tv_info_type.setText("增持");
                        break;
                    case "2":
                        tv_info_type.setTextColor(Color.parseColor("#008C46"));
                        tv_info_type.setText("减持");
                        break;
                    case "3":
                        tv_info_type.setTextColor(Color.parseColor("#666666"));
                        tv_info_type.setText("中性");
                        break;
                    default:
                        tv_info_type.setVisibility(View.GONE);
                        break;
                }
            } else {
                tv_info_type.setVisibility(View.GONE);
            }
            holder.setText2(R.id.tv_resource, dataBean.resource);
            // Only the leading 10 characters of the date are shown. A date of 10 characters or
            // fewer is shown as it is.
            if (!TextUtils.isEmpty(dataBean.date) && dataBean.date.length() > 10) {
                holder.setText2(R.id.tv_time, dataBean.date.substring(0,10));
            } else {
                ((TextView) holder.getView(R.id.tv_time)).setText(dataBean.date);
            }

        }
    }

    /**
     * 控制横纵坐标等样式
     */
    public final void initLineChart() {
        // Text the chart shows until initLineData supplies entries, and for good if the request
        // returns nothing usable.
        lineChart.setNoDataText(getString(R.string.noData));

        lineChart.getAxisRight().setEnabled(false);
        Description description = lineChart.getDescription();
        description.setEnabled(false);
        lineChart.setHighlightPerDragEnabled(false);
        lineChart.setHighlightPerTapEnabled(false);
        lineChart.setScaleEnabled(false);
        // With scaling off, the y range is recomputed to fit only the entries in view as the chart
        // scrolls sideways.
        lineChart.setAutoScaleMinMaxEnabled(true);
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);
        AxisBase yAxis = lineChart.getAxisLeft();
        yAxis.setDrawGridLines(false);
        yAxis.setDrawLabels(false);
        XAxis xAxis = lineChart.getXAxis();
        // Starting the axis at -0.5 keeps the first point at x 0 away from the left edge;
        // granularity 1 places labels only on whole x values.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Treats the axis value as an index into data set 0 and shows the data attached to
                // that entry, which initLineData sets to the year. This works only because
                // initLineData gives each entry an x equal to its list index.
                return ((ILineDataSet) lineChart.getLineData().getDataSetByIndex(0)).getEntryForIndex((int) value).getData().toString();
            }
        });
        if (nightMode) {
            xAxis.setTextColor(getResources().getColor(R.color.my_stock_title_font_night));
        }
        // Called last, so the formatter and styling are in place when the data arrives.
        initLineData();
    }

    private void initLineData() {
        new CancellableTask<AnayzeRESFObject>() {
            @Override
            public void onResult(AnayzeRESFObject result) {
                if (result!=null) {
                    if (TextUtils.isEmpty(result.summary)) {
                        // INVISIBLE rather than GONE keeps the title's space in the layout.
                        tvTitle3.setVisibility(View.INVISIBLE);
                    } else {
                        tvTitle3.setText(result.summary);
                    }
                    List<AnayzeRESFObject.DataBean> data = result.data;
                    if (data != null && data.size() > 0) {
                        // Reverses the server list in place before x values are assigned; for a
                        // list [A, B, C], C gets x 0 and A gets x 2.
                        Collections.reverse(data);
                        List<Entry> values = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            AnayzeRESFObject.DataBean dataBean = data.get(i);
                            // Each value is parsed with parseFloatOrZero, and the year is stored
                            // as the entry's data for the x-axis formatter.
                            values.add(new Entry(i, NumberFormatter.parseFloatOrZero(dataBean.value), dataBean.year));
                        }
                        LineDataSet lineDataSet = new LineDataSet(values, "one");
                        lineDataSet.setColor(Color.parseColor("#00698c"));
                        lineDataSet.setLineWidth(2.5f);
                        lineDataSet.setCircleRadius(5f);
                        lineDataSet.setCircleColor(Color.parseColor("#00698c"));
                        lineDataSet.setDrawCircleHole(false);
                        lineDataSet.setValueTextSize(10);
                        if (nightMode) {
                            lineDataSet.setValueTextColor(getResources().getColor(R.color.my_stock_title_font_night));
                        }
                        lineDataSet.setValueFormatter(new IValueFormatter() {
                            @Override
                            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                                // Point labels use formatTwoDecimalsFloat with no unit.
                                return NumberFormatter.formatTwoDecimalsFloat(value);
                            }
                        });

                        LineData lineData = new LineData(lineDataSet);
                        lineChart.setData(lineData);
                        // At most five x units are in view at once; moveViewToX then scrolls to
                        // the last entry, so a longer series opens on its rightmost points.
                        lineChart.setVisibleXRangeMaximum(5);
                        lineChart.invalidate();
                        lineChart.moveViewToX(lineData.getXMax());
                    }
                }
            }

            @Override
            public AnayzeRESFObject doInBackground() throws ChartException {
                return StockApi.getResfObject(code);
            }
        }.run();
    }

    /**
     * Styles the chart that initCombinedChartData1 fills with a line over bars. Scaling is off and
     * both y axes are hidden, so the chart only scrolls sideways, and the x labels come from the
     * bar entries' names.
     */
    public final void initCombinedChart1() {
        combinedChart1.setNoDataText(getString(R.string.noData));
        combinedChart1.setPinchZoom(true);
        combinedChart1.getDescription().setEnabled(false);
        combinedChart1.setDrawGridBackground(false);
        combinedChart1.setDrawBarShadow(false);
        combinedChart1.setHighlightFullBarEnabled(false);

        combinedChart1.setScaleEnabled(false);
        combinedChart1.setAutoScaleMinMaxEnabled(true);
        // draw bars behind lines
        combinedChart1.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR,  CombinedChart.DrawOrder.LINE
        });

        Legend l = combinedChart1.getLegend();
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setEnabled(false);

        YAxis rightAxis = combinedChart1.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = combinedChart1.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        // The left axis starts at 0, so the bars rise from the chart's bottom even when all values
        // are large.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setEnabled(false);

        XAxis xAxis = combinedChart1.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        // The label lookup is done on each call of the formatter, so it reflects whatever data the
        // chart holds at the time.
        xAxis.setValueFormatter((value, axis) -> {
            return formatCombinedXLabel1(value, axis);
        });
        if (nightMode) {
            xAxis.setTextColor(getResources().getColor(R.color.my_stock_title_font_night));
        }
        initCombinedChartData1();
    }

    /**
     * Styles the chart that initCombinedChartData2 fills with bars only. It uses the same settings
     * as combinedChart1 and adds a dashed red limit line at y 50 on the left axis.
     */
    public final void initCombinedChart2() {
        combinedChart2.setNoDataText(getString(R.string.noData));
        combinedChart2.setPinchZoom(true);
        combinedChart2.getDescription().setEnabled(false);
        combinedChart2.setDrawGridBackground(false);
        combinedChart2.setDrawBarShadow(false);
        combinedChart2.setHighlightFullBarEnabled(false);

        combinedChart2.setScaleEnabled(false);
        combinedChart2.setAutoScaleMinMaxEnabled(true);
        // draw bars behind lines
        combinedChart2.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR,  CombinedChart.DrawOrder.LINE
        });

        Legend l = combinedChart2.getLegend();
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setEnabled(false);

        YAxis rightAxis = combinedChart2.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = combinedChart2.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        LimitLine line = new LimitLine(50f);
        line.setLineColor(Color.RED);
        // Dashes are 10 long with gaps of 10 and no phase offset.
        line.enableDashedLine(10f, 10f, 0f);
        leftAxis.addLimitLine(line);
        leftAxis.setEnabled(false);

        XAxis xAxis = combinedChart2.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter((value, axis) -> {
            return formatCombinedXLabel2(value, axis);
        });
        if (nightMode) {
            xAxis.setTextColor(getResources().getColor(R.color.my_stock_title_font_night));
        }
        initCombinedChartData2();
    }

    private void initCombinedChartData2() {
        new CancellableTask<AnaylzePERVObject>() {
            @Override
            public void onResult(AnaylzePERVObject result) {
                if (result!=null) {
                    // An empty summary hides the title but keeps its space, as in the line chart.
                    if (TextUtils.isEmpty(result.summary)) {
                        tvTitle2.setVisibility(View.INVISIBLE);
                    } else {
                        tvTitle2.setText(result.summary);
                    }
                    List<AnaylzePERVObject.DataBean> data = result.data;
                    if (data != null && data.size() > 0) {
                        Collections.reverse(data);
                        List<BarEntry> values = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            AnaylzePERVObject.DataBean dataBean = data.get(i);
                            // Only records whose perv contains the unit suffix produce a bar; the
                            // text before the suffix is parsed, so "123.4万元" becomes 123.4. A
                            // record that is skipped still uses up its index i, which leaves a gap
                            // on the x axis.
                            if (dataBean.perv.contains("万元")) {
                                String[] split = dataBean.perv.split("万元");
                                values.add(new BarEntry(i, NumberFormatter.parseFloatOrZero(split[0]), dataBean.name));
                            }
                        }

                        BarDataSet barDataSet1 = new BarDataSet(values, "test1");
                        barDataSet1.setColor(Color.parseColor("#ece4d3"));
                        barDataSet1.setHighlightEnabled(false);
                        barDataSet1.setBarBorderWidth(1);
                        barDataSet1.setBarBorderColor(Color.parseColor("#638cb1"));
                        barDataSet1.setDrawValues(true);
                        barDataSet1.setValueTextSize(10);
                        // Bar labels use formatTwoDecimalsFloat with the unit added back, so 123.4
                        // is shown as "123.40" followed by the unit.
                        barDataSet1.setValueFormatter((IValueFormatter) (value, entry, dataSetIndex, viewPortHandler) -> NumberFormatter.formatTwoDecimalsFloat(value) + "万元");
                        if (nightMode) {
                            barDataSet1.setValueTextColor(getResources().getColor(R.color.my_stock_title_font_night));
                        }
                        Bar3DData barData1 = new Bar3DData(barDataSet1);
                        barData1.setBarWidth(0.8f);
                        barData1.setCylinder(false);
                        barData1.setColorBottom(Color.parseColor("#836736"));
                        CombinedData combinedData = new CombinedData();
                        combinedData.setData(barData1);
                        combinedChart2.setData(combinedData);
                        // Setting both the minimum and maximum to 4 fixes the window at exactly
                        // four x units, whatever the number of bars.
                        combinedChart2.setVisibleXRangeMaximum(4);
                        combinedChart2.setVisibleXRangeMinimum(4);
                        // Makes the right edge match the -0.5 left minimum; bars at x 0 to 5 give
                        // an axis from -0.5 to 5.5, so each bar has the same margin on both sides.
                        combinedChart2.getXAxis().setAxisMaximum(barData1.getXMax() + 0.5f);
                        combinedChart2.invalidate();
                        combinedChart2.moveViewToX(combinedData.getXMax());
                    }
                }
            }

            @Override
            public AnaylzePERVObject doInBackground() throws ChartException {
                return StockApi.getPervObject(code);
            }
        }.run();
    }

    private void initCombinedChartData1() {
        new CancellableTask<List<AnalyzePERList.DataBean>>() {
            @Override
            public void onResult(List<AnalyzePERList.DataBean> result) {
                // Null and empty results leave the chart showing its no-data text.
                if (result!=null && result.size()>0) {
                    Collections.reverse(result);
                    CombinedData combinedData = new CombinedData();
                    ArrayList<Entry> values1 = new ArrayList<>();
                    ArrayList<BarEntry> values2 = new ArrayList<>();
                    for (int i = 0; i < result.size(); i++) {
                        AnalyzePERList.DataBean dataBean = result.get(i);
                        // Builds two series from each record, and each is added only when its text
                        // carries the unit suffix. The line takes avg_per, with no attached data.
                        // The bar takes per, with the record's name attached, which
                        // formatCombinedXLabel1 later reads for the label. Both use the same i, so
                        // a line point and a bar from one record share an x.
                        if (dataBean.avg_per.contains("万股")) {
                            String[] split = dataBean.avg_per.split("万股");
                            float y = NumberFormatter.parseFloatOrZero(split[0]);
                            values1.add(new Entry(i, y));
                        }
                        if (dataBean.per.contains("万股")) {
                            String[] split = dataBean.per.split("万股");
                            float y = NumberFormatter.parseFloatOrZero(split[0]);
                            values2.add(new BarEntry(i, y, dataBean.name));
                        }
                    }
                    LineDataSet lineDataSet = new LineDataSet(values1, "Line DataSet");
                    lineDataSet.setColor(Color.parseColor("#00698c"));
                    lineDataSet.setLineWidth(2.5f);
                    lineDataSet.setCircleColor(Color.parseColor("#00698c"));
                    lineDataSet.setDrawCircleHole(false);
                    lineDataSet.setCircleRadius(5f);
                    // Line values and highlighting are off, so only the bars show numbers.
                    lineDataSet.setDrawValues(false);
                    lineDataSet.setHighlightEnabled(false);
                    lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                    LineData lineData = new LineData();
                    lineData.addDataSet(lineDataSet);
                    combinedData.setData(lineData);


                    BarDataSet barDataSet2 = new BarDataSet(values2, "Bar 1");
                    barDataSet2.setColor(Color.parseColor("#e1ecd9"));
                    barDataSet2.setValueTextColor(Color.parseColor("#666666"));
                    barDataSet2.setDrawValues(true);
                    barDataSet2.setValueTextSize(10);
                    barDataSet2.setHighlightEnabled(false);
                    barDataSet2.setBarBorderWidth(1);
                    barDataSet2.setBarBorderColor(Color.parseColor("#90938e"));
                    barDataSet2.setAxisDependency(YAxis.AxisDependency.LEFT);
                    barDataSet2.setValueFormatter(new IValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                            // Shows the raw float text plus the unit, with no rounding; 12.5 is
                            // shown as "12.5" followed by the unit.
                            return value + "万股";
                        }
                    });
                    if (nightMode) {
                        lineDataSet.setValueTextColor(getResources().getColor(R.color.my_stock_title_font_night));
                        barDataSet2.setValueTextColor(getResources().getColor(R.color.my_stock_title_font_night));
                    }
                    Bar3DData barData2 = new Bar3DData(barDataSet2);
                    barData2.setCylinder(false);
                    barData2.setBarWidth(0.9f);
                    barData2.setColorBottom(Color.parseColor("#558335"));
                    combinedData.setData(barData2);

                    // The maximum is taken from the combined line and bar data, and the 0.75
                    // margin leaves room past the last bar, which is 0.9 wide.
                    combinedChart1.getXAxis().setAxisMaximum(combinedData.getXMax() + 0.75f);
                    combinedChart1.setData(combinedData);
                    // A fixed window of five x units, scrolled to the end so the latest entries
                    // are in view.
                    combinedChart1.setVisibleXRangeMaximum(5);
                    combinedChart1.setVisibleXRangeMinimum(5);
                    combinedChart1.invalidate();
                    combinedChart1.moveViewToX(combinedData.getXMax());
                }
            }

            @Override
            public List<AnalyzePERList.DataBean> doInBackground() throws ChartException {
                return StockApi.getPerList(code);
            }
        }.run();
    }

    private String formatCombinedXLabel2(float value, AxisBase axis) {
        // The axis value is matched against the x of entries in the first bar data set. The
        // entry's attached name is passed through StockUtils.getReportType to form the label.
        List<BarEntry> entries = combinedChart2.getBarData().getDataSetByIndex(0).getEntriesForXValue((int) value);
        // Returns an empty label for x values that have no bar entry, such as records skipped for
        // lacking the unit suffix.
        if (entries == null || entries.isEmpty()) {
            return "";
        }
        return StockUtils.getReportType(entries.get(0).getData().toString());
    }

    /**
     * Looks up bars by x value in the first bar data set of combinedChart1, so gaps left by
     * skipped records give an empty label instead of another record's name. The entry's attached
     * name goes through StockUtils.getReportType to form the text.
     */
    private String formatCombinedXLabel1(float value, AxisBase axis) {
        List<BarEntry> entries = combinedChart1.getBarData().getDataSetByIndex(0).getEntriesForXValue((int) value);
        if (entries == null || entries.isEmpty()) {
            return "";
        }
        return StockUtils.getReportType(entries.get(0).getData().toString());
    }

    /**
     * Styles the 3D bar chart that initBar3DData fills with one bar per record. The y axis is
     * hidden and starts at 0, and the x labels come from each bar's attached name.
     */
    public final void initBar3DChart() {
        barChart3D.setNoDataText(getString(R.string.noData));
        barChart3D.getDescription().setEnabled(false);
        barChart3D.setDrawGridBackground(false);
        barChart3D.setDrawBarShadow(false);
        barChart3D.setAutoScaleMinMaxEnabled(true);
        barChart3D.setScaleEnabled(false);
        Legend legend = barChart3D.getLegend();
        legend.setEnabled(false);
        YAxis rightAxis = barChart3D.getAxisRight();
        rightAxis.setEnabled(false);
        YAxis leftAxis = barChart3D.getAxisLeft();
        leftAxis.setAxisMinimum(0);
        leftAxis.setEnabled(false);
        XAxis xAxis = barChart3D.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter((value, axis) -> {
            return formatBarXLabel(value, axis);
        });
        if (nightMode) {
            xAxis.setTextColor(getResources().getColor(R.color.my_stock_title_font_night));
        }
        initBar3DData();
    }

    private String formatBarXLabel(float value, AxisBase axis) {
        // Looks up the entry by list index and not by x value. This matches because initBar3DData
        // adds an entry for every record, with x equal to its index.
        BarEntry entryForIndex = barChart3D.getBarData().getDataSetByIndex(0).getEntryForIndex((int) value);
        return StockUtils.getReportType(entryForIndex.getData().toString());
    }

    private void initBar3DData() {
        new CancellableTask<List<AnalyzeIVPERList.DataBean>>() {
            @Override
            public void onResult(List<AnalyzeIVPERList.DataBean> result) {
                if (result!=null && result.size()>0) {
                    // Reverses the list in place so the last record returned is drawn at x 0 and
                    // the first at the right end, where moveViewToX scrolls.
                    Collections.reverse(result);
                    List<BarEntry> values1 = new ArrayList<>();
                    for (int i = 0; i < result.size(); i++) {
                        AnalyzeIVPERList.DataBean dataBean = result.get(i);
                        // Takes scale as the bar height directly, without parsing, and attaches
                        // the name for the x-axis label.
                        values1.add(new BarEntry(i, dataBean.scale, dataBean.name));
                    }
                    BarDataSet barDataSet = new BarDataSet(values1, "test1");
                    barDataSet.setColor(Color.parseColor("#e1edf6"));
                    barDataSet.setHighlightEnabled(false);
                    barDataSet.setBarBorderWidth(1);
                    barDataSet.setBarBorderColor(Color.parseColor("#638cb1"));
                    barDataSet.setDrawValues(true);
                    if (nightMode) {
                        barDataSet.setValueTextColor(getResources().getColor(R.color.my_stock_title_font_night));
                    }
                    barDataSet.setValueFormatter(new IValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                            // Bar labels use formatTwoDecimalsFloat followed by a percent sign.
                            return NumberFormatter.formatTwoDecimalsFloat(value) + "%";
                        }
                    });
                    barDataSet.setValueTextSize(10);

                    Bar3DData barData = new Bar3DData(barDataSet);
                    barData.setBarWidth(0.8f);
                    barData.setCylinder(false);
                    barData.setColorBottom(Color.parseColor("#3077f8"));
                    barChart3D.setData(barData);
                    // As in the other charts, the window is fixed at five x units and scrolled to
                    // the last bar.
                    barChart3D.setVisibleXRangeMaximum(5);
                    barChart3D.setVisibleXRangeMinimum(5);
                    barChart3D.invalidate();
                    barChart3D.moveViewToX(barData.getXMax());
                }
            }

            @Override
            public List<AnalyzeIVPERList.DataBean> doInBackground() throws ChartException {
                return StockApi.getIvPerList(code);
            }
        }.run();
    }
}
