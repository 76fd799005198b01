package com.syvenex.zlj.activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.JgcbEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.ListChartData;
import cn.limc.androidcharts.entity.OHLCEntity;
import cn.limc.androidcharts.entity.PointEntity;
import cn.limc.androidcharts.view.GridChart;
import cn.limc.androidcharts.view.MASlipCandleStickChart;
import cn.limc.androidcharts.view.MinuteLineChart;

import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.model.BollList;
import com.syvenex.zlj.model.FuquanObject;
import com.syvenex.zlj.model.GroupListObject;
import com.syvenex.zlj.model.RsiList;
import com.syvenex.zlj.model.TltList;
import com.syvenex.zlj.model.zb.JzzsObject;
import com.syvenex.zlj.view.QuotaView;
import com.syvenex.zlj.view.SoldAndBuyView;
import api.NewsApi;
import base.BaseActivity;
import chart.OnChartPositionListener;
import data.CommonData;
import data.QuotaApi;
import exception.ApiException;
import helper.BackgroundTask;
import helper.LoadingDialog;
import helper.ToastUtil;
import j.i0_2;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import theme.ChartColors;
import util.CommonUtil;
import util.FormatUtil;

/**
 * Landscape view of one stock with a candle chart and a minute chart. A header follows the touched
 * position, and indicator lines are loaded in the background.
 */
public class KlineLandscapeActivity extends BaseActivity {
    public MASlipCandleStickChart candleChart;
    public MinuteLineChart minuteChart;


    public int indicatorType;
    public QuotaView candleQuotaView;
    public TextView favoriteButton;
    public View amountView;
    public String stockCode;

    public BackgroundTask dataCallback;

    public BackgroundTask chartCallback;
    public BackgroundTask quotaDataLoader;

    public GridChart gridChart;
    public GroupListAdapter groupAdapter;
    public List<List<Long>> klineData = new ArrayList<>();
    public List<IStickEntity> candleEntities = new ArrayList<>();
    public List<List<Long>> minuteData = new ArrayList<>();
    public TextView closePriceText;
    public TextView incTodayText;
    public TextView incPercentText;
    public TextView currentPriceText;
    public List<LineEntity<DateValueEntity>> lineEntities = new ArrayList<>();
    public ListChartData<IStickEntity> candleData = new ListChartData<>();
    public ListChartData<IStickEntity> candleChartData = new ListChartData<>();
    public List<PointEntity> pointEntities = new ArrayList<>();
    /**
     * "time" selects the minute chart. loadBoll compares against this exact string to choose which
     * chart gets the bands.
     */
    public String lineType = "time";
    public SoldAndBuyView soldAndBuyView;
    public TextView prevButton;
    public TextView nextButton;
    public List<String> dateLabels = new ArrayList<>();
    public TextView tvTurnoverRate;
    public TextView changeNameText;
    public TextView minuteTitleFtText;
    public TextView minuteTitleText;
    public TextView hintText;
    public TextView headerText;
    public RadioButton radioButton;
    /**
     * -1 means no group id is known yet, and runIfAllowed fetches one in that case.
     */
    public int groupId = -1;
    public ArrayList<String> extraPeriods = new ArrayList<>();
    public List<GroupListObject.MyDataEntity> groupList = new ArrayList<>();

    private void loadRsi(List<List<Long>> list, QuotaView view) {
        // Null or empty input returns before any fetch, leaving the view's current lines in place.
        if (list == null || list.size() <= 0)
            return;
        LoadingDialog.execute(() -> {
            List<LineEntity<DateValueEntity>> lines = new ArrayList<>();
            List<RsiList.DataBean> rsiList = null;
            try {
                rsiList = QuotaApi.instance.getRsi(stockCode, lineType, list);
            } catch (ApiException e) {
                e.printStackTrace();
            }
            if (rsiList != null && rsiList.size() > 0) {
                ArrayList<DateValueEntity> lineData1 = new ArrayList<>(rsiList.size());
                ArrayList<DateValueEntity> lineData2 = new ArrayList<>(rsiList.size());
                ArrayList<DateValueEntity> lineData3 = new ArrayList<>(rsiList.size());
                for (RsiList.DataBean dataBean : rsiList) {
                    lineData1.add(new DateValueEntity(dataBean.a, String.valueOf(dataBean.time)));
                    lineData2.add(new DateValueEntity(dataBean.b, String.valueOf(dataBean.time)));
                    lineData3.add(new DateValueEntity(dataBean.c, String.valueOf(dataBean.time)));
                }
                LineEntity<DateValueEntity> kLine = new LineEntity<DateValueEntity>();
                kLine.setTitle("RSI6");
                kLine.setLineColor(ChartColors.LINE_COLOR_FIRST);
                kLine.setLineData(lineData1);
                lines.add(kLine);

                kLine = new LineEntity<DateValueEntity>();
                kLine.setTitle("RSI12");
                kLine.setLineColor(ChartColors.LINE_COLOR_SECOND);
                kLine.setLineData(lineData2);
                lines.add(kLine);

                kLine = new LineEntity<DateValueEntity>();
                kLine.setTitle("RSI24");
                kLine.setLineColor(ChartColors.LINE_COLOR_THIRD);
                kLine.setLineData(lineData3);
                lines.add(kLine);
            } else {
                lines.clear();
            }
            // The view always gets a list. It holds three lines titled RSI6, RSI12 and RSI24 from
            // fields a, b and c, or is empty when the fetch failed or returned nothing, so old RSI
            // lines do not linger.
            view.setLines(lines);
        });
    }

