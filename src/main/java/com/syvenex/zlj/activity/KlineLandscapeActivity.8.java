package com.syvenex.zlj.activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import cn.limc.androidcharts.entity.DPCDEntity;
import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.HldEnity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.OHLCEntity;
import cn.limc.androidcharts.entity.PointEntity;
import cn.limc.androidcharts.entity.zb.CptxEnity;
import cn.limc.androidcharts.view.GridChart;
import cn.limc.androidcharts.view.MASlipCandleStickChart;
import cn.limc.androidcharts.view.MinuteLineChart;

import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.model.CciList;
import com.syvenex.zlj.model.RocList;
import com.syvenex.zlj.model.RsiList;
import com.syvenex.zlj.view.QuotaView;
import com.syvenex.zlj.view.SoldAndBuyView;

import d7.ApiException;
import g3.ChartColors;
import h7.BackgroundTask;
import h7.LoadingDialog;
import h7.LogUtil;

import java.util.ArrayList;
import java.util.List;
import k7.CommonUtil;
import k7.SettingsStore;

import p6.BaseActivity;
import u6.Api;
import u6.CommonData;

/**
 * Landscape quote screen for one stock from CommonData.stockList. It shows either the minute
 * layout (lineType "time") or the day layout (every other supported lineType), plus indicator
 * panes filled by background requests.
 */
public class KlineLandscapeActivity extends BaseActivity {

    public TextView periodText;
    public MinuteLineChart minuteChart;
    public View landscapeBar;
    public MASlipCandleStickChart candleChart;
    public View minuteLayout;
    public QuotaView quotaView;
    public View bottomPanel;
    public QuotaView candleQuotaView;
    public View dayLayout;
    public GridChart gridChart;
    public View amountView;
    public View contentView;
    public View chartPanel;
    public View extraView;
    public View anchorView;
    public View dividerView;
    public View dayFtWrap;
    public TextView minuteText;
    public TextView addGroupText;
    public TextView favoriteButton;
    public RadioGroup periodGroup;
    public ImageView ivFavorite;
    public RecyclerView indexRecycler;
    public RadioButton firstRadio;
    public ImageView ivRightArrow;
    public RadioButton line1Radio;
    public ImageView divideImage;
    public RadioButton line2Radio;
    public ImageView imageView;
    public RadioButton line3Radio;
    public TextView dayFtText;
    public SwitchCompat drawMaxMinSwitch;
    public TextView minuteFtText;
    public String stockName;
    public TextView dayChartText;
    public String stockCode;
    public TextView minuteChartText;
    public TextView dayFuquanText;
    public BackgroundTask dataCallback;
    public SettingsStore spHelper;
    public BackgroundTask chartCallback;
    public BackgroundTask kTask;
    public BackgroundTask dateTask;
    public WindowManager windowManager;
    public SoldAndBuyView soldAndBuyView;
    public View floatView;
    public int marketType;
    public TextView highPriceText;
    public View periodButton;
    public TextView codeLabel;
    public TextView dayTitleFtText;
    public TextView expandButton;
    public TextView dayTitleText;
    public TextView collapseButton;
    public TextView dayTipsText;
    public TextView closePriceText;
    public TextView exText;
    public TextView changeDayText;
    public TextView prevButton;
    public TextView changeText;
    public TextView nextButton;
    public TextView incPercentText;
    public TextView incTodayText;
    public TextView changeNameText;
    public TextView minuteTitleFtText;
    public TextView minuteTitleText;
    public TextView currentPriceText;
    public TextView tvTurnoverRate;
    public TextView amountText;
    public TextView openOdayText;
    public PopupWindow mSelectPopupWindow;
    public TextView highTodayText;
    public int indicatorType;
    public List<List<Long>> klineData = new ArrayList<>();
    public List<List<Long>> minuteData = new ArrayList<>();
    public List<LineEntity<DateValueEntity>> lineEntities = new ArrayList<>();
    public List<PointEntity> minutePoints = new ArrayList<>();
    public List<PointEntity> pointEntities = new ArrayList<>();
    public String lineType = "time";
    /**
     * Evaluated once per instance at construction, so a later change to CommonData.defaultMode
     * only affects screens opened afterwards.
     */
    public boolean fullMode = CommonData.defaultMode == 0;
    public List<String> dateLabels = new ArrayList<>();

