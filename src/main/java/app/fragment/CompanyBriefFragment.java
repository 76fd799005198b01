/*
 * Shows a company brief page. loadData reads the name and code arguments, hides both lists behind
 * their empty placeholders, configures the pie chart, and then starts three CancellableTask
 * fetches through StockApi: the base profile text, the dividend rows and the business segments.
 * Each task's onResult either writes into the text views or refills bonusItems or businessItems
 * and notifies the adapter that initListeners built over that list. Business segments are sorted
 * by ratio and capped to three rows plus a remainder row when there are more than four. They are
 * then listed and passed to setPieData unless the last ratio is negative. Views must be bound in
 * initViews before loadData runs.
 */
package app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.syvenex.zlj.R;
import com.syvenex.zlj.model.BriefCompanyBaseObject;
import com.syvenex.zlj.model.BriefCompanyBonusList;
import com.syvenex.zlj.model.BriefCompanyBusinessObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.api.StockApi;
import app.error.ChartException;
import app.util.CancellableTask;
import app.util2.NumberFormatter;

import androidx.annotation.NonNull;

/**
 * Company Brief Page
 */
public class CompanyBriefFragment extends BaseLazyFragment {

    private static final String COMPANY_NAME = "name";
    private static final String COMPANY_CODE = "code";

    /**
     * Filled from the fragment arguments in loadData. companyName becomes the pie chart's center
     * text, and companyCode is passed to every StockApi call.
     */
    public String companyName;
    public String companyCode;

    public RecyclerView bonusList;
    public RecyclerView businessList;
    public PieChart pieChart;

    public TextView fullNameView;
    public TextView industryView;
    public TextView conceptView;
    public TextView areaView;
    public TextView createdView;
    public TextView publishPriceView;
    public TextView publishVolumeView;
    public TextView businessView;
    public TextView timeHeaderView;
    public TextView updatedTimeView;

    public View bonusEmptyView;
    public View businessEmptyView;

    public BonusAdapter bonusAdapter;
    public BusinessAdapter businessAdapter;

    /**
     * Item lists for the two adapters. The bonus and business onResult callbacks clear and refill
     * them before notifying, and the code never replaces the list objects themselves.
     */
    public List<BriefCompanyBonusList.DataBean> bonusItems = new ArrayList<>();
    public List<BriefCompanyBusinessObject.DataBean> businessItems = new ArrayList<>();

    @Override
    public void initViews(@NonNull View view, Bundle savedInstanceState,
                          @NonNull LayoutInflater inflater) {

        fullNameView = view.findViewById(2131297615);
        industryView = view.findViewById(2131297627);
        conceptView = view.findViewById(2131297628);
        areaView = view.findViewById(2131297629);
        createdView = view.findViewById(R.id.tv4);
        publishPriceView = view.findViewById(R.id.tv5);
        publishVolumeView = view.findViewById(R.id.tv6);
        businessView = view.findViewById(R.id.tv7);

        timeHeaderView = view.findViewById(R.id.tv_time0);
        updatedTimeView = view.findViewById(R.id.tv_time1);

        bonusList = view.findViewById(R.id.rv0);
        businessList = view.findViewById(R.id.rv1);
        pieChart = view.findViewById(R.id.pieChart);

        bonusEmptyView = view.findViewById(R.id.include0);
        businessEmptyView = view.findViewById(R.id.include1);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_company_brief;
    }