    private void drawLimitLines(List<List<Long>> list) {
        if (list == null || list.size() <= 0)
            return;
        new BackgroundTask(context) {
            @i0_2
            @Override
            public Object doInBackground() throws ApiException {
                List<MinuteLineChart.b> limitLines = new ArrayList<>();
                List<MinuteLineChart.a> faceEntities = new ArrayList<>();
                List<TltList.DataBean> tltList = QuotaApi.instance.getTlt(
                        KlineLandscapeActivity.getStockCode(KlineLandscapeActivity.this),
                        KlineLandscapeActivity.getLineType(KlineLandscapeActivity.this), list);
                if (tltList != null && tltList.size() > 0) {
                    // Only the first row supplies the two levels, rl and sl, each with its own
                    // fixed color.
                    TltList.DataBean item = tltList.get(0);
                    MinuteLineChart.b line = new MinuteLineChart.b();
                    line.a = item.rl;
                    line.b = Color.parseColor("#2a6f19");
                    limitLines.add(line);
                    line = new MinuteLineChart.b();
                    line.a = item.sl;
                    line.b = Color.parseColor("#00047f");
                    limitLines.add(line);

                    for (TltList.DataBean mdata : tltList) {
                        if (mdata.rl_pt == 1 || mdata.sl_pt == 1) {
                            MinuteLineChart.a faceEntity = new MinuteLineChart.a();
                            faceEntity.a = String.valueOf(mdata.time);
                            // The marker kind is 1 whenever sl_pt is 1, even if rl_pt is also 1.
                            // Kind 2 is used only for rows flagged by rl_pt alone.
                            faceEntity.b = mdata.sl_pt == 1 ? 1 : 2;
                            faceEntities.add(faceEntity);
                        }
                    }
                }
                // Both lists are set even when empty, so a reply without rows clears markers and
                // levels left from an earlier load.
                KlineLandscapeActivity.getMinuteChart(KlineLandscapeActivity.this).setFaceEntityList(faceEntities);
                KlineLandscapeActivity.getMinuteChart(KlineLandscapeActivity.this).setLimitLineList(limitLines);
                // postInvalidate queues the redraw on the UI thread, since this runs inside
                // doInBackground rather than onSuccess.
                KlineLandscapeActivity.getMinuteChart(KlineLandscapeActivity.this).postInvalidate();
                return null;
            }

            @Override
            public void onSuccess(@i0_2 Object o) {

            }
        }.run();
    }

    /**
     * 刷新按钮状态
     */
    private void updateFavoriteButton(boolean isAdd) {
        if (isAdd) {
            favoriteButton.setBackgroundResource(R.drawable.bg_k_blue_radio);
            favoriteButton.setTextColor(getResources().getColor(R.color.blue_common));
            // The content description carries the state as "add" or "del" next to the visible
            // label. true shows the add state.
            favoriteButton.setContentDescription("add");
            favoriteButton.setText("加自选");
        } else {
            favoriteButton.setBackgroundResource(R.drawable.bg_blue_radio24);
            favoriteButton.setTextColor(Color.WHITE);
            favoriteButton.setContentDescription("del");
            favoriteButton.setText("删自选");
        }
    }