    /**
     * Returns the value it assigned so callers can set and test the mode in one expression.
     */
    public static boolean setFullMode(KlineLandscapeActivity activity, boolean fullMode) {
        activity.fullMode = fullMode;
        return fullMode;
    }

    /**
     * Same pattern as setFullMode: stores the indicator type and returns it unchanged.
     */
    public static int setSelectedIndex(KlineLandscapeActivity activity, int index) {
        activity.indicatorType = index;
        return index;
    }

    @Override
    public void initView(Bundle bundle) {
        spHelper = new SettingsStore(this, "sp_user");
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // With no bundle, the field defaults stay in place, so lineType remains "time" and name
        // and code stay null until selectStock runs.
        if (bundle != null) {
            try {
                stockName = bundle.getString("name");
                stockCode = bundle.getString("code");
                lineType = bundle.getString("lineType");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        minuteChart = (MinuteLineChart) findViewById(R.id.chart);
        candleChart = (MASlipCandleStickChart) findViewById(R.id.dayChart);
        codeLabel = (TextView) findViewById(R.id.tv_name);
        highPriceText = (TextView) findViewById(R.id.tv_code);
        minuteLayout = findViewById(R.id.ll_minute);
        dayLayout = findViewById(R.id.ll_day);
        incTodayText = (TextView) findViewById(R.id.tv_inc_today);
        incPercentText = (TextView) findViewById(R.id.tv_inc_percent);
        changeText = (TextView) findViewById(R.id.tv_low_today);
        changeDayText = (TextView) findViewById(R.id.tv_change_oday);
        changeNameText = (TextView) findViewById(R.id.tv_change_name);
        minuteTitleText = (TextView) findViewById(R.id.tv_minute_title);
        minuteTitleFtText = (TextView) findViewById(R.id.tv_minute_title_ft);
        dayTitleText = (TextView) findViewById(R.id.tv_day_title);
        dayTipsText = (TextView) findViewById(R.id.tv_day_tips);
        dayTitleFtText = (TextView) findViewById(R.id.tv_day_title_ft);
        addGroupText = (TextView) findViewById(R.id.tv_add_group);
        favoriteButton = (TextView) findViewById(R.id.tvKlineAdd);
        periodGroup = (RadioGroup) findViewById(R.id.rg_kline);
        firstRadio = (RadioButton) findViewById(R.id.rb_line0);
        line1Radio = (RadioButton) findViewById(R.id.rb_line1);
        line2Radio = (RadioButton) findViewById(R.id.rb_line2);
        line3Radio = (RadioButton) findViewById(R.id.rb_line3);
        drawMaxMinSwitch = (SwitchCompat) findViewById(R.id.switchIndex);
        landscapeBar = findViewById(R.id.ivSetting);
        bottomPanel = findViewById(R.id.ll_minute_select);
        minuteText = (TextView) findViewById(R.id.tv_minute);
        currentPriceText = (TextView) findViewById(R.id.tv_current_price);
        tvTurnoverRate = (TextView) findViewById(R.id.tv_vol_title);
        highTodayText = (TextView) findViewById(R.id.tv_high_today);
        openOdayText = (TextView) findViewById(R.id.tv_open_oday);
        amountText = (TextView) findViewById(R.id.tv_amount);
        soldAndBuyView = (SoldAndBuyView) findViewById(R.id.soldAndBuy);
        findViewById(2131231241).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KlineLandscapeActivity.handleBack(KlineLandscapeActivity.this);
            }
        });
        exText = (TextView) findViewById(R.id.tv_ex);
        periodText = (TextView) findViewById(R.id.tv_period);
        quotaView = (QuotaView) findViewById(R.id.qvMinute);
        candleQuotaView = (QuotaView) findViewById(R.id.qvDay);
        minuteFtText = (TextView) findViewById(R.id.tv_minute_ft);
        dayFtText = (TextView) findViewById(R.id.tv_day_ft);
        minuteChartText = (TextView) findViewById(R.id.tv_minute_chart);
        dayChartText = (TextView) findViewById(R.id.tv_day_chart);
        periodButton = findViewById(R.id.ll_period);
        imageView = (ImageView) findViewById(R.id.ivKlineAdd);
        dayFuquanText = (TextView) findViewById(R.id.tv_day_fuquan);
        contentView = findViewById(R.id.fl_wrap_minute_chart);
        amountView = findViewById(R.id.fl_wrap_minute_ft);
        chartPanel = findViewById(R.id.fl_wrap_day_chart);
        extraView = findViewById(R.id.fl_wrap_day_fuquan);
        dayFtWrap = findViewById(R.id.fl_wrap_day_ft);
        anchorView = findViewById(R.id.ll_lan_bottom);
        indexRecycler = (RecyclerView) findViewById(R.id.rvIndex);
        expandButton = (TextView) findViewById(R.id.tvMainIndex);
        collapseButton = (TextView) findViewById(R.id.tvFuIndex);
        closePriceText = (TextView) findViewById(R.id.tvFuIndex1);
        dividerView = findViewById(R.id.flDivider);
        nextButton = (TextView) findViewById(R.id.tvNext);
        prevButton = (TextView) findViewById(R.id.tvPre);
        ivFavorite = (ImageView) findViewById(R.id.ivSwitchSB);
        ivRightArrow = (ImageView) findViewById(2131231203);
        divideImage = (ImageView) findViewById(2131231209);
    }

    /**
     * Positions outside the list are ignored, so callers may pass position - 1 or position + 1
     * without bounds checks.
     */
    private void selectStock(int position) {
        if (position < 0 || position >= CommonData.stockList.size()) {
            return;
        }
        updateNavButtons(position);
        mSelectPopupWindow = null;
        // Quote data and labels from the previous stock are cleared before any load starts, so "-"
        // shows until fresh data arrives.
        minuteData.clear();
        klineData.clear();
        currentPriceText.setText("-");
        incTodayText.setText("-");
        incPercentText.setText("-");
        highTodayText.setText("-");
        changeText.setText("-");
        openOdayText.setText("-");
        tvTurnoverRate.setText("-");
        amountText.setText("-");
        changeDayText.setText("-");
        dayTitleText.setText("");
        dayTitleFtText.setText("");
        // Name, code and marketType must be updated before the tasks below run. initMinuteChart
        // and showVolume choose their row layout from marketType and stockCode.
        KLineActivity.StockItem item = CommonData.stockList.get(position);
        stockName = item.name;
        stockCode = item.code;
        marketType = CommonUtil.getMarketType(stockCode);
        codeLabel.setText(stockName);
        highPriceText.setText(CommonUtil.getDisplayCode(stockCode));
        kTask.run();
        switchPeriod(lineType);
        resetCharts();
        checkStockFlag();
    }

    /**
     * lineType is stored before the callbacks run because the indicator requests read
     * this.lineType when they execute. "time" is the only type routed to the minute layout and
     * dataCallback. Every other listed type goes to the day layout and chartCallback. A type not
     * listed still updates lineType and the title and clears both point lists, but it toggles no
     * layout and starts no load.
     */
    private void switchPeriod(String newLineType) {
        minuteChart.m();
        candleChart.m();
        lineType = newLineType;
        resetCharts();
        periodText.setText(CommonUtil.getLineTypeName(newLineType));
        minutePoints.clear();
        pointEntities.clear();
        switch (newLineType) {
            case "week":
                minuteLayout.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                chartCallback.run();
                break;
            case "time":
                dayLayout.setVisibility(View.GONE);
                minuteLayout.setVisibility(View.VISIBLE);
                dataCallback.run();
                break;
            case "day":
                minuteLayout.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                chartCallback.run();
                break;
            case "month":
                minuteLayout.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                chartCallback.run();
                break;
            case "m5":
                minuteLayout.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                chartCallback.run();
                break;
            case "m15":
                minuteLayout.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                chartCallback.run();
                break;
            case "m30":
                minuteLayout.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                chartCallback.run();
                break;
            case "m60":
                minuteLayout.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                chartCallback.run();
                break;
            case "m90":
                minuteLayout.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                chartCallback.run();
                break;
            case "m120":
                minuteLayout.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                chartCallback.run();
                break;
            case "m3":
                minuteLayout.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                chartCallback.run();
                break;
        }
    }

    /**
     * Does nothing while klineData is empty. The request reads stockCode, lineType and klineData
     * when the task executes, not when the size check passes.
     */
    private void loadHoldData(boolean z) {
        List<List<Long>> list = klineData;
        if (list != null && list.size() > 0) {
            LoadingDialog.execute(() -> {
                List<HldEnity> hldList = Api.service.getHldList(stockCode, lineType, klineData, z);
                this.candleChart.setHldList(hldList);
                // postInvalidate may be called from any thread, so the redraw does not depend on
                // which thread LoadingDialog.execute uses.
                this.candleChart.postInvalidate();
            });
        }
    }

    /**
     * i == 0 loads and sets the DPCD list. Any other value loads the DPTD list instead.
     */
    private void loadDpcdData(int i) {
        List<List<Long>> list = klineData;
        if (list != null && list.size() > 0) {
            LoadingDialog.execute(() -> {
                if (i == 0) {
                    List<DPCDEntity> dpcdList = Api.service.getDpcdList(stockCode, lineType, klineData);
                    this.candleChart.setDpcdList(dpcdList);
                    this.candleChart.postInvalidate();
                } else {
                    List<DPCDEntity> dptdList = Api.service.getDptdList(stockCode, lineType, klineData);
                    this.candleChart.setDptdList(dptdList);
                    this.candleChart.postInvalidate();
                }
            });
        }
    }

    /**
     * Row 0 is skipped here. Elsewhere its column 3 is the reference price, so only rows from
     * index 1 become bars. Prices are column 3 divided by 1000, so 12345 becomes 12.345. Volume is
     * column 4.
     */
    private void showVolume(List<List<Long>> list, QuotaView quotaView2) {
        if (list == null || list.size() <= 0) return;
        List<OHLCEntity> ohlcList = new ArrayList<>();
        int size = list.size();
        // For index codes in market type 1 the date is in column 0. For all other stocks it is in
        // column 6.
        if (marketType == 1 && CommonUtil.isIndexCode(stockCode)) {
            float closePrice = 0;
            for (int i = 1; i < size; i++) {
                List<Long> kline = list.get(i);
                String date = String.valueOf(kline.get(0));
                float price = (float) kline.get(3) / 1000f;
                long volume = kline.get(4).longValue();
                // The previous row's price is passed as the first value and 0 for the first bar,
                // so each entry carries the step from the prior point.
                ohlcList.add(new OHLCEntity(closePrice, 0, 0, price, date, volume));
                closePrice = price;
            }
        } else {
            list.get(0).get(3).longValue();
            float lastPrice = 0;
            for (int i = 1; i < size; i++) {
                List<Long> kline = list.get(i);
                float price = (float) kline.get(3) / 1000f;
                String date = String.valueOf(kline.get(6));
                long volume = kline.get(4).longValue();
                ohlcList.add(new OHLCEntity(lastPrice, 0, 0, price, date, volume));
                lastPrice = price;
            }
        }

        quotaView2.setVolumeData(ohlcList);
        bindMinuteChart(quotaView2.getVolChart());
    }

    public static void loadMinuteData(KlineLandscapeActivity activity, List points, int index) {
        activity.refreshCandleChart(points, index);
    }

    /**
     * Expects row 0 to hold the reference price in column 3 and data rows from index 1 on. Empty
     * or null input returns before lineEntities is cleared, so the previously drawn lines stay.
     */
    private void initMinuteChart(List<List<Long>> quotes) {
        LogUtil.log("initMinuteChart ===== ");
        if (quotes == null || quotes.size() <= 0) return;
        List<DateValueEntity> priceLine = new ArrayList<>();
        lineEntities.clear();

        float yesterday;

        // Index rows use a different column layout. Column 3 is the price line, column 1 becomes
        // the second line titled "yellow", and column 2 is handed to setMacdLine rather than added
        // to lineEntities.
        if (marketType == 1 && CommonUtil.isIndexCode(stockCode)) {
            List<DateValueEntity> macdLine = new ArrayList<>();
            List<DateValueEntity> signalLine = new ArrayList<>();
            yesterday = (float) quotes.get(0).get(3) / 1000f;
            int size = quotes.size();

            for (int i = 1; i < size; i++) {
                List<Long> kline = quotes.get(i);
                String date = String.valueOf(kline.get(0));
                float dif = (float) kline.get(3) / 1000f;
                priceLine.add(new DateValueEntity(dif, date));
                macdLine.add(new DateValueEntity((float) kline.get(2) / 1000f, date));
                signalLine.add(new DateValueEntity((float) kline.get(1) / 1000f, date));
            }

            LineEntity<DateValueEntity> difLine = new LineEntity<>();
            difLine.setTitle("MINUTE");
            difLine.setLineColor(MyApplication.instance.getResources().getColor(R.color.minute_line_color));
            difLine.setLineData(priceLine);
            lineEntities.add(difLine);

            LineEntity<DateValueEntity> deaLine = new LineEntity<>();
            deaLine.setTitle("yellow");
            deaLine.setLineColor(MyApplication.instance.getResources().getColor(R.color.minute_fold_color));
            deaLine.setLineData(signalLine);
            lineEntities.add(deaLine);

            minuteChart.setMacdLine(macdLine);
        } else {
            // Clears the extra line an index stock may have set earlier, because the chart
            // instance is reused across stocks.
            minuteChart.setMacdLine(null);
            List<DateValueEntity> difLine = new ArrayList<>();
            yesterday = (float) quotes.get(0).get(3) / 1000f;
            int size = quotes.size();
            float volumeSum = 0f;
            float amountSum = 0f;

            // Running average: cumulative column 5 divided by cumulative column 4. For example,
            // amounts 1000 and 2000 with volumes 100 and 100 give 1000 / 100 = 10 after the first
            // row and 3000 / 200 = 15 after the second.
            for (int i = 1; i < size; i++) {
                List<Long> kline = quotes.get(i);
                float dif = (float) kline.get(3) / 1000f;
                float volume = (float) kline.get(4);
                float amount = (float) kline.get(5);
                volumeSum += volume;
                amountSum += amount;
                // average price: cumulative amount / cumulative volume
                float avg = amountSum / volumeSum;
                String date = String.valueOf(kline.get(6));
                priceLine.add(new DateValueEntity(dif, date));
                // Points whose average is exactly 0 are left out, so the average list can be
                // shorter than the price list. Each point keeps its own date for alignment.
                if (avg != 0f) {
                    difLine.add(new DateValueEntity(avg, date));
                }
            }

            LineEntity<DateValueEntity> difLineEntity = new LineEntity<>();
            difLineEntity.setTitle("MINUTE");
            difLineEntity.setLineColor(MyApplication.instance.getResources().getColor(R.color.minute_line_color));
            difLineEntity.setLineData(priceLine);
            lineEntities.add(difLineEntity);

            // The average line is drawn only for marketType 0. Other non-index markets get the
            // price line alone.
            if (marketType == 0) {
                LineEntity<DateValueEntity> zeroLine = new LineEntity<>();
                zeroLine.setTitle("FOLD");
                zeroLine.setLineColor(MyApplication.instance.getResources().getColor(R.color.minute_fold_color));
                zeroLine.setLineData(difLine);
                lineEntities.add(zeroLine);
            }
        }

        this.minutePoints.clear();
        // The reference price from row 0 becomes the chart's mid value, set after the lines are
        // built and before the indicator update.
        this.minuteChart.setMidValue(yesterday);
        updateMinuteIndicator();
    }

    public static void showMinuteChart(KlineLandscapeActivity activity, List points) {
        activity.initMinuteChart(points);
    }

    public static void showVolChart(KlineLandscapeActivity activity, QuotaView view) {
        activity.loadQuotaLines(view);
    }

    /**
     * The local lineEntities shadows the field of the same name, and the field is left untouched.
     * An ApiException is caught and treated like an empty result, so the pane is given an empty
     * list and its previous lines are replaced.
     */
    private void loadRsiQuota(List<List<Long>> quotes, QuotaView quotaView2) {
        if (quotes == null || quotes.size() <= 0) return;
        LoadingDialog.execute(() -> {
            List<LineEntity<DateValueEntity>> lineEntities = new ArrayList<>();
            List<RsiList.DataBean> rsiList = null;
            try {
                rsiList = Api.service.getRsiList(this.stockCode, this.lineType, quotes);
            } catch (ApiException e) {
                e.printStackTrace();
            }
            if (rsiList != null && rsiList.size() > 0) {
                List<DateValueEntity> rsi1Line = new ArrayList<>(rsiList.size());
                List<DateValueEntity> rsi2Line = new ArrayList<>(rsiList.size());
                List<DateValueEntity> rsi3Line = new ArrayList<>(rsiList.size());
                // Fields a, b and c map in order to the lines titled "BIAS1", "BIAS2" and "BIAS3".
                // All three lines share each bean's time as their date.
                for (RsiList.DataBean dataBean : rsiList) {
                    rsi1Line.add(new DateValueEntity(dataBean.a, String.valueOf(dataBean.time)));
                    rsi2Line.add(new DateValueEntity(dataBean.b, String.valueOf(dataBean.time)));
                    rsi3Line.add(new DateValueEntity(dataBean.c, String.valueOf(dataBean.time)));
                }

                LineEntity<DateValueEntity> rsi1Entity = new LineEntity<>();
                rsi1Entity.setTitle("BIAS1");
                rsi1Entity.setLineColor(ChartColors.PRIMARY);
                rsi1Entity.setLineData(rsi1Line);
                lineEntities.add(rsi1Entity);

                LineEntity<DateValueEntity> rsi2Entity = new LineEntity<>();
                rsi2Entity.setTitle("BIAS2");
                rsi2Entity.setLineColor(ChartColors.SECONDARY);
                rsi2Entity.setLineData(rsi2Line);
                lineEntities.add(rsi2Entity);

                LineEntity<DateValueEntity> rsi3Entity = new LineEntity<>();
                rsi3Entity.setTitle("BIAS3");
                rsi3Entity.setLineColor(ChartColors.TERTIARY);
                rsi3Entity.setLineData(rsi3Line);
                lineEntities.add(rsi3Entity);
            } else {
                lineEntities.clear();
            }

            quotaView2.setIndexLines(lineEntities);
        });
    }

    /**
     * Passes the returned list straight to the view, with no empty-input check and no ApiException
     * handling here.
     */
    private void loadCptxQuota(List<List<Long>> quotes, QuotaView quotaView2) {
        LoadingDialog.execute(() -> {
            List<CptxEnity> cptxEnities = Api.service.getCptxList(this.stockCode, this.lineType, quotes);
            quotaView2.setCptxList(cptxEnities);
        });
    }

    /**
     * Each bean yields two points with the same date, roc and rocma, so both lines always have
     * equal length. Failure or an empty result clears the pane.
     */
    private void loadRocQuota(List<List<Long>> quotes, QuotaView quotaView2) {
        if (quotes == null || quotes.size() <= 0) return;
        LoadingDialog.execute(() -> {
            List<LineEntity<DateValueEntity>> lineEntities = new ArrayList<>();
            List<RocList.DataBean> rocList = null;
            try {
                rocList = Api.service.getRocList(this.stockCode, this.lineType, quotes);
            } catch (ApiException e) {
                e.printStackTrace();
            }
            if (rocList != null && rocList.size() > 0) {
                List<DateValueEntity> rocLine = new ArrayList<>(rocList.size());
                List<DateValueEntity> marocLine = new ArrayList<>(rocList.size());
                for (RocList.DataBean dataBean : rocList) {
                    rocLine.add(new DateValueEntity(dataBean.roc, String.valueOf(dataBean.time)));
                    marocLine.add(new DateValueEntity(dataBean.rocma, String.valueOf(dataBean.time)));
                }

                LineEntity<DateValueEntity> rocEntity = new LineEntity<>();
                rocEntity.setTitle("ROC");
                rocEntity.setLineColor(ChartColors.PRIMARY);
                rocEntity.setLineData(rocLine);
                lineEntities.add(rocEntity);

                LineEntity<DateValueEntity> marocEntity = new LineEntity<>();
                marocEntity.setTitle("MAROC");
                marocEntity.setLineColor(ChartColors.SECONDARY);
                marocEntity.setLineData(marocLine);
                lineEntities.add(marocEntity);
            } else {
                lineEntities.clear();
            }

            quotaView2.setIndexLines(lineEntities);
        });
    }

    /**
     * A single CCI line is built. Failure or an empty result sends an empty list, which clears the
     * pane.
     */
    private void loadCciQuota(List<List<Long>> quotes, QuotaView quotaView2) {
        if (quotes == null || quotes.size() <= 0) return;
        LoadingDialog.execute(() -> {
            List<LineEntity<DateValueEntity>> lineEntities = new ArrayList<>();
            List<CciList.DataBean> cciList = null;
            try {
                cciList = Api.service.getCciList(this.stockCode, this.lineType, quotes);
            } catch (ApiException e) {
                e.printStackTrace();
            }
            if (cciList != null && cciList.size() > 0) {
                List<DateValueEntity> cciLine = new ArrayList<>(cciList.size());
                for (CciList.DataBean dataBean : cciList) {
                    cciLine.add(new DateValueEntity(dataBean.cci, String.valueOf(dataBean.time)));
                }
                LineEntity<DateValueEntity> cciEntity = new LineEntity<>();
                cciEntity.setTitle("CCI");
                cciEntity.setLineColor(ChartColors.PRIMARY);
                cciEntity.setLineData(cciLine);
                lineEntities.add(cciEntity);
            } else {
                lineEntities.clear();
            }
            quotaView2.setIndexLines(lineEntities);
        });
    }

    /**
     * Navigation buttons are dimmed to half opacity and disabled together. With zero or one stock
     * both are off. Otherwise prev is off only at position 0 and next only at the last index.
     */
    private void updateNavButtons(int position) {
        if (CommonData.stockList.size() <= 1) {
            prevButton.setAlpha(0.5f);
            prevButton.setEnabled(false);
            nextButton.setAlpha(0.5f);
            nextButton.setEnabled(false);
            return;
        }
        if (position == 0) {
            prevButton.setAlpha(0.5f);
            prevButton.setEnabled(false);
        } else {
            prevButton.setAlpha(1.0f);
            prevButton.setEnabled(true);
        }
        if (position == CommonData.stockList.size() - 1) {
            nextButton.setAlpha(0.5f);
            nextButton.setEnabled(false);
        } else {
            nextButton.setAlpha(1.0f);
            nextButton.setEnabled(true);
        }
    }

}
