package com.syvenex.zlj.activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.limc.androidcharts.entity.DKTDEntity;
import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.JgcbEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.ListChartData;
import cn.limc.androidcharts.entity.PointEntity;
import cn.limc.androidcharts.entity.QRFJEntity;
import cn.limc.androidcharts.entity.YylmEntity;
import cn.limc.androidcharts.entity.ZZXT;
import cn.limc.androidcharts.view.GridChart;
import cn.limc.androidcharts.view.MASlipCandleStickChart;
import cn.limc.androidcharts.view.MinuteLineChart;
import com.syvenex.zlj.model.RsiList;
import com.syvenex.zlj.model.StockDataObject;
import com.syvenex.zlj.model.TdsList;
import com.syvenex.zlj.view.QuotaView;
import com.syvenex.zlj.view.SoldAndBuyView;
import task.BackgroundTask;

import task.LoadingDialog;
import j.i0_2;
import java.util.ArrayList;
import java.util.List;
import util.CommonUtil;

import base.BaseActivity;

import data.CommonData;
import data.indicator.IndicatorCalculator;

import exception.TaskException;

import service.StockService;

import style.ChartColors;

/**
 * k线横屏
 */
public class KlineLandscapeActivity extends BaseActivity {
    public RecyclerView indexRecycler;
    public TextView codeLabel, highPriceText;
    public RadioButton radioButton;
    public TextView minuteFtText;
    public QuotaView quotaView;
    public MinuteLineChart minuteChart;
    public GridChart gridChart;
    public MASlipCandleStickChart candleChart;
    public QuotaView candleQuotaView;
    public TextView dayTipsText, dayFtText;
    public TextView minuteTipsText;
    public TextView tipText;
    public SwitchCompat drawMaxMinSwitch;
    public View contentView;
    public ImageView imageView;
    public SoldAndBuyView soldAndBuyView;
    public BackgroundTask dataCallback, chartCallback;
    public int currentIndex;
    public BackgroundTask quotaDataLoader;
    public List<List<Long>> klineData = new ArrayList<List<Long>>();
    public List<List<Long>> minuteData = new ArrayList<List<Long>>();
    public ListChartData<IStickEntity> candleData = new ListChartData<>();
    public List<LineEntity<DateValueEntity>> lineEntities2 = new ArrayList<>();
    public List<PointEntity> minutePoints = new ArrayList<>();
    public List<PointEntity> pointEntities = new ArrayList<>();
    /**
     * "time" means the minute chart. Any other value is treated as a candle period by
     * refreshQuotaViews.
     */
    public String lineType = "time";
    public BackgroundTask kTask;
    public IndexAdapter adapter = new IndexAdapter(combinedOptions);
    public WindowManager windowManager;
    public View extraView;
    /**
     * Order as set in initData: minute main, minute sub, kline main, kline sub selections.
     */
    public int indicatorType, dayIndicatorType, chartModeType, indicatorSelected;
    public String stockCode, stockName, marketCode, firstLabel, secondaryName, firstQuota, thirdQuota, dateText;
    public List<JgcbEntity> jgcbEntities = new ArrayList<>();
    public int marketType;

    /**
     * postInvalidate queues the redraw and may be called from any thread.
     */
    private void loadZzxt() {
        LoadingDialog.runAsync(() -> {
            ZZXT zzxt = IndicatorCalculator.calcZzxt(stockCode, lineType, klineData);
            candleChart.setZZXT(zzxt);
            candleChart.postInvalidate();
        });
    }

