package com.syvenex.zlj.activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.DateValueObject;
import cn.limc.androidcharts.entity.IHasVol;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.ListChartData;
import cn.limc.androidcharts.entity.MACDEntity;
import cn.limc.androidcharts.entity.OHLCEntity;
import cn.limc.androidcharts.entity.PointEntity;
import cn.limc.androidcharts.entity.YylmEntity;
import cn.limc.androidcharts.entity.zb.CptxEnity;
import cn.limc.androidcharts.view.GridChart;
import cn.limc.androidcharts.view.MASlipCandleStickChart;
import cn.limc.androidcharts.view.MinuteLineChart;
import com.syvenex.zlj.view.QuotaView;

import api.KlineApi;

import base.BaseActivity;

import callback.OnLongPressListener;
import callback.OnPositionChangedListener;
import callback.ValueFormatter;

import chart.ChartStyler;

import config.ChartConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import log.Logger;

import net.ApiException;

import task.BackgroundTask;

import util.CommonUtil;
import util.NumberUtil;

public class KlineLandscapeActivity extends BaseActivity {
    public MinuteLineChart minuteChart; // 分时图
    public MASlipCandleStickChart candleChart; // K线图
    public QuotaView minuteQuotaView; // 分时小屏指标图
    public View infoPanel;
    public QuotaView candleQuotaView; // K线大屏指标图
    public GridChart gridChart;
    public RadioGroup periodGroup;
    public String stockCode;
    public Updater updater;
    public TextView nameText;
    public TextView codeText;
    public TextView priceText;
    public TextView changeText;
    public TextView percentText;
    public TextView timeText;
    public TextView statusText;
    public TextView volumeText;
    public int selectedIndex;
    public List<List<Long>> klineRows = new ArrayList<>(); // K线数据
    public List<IStickEntity> stickEntities = new ArrayList<>(); // K线图 的K线实体数据
    public List<LineEntity<DateValueEntity>> minuteLines = new ArrayList<>(); // 分时图 的均线实体数据
    public ListChartData<IStickEntity> minuteStickData = new ListChartData<>();
    public List<LineEntity<DateValueEntity>> candleLines = new ArrayList<>(); // 大屏K线图 的均线实体数据
    public ListChartData<IStickEntity> candleStickData = new ListChartData<>(); // 大屏K线图 的K线表数据
    public List<PointEntity> minutePoints = new ArrayList<>(); // 分时图 的标记实体数据
    public List<PointEntity> candlePoints = new ArrayList<>(); // 大屏K线图 的标记实体数据
    public String period = "time";
    public List<String> dateLabels = new ArrayList<>(); // 大屏K线图 的X轴labels
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd",
            Locale.CHINA); // X轴label的日期格式
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm",
            Locale.CHINA); // X轴label的时间(分时)格式
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd HH:mm",
            Locale.CHINA); // X轴label的时间格式

    private void initCharts() {
        // X轴label按当前周期格式化秒级时间戳
        ValueFormatter xFormatter = value -> {
            if (TextUtils.isEmpty(value))
                return "";
            switch (period) {
                case "time":
                    return timeFormat.format(new Date(NumberUtil.parseLong(value) * 1000L));
                case "day":
                case "week":
                case "month":
                    return dateFormat.format(new Date(NumberUtil.parseLong(value) * 1000L));
                default:
                    return dateTimeFormat.format(new Date(NumberUtil.parseLong(value) * 1000L));
            }
        };

        ChartStyler.INSTANCE.styleMinuteChart(stockCode, minuteChart);
        // 配置MinuteChart
        minuteChart.setXFormatter(xFormatter);
        minuteChart.setEnableZoom(false);
        minuteChart.setLinesData(minuteLines);
        minuteChart.setPointsData(minutePoints);

        minuteChart.setOnLongPressListener(new OnLongPressListener() {
            @Override
            public void onLongPressEnd() {
                Logger.log((Object) "end~~");
                CommonUtil.setColorBySign(accessChangeText(KlineLandscapeActivity.this),
                        new TextView[]{accessPriceView(KlineLandscapeActivity.this),
                                accessChangeView(KlineLandscapeActivity.this),
                                accessPercentView(KlineLandscapeActivity.this)});
                accessPriceView(KlineLandscapeActivity.this).setText(accessPriceText(KlineLandscapeActivity.this));
                accessChangeView(KlineLandscapeActivity.this).setText(accessChangeText(KlineLandscapeActivity.this));
                accessPercentView(KlineLandscapeActivity.this).setText(accessPercentText(KlineLandscapeActivity.this));
                accessMinuteTipView(KlineLandscapeActivity.this).setText("");
                accessMinuteQuotaInfoView(KlineLandscapeActivity.this).setText("");
            }
        });

        minuteQuotaView.bindChart(stockCode, minuteChart, true);

        // 配置candleChart
        candleQuotaView.bindChart(stockCode, candleChart, false);

        DisplayMetrics minuteMetrics = getResources().getDisplayMetrics();
        int minuteScreenHeight = minuteMetrics.heightPixels;
        int minuteScreenWidth = minuteMetrics.widthPixels;
        int candleCount = minuteScreenWidth / (minuteScreenHeight / ChartConfig.CANDLE_SIZE_DIVISOR);
        candleQuotaView.setChartCount(candleCount); // 设置大屏指标图的显示数量
        // 设置K线图支持拖动动态加载数据
        candleChart.setEnableRefresh(true);
        candleChart.setOnRefreshListener(new GridChart.c_2() {
            @Override
            public void start() {
                // 请求更早的K线数据
                new BackgroundTask<List<IStickEntity>>(KlineLandscapeActivity.this.context) {
                    @Override
                    public List<IStickEntity> doInBackground() throws ApiException {
                        List<List<Long>> preKlineData = KlineApi.INSTANCE.fetchKline(
                                accessStockCode(KlineLandscapeActivity.this).toLowerCase(),
                                accessPeriodType(KlineLandscapeActivity.this),
                                ((Long) ((List) accessKlineRows(KlineLandscapeActivity.this).get(0)).get(6))
                                        .longValue(), 240, true,
                                accessAdjustFlag(KlineLandscapeActivity.this));
                        List<IStickEntity> entities = null;
                        if (preKlineData != null && preKlineData.size() > 0) {
                            entities = new ArrayList<>(
                                    preKlineData.size());
                            for (List<Long> row : preKlineData) {
                                entities.add(new OHLCEntity(row.get(0) / 1000f,
                                        row.get(1) / 1000f, row.get(2) / 1000f,
                                        row.get(3) / 1000f, row.get(6)
                                                .toString(), row.get(4) / 100L));
                            }

                            // 移除开始处重复数据相关
                            accessKlineRows(KlineLandscapeActivity.this).remove(0);

                            accessKlineRows(KlineLandscapeActivity.this).addAll(0, preKlineData);
                        }

                        return entities;
                    }

                    @Override
                    public void onSuccess(List<IStickEntity> result) {

                        accessCandleGridChart(KlineLandscapeActivity.this).setRefreshState(false);
                        if (accessIndicatorGridChart(KlineLandscapeActivity.this) != null) {
                            accessIndicatorGridChart(KlineLandscapeActivity.this).setRefreshState(false);
                        }

                        if (result == null || result.size() <= 0) {
                            return;
                        }

                        // 移除开始处重复数据相关
                        accessStickEntities(KlineLandscapeActivity.this).remove(0);

                        accessStickEntities(KlineLandscapeActivity.this).addAll(0, result);
                        accessLoadCandles(KlineLandscapeActivity.this,
                                accessStickEntities(KlineLandscapeActivity.this),
                                result.size() > 1 ? result.size() : 0);
                        accessRefreshQuota(KlineLandscapeActivity.this);
                    }
                }.run();

            }
        });
        ChartStyler.INSTANCE.styleCandleChart(candleChart);

        // 配置X轴坐标标签值
        candleChart.setDisplayNumber(candleCount);
        candleChart.setXFormatter(xFormatter);

        candleChart.setLinesData(candleLines);
        candleChart.setStickData(candleStickData);

        candleChart.setPointsData(candlePoints);

        // 初始化K线图长按监听
        candleChart.setOnLongPressListener(new OnLongPressListener() {
            @Override
            public void onLongPressEnd() {
                CommonUtil.setColorBySign(accessChangeText(KlineLandscapeActivity.this),
                        new TextView[]{accessPriceView(KlineLandscapeActivity.this),
                                accessChangeView(KlineLandscapeActivity.this),
                                accessPercentView(KlineLandscapeActivity.this)});
                accessPriceView(KlineLandscapeActivity.this).setText(accessPriceText(KlineLandscapeActivity.this));
                accessChangeView(KlineLandscapeActivity.this).setText(accessChangeText(KlineLandscapeActivity.this));
                accessPercentView(KlineLandscapeActivity.this).setText(accessPercentText(KlineLandscapeActivity.this));

                CommonUtil.setColorByCompare(accessOpenPrice(KlineLandscapeActivity.this),
                        accessPreClose(KlineLandscapeActivity.this), null,
                        new TextView[]{accessOpenView(KlineLandscapeActivity.this)});
                CommonUtil.setColorByCompare(accessHighPrice(KlineLandscapeActivity.this),
                        accessPreClose(KlineLandscapeActivity.this), null,
                        new TextView[]{accessHighView(KlineLandscapeActivity.this)});
                CommonUtil.setColorByCompare(accessLowPrice(KlineLandscapeActivity.this),
                        accessPreClose(KlineLandscapeActivity.this), null,
                        new TextView[]{accessLowView(KlineLandscapeActivity.this)});
                accessOpenView(KlineLandscapeActivity.this)
                        .setText(NumberUtil.formatNumber(accessOpenPrice(KlineLandscapeActivity.this)));
                accessHighView(KlineLandscapeActivity.this)
                        .setText(NumberUtil.formatNumber(accessHighPrice(KlineLandscapeActivity.this)));
                accessLowView(KlineLandscapeActivity.this)
                        .setText(NumberUtil.formatNumber(accessLowPrice(KlineLandscapeActivity.this)));
                accessVolumeView(KlineLandscapeActivity.this).setText(accessVolumeText(KlineLandscapeActivity.this));
                accessAmountView(KlineLandscapeActivity.this).setText(accessAmountText(KlineLandscapeActivity.this));
                accessTurnoverView(KlineLandscapeActivity.this).setText(accessTurnoverText(KlineLandscapeActivity.this));
                accessCandleTipView(KlineLandscapeActivity.this).setText("");
                accessCandleQuotaInfoView(KlineLandscapeActivity.this).setText("");
                accessCandleTipPanel(KlineLandscapeActivity.this).setVisibility(View.GONE);
            }
        });

        // 配置vol
        candleQuotaView.getVolChart().setEnableRefresh(true);
        candleQuotaView.getVolChart().setOnPositionChangedListener(
                new OnPositionChangedListener() {
                    @Override
                    public void onPositionChanged(int position) {
                        IHasVol tmp = (IStickEntity) accessCandleQuotaView(KlineLandscapeActivity.this)
                                .getVolList().get(position);
                        if (tmp != null) {
                            accessCandleQuotaInfoView(KlineLandscapeActivity.this).setTextColor(Color.GRAY);
                            accessCandleQuotaInfoView(KlineLandscapeActivity.this).setText(
                                    "VOL:" + NumberUtil.formatVolume(tmp.getVol()));
                        }
                    }
                });

        // 配置指标图
        candleQuotaView.getMacdChart().setEnableRefresh(true);
        candleQuotaView.getMacdChart().setOnPositionChangedListener(
                new OnPositionChangedListener() {
                    @Override
                    public void onPositionChanged(int position) {
                        switch (accessCandleIndicator(KlineLandscapeActivity.this)) {
                            case 10: {
                                MACDEntity tmp = (MACDEntity) accessCandleQuotaView(KlineLandscapeActivity.this)
                                        .getMacdList().get(position);
                                if (tmp != null) {
                                    accessCandleQuotaInfoView(KlineLandscapeActivity.this).setText(
                                            Html.fromHtml("<font color='"
                                                    + ChartConfig.COLOR_DIF
                                                    + "'>DIF " + NumberUtil.formatNumber(tmp.getDiff()) + "</font>&#12288;<font color='"
                                                    + ChartConfig.COLOR_DEA
                                                    + "'>DEA " + NumberUtil.formatNumber(tmp.getDea()) + "</font>&#12288;<font color='"
                                                    + ChartConfig.COLOR_MACD
                                                    + "'>MACD " + NumberUtil.formatNumber(tmp.getMacd()) + "</font>"));
                                }
                                break;
                            }
                            case 5: {
                                List<YylmEntity> list = accessCandleQuotaView(KlineLandscapeActivity.this)
                                        .getMacdChart().getYylmList();
                                if (list != null && list.size() > 0) {
                                    YylmEntity tmp = list.get(position);
                                    if (tmp != null) {
                                        accessCandleQuotaInfoView(KlineLandscapeActivity.this).setText(
                                                Html.fromHtml("<font color='"
                                                        + ChartConfig.COLOR_ONE
                                                        + "'>一号 "
                                                        + (tmp.color1 == 0 ? 0
                                                                : 1)
                                                        + "</font>&#12288;<font color='"
                                                        + ChartConfig.COLOR_DEA
                                                        + "'>二号 "
                                                        + (tmp.color2 == 0 ? 0
                                                                : 1)
                                                        + "</font>&#12288;<font color='"
                                                        + ChartConfig.COLOR_MACD
                                                        + "'>三号 "
                                                        + (tmp.color3 == 0 ? 0
                                                                : 1)
                                                        + "</font>"));
                                    }
                                }
                                break;
                            }
                            case 4: {
                                MACDEntity tmp = (MACDEntity) accessCandleQuotaView(KlineLandscapeActivity.this)
                                        .getMacdList().get(position);
                                List<DateValueObject> list = accessCandleQuotaView(KlineLandscapeActivity.this)
                                        .getMacdChart().getDljgList();
                                if (tmp != null) {
                                    DateValueObject one = null;
                                    for (DateValueObject temp : list) {
                                        if (TextUtils.equals(temp.getDate(),
                                                tmp.getDate())) {
                                            one = temp;
                                            break;
                                        }
                                    }
                                    if (one != null) {
                                        accessCandleQuotaInfoView(KlineLandscapeActivity.this).setText(
                                                Html.fromHtml("<font color='"
                                                        + ChartConfig.COLOR_DIF
                                                        + "'>DIF "
                                                        + NumberUtil
                                                                .formatNumber(tmp.getDiff())
                                                        + "</font>&#12288;<font color='"
                                                        + ChartConfig.COLOR_DEA
                                                        + "'>DEA "
                                                        + NumberUtil.formatNumber(tmp.getDea())
                                                        + "</font>&#12288;<font color='"
                                                        + ChartConfig.COLOR_MACD
                                                        + "'>MACD "
                                                        + NumberUtil.formatNumber(tmp.getMacd())
                                                        + "</font>"
                                                        + " <font color='"
                                                        + one.getColor() + "'>"
                                                        + one.getValue()
                                                        + "</font>"));
                                    } else {
                                        accessCandleQuotaInfoView(KlineLandscapeActivity.this).setText(
                                                Html.fromHtml("<font color='"
                                                        + ChartConfig.COLOR_DIF + "'>DIF "
                                                        + NumberUtil.formatNumber(tmp.getDiff())
                                                        + "</font>&#12288;"
                                                        + "<font color='"
                                                        + ChartConfig.COLOR_DEA + "'>DEA "
                                                        + NumberUtil.formatNumber(tmp.getDea())
                                                        + "</font>&#12288;"
                                                        + "<font color='"
                                                        + ChartConfig.COLOR_MACD + "'>MACD "
                                                        + NumberUtil.formatNumber(tmp.getMacd())
                                                        + "</font>"));
                                    }
                                }
                                break;
                            }
                            case 18: {
                                CptxEnity cptx = (CptxEnity) accessCandleQuotaView(KlineLandscapeActivity.this)
                                        .getMacdChart().getCptxList().get(position);
                                if (cptx != null) {
                                    accessCandleQuotaInfoView(KlineLandscapeActivity.this)
                                            .setText(
                                                    Html.fromHtml("<font color='"
                                                            + ChartConfig.COLOR_ONE
                                                            + "'>波段进场 "
                                                            + ((cptx.B == 0) ? "50"
                                                                    : "80")
                                                            + "</font>&#12288;<font color='"
                                                            + ChartConfig.COLOR_TWO
                                                            + "'>反弹进场 "
                                                            + ((cptx.C == 0) ? "50"
                                                                    : "80")
                                                            + "</font>&#12288;<font color='"
                                                            + ChartConfig.COLOR_THREE
                                                            + "'>超跌进场 "
                                                            + ((cptx.F == 0) ? "50"
                                                                    : "80")
                                                            + "</font>"));
                                }
                                break;
                            }
                        }
                    }
                });

        candleQuotaView.getLineChart().setEnableRefresh(true);
        candleQuotaView.getLineChart().setOnPositionChangedListener(
                new OnPositionChangedListener() {
                    @Override
                    public void onPositionChanged(int position) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < accessCandleQuotaView(KlineLandscapeActivity.this)
                                .getLineList().size(); i++) {
                            LineEntity<DateValueEntity> line = (LineEntity) accessCandleQuotaView(KlineLandscapeActivity.this)
                                    .getLineList()
                                    .get(i);
                            switch (i) {
                                case 0:
                                    sb.append("<font color='#e627a0'>");
                                    break;
                                case 1:
                                    sb.append("<font color='#f1c016'>");
                                    break;
                                case 2:
                                    sb.append("<font color='#288eea'>");
                                    break;
                            }
                            sb.append(line.getTitle());
                            sb.append(":");
                            sb.append(NumberUtil
                                    .formatNumber(((DateValueEntity) line.getLineData().get(position))
                                            .getValue()));
                            sb.append("</font>&#32;");
                        }
                        accessCandleQuotaInfoView(KlineLandscapeActivity.this).setText(Html.fromHtml(sb.toString()));
                    }
                });

        // 配置vol
        minuteQuotaView.getVolChart().setOnPositionChangedListener(
                new OnPositionChangedListener() {
                    @Override
                    public void onPositionChanged(int position) {
                        IHasVol tmp = (IStickEntity) accessMinuteQuotaView(KlineLandscapeActivity.this).getVolList()
                                .get(position);
                        if (tmp != null) {
                            accessMinuteQuotaInfoView(KlineLandscapeActivity.this).setTextColor(Color.GRAY);
                            accessMinuteQuotaInfoView(KlineLandscapeActivity.this).setText(
                                    "VOL:" + NumberUtil.formatVolume(tmp.getVol()));
                        }
                    }
                });
        // 配置指标图
        minuteQuotaView.getMacdChart().setOnPositionChangedListener(
                new OnPositionChangedListener() {
                    @Override
                    public void onPositionChanged(int position) {
                        switch (accessMinuteIndicator(KlineLandscapeActivity.this)) {
                            case 10: {
                                MACDEntity tmp = (MACDEntity) accessMinuteQuotaView(KlineLandscapeActivity.this).getMacdList()
                                        .get(position);
                                if (tmp != null) {
                                    accessMinuteQuotaInfoView(KlineLandscapeActivity.this).setText(
                                            Html.fromHtml("<font color='"
                                                    + ChartConfig.COLOR_DIF
                                                    + "'>DIF " + NumberUtil.formatNumber(tmp.getDiff()) + "</font>&#12288;<font color='"
                                                    + ChartConfig.COLOR_DEA
                                                    + "'>DEA " + NumberUtil.formatNumber(tmp.getDea()) + "</font>&#12288;<font color='"
                                                    + ChartConfig.COLOR_MACD
                                                    + "'>MACD " + NumberUtil.formatNumber(tmp.getMacd()) + "</font>"));
                                }
                                break;
                            }
                            case 5: {
                                List<YylmEntity> list = accessMinuteQuotaView(KlineLandscapeActivity.this)
                                        .getMacdChart().getYylmList();
                                if (list != null && list.size() > 0) {
                                    YylmEntity tmp = list.get(position);
                                    if (tmp != null) {
                                        accessMinuteQuotaInfoView(KlineLandscapeActivity.this).setText(
                                                Html.fromHtml("<font color='"
                                                        + ChartConfig.COLOR_ONE
                                                        + "'>一号 "
                                                        + (tmp.color1 == 0 ? 0
                                                                : 1)
                                                        + "</font>&#12288;<font color='"
                                                        + ChartConfig.COLOR_DEA
                                                        + "'>二号 "
                                                        + (tmp.color2 == 0 ? 0
                                                                : 1)
                                                        + "</font>&#12288;<font color='"
                                                        + ChartConfig.COLOR_MACD
                                                        + "'>三号 "
                                                        + (tmp.color3 == 0 ? 0
                                                                : 1)
                                                        + "</font>"));
                                    }

                                }
                                break;
                            }
                            case 4: {
                                MACDEntity tmp = (MACDEntity) accessMinuteQuotaView(KlineLandscapeActivity.this).getMacdList()
                                        .get(position);
                                List<DateValueObject> list = accessMinuteQuotaView(KlineLandscapeActivity.this)
                                        .getMacdChart().getDljgList();
                                if (tmp != null) {
                                    DateValueObject one = null;
                                    for (DateValueObject temp : list) {
                                        if (TextUtils.equals(temp.getDate(),
                                                tmp.getDate())) {
                                            one = temp;
                                            break;
                                        }
                                    }
                                    if (one != null) {
                                        accessMinuteQuotaInfoView(KlineLandscapeActivity.this).setText(
                                                Html.fromHtml("<font color='"
                                                        + ChartConfig.COLOR_DIF
                                                        + "'>DIF "
                                                        + NumberUtil
                                                                .formatNumber(tmp.getDiff())
                                                        + "</font>&#12288;<font color='"
                                                        + ChartConfig.COLOR_DEA
                                                        + "'>DEA "
                                                        + NumberUtil.formatNumber(tmp.getDea())
                                                        + "</font>&#12288;<font color='"
                                                        + ChartConfig.COLOR_MACD
                                                        + "'>MACD "
                                                        + NumberUtil.formatNumber(tmp.getMacd())
                                                        + "</font>"
                                                        + " <font color='"
                                                        + one.getColor() + "'>"
                                                        + one.getValue()
                                                        + "</font>"));
                                    } else {
                                        accessMinuteQuotaInfoView(KlineLandscapeActivity.this)
                                                .setText(
                                                        Html.fromHtml("<font color='"
                                                                + ChartConfig.COLOR_DIF
                                                                + "'>DIF "
                                                                + NumberUtil.formatNumber(tmp
                                                                        .getDiff())
                                                                + "</font>&#12288;"
                                                                + "<font color='"
                                                                + ChartConfig.COLOR_DEA
                                                                + "'>DEA "
                                                                + NumberUtil.formatNumber(tmp
                                                                        .getDea())
                                                                + "</font>&#12288;"
                                                                + "<font color='"
                                                                + ChartConfig.COLOR_MACD
                                                                + "'>MACD "
                                                                + NumberUtil.formatNumber(tmp
                                                                        .getMacd())
                                                                + "</font>"));
                                    }
                                }
                                break;
                            }
                        }
                    }
                });

        minuteQuotaView.getLineChart().setOnPositionChangedListener(
                new OnPositionChangedListener() {
                    @Override
                    public void onPositionChanged(int position) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < accessMinuteQuotaView(KlineLandscapeActivity.this).getLineList()
                                .size(); i++) {
                            LineEntity<DateValueEntity> line = (LineEntity) accessMinuteQuotaView(KlineLandscapeActivity.this)
                                    .getLineList().get(i);
                            switch (i) {
                                case 0:
                                    sb.append("<font color='#e627a0'>");
                                    break;
                                case 1:
                                    sb.append("<font color='#f1c016'>");
                                    break;
                                case 2:
                                    sb.append("<font color='#288eea'>");
                                    break;
                            }
                            sb.append(line.getTitle());
                            sb.append(":");
                            sb.append(NumberUtil
                                    .formatNumber(((DateValueEntity) line.getLineData().get(position))
                                            .getValue()));
                            sb.append("</font>&#32;");
                        }
                        accessMinuteQuotaInfoView(KlineLandscapeActivity.this).setText(Html.fromHtml(sb.toString()));
                    }
                });

    }

}