    private void loadBoll(List<List<Long>> points) {
        new BackgroundTask() {
            @Override
            public void onSuccess(@i0_2 Object result) {
                // doInBackground always returns null, so this cast cannot fail and onResult
                // receives null.
                onResult((String) result);
            }

            @i0_2
            @Override
            public String doInBackground() throws ApiException {
                List<BollList.DataBean> beans = QuotaApi.instance.getBoll(
                        KlineLandscapeActivity.getStockCode(KlineLandscapeActivity.this),
                        KlineLandscapeActivity.getLineType(KlineLandscapeActivity.this), points);
                // A null or empty reply leaves the lines from any earlier load untouched.
                if (beans != null && beans.size() > 0) {
                    ArrayList<DateValueEntity> linePoints1 = new ArrayList<>(beans.size());
                    ArrayList<DateValueEntity> linePoints2 = new ArrayList<>(beans.size());
                    ArrayList<DateValueEntity> linePoints3 = new ArrayList<>(beans.size());
                    for (BollList.DataBean item : beans) {
                        // A row whose middle, upper and lower are all zero is still added, keeping
                        // one point per time so indices line up with the bars. It is flagged not
                        // to show.
                        boolean showValue = !(item.middle == 0 && item.upper == 0 && item.lower == 0);
                        linePoints1.add(new DateValueEntity(item.middle, String.valueOf(item.time), showValue));
                        linePoints2.add(new DateValueEntity(item.upper, String.valueOf(item.time), showValue));
                        linePoints3.add(new DateValueEntity(item.lower, String.valueOf(item.time), showValue));
                    }
                    LineEntity<DateValueEntity> middleLine = new LineEntity<DateValueEntity>();
                    middleLine.setTitle("M");
                    middleLine.setLineColor(ChartColors.LINE_COLOR_FIRST);
                    middleLine.setLineData(linePoints1);

                    LineEntity<DateValueEntity> upperLine = new LineEntity<DateValueEntity>();
                    upperLine.setTitle("U");
                    upperLine.setLineColor(ChartColors.LINE_COLOR_SECOND);
                    upperLine.setLineData(linePoints2);

                    LineEntity<DateValueEntity> lowerLine = new LineEntity<DateValueEntity>();
                    lowerLine.setTitle("L");
                    lowerLine.setLineColor(ChartColors.LINE_COLOR_THIRD);
                    lowerLine.setLineData(linePoints3);
                    if (TextUtils.equals(KlineLandscapeActivity.getLineType(KlineLandscapeActivity.this), "time")) { // 分时图
                        KlineLandscapeActivity.getLineEntities(KlineLandscapeActivity.this).add(middleLine);
                        KlineLandscapeActivity.getLineEntities(KlineLandscapeActivity.this).add(upperLine);
                        KlineLandscapeActivity.getLineEntities(KlineLandscapeActivity.this).add(lowerLine);
                        KlineLandscapeActivity.getMinuteChart(KlineLandscapeActivity.this).postInvalidate();
                    } else {
                        KlineLandscapeActivity.getMaLineEntities(KlineLandscapeActivity.this).clear();
                        KlineLandscapeActivity.getMaLineEntities(KlineLandscapeActivity.this).add(middleLine);
                        KlineLandscapeActivity.getMaLineEntities(KlineLandscapeActivity.this).add(upperLine);
                        KlineLandscapeActivity.getMaLineEntities(KlineLandscapeActivity.this).add(lowerLine);
                        KlineLandscapeActivity.getCandleChart(KlineLandscapeActivity.this).postInvalidate();
                    }
                }
                return null;
            }

            public void onResult(@i0_2 String result) {

            }
        }.run();
    }