    private void loadDktd() {
        int lens = klineData.size();

        if (klineData != null) {
            if (lens > 0) {
                new BackgroundTask(context) {
                    @i0_2
                    @Override
                    public Object call() throws TaskException {
                        KlineLandscapeActivity.getCandleChart(KlineLandscapeActivity.this).getDktdList();
                        List<TdsList.DataBean> mDataList = IndicatorCalculator.calcTds(
                                KlineLandscapeActivity.getStockCode(KlineLandscapeActivity.this),
                                KlineLandscapeActivity.getLineType(KlineLandscapeActivity.this),
                                KlineLandscapeActivity.getKlineData(KlineLandscapeActivity.this));

                        // A null or empty result leaves the overlays as refreshCandleIndicator
                        // cleared them, so nothing is drawn for this mode.
                        if (mDataList != null && mDataList.size() > 0) {
                            final int highColor = KlineLandscapeActivity.this.getResources()
                                    .getColor(com.syvenex.zlj.R.color.redcandle);
                            final int lowColor = KlineLandscapeActivity.this.getResources()
                                    .getColor(com.syvenex.zlj.R.color.greencandle);

                            List<DKTDEntity> ktdList = new ArrayList<>();
                            List<PointEntity> pointEntities = new ArrayList<>();
                            for (int i = 0; i < mDataList.size(); i++) {
                                TdsList.DataBean ktdBean = mDataList.get(i);
                                DKTDEntity entity = new DKTDEntity();
                                entity.setDate(String.valueOf(ktdBean.time));
                                TdsList.DataBean.DktdBean arrowTdBean = ktdBean.dktd;
                                if (arrowTdBean != null) {
                                    // Only the exact string "red" picks the up colour. Any other
                                    // value, including null, falls back to the low colour, and the
                                    // same holds for ColorDown.
                                    entity.setUpColor(TextUtils.equals(arrowTdBean.ColorUp, "red")
                                            ? highColor : lowColor);
                                    entity.setDownColor(TextUtils.equals(arrowTdBean.ColorDown, "red")
                                            ? highColor : lowColor);
                                    entity.setHighP(arrowTdBean.High);
                                    entity.setLowP(arrowTdBean.Low);

                                }
                                TdsList.DataBean.UdBean arrowBean = ktdBean.ud;
                                // If a bar has both flags set, the down arrow wins because the
                                // second check overwrites the first.
                                if (arrowBean.up == 1f) {//上箭头
                                    entity.setArrowType(1);
                                }
                                if (arrowBean.down == 1f) {//下箭头
                                    entity.setArrowType(2);
                                }
                                ktdList.add(entity);

                                TdsList.DataBean.NineBean nineBean = ktdBean.nine;
                                if (!TextUtils.isEmpty(nineBean.number)) {
                                    PointEntity pointEntity = new PointEntity();
                                    // The point reuses the entity's date string, so the number and
                                    // the arrow are keyed to the same bar time.
                                    pointEntity.setDate(entity.getDate());
                                    pointEntity.setContent(nineBean.number);

                                    // A count of exactly "9" gets the second colour and every
                                    // other count gets the first. Bars with an empty count get no
                                    // point at all.
                                    if (!TextUtils.equals(nineBean.number, "9")) {
                                        pointEntity.setColor(Color.parseColor("#ec00ec"));
                                    } else {
                                        pointEntity.setColor(Color.parseColor("#009944"));
                                    }
                                    // Only a position of exactly "1" marks the point as up. Any
                                    // other value, including null, places it down.
                                    pointEntity.setUp(TextUtils.equals(nineBean.position, "1"));
                                    pointEntities.add(pointEntity);

                                }
                            }

                            KlineLandscapeActivity.getCandleChart(KlineLandscapeActivity.this).setDktdList(ktdList);
                            // The point list is cleared before it is refilled, so running this
                            // again replaces the previous points instead of adding duplicates.
                            KlineLandscapeActivity.getAvgPoints(KlineLandscapeActivity.this).clear();
                            KlineLandscapeActivity.getAvgPoints(KlineLandscapeActivity.this).addAll(pointEntities);
                            KlineLandscapeActivity.getCandleChart(KlineLandscapeActivity.this).postInvalidate();
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(@i0_2 Object data) {

                    }
                }.run();
            }

        }
    }

    private void loadQrfj() {
        LoadingDialog.runAsync(() -> {
            List<QRFJEntity> qrfjEntities = IndicatorCalculator.calcQrfj(stockCode, lineType, klineData);
            candleChart.setQrfjList(qrfjEntities);
            candleChart.postInvalidate();
        });

    }


    @Override
    public void initData() {
        StockDataObject dataObject = ne.c_2.e().c(StockDataObject.class);
        if (dataObject != null) {
            stockName = dataObject.getName();
            stockCode = dataObject.getCode();

            // The default "time" is kept when there is no data object or its line type is empty.
            String lineType = dataObject.getLineType();
            if (!TextUtils.isEmpty(lineType)) {
                this.lineType = lineType;
            }
        }
        // If the list is null or the code is not found, currentIndex keeps its current value,
        // which is 0 on a fresh instance.
        if (CommonData.stockList != null) {
            for (int i = 0; i < CommonData.stockList.size(); i++) {
                KLineActivity.StockItem stockItem = CommonData.stockList.get(i);
                if (TextUtils.equals(stockCode, stockItem.code)) {
                    currentIndex = i;
                    break;
                }
            }
        }
        updateNavButtons(currentIndex);
        checkStockFlag();
        marketType = CommonUtil.getStockType(stockCode);
        // Type 0 shows the image but leaves soldAndBuyView's visibility as it is. Any other type
        // hides both.
        if (marketType != 0) {
            imageView.setVisibility(View.GONE);
            soldAndBuyView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
        codeLabel.setText(stockName);
        highPriceText.setText(CommonUtil.formatCode(stockCode));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        indexRecycler.setLayoutManager(manager);
        indexRecycler.setAdapter(adapter);
        initCharts();
        initTasks();
        indicatorType = CommonData.minuteMainIndex;
        dayIndicatorType = CommonData.minuteSubIndex;
        chartModeType = CommonData.klineMainIndex;
        indicatorSelected = CommonData.klineSubIndex;
        initDefaults();
        // Runs last, so the charts, tasks, defaults and all four indicator selections are already
        // in place when the period loads.
        switchPeriod(lineType);

    }

    /**
     * dataCallback only runs while the content view is visible. kTask runs whenever it has been
     * created.
     */
    private void runPendingUpdates() {
        if (dataCallback != null && contentView.getVisibility() == View.VISIBLE) {
            dataCallback.run();
        }
        if (kTask != null) {
            kTask.run();
        }
    }

    private void checkStockFlag() {
        new BackgroundTask<Boolean>() {

            @i0_2
            @Override
            public Boolean call() throws TaskException {
                return StockService.checkStatus(KlineLandscapeActivity.getStockCode(KlineLandscapeActivity.this), 0L);
            }

            @Override
            public void onSuccess(@i0_2 Boolean result) {
                // Only a non-null true result turns the loading state off. A null or false result
                // turns it on.
                if (result != null && result) {
                    KlineLandscapeActivity.setLoadingState(KlineLandscapeActivity.this, false);
                } else {
                    KlineLandscapeActivity.setLoadingState(KlineLandscapeActivity.this, true);
                }
            }
        }.run();
    }

    /**
     * The field is nulled after removal, so a second call does nothing instead of removing a
     * detached view.
     */
    private void removeOverlayView() {
        if (extraView != null) {
            windowManager.removeViewImmediate(extraView);
            extraView = null;
        }
    }

    /**
     * Every overlay list and chart layer is reset before the switch, so only the selected mode's
     * overlay is left. Modes without a case just redraw with everything cleared.
     */
    private void refreshCandleIndicator() {
        tipText.setText("");
        lineEntities2.clear();
        pointEntities.clear();
        jgcbEntities.clear();
        candleChart.setDktdList(null);
        candleChart.setHldList(null);
        candleChart.setZZXT(null);
        candleChart.setDptdList(null);
        candleChart.setDpcdList(null);
        candleChart.setQrfjList(null);
        candleChart.setJgcbList(null);
        dayFtText.setText(CommonUtil.getIndexName(chartModeType) + " " + CommonUtil.getIndexDesc(chartModeType));
        switch (chartModeType) {
            case 0:
                IndicatorCalculator.applyToChart(stockCode, klineData, lineType, candleChart);
                break;
            case 1:
                loadDktd();
                break;
            case 2:
                loadHld();
                break;
            // Mode 3 runs the quota loader as well, while mode 17 makes the same loadDpData(false)
            // call without it.
            case 3:
                quotaDataLoader.run();
                loadDpData(false);
                break;
            case 7:
                loadDivergence(klineData);
                break;
            case 16:
                loadDpData(true);
                break;
            case 17:
                loadDpData(false);
                break;
            case 19:
                loadZzxt();
                break;
            // The break inside the if skips the tip. Non-index codes get the tip text and a redraw
            // with the overlays cleared.
            case 21:
                if (CommonUtil.isIndex(stockCode)) {
                    loadIndexSignal(1);
                    break;
                }
                tipText.setText("\u5927\u76d8\u9003\u9876\u53ea\u80fd\u5728\u6307\u6570\u4f7f\u7528");
                candleChart.postInvalidate();
                break;
            case 22:
                if (CommonUtil.isIndex(stockCode)) {
                    loadIndexSignal(0);
                    break;
                }
                tipText.setText("\u5927\u76d8\u6284\u5e95\u53ea\u80fd\u5728\u6307\u6570\u4f7f\u7528");
                candleChart.postInvalidate();
                break;
            // Same type rule as initData: only type 0 may use this mode. Every other type gets the
            // tip instead.
            case 23:
                if (CommonUtil.getStockType(stockCode) != 0) {
                    tipText.setText("\u53ea\u80fd\u5728\u4e2a\u80a1\u4f7f\u7528\u6b64\u6307\u6807");
                    candleChart.postInvalidate();
                    break;
                }
                loadQrfj();
                break;
            case 24:
                loadJgcb();
                break;
            default:
                candleChart.postInvalidate();
                break;
        }
    }

    /**
     * The minute line shows the minute sub indicator on quotaView, and the other periods show the
     * kline sub indicator on candleQuotaView. A hidden view is not refreshed.
     */
    private void refreshQuotaViews() {
        if (TextUtils.equals(lineType, "time")) {
            if (quotaView.getVisibility() == View.VISIBLE) {
                minuteFtText.setText(CommonUtil.getIndexName(dayIndicatorType) + " "
                        + CommonUtil.getIndexDesc(dayIndicatorType));
                showQuota(dayIndicatorType, quotaView);
            }
        } else if (candleQuotaView.getVisibility() == View.VISIBLE) {
            dayTipsText.setText(CommonUtil.getIndexName(indicatorSelected) + " "
                    + CommonUtil.getIndexDesc(indicatorSelected));
            showQuota(indicatorSelected, candleQuotaView);
        }
    }

    /**
     * Only modes 3, 7 and 14 load data. Any other mode redraws with the point, face and limit-line
     * layers cleared.
     */
    private void refreshMinuteIndicator() {
        minutePoints.clear();
        minuteChart.setFaceEntityList(null);
        minuteChart.setLimitLineList(null);
        minuteTipsText.setText(CommonUtil.getIndexName(indicatorType) + " " + CommonUtil.getIndexDesc(indicatorType));
        switch (indicatorType) {
            case 3:
                quotaDataLoader.run();
                break;
            case 7:
                loadDivergence(minuteData);
                break;
            case 14:
                loadMinuteSignal(minuteData);
                break;
            default:
                minuteChart.postInvalidate();
                break;
        }
    }

    /**
     * Null or empty data does nothing, and the view keeps its previous data.
     */
    private void loadYylm(List<List<Long>> data, QuotaView view) {
        if (data != null && data.size() > 0) {
            new BackgroundTask() {
                @i0_2
                @Override
                public Object call() throws TaskException {
                    List<RsiList.DataBean> rsiList = IndicatorCalculator.calcRsi(
                            KlineLandscapeActivity.getStockCode(KlineLandscapeActivity.this),
                            KlineLandscapeActivity.getLineType(KlineLandscapeActivity.this), data);
                    ArrayList<YylmEntity> yylmEntities = new ArrayList<>();
                    if (rsiList != null) {
                        for (RsiList.DataBean bean : rsiList) {
                            YylmEntity entity = new YylmEntity();
                            entity.time = String.valueOf(bean.time);
                            // A colour is set only when its flag is exactly 1. Otherwise that
                            // colour field is left untouched, but the entity is still added so
                            // every bar has an entry.
                            if (bean.a == 1f) {
                                entity.color1 = ChartColors.FIRST_LINE;
                            }
                            if (bean.b == 1f) {
                                entity.color2 = ChartColors.SECOND_LINE;
                            }
                            if (bean.c == 1f) {
                                entity.color3 = ChartColors.THIRD_LINE;
                            }
                            yylmEntities.add(entity);
                        }
                    }
                    // Called even when rsiList is null, in which case the view gets an empty list.
                    view.setYylmData(yylmEntities);
                    return null;
                }

                @Override
                public void onSuccess(@i0_2 Object result) {

                }
            }.run();
        }
    }

    /**
     * These static accessors return the value they assign, so a caller can assign and use it in
     * one expression.
     */
    public static String setMarketCode(KlineLandscapeActivity activity, String value) {
        activity.marketCode = value;
        return value;
    }

    public static String setSecondaryName(KlineLandscapeActivity activity, String value) {
        activity.secondaryName = value;
        return value;
    }

    public static String setFirstLabel(KlineLandscapeActivity activity, String value) {
        activity.firstLabel = value;
        return value;
    }

    public static String setDateText(KlineLandscapeActivity activity, String value) {
        activity.dateText = value;
        return value;
    }

    public static String setLineType(KlineLandscapeActivity activity, String value) {
        activity.lineType = value;
        return value;
    }

    public static void switchPeriodOf(KlineLandscapeActivity activity, String type) {
        activity.switchPeriod(type);
    }

    public static String setFirstQuota(KlineLandscapeActivity activity, String value) {
        activity.firstQuota = value;
        return value;
    }

    public static String setThirdQuota(KlineLandscapeActivity activity, String value) {
        activity.thirdQuota = value;
        return value;
    }

}