    @Override
    public void loadData() {

        // Both keys are expected in a non-null arguments Bundle; if getArguments() returns null,
        // these calls throw.
        this.companyName = getArguments().getString(COMPANY_NAME);
        this.companyCode = getArguments().getString(COMPANY_CODE);

        // init views
        bonusEmptyView.setVisibility(View.VISIBLE);
        // Both lists start hidden behind their empty views, so a failed or empty fetch leaves the
        // placeholders showing.
        bonusList.setVisibility(View.GONE);
        businessEmptyView.setVisibility(View.VISIBLE);
        businessList.setVisibility(View.GONE);

        // Runs after companyName is set because setupPieChart uses it as the center text.
        setupPieChart();

        // get base company
        new CancellableTask<BriefCompanyBaseObject>() {

            @Override
            public void onResult(BriefCompanyBaseObject object) {
                // A null result leaves the views as laid out. Only business is trimmed, and a null
                // business clears that view's text.
                if (object != null) {
                    fullNameView.setText(object.fname);
                    industryView.setText(object.industry);
                    conceptView.setText(object.concept);
                    areaView.setText(object.area);
                    createdView.setText(object.created);
                    publishPriceView.setText(object.publish_price);
                    publishVolumeView.setText(object.publish_vol);
                    businessView.setText(object.business != null ? object.business.trim() : null);
                }
            }

            @Override
            public BriefCompanyBaseObject doInBackground() throws ChartException {
                return StockApi.getBriefCompanyBase(companyCode);
            }
        }.run();

        // get bonuses
        new CancellableTask<List<BriefCompanyBonusList.DataBean>>() {

            @Override
            public List<BriefCompanyBonusList.DataBean> doInBackground() throws ChartException {
                // Only the data list is passed on. A null response maps to null, so onResult keeps
                // the empty view.
                BriefCompanyBonusList object = StockApi.getBriefCompanyBonusList(companyCode, 1, 0, 1);
                if (object != null) {
                    return object.data;
                }
                return null;
            }

            @Override
            public void onResult(List<BriefCompanyBonusList.DataBean> list) {
                if (list != null) {
                    bonusItems.clear();
                    bonusItems.addAll(list);

                    // size() is never negative, so this branch means the response carried an empty
                    // list.
                    if (bonusItems.size() <= 0) {
                        bonusEmptyView.setVisibility(View.VISIBLE);
                        bonusList.setVisibility(View.GONE);
                    } else {
                        bonusEmptyView.setVisibility(View.GONE);
                        bonusList.setVisibility(View.VISIBLE);
                    }
                    bonusAdapter.notifyDataSetChanged();
                } else {
                    bonusEmptyView.setVisibility(View.VISIBLE);
                    bonusList.setVisibility(View.GONE);
                }
            }
        }.run();

        // get businesses
        new CancellableTask<BriefCompanyBusinessObject>() {

            @Override
            public BriefCompanyBusinessObject doInBackground() throws ChartException {
                return StockApi.getBriefCompanyBusiness(companyCode);
            }

            @Override
            public void onResult(BriefCompanyBusinessObject object) {
                // A null response or an empty data list leaves the business placeholders and the
                // chart as they were. The updated text is written only when it is non-empty, so
                // otherwise the layout's own text stays.
                if (object != null) {

                    if (!TextUtils.isEmpty(object.updated)) {
                        updatedTimeView.setText(object.updated);
                    }

                    List<BriefCompanyBusinessObject.DataBean> list = object.data;

                    if (list != null && list.size() > 0) {

                        // Sorts in place in descending ratio order: compare returns -1 when o1 has
                        // the larger ratio, so ratios 10, 40, 25 become 40, 25, 10. This reorders
                        // the response's own list, which the local list also references.
                        Collections.sort(object.data,
                                new Comparator<BriefCompanyBusinessObject.DataBean>() {
                                    @Override
                                    public int compare(BriefCompanyBusinessObject.DataBean o1, BriefCompanyBusinessObject.DataBean o2) {
                                        if (o2.ratio < o1.ratio) {
                                            return -1;
                                        } else if (o2.ratio == o1.ratio) {
                                            return 0;
                                        } else {
                                            return 1;
                                        }
                                    }
                                });

                        businessItems.clear();

                        // With five or more segments, only the top three are kept and the rest
                        // fold into one remainder row. For example, sorted ratios 40, 25, 15, 10,
                        // 6, 4 give ratios = 80, so the remainder ratio is 100 - 80 = 20. If the
                        // last three grm values are 12, 18 and 30, profit is 60 and the remainder
                        // grm is 60 / 3 = 20, an average rather than a sum. The divisor is at
                        // least 2 here, so it is never zero.
                        if (object.data.size() > 4) {
                            float ratios = 0f;
                            for (int i = 0; i < 3; i++) {
                                BriefCompanyBusinessObject.DataBean dataBean = object.data.get(i);
                                ratios += dataBean.ratio;
                                businessItems.add(dataBean);
                            }

                            float profit = 0f; // 利润
                            for (int i = 3; i < object.data.size(); i++) {
                                profit += object.data.get(i).grm;
                            }

                            BriefCompanyBusinessObject.DataBean dataBean = new BriefCompanyBusinessObject.DataBean();
                            dataBean.name = "其他";
                            // Treats ratios as percentages of 100. When the top three sum past 100
                            // this goes negative, and the check after the branches then hides the
                            // chart.
                            dataBean.ratio = 100 - ratios;
                            dataBean.grm = profit / (object.data.size() - 3); // 其他都要除以总个数

                            businessItems.add(dataBean);

                            if (businessItems.size() <= 0) {
                                businessEmptyView.setVisibility(View.VISIBLE);
                                businessList.setVisibility(View.GONE);
                            } else {
                                businessEmptyView.setVisibility(View.GONE);
                                businessList.setVisibility(View.VISIBLE);
                                businessAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // 如果没有超过4个，采取显示所有的公司数据
                            businessItems.addAll(object.data);

                            // Four or fewer segments are all shown unchanged, so sorted ratios 50,
                            // 30, 20 become three rows in that order.
                            if (businessItems.size() <= 0) {
                                businessEmptyView.setVisibility(View.VISIBLE);
                                businessList.setVisibility(View.GONE);
                            } else {
                                businessEmptyView.setVisibility(View.GONE);
                                businessList.setVisibility(View.VISIBLE);
                                businessAdapter.notifyDataSetChanged();
                            }
                        }
                        businessAdapter.notifyDataSetChanged();

                        // The last row is the remainder entry when one was added, otherwise the
                        // smallest ratio after sorting. A negative value hides the chart instead
                        // of drawing a pie with a negative slice.
                        if (businessItems.get(businessItems.size() - 1).ratio < 0) {
                            pieChart.setVisibility(View.GONE);
                        } else {
                            // draw pie chart
                            setPieData(businessItems);
                        }
                    }
                }
            }
        }.run();
    }

    /**
     * Builds one slice per item in list order. A name longer than six characters is cut to its
     * first six plus two dots, so a nine-character name keeps its first six. Every name must be
     * non-null. These labels feed the legend, because setupPieChart turns off labels drawn on the
     * slices.
     */
    public final void setPieData(List<BriefCompanyBusinessObject.DataBean> dataBeans) {

        ArrayList<PieEntry> entries = new ArrayList<>();

        for (int i = 0; i < dataBeans.size(); i++) {
            BriefCompanyBusinessObject.DataBean dataBean = dataBeans.get(i);
            if (dataBean.name.length() > 6) {
                entries.add(new PieEntry(dataBean.ratio, dataBean.name.substring(0, 6) + ".."));
            } else {
                entries.add(new PieEntry(dataBean.ratio, dataBean.name));
            }
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(3f);  // 每个饼状图之间的距离
        dataSet.setSelectionShift(5f); // 选中后半径增加
        // add color
        ArrayList<Integer> colors = new ArrayList<>();

        // When there are more slices than colors, MPAndroidChart picks each slice's color by index
        // modulo the list size, so colors repeat.
        for (int c : ColorTemplate.VORDIPLOM_COLORS) {
            colors.add(c);
        }
        dataSet.setColors(colors);

        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.2f); // 2段点的所在线的长度
        dataSet.setValueLinePart2Length(0.4f); // 长度


        PieData data = new PieData(dataSet);
        // Because setupPieChart enables percent values, each value passed here is the slice's
        // share of the total, not the raw ratio. With ratios 40, 25, 15, 20 summing to 100 the two
        // coincide. The value is formatted with NumberFormatter.formatTwoDecimalsFloat and a
        // percent sign is added.
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return NumberFormatter.formatTwoDecimalsFloat(value) + "%";
            }
        });
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);

        // Setting the data and then invalidating redraws the chart with the new slices.
        pieChart.setData(data);

        pieChart.invalidate();
    }

    /**
     * Sets only appearance and interaction, not data. It runs in loadData before any task result,
     * so the no-data text shows until setPieData is called. The later setExtraOffsets call
     * replaces the offsets set by the first one.
     */
    public final void setupPieChart() {
        pieChart.setNoDataText(getString(R.string.noData));
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setCenterText(companyName);

        pieChart.setExtraOffsets(20.f, 0.f, 20.f, 0.f);

        // 设置内环和外环
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        // In MPAndroidChart these radii are percentages of the chart radius, leaving a narrow
        // translucent ring between the hole and the slices.
        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(61f);

        // 文字在正中间
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0);

        // enable rotation of the chart by touch
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);

        // Slice names are not drawn on the slices; they appear only in the legend configured
        // below.
        pieChart.setDrawEntryLabels(false);

        // 图例在右上角纵向排列
        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
    }

    @Override
    public void initListeners() {

        // Vertical scrolling is turned off for both lists, so their rows do not scroll inside the
        // RecyclerView itself.
        bonusList.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Adapters are created here over the item lists. loadData's callbacks call
        // notifyDataSetChanged on them, so they must exist before any result arrives.
        bonusAdapter = new BonusAdapter(bonusItems);
        bonusList.setAdapter(bonusAdapter);

        businessList.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        businessAdapter = new BusinessAdapter(businessItems);
        businessList.setAdapter(businessAdapter);
    }

    /**
     * Renders one row per business item with a single row type. grm and ratio are both shown
     * through formatTwoDecimalsFloat with a percent sign, matching the pie chart's values.
     */
    public class BusinessAdapter extends BaseRecyclerAdapter<BriefCompanyBusinessObject.DataBean> {

        public BusinessAdapter(List<BriefCompanyBusinessObject.DataBean> items) {
            super(items);
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.company_brief_rv1_item;
        }

        @Override
        public int getRowType(int position) {
            return 0;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, BriefCompanyBusinessObject.DataBean dataBean, int rowType) {

            holder.setText2(2131297615, dataBean.name);
            holder.setText2(2131297627, NumberFormatter.formatTwoDecimalsFloat(dataBean.grm) + "%");
            holder.setText2(2131297628, NumberFormatter.formatTwoDecimalsFloat(dataBean.ratio) + "%");
        }
    }

    /**
     * Renders one row per bonus item with a single row type, writing its year, pro and date
     * strings into the row's three text views without formatting.
     */
    public class BonusAdapter extends BaseRecyclerAdapter<BriefCompanyBonusList.DataBean> {

        public BonusAdapter(List<BriefCompanyBonusList.DataBean> items) {
            super(items);
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.company_brief_rv0_item;
        }

        @Override
        public int getRowType(int position) {
            return 0;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, BriefCompanyBonusList.DataBean dataBean, int rowType) {

            holder.setText2(2131297615, dataBean.year);
            holder.setText2(2131297627, dataBean.pro);
            holder.setText2(2131297628, dataBean.date);
        }
    }
}