    private void bindCandleChart(GridChart chart) {
        // A null chart skips the linking and leaves gridChart as it was. The position listener is
        // set either way.
        if (null != chart) {
            chart.a();
            chart.a(candleChart);
            candleChart.a();
            candleChart.a(chart);
            this.gridChart = chart;
        }
        candleChart.setOnPositionChangedListener(new OnChartPositionListener() {
            @Override
            public void onPositionChanged(int pos) {
                // Positions outside the volume chart data are ignored, so only in-range bars
                // update the header.
                if (pos < 0 || pos >= KlineLandscapeActivity.getVolumeChartData(KlineLandscapeActivity.this).size())
                    return;
                OHLCEntity entity = (OHLCEntity) KlineLandscapeActivity.getVolumeChartData(KlineLandscapeActivity.this).get(pos);
                if (entity != null) {
                    // 上一交易日收盘
                    float preClose = KlineLandscapeActivity.getXAxisScale(KlineLandscapeActivity.this);
                    if (pos > 0) {
                        preClose = ((OHLCEntity) KlineLandscapeActivity.getVolumeChartData(KlineLandscapeActivity.this)
                                .get(pos - 1)).getClose();
                    }
                    // 当前价，涨跌额，涨幅
                    float[] values = CommonUtil.updateChangeViews(entity.getClose(), preClose, null,
                            new TextView[]{KlineLandscapeActivity.getPriceText(KlineLandscapeActivity.this),
                                    KlineLandscapeActivity.getChangePercentText(KlineLandscapeActivity.this),
                                    KlineLandscapeActivity.getChangeText(KlineLandscapeActivity.this)});
                    KlineLandscapeActivity.getPriceText(KlineLandscapeActivity.this).setText(FormatUtil.formatPrice(entity.getClose()));
                    KlineLandscapeActivity.getChangeText(KlineLandscapeActivity.this).setText(FormatUtil.formatPrice(values[0]));
                    KlineLandscapeActivity.getChangePercentText(KlineLandscapeActivity.this).setText(FormatUtil.formatPercent(values[1]) + "%");
                    int idx = KlineLandscapeActivity.getFuquanDates(KlineLandscapeActivity.this).indexOf(entity.getDate());
                    if (idx != -1 && idx < KlineLandscapeActivity.getFuquanData(KlineLandscapeActivity.this).size()) {
                        // The status line is shown only when the bar's date is in the fuquan date
                        // list and that index exists in the fuquan data. The date is in seconds,
                        // so multiplying by 1000 gives the milliseconds Date expects.
                        KlineLandscapeActivity.getStatusText(KlineLandscapeActivity.this).setText(
                                KlineLandscapeActivity.getDateFormat(KlineLandscapeActivity.this).format(new Date(
                                        Long.valueOf(entity.getDate()) * 1000L))
                                        + " " + ((FuquanObject.DataEntity) KlineLandscapeActivity.getFuquanData(KlineLandscapeActivity.this)
                                        .get(idx)).getText());
                        KlineLandscapeActivity.getStatusText(KlineLandscapeActivity.this).setVisibility(View.VISIBLE);
                    } else {
                        KlineLandscapeActivity.getStatusText(KlineLandscapeActivity.this).setVisibility(View.GONE);
                    }

                    KlineLandscapeActivity.getOpenText(KlineLandscapeActivity.this).setText(FormatUtil.formatPrice(entity.getOpen()));
                    KlineLandscapeActivity.getHighText(KlineLandscapeActivity.this).setText(FormatUtil.formatPrice(entity.getHigh()));
                    KlineLandscapeActivity.getLowText(KlineLandscapeActivity.this).setText(FormatUtil.formatPrice(entity.getLow()));
                    KlineLandscapeActivity.getVolumeText(KlineLandscapeActivity.this).setText(FormatUtil.formatVolume(entity.getVol()));
                    // Turnover text is refreshed only when getChartModeIndex is 0; otherwise it
                    // keeps its last value.
                    if (KlineLandscapeActivity.getChartModeIndex(KlineLandscapeActivity.this) == 0) {
                        KlineLandscapeActivity.getTurnoverText(KlineLandscapeActivity.this).setText(FormatUtil.formatTurnover(
                                entity.getVol() * 10000d / KlineLandscapeActivity.getLastTimestamp(KlineLandscapeActivity.this)) + "%");
                    }
                    // klineData rows share indices with the volume chart data. Element 5 of the
                    // row is shown as the amount, so each row needs at least six values.
                    List volumes = (List) KlineLandscapeActivity.getKlineData(KlineLandscapeActivity.this).get(pos);
                    if (volumes != null)
                        KlineLandscapeActivity.getAmountText(KlineLandscapeActivity.this)
                                .setText(FormatUtil.formatVolume(((Long) volumes.get(5)).longValue()));
                }

                List maLines = KlineLandscapeActivity.getMaLineEntities(KlineLandscapeActivity.this);
                switch (KlineLandscapeActivity.getPeriodIndex(KlineLandscapeActivity.this)) {
                    case 2:
                        if (maLines.size() > 2) {
                            KlineLandscapeActivity.getCandleIndicatorText(KlineLandscapeActivity.this).setText(Html.fromHtml(
                                    "<font color='" + ChartColors.LINE_COLOR_FIRST + "'>MA5 " + FormatUtil.formatPrice(((DateValueEntity) ((LineEntity) maLines.get(0)).getLineData().get(pos)).getValue()) + "</font>"
                                    + "　<font color='" + ChartColors.LINE_COLOR_SECOND + "'>MA10 " + FormatUtil.formatPrice(((DateValueEntity) ((LineEntity) maLines.get(1)).getLineData().get(pos)).getValue()) + "</font>"
                                    + "　<font color='" + ChartColors.LINE_COLOR_THIRD + "'>MA20 " + FormatUtil.formatPrice(((DateValueEntity) ((LineEntity) maLines.get(2)).getLineData().get(pos)).getValue()) + "</font>"));
                        }
                        break;
                    case 7:
                        if (maLines.size() > 2) {
                            KlineLandscapeActivity.getCandleIndicatorText(KlineLandscapeActivity.this).setText(Html.fromHtml(
                                    "<font color='" + ChartColors.LINE_COLOR_FIRST + "'>M " + FormatUtil.formatPrice(((DateValueEntity) ((LineEntity) maLines.get(0)).getLineData().get(pos)).getValue()) + "</font>"
                                    + "　<font color='" + ChartColors.LINE_COLOR_SECOND + "'>U " + FormatUtil.formatPrice(((DateValueEntity) ((LineEntity) maLines.get(1)).getLineData().get(pos)).getValue()) + "</font>"
                                    + "　<font color='" + ChartColors.LINE_COLOR_THIRD + "'>L " + FormatUtil.formatPrice(((DateValueEntity) ((LineEntity) maLines.get(2)).getLineData().get(pos)).getValue()) + "</font>"));
                        }
                        break;
                    case 24:
                        List jgcbEntities = KlineLandscapeActivity.getJgcbEntities(KlineLandscapeActivity.this);
                        if (jgcbEntities.size() > 0) {
                            KlineLandscapeActivity.getCandleIndicatorText(KlineLandscapeActivity.this).setText(Html.fromHtml(
                                    "<font color='" + ChartColors.JGCB_COLOR_ULTRA_SHORT + "'>超短 " + FormatUtil.formatPrice(((JgcbEntity) jgcbEntities.get(pos)).Cd.floatValue()) + "</font>"
                                    + "　<font color='" + ChartColors.JGCB_COLOR_SHORT + "'>短期 " + FormatUtil.formatPrice(((JgcbEntity) jgcbEntities.get(pos)).Dq.floatValue()) + "</font>"
                                    + "　<font color='" + ChartColors.JGCB_COLOR_MEDIUM + "'>中期 " + FormatUtil.formatPrice(((JgcbEntity) jgcbEntities.get(pos)).Zq.floatValue()) + "</font>"
                                    + "　<font color='" + ChartColors.JGCB_COLOR_LONG + "'>长期 " + FormatUtil.formatPrice(((JgcbEntity) jgcbEntities.get(pos)).Cq.floatValue())));
                        }
                        break;
                }
            }
        });
    }

    private void loadJzzs(QuotaView view) {
        new BackgroundTask<JzzsObject>(false) {
            @i0_2
            @Override
            public JzzsObject doInBackground() throws ApiException {
                return NewsApi.getJzzs(KlineLandscapeActivity.getStockCode(KlineLandscapeActivity.this));
            }

            @Override
            public void onSuccess(@i0_2 JzzsObject object) {
                view.setJzzs(object);
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                // Code "30001" still goes to super.onError but shows no toast. Every other code
                // shows its message.
                if (!TextUtils.equals(code, "30001")) {
                    ToastUtil.show(MyApplication.appContext, message);
                }
            }
        }.run();
    }

    /**
     * Falls back to defValue when id is past the end of extraPeriods. For example, with two
     * entries, id 2 returns defValue.
     */
    private String getItemName(int id, String defValue) {
        return extraPeriods.size() > id ? extraPeriods.get(id) : defValue;
    }

    /**
     * Runs runnable1 when kcode is in the group and runnable2 when it is not. Either runnable may
     * be null.
     */
    private void runIfAllowed(long kcode, Runnable runnable1, Runnable runnable2) {
        // With no token, runnable2 runs first, then the login prompt and login screen. runnable1
        // never runs on this path.
        if (TextUtils.isEmpty(CommonData.token)) {
            if (runnable2 != null) runnable2.run();
            ToastUtil.show(MyApplication.appContext, "请登录");
            startActivity(new Intent(this, LoginMessageActivity.class));
            return;
        }
        // -1 means no group id is held yet. In that case the answer waits on a background fetch
        // instead of coming back at once.
        if (groupId != -1) {
            if (CommonUtil.isInGroup(kcode, groupId)) {
                if (runnable1 != null)
                    runnable1.run();
            } else {
                if (runnable2 != null)
                    runnable2.run();
            }
        } else {
            new BackgroundTask<Integer>(context) {
                @i0_2
                @Override
                public Integer doInBackground() throws ApiException {
                    return CommonUtil.getGroupId();
                }

                @Override
                public void onSuccess(@i0_2 Integer integer) {
                    // A null reply skips the store, and the check uses whatever
                    // getSelectedPosition already returns.
                    if (integer != null)
                        KlineLandscapeActivity.setSelectedIndex2(KlineLandscapeActivity.this, integer.intValue());
                    if (CommonUtil.isInGroup(kcode, KlineLandscapeActivity.getSelectedPosition(KlineLandscapeActivity.this))) {
                        if (runnable1 != null) runnable1.run();
                    } else {
                        if (runnable2 != null) runnable2.run();
                    }
                }
            }.run();
        }
    }

    private void bindMinuteChart(GridChart chart) {
        chart.a();
        chart.a(minuteChart);
        minuteChart.a();
        minuteChart.a(chart);
        minuteChart.setOnPositionChangedListener(new OnChartPositionListener() {
            @Override
            public void onPositionChanged(int position) {
                List lines = KlineLandscapeActivity.getLineEntities(KlineLandscapeActivity.this);
                DateValueEntity entity = null;
                if (lines.size() > 0) {
                    entity = (DateValueEntity) ((LineEntity) lines.get(0)).getLineData().get(position);
                }
                IStickEntity item = (IStickEntity) KlineLandscapeActivity.getKlineChartData(KlineLandscapeActivity.this).get(position);
                if (entity != null) {
                    // 当前价，涨跌额，涨幅
                    float[] values = CommonUtil.updateChangeViews(entity.getValue(),
                            (float) KlineLandscapeActivity.getMinuteChart(KlineLandscapeActivity.this).getMidValue(), null,
                            new TextView[]{KlineLandscapeActivity.getPriceText(KlineLandscapeActivity.this),
                                    KlineLandscapeActivity.getChangePercentText(KlineLandscapeActivity.this),
                                    KlineLandscapeActivity.getChangeText(KlineLandscapeActivity.this)});
                    KlineLandscapeActivity.getPriceText(KlineLandscapeActivity.this).setText(FormatUtil.formatPrice(entity.getValue()));
                    KlineLandscapeActivity.getChangeText(KlineLandscapeActivity.this).setText(FormatUtil.formatPrice(values[0]));
                    KlineLandscapeActivity.getChangePercentText(KlineLandscapeActivity.this).setText(FormatUtil.formatPercent(values[1]) + "%");
                }
                switch (KlineLandscapeActivity.getOrientation(KlineLandscapeActivity.this)) {
                    case 3:
                        if (lines.size() > 1) {
                            DateValueEntity entity2 = (DateValueEntity) ((LineEntity) lines.get(1)).getLineData().get(position);
                            if (entity2 != null) {
                                KlineLandscapeActivity.getMinuteIndicatorText(KlineLandscapeActivity.this)
                                        .setTextColor(getResources().getColor(R.color.day_10));
                                KlineLandscapeActivity.getMinuteIndicatorText(KlineLandscapeActivity.this)
                                        .setText(String.format("均价  %s", FormatUtil.formatPrice(entity2.getValue())));
                            }
                        }
                        break;
                    case 7:
                        // This needs the price line at 0 plus M, U and L at 1 to 3, the layout
                        // loadBoll produces in time mode.
                        if (lines.size() > 3) {
                            if (position >= lines.size())
                                break;
                            KlineLandscapeActivity.getMinuteIndicatorText(KlineLandscapeActivity.this).setText(Html.fromHtml(
                                    "<font color='" + ChartColors.LINE_COLOR_FIRST + "'>M " + FormatUtil.formatPrice(((DateValueEntity) ((LineEntity) lines.get(1)).getLineData().get(position)).getValue()) + "</font>"
                                    + "　<font color='" + ChartColors.LINE_COLOR_SECOND + "'>U " + FormatUtil.formatPrice(((DateValueEntity) ((LineEntity) lines.get(2)).getLineData().get(position)).getValue()) + "</font>"
                                    + "　<font color='" + ChartColors.LINE_COLOR_THIRD + "'>L " + FormatUtil.formatPrice(((DateValueEntity) ((LineEntity) lines.get(3)).getLineData().get(position)).getValue()) + "</font>"));
                        }
                        break;
                }
            }
        });
    }

}
