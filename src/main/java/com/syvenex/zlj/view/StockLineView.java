/*
 * Shows one stock's intraday line and its period candle chart, each with two indicator sub panels,
 * and lets the user switch the period and the indicators. setStock clears the intraday state,
 * starts loadKline, configures the charts and builds minuteTask and dayTask; updateTabs reruns
 * whichever task fits the static periodKey. Fetched rows land in minuteRawData or dayRawData.
 * applyMinuteData, refreshMinute, refreshDayChart and refreshQuotaViews then turn them into
 * overlays chosen by the static Constants index fields. The check boxes, the index picker and
 * applyDayIndex/applyMinuteIndex change those fields, and bindMinuteChart/bindDayChart link each
 * main chart with its sub charts so cross lines move together.
 */
package com.syvenex.zlj.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.adapter.ListDataWrapper;

import app.api.MarketApi;
import app.api.StockRepository;


import app.chart.Constants;
import app.chart.KlineChartLoader;
import app.chart.QuotaChartLoader;
import app.chart.StockHelper;

import chartlistener.OnLongPressListener;
import chartlistener.PositionChangeListener;
import chartlistener.XValueFormatter;

import app.theme.ChartColors;

import cn.limc.androidcharts.entity.DKTDEntity;
import cn.limc.androidcharts.entity.DPCDEntity;
import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.DateValueObject;
import cn.limc.androidcharts.entity.HldEnity;
import cn.limc.androidcharts.entity.IHasVol;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.JgcbEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.ListChartData;
import cn.limc.androidcharts.entity.MACDEntity;
import cn.limc.androidcharts.entity.OHLCEntity;
import cn.limc.androidcharts.entity.PointEntity;
import cn.limc.androidcharts.entity.QRFJEntity;
import cn.limc.androidcharts.entity.XtEntity;
import cn.limc.androidcharts.entity.YylmEntity;
import cn.limc.androidcharts.entity.ZZXT;
import cn.limc.androidcharts.entity.zb.CptxEnity;
import cn.limc.androidcharts.entity.zb.JdzbEntity;
import cn.limc.androidcharts.view.GridChart;
import cn.limc.androidcharts.view.MASlipCandleStickChart;
import cn.limc.androidcharts.view.MinuteLineChart;

import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.ParamSetActivity;
import com.syvenex.zlj.activity.market.IndexSettingActivity;
import com.syvenex.zlj.activity.market.KlineFutureSetActivity;
import com.syvenex.zlj.activity.market.KlineLandscapeActivity;
import com.syvenex.zlj.activity.market.KlineSettingActivity;
import com.syvenex.zlj.activity.market.KlineStockSetActivity;
import com.syvenex.zlj.model.BollList;
import com.syvenex.zlj.model.CciList;
import com.syvenex.zlj.model.DayLineObject;
import com.syvenex.zlj.model.EventVpEnable;
import com.syvenex.zlj.model.IndexBean;
import com.syvenex.zlj.model.KdjList;
import com.syvenex.zlj.model.MacdList;
import com.syvenex.zlj.model.RocList;
import com.syvenex.zlj.model.RsiList;
import com.syvenex.zlj.model.StockDataObject;
import com.syvenex.zlj.model.TdsList;
import com.syvenex.zlj.model.TltList;
import com.syvenex.zlj.model.zb.JzzsObject;
import com.syvenex.zlj.view.wheelview.CustomWheelView;

import app.indicator.BuyDialog;

import app.error.ChartException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

import app.util2.AppInitializer;
import app.util2.NumberFormatter;
import app.util2.PermissionManager;
import app.util2.PrefsStore;
import app.util2.StockUtils;

import app.util.CancellableTask;
import app.util.DebugLog;
import app.util.PermissionHelper;
import app.util.ToastUtils;

import wheel.OnWheelSelectedListener;

/**
 * Hosts one stock's minute view and candle view. Each view has a main chart and two sub panels
 * (quota views). The chosen indicators are kept in shared Constants fields rather than here, as
 * applyDayIndex and applyMinuteIndex show. mainIndexDay is the day main index,
 * fu1IndexDay and fu2IndexDay are the day sub panels, mainIndexMinute is the minute main
 * index, and fu1IndexMinute and fu2IndexMinute are the minute sub panels.
 */
public class StockLineView extends LinearLayout {
    /**
     * Stored in panelType when the first sub panel frame is tapped. applyDayIndex and
     * applyMinuteIndex then write the picked index into fu1IndexDay or fu1IndexMinute and the
     * matching pref key.
     */
    public static final int FU1_PANEL = 222;
    /**
     * Stored in panelType when the second sub panel frame is tapped. The apply methods then write
     * the pick into fu2IndexDay or fu2IndexMinute and the matching pref key.
     */
    public static final int FU2_PANEL = 333;
    public static final int FLAG_LINE = 1;
    public static final int FLAG_BAR = 2;
    public static final int FLAG_DOT = 4;
    public static final int FLAG_BOX = 8;
    /**
     * Period slot 0, which rb_line0 selects in the rgKline listener. getPeriodName falls back to
     * the key "time" when the list has no entry at this slot.
     */
    public static final int KIND_MINUTE = 0;
    /**
     * 日线
     */
    public static final int KIND_DAY = 1;
    /**
     * 周线
     */
    public static final int KIND_WEEK = 2;
    /**
     * Static, so every instance shares the current period key. The value "time" selects the
     * intraday path everywhere: the minute lists, minuteTask, bindMinuteChart and the minute index
     * fields. Any other key takes the candle path. formatXDate also reads it to pick the axis
     * label pattern.
     */
    public static String periodKey = "time";
    /**
     * Static index into periodNames. Values 0 to 3 match rb_line0 to rb_line3, and 4 to 9 match
     * the minute entries in the popup. refreshViews turns it back into periodKey and the checked
     * control, and resetSelection sets it to 0.
     */
    public static int selectedPeriod = 1;
    public static final int CHART_MODE_A = 111;

    public CheckBox checkHoldShort;
    public TextView tvHighDay;
    public CheckBox checkCptx;
    public TextView tvVolDay;
    public CheckBox checkHoldMiddle;
    public TextView tvIncreaseDay;
    public CheckBox checkJzzs;
    public TextView tvOpenDay;
    public CheckBox checkQstd;
    public TextView tvLowDay;
    public RadioGroup rgKline;
    public TextView tvAmountDay;
    public RadioButton rbLine0;
    public TextView tvIncrNumDay;
    public RadioButton rbLine1;
    public TextView tvMinuteTitle;
    public RadioButton rbLine2;
    public TextView tvFt0Minute;
    public RadioButton rbLine3;
    public TextView tvFt1Minute;
    public TextView tvMinute;
    public TextView tvMinuteFu0Title;
    public TextView tvExtraTitle;
    public TextView tvMinuteFu1Title;
    public View llMinuteSelect;
    public TextView tvMinuteChart;
    public View llMinute;
    public TextView tvDayChart;
    public View llDay;
    public TextView tvDayTips;
    public View llView;
    public TextView tvFt0Day;
    public View flFt0Minute;
    public TextView tvDayFu0Title;
    public View flFt1Minute;
    public TextView tvFt1Day;
    public View flMinute;
    public AutoSizeTextView tvDayTitle;
    public View flFt1Day;
    public ImageView ivExpendRight;
    public View flDay;
    public PopupWindow minutePopup;
    public View flFt0Day;
    public View flWrapFt0Minute;
    /**
     * Built by createTasks. updateTabs reruns it when the "time" period is shown, and
     * runMinuteRefresh reruns it while the intraday layout is visible.
     */
    public CancellableTask minuteTask;
    /**
     * Built first by loadKline's candle branch and then replaced by createTasks. updateTabs reruns
     * it for any non "time" period, and the static periodKey is read at run time.
     */
    public CancellableTask dayTask;
    /**
     * Set from StockUtils.getMarketType in setStock. Value 3 picks the future setting screen and
     * the future period lists, and hides some popup periods. Value 0 shows the expand icon for
     * soldAndBuyView.
     */
    public int marketType;
    /**
     * Built by createTasks. When run, it fetches points for the current period's rows and swaps
     * them into minutePoints or dayPoints.
     */
    public CancellableTask pointsTask;
    public String stockName;
    public String code;
    public MinuteLineChart minuteChart;
    public QuotaView quotaMinute1;
    public QuotaView quotaMinute0;
    public OnPeriodChangedListener onPeriodChangedListener;
    public QuotaView quotaDay1;
    public QuotaView quotaDay0;
    public PrefsStore prefs;
    public MASlipCandleStickChart dayChart;
    public View flWrapFt1Minute;
    public View flWrapMinuteChart;
    public View flWrapDayChart;
    /**
     * Holds FU1_PANEL or FU2_PANEL from the last sub panel tap. It starts at 0, which neither
     * apply method matches, so a sub panel pick made before any tap writes nothing.
     */
    public int panelType;
    public View flWrapFt0Day;
    public View flWrapFt1Day;
    public LinearLayout llIndexBar;
    public LinearLayout llMinuteTitle;
    public SoldAndBuyView soldAndBuyView;
    public LinearLayout llTitleDay;
    public CheckBox checkMacd;
    public TextView tvMinutePrice;
    public CheckBox checkNine;
    public TextView tvAveragePrice;
    public CheckBox checkMa;
    public TextView tvMinuteVol;
    public CheckBox checkDljg;
    public TextView tvMinuteIncrease;
    public CheckBox checkDktd;
    public TextView tvCloseDay;
    /**
     * Passed to the day k-line fetches. refreshViews recomputes it from
     * Constants.fuQuan.
     */
    public boolean isDefaultStyle = Constants.fuQuan == 0;
    /**
     * Sub charts linked to minuteChart, oldest first. bindMinuteChart trims the list to two.
     */
    public List<GridChart> minuteViewList = new ArrayList<>();
    /**
     * Sub charts linked to dayChart, oldest first. bindDayChart trims the list to two.
     */
    public List<GridChart> dayViewList = new ArrayList<>();
    /**
     * Lines drawn on minuteChart. applyMinuteData refills it from buildMaLines, and loadBoll then
     * appends three more lines. This is why the minute position listener reads the BOLL values
     * from the last three entries.
     */
    public List<LineEntity<DateValueEntity>> minuteLines = new ArrayList<>();
    /**
     * Lines on dayChart. MA and BOLL each fill it with three lines in a fixed order, and the day
     * position listener reads them at positions 0, 1 and 2.
     */
    public List<LineEntity<DateValueEntity>> dayLines = new ArrayList<>();
    public List<LineEntity<DateValueEntity>> zzxtLines = new ArrayList<>();
    /**
     * Candle data handed to dayChart by setupCharts. applyDayStickData swaps in the fetched list,
     * and the day position listener reads candles from it by cross-line index.
     */
    public ListChartData<IStickEntity> dayStickData = new ListChartData<>();
    public ListChartData<IStickEntity> voStickData = new ListChartData<>();
    public ListChartData<IStickEntity> macdStickData = new ListChartData<>();
    public List<PointEntity> minutePoints = new ArrayList<>();
    public List<PointEntity> dayPoints = new ArrayList<>();
    /**
     * Intraday rows as lists of longs. Prices are divided by 1000 and volume by 100 when read. The
     * time key sits in column 6 for stocks and in column 0 for index codes.
     */
    public List<List<Long>> minuteRawData = new ArrayList<>();
    /**
     * Candle rows from the last successful day fetch. Columns 0 to 3 become open, high, low and
     * close after dividing by 1000, column 4 gives volume after dividing by 100, column 5 is shown
     * as the amount, and column 6 is the date key.
     */
    public List<List<Long>> dayRawData = new ArrayList<>();
    /**
     * OHLCEntity candles built from dayRawData. They are kept here so loadDayVolume and
     * loadFuIndex can derive volume bars without rebuilding them.
     */
    public List<IStickEntity> dayStickList = new ArrayList<>();
    /**
     * Axis patterns picked by formatXDate: date only for day, week and month, time only for
     * "time", and both for the other keys.
     */
    public SimpleDateFormat dayDateFormat = new SimpleDateFormat("yy/MM/dd", Locale.CHINA);
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yy/MM/dd HH:mm", Locale.CHINA);
    /**
     * Set to -1 by resetSelection. checkChangeListener writes 1000 before its checks, and
     * getPermission and setPermission expose the value.
     */
    public int permission = -1;
    /**
     * Period keys that refreshViews fills from the common and other period lists. Slots 0 to 3
     * label the radio buttons and slots 4 to 9 the popup entries. getPeriodName reads a slot, with
     * a fallback key when the list is shorter.
     */
    public List<String> periodNames = new ArrayList<>();
    /**
     * In refreshViews, 0 lets the second sub panels follow Constants.fuTu, 1 hides them and 2
     * shows them.
     */
    public int chartMode = 0;
    /**
     * Filled by the refreshJdzb callback when main index 27 is drawn. The day position listener
     * reads it for the title row.
     */
    public List<JdzbEntity> jdzbList = new ArrayList<>();
    /**
     * Tag passed to most CancellableTask instances built here. It is read when each task is
     * created, so a later setNetTag reaches only tasks created afterwards.
     */
    public String netTag = "";
    /**
     * Shared by the index check boxes. Checking a box runs a task that checks index permissions.
     * Its onResult either applies the box's index and unchecks the boxes it excludes, or unchecks
     * the box and shows a login prompt or a tip. Unchecking reverts an index only while it still
     * holds the value that box set. Because of this, sibling unchecks made before a new value is
     * written revert the old value first, and the new value then overrides it.
     */
    public CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only a true check starts the permission task. A false state, including one caused by
            // setChecked(false) from code, goes to the revert branch further down.
            if (isChecked) {
                new CancellableTask<Integer>(getNetTag()) {
                    @Override
                    @Nullable
                    public Integer doInBackground() throws ChartException {
                        // Written before any check, so getPermission returns 1000 once this runs,
                        // whatever the check finds.
                        permission = 1000;
                        boolean hasPermission;
                        // Only three boxes are checked here, under permission ids 18, 17 and 16.
                        // Any other box falls to the default with hasPermission false, so it also
                        // reaches the reset call below.
                        switch (buttonView.getId()) {
                            case R.id.cb_cptx:
                                hasPermission = PermissionManager.checkPermission(18, StockUtils.getMarketType(code));
                                break;
                            case R.id.cb_hld_middle:
                                hasPermission = PermissionManager.checkPermission(17, StockUtils.getMarketType(code));
                                break;
                            case R.id.cb_hld_short:
                                hasPermission = PermissionManager.checkPermission(16, StockUtils.getMarketType(code));
                                break;
                            default:
                                hasPermission = false;
                                break;
                        }
                        if (!hasPermission) {
                            AppInitializer.INSTANCE.reset();
                        }
                        return permission;
                    }

                    @Override
                    public void onResult(@Nullable Integer integer) {
                        // Checked again when the result arrives. Here four boxes need permission
                        // (ids 18, 17, 16 and 20), and every other box counts as allowed. So cb_9,
                        // cb_dktd, cb_dljg, cb_ma and cb_macd always take the allowed branch.
                        boolean hasPermission;
                        switch (buttonView.getId()) {
                            case R.id.cb_cptx:
                                hasPermission = PermissionManager.checkPermission(18, StockUtils.getMarketType(code));
                                break;
                            case R.id.cb_hld_middle:
                                hasPermission = PermissionManager.checkPermission(17, StockUtils.getMarketType(code));
                                break;
                            case R.id.cb_hld_short:
                                hasPermission = PermissionManager.checkPermission(16, StockUtils.getMarketType(code));
                                break;
                            case R.id.cb_jzzs:
                                hasPermission = PermissionManager.checkPermission(20, StockUtils.getMarketType(code));
                                break;
                            default:
                                hasPermission = true;
                                break;
                        }
                        // Both charts drop their cross line before any index changes, so no
                        // crosshair keeps showing values from the old overlay.
                        minuteChart.clearCrossLine();
                        dayChart.clearCrossLine();
                        if (hasPermission) {
                            // Index changes apply only while the index bar is shown. When it is
                            // hidden, the box stays checked and only the refreshQuotaViews call
                            // below runs.
                            if (llIndexBar.getVisibility() == VISIBLE) {
                                switch (buttonView.getId()) {
                                    // The sibling main boxes are unchecked first, so their revert
                                    // callbacks see the old index and set 15 before this case
                                    // writes 3. refreshMinute and refreshDayChart both rewrite a
                                    // main index of 3 to 15 when they load.
                                    case R.id.cb_9:
                                        checkDktd.setChecked(false);
                                        checkMa.setChecked(false);
                                        if (TextUtils.equals(periodKey, "time")) {
                                            Constants.mainIndexMinute = 3;
                                            refreshMinute();
                                            break;
                                        }
                                        Constants.mainIndexDay = 3;
                                        refreshDayChart();
                                        break;
                                    // The permission is checked once more here so the tip can be
                                    // shown. In the minute view the box is refused and unchecked,
                                    // because only the day sub panel index is set for it.
                                    case R.id.cb_cptx:
                                        if (!PermissionManager.checkPermission(18, StockUtils.getMarketType(code))) {
                                            checkCptx.setChecked(false);
                                            PermissionHelper.showTipOnTop(getContext(), Constants.MARKET_CODE_1);
                                            break;
                                        }
                                        if (TextUtils.equals(periodKey, "time")) {
                                            checkCptx.setChecked(false);
                                            break;
                                        }
                                        // Day sub panel one switches to index 18. loadFuIndex
                                        // loads that index as cptx data on the macd chart and
                                        // links that chart.
                                        checkMacd.setChecked(false);
                                        Constants.fu1IndexDay = 18;
                                        refreshQuotaViews();
                                        break;
                                    // Day view only. It sets main index 0, which refreshDayChart
                                    // loads only when permission 0 passes and otherwise falls back
                                    // to 15.
                                    case R.id.cb_dktd:
                                        if (TextUtils.equals(periodKey, "time")) {
                                            checkDktd.setChecked(false);
                                            break;
                                        }
                                        checkNine.setChecked(false);
                                        checkMa.setChecked(false);
                                        Constants.mainIndexDay = 0;
                                        refreshDayChart();
                                        break;
                                    // Sets sub index 4 in whichever view is active. loadFuIndex
                                    // loads 4 as MACD with withDljg true, so the dljg values are
                                    // fetched alongside.
                                    case R.id.cb_dljg:
                                        checkMacd.setChecked(false);
                                        if (TextUtils.equals(periodKey, "time")) {
                                            Constants.fu1IndexMinute = 4;
                                        } else {
                                            Constants.fu1IndexDay = 4;
                                        }
                                        refreshQuotaViews();
                                        break;
                                    // Day view only and with permission 17. It unchecks MA and the
                                    // other hld box, then sets main index 17, which
                                    // refreshDayChart loads with loadHldAsync(false).
                                    case R.id.cb_hld_middle:
                                        if (PermissionManager.checkPermission(17, StockUtils.getMarketType(code))) {
                                            if (TextUtils.equals(periodKey, "time")) {
                                                checkHoldMiddle.setChecked(false);
                                                break;
                                            }
                                            checkMa.setChecked(false);
                                            checkHoldShort.setChecked(false);
                                            Constants.mainIndexDay = 17;
                                            refreshDayChart();
                                            break;
                                        }
                                        PermissionHelper.showTipOnTop(getContext(), Constants.MARKET_CODE_3);
                                        checkHoldMiddle.setChecked(false);
                                        break;
                                    // Day view only and with permission 16. It unchecks MA and the
                                    // other hld box, then sets main index 16, which
                                    // refreshDayChart loads with loadHldAsync(true).
                                    case R.id.cb_hld_short:
                                        if (!PermissionManager.checkPermission(16, StockUtils.getMarketType(code))) {
                                            checkHoldShort.setChecked(false);
                                            PermissionHelper.showTipOnTop(getContext(), Constants.MARKET_CODE_1);
                                            break;
                                        }
                                        if (TextUtils.equals(periodKey, "time")) {
                                            checkHoldShort.setChecked(false);
                                            break;
                                        }
                                        checkMa.setChecked(false);
                                        checkHoldMiddle.setChecked(false);
                                        Constants.mainIndexDay = 16;
                                        refreshDayChart();
                                        break;
                                    // Clears the other sub panel boxes, then sets sub index 20 for
                                    // the active view. loadFuIndex fetches that index only for
                                    // market types 0 and 1.
                                    case R.id.cb_jzzs:
                                        checkCptx.setChecked(false);
                                        checkDljg.setChecked(false);
                                        checkMacd.setChecked(false);
                                        if (TextUtils.equals(periodKey, "time")) {
                                            Constants.fu1IndexMinute = 20;
                                        } else {
                                            Constants.fu1IndexDay = 20;
                                        }
                                        refreshQuotaViews();
                                        break;
                                    // Day view only. It unchecks the four other main boxes first,
                                    // so any of their indexes reverts to 15 before 2 is written
                                    // and refreshDayChart loads the MA lines.
                                    case R.id.cb_ma:
                                        if (TextUtils.equals(periodKey, "time")) {
                                            checkMa.setChecked(false);
                                            break;
                                        }
                                        checkNine.setChecked(false);
                                        checkDktd.setChecked(false);
                                        checkHoldMiddle.setChecked(false);
                                        checkHoldShort.setChecked(false);
                                        Constants.mainIndexDay = 2;
                                        refreshDayChart();
                                        break;
                                    // Sets sub index 10, plain MACD without dljg. The day view
                                    // also unchecks cb_cptx, since it shares sub panel one.
                                    case R.id.cb_macd:
                                        checkDljg.setChecked(false);
                                        if (TextUtils.equals(periodKey, "time")) {
                                            Constants.fu1IndexMinute = 10;
                                        } else {
                                            checkCptx.setChecked(false);
                                            Constants.fu1IndexDay = 10;
                                        }
                                        refreshQuotaViews();
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // Runs for every allowed check, including when the bar is hidden or a
                            // case above already refreshed the sub panels.
                            refreshQuotaViews();
                        } else if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                            switch (buttonView.getId()) {
                                case R.id.cb_9:
                                    checkNine.setChecked(false);
                                    break;
                                case R.id.cb_cptx:
                                    checkCptx.setChecked(false);
                                    break;
                                case R.id.cb_dktd:
                                    checkDktd.setChecked(false);
                                    break;
                                case R.id.cb_dljg:
                                    checkDljg.setChecked(false);
                                    break;
                                case R.id.cb_hld_middle:
                                    checkHoldMiddle.setChecked(false);
                                    break;
                                case R.id.cb_hld_short:
                                    checkHoldShort.setChecked(false);
                                    break;
                                default:
                                    break;
                            }
                            PermissionHelper.ensureLogin(getContext());
                        } else {
                            switch (buttonView.getId()) {
                                case R.id.cb_9:
                                    ToastUtils.showToast(getContext(), "指标已到期，如需使用，请联系服务人员：" + getContext().getString(R.string.kefu_phone));
                                    checkNine.setChecked(false);
                                    break;
                                case R.id.cb_cptx:
                                    checkCptx.setChecked(false);
                                    PermissionHelper.showTipOnTop(getContext(), Constants.MARKET_CODE_4);
                                    break;
                                case R.id.cb_dktd:
                                    ToastUtils.showToast(getContext(), "指标已到期，如需使用，请联系服务人员：" + getContext().getString(R.string.kefu_phone));
                                    checkDktd.setChecked(false);
                                    break;
                                case R.id.cb_dljg:
                                    ToastUtils.showToast(getContext(), "指标已到期，如需使用，请联系服务人员：" + getContext().getString(R.string.kefu_phone));
                                    checkDljg.setChecked(false);
                                    break;
                                case R.id.cb_hld_middle:
                                    PermissionHelper.showTipOnTop(getContext(), Constants.MARKET_CODE_3);
                                    checkHoldMiddle.setChecked(false);
                                    break;
                                case R.id.cb_hld_short:
                                    PermissionHelper.showTipOnTop(getContext(), Constants.MARKET_CODE_2);
                                    checkHoldShort.setChecked(false);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }.run();
            } else {
                Log.e("Client", "未选中");
                // Unchecked in the day view: each box resets only the index it owns. Main boxes
                // fall back to 15 and sub boxes to 13. For example, mainIndexDay 16 with
                // cb_hld_short unchecked becomes 15 and the day chart refreshes, while the same
                // uncheck with mainIndexDay 2 changes nothing.
                if (!TextUtils.equals(periodKey, "time")) {
                    switch (buttonView.getId()) {
                        case R.id.cb_9:
                            if (Constants.mainIndexDay == 3) {
                                Constants.mainIndexDay = 15;
                                refreshDayChart();
                            }
                            break;
                        case R.id.cb_cptx:
                            if (Constants.fu1IndexDay == 18) {
                                Constants.fu1IndexDay = 13;
                                refreshQuotaViews();
                            }
                            break;
                        case R.id.cb_dktd:
                            if (Constants.mainIndexDay == 0) {
                                Constants.mainIndexDay = 15;
                                refreshDayChart();
                            }
                            break;
                        case R.id.cb_dljg:
                            if (Constants.fu1IndexDay == 4) {
                                Constants.fu1IndexDay = 13;
                                refreshQuotaViews();
                            }
                            break;
                        case R.id.cb_hld_middle:
                            if (Constants.mainIndexDay == 17) {
                                Constants.mainIndexDay = 15;
                                refreshDayChart();
                            }
                            break;
                        case R.id.cb_hld_short:
                            if (Constants.mainIndexDay == 16) {
                                Constants.mainIndexDay = 15;
                                refreshDayChart();
                            }
                            break;
                        case R.id.cb_ma:
                            if (Constants.mainIndexDay == 2) {
                                Constants.mainIndexDay = 15;
                                refreshDayChart();
                            }
                            break;
                        case R.id.cb_macd:
                            if (Constants.fu1IndexDay == 10) {
                                Constants.fu1IndexDay = 13;
                                refreshQuotaViews();
                            }
                            break;
                        default:
                            break;
                    }
                } else if (buttonView.getId() == R.id.cb_macd) {
                    // In the minute view only cb_macd reverts, from sub index 10 to 13, and only
                    // if 10 is still set.
                    if (Constants.fu1IndexMinute == 10) {
                        Constants.fu1IndexMinute = 13;
                        refreshQuotaViews();
                    }
                }
            }
        }
    };
    /**
     * Copy of the last jgcb overlay. The day position listener reads it by candle index.
     */
    public List<JgcbEntity> jgcbList = new ArrayList<>();
    /**
     * Copy of the last xt overlay. The day position listener reads it by candle index.
     */
    public List<XtEntity> xtList = new ArrayList<>();
    /**
     * Wheel row that showIndexPicker last found checked. It is kept as a field, so it carries over
     * to the next picker when no row there is checked.
     */
    public int selectedPosition = 0;

    /**
     * Each constructor inflates the layout and wires listeners through initViews. The stock code
     * and data arrive later through setStock.
     */
    public StockLineView(Context context) {
        super(context);
        initViews(context);
    }

    public StockLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public StockLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Closes the period popup if it is showing. It then opens the future setting screen for market
     * type 3 and the stock setting screen for any other type.
     */
    private void openKlineSetting(View v) {
        PopupWindow window = minutePopup;
        if (window != null && window.isShowing()) {
            minutePopup.dismiss();
        }
        if (marketType == 3) {
            getContext().startActivity(new Intent(getContext(), KlineFutureSetActivity.class));
        } else {
            getContext().startActivity(new Intent(getContext(), KlineStockSetActivity.class));
        }
    }

    /**
     * Fetches BIAS rows for the given raw rows and turns fields a, b and c into three lines titled
     * BIAS1 to BIAS3 on the panel's line chart. A ChartException or an empty result shows an empty
     * list instead. The line chart is then linked to the minute or day main chart according to
     * periodKey, so cross lines move together.
     */
    private void loadBias(List<List<Long>> rawData, QuotaView quotaView) {
        List<LineEntity<DateValueEntity>> biasLineList = new ArrayList<>();
        List<RsiList.DataBean> datas;
        try {
            datas = KlineChartLoader.INSTANCE.fetchBias(code, periodKey, rawData);
        } catch (ChartException e) {
            e.printStackTrace();
            datas = null;
        }
        // Each bean gives one point to each line, dated with the bean's time as text. For example,
        // 120 beans give three lines of 120 points each.
        if (datas != null && datas.size() > 0) {
            List<DateValueEntity> bias1 = new ArrayList<>(datas.size());
            List<DateValueEntity> bias2 = new ArrayList<>(datas.size());
            List<DateValueEntity> bias3 = new ArrayList<>(datas.size());
            for (RsiList.DataBean data : datas) {
                bias1.add(new DateValueEntity(data.a, String.valueOf(data.time)));
                bias2.add(new DateValueEntity(data.b, String.valueOf(data.time)));
                bias3.add(new DateValueEntity(data.c, String.valueOf(data.time)));
            }
            LineEntity<DateValueEntity> line = new LineEntity<>();
            line.setTitle("BIAS1");
            line.setLineColor(ChartColors.LINE1_COLOR);
            line.setLineData(bias1);
            biasLineList.add(line);
            LineEntity<DateValueEntity> line2 = new LineEntity<>();
            line2.setTitle("BIAS2");
            line2.setLineColor(ChartColors.LINE2_COLOR);
            line2.setLineData(bias2);
            biasLineList.add(line2);
            LineEntity<DateValueEntity> line3 = new LineEntity<>();
            line3.setTitle("BIAS3");
            line3.setLineColor(ChartColors.LINE3_COLOR);
            line3.setLineData(bias3);
            biasLineList.add(line3);
        } else {
            biasLineList.clear();
        }
        quotaView.showLineData(biasLineList);
        // Linking happens even when the list is empty, so the panel still follows the main chart's
        // cross line.
        if (TextUtils.equals(periodKey, "time")) {
            bindMinuteChart(quotaView.getLineChart());
        } else {
            bindDayChart(quotaView.getLineChart());
        }
    }

    /**
     * Fetches CCI rows and shows a single CCI line on the panel. Failures and empty results show
     * an empty list. The panel is then linked to the active main chart.
     */
    private void loadCci(List<List<Long>> rawData, QuotaView quotaView) {
        List<LineEntity<DateValueEntity>> cciLineList = new ArrayList<>();
        List<CciList.DataBean> datas;
        try {
            datas = KlineChartLoader.INSTANCE.fetchCci(code, periodKey, rawData);
        } catch (ChartException e) {
            e.printStackTrace();
            datas = null;
        }
        if (datas != null && datas.size() > 0) {
            List<DateValueEntity> cciLine = new ArrayList<>(datas.size());
            for (CciList.DataBean data : datas) {
                cciLine.add(new DateValueEntity(data.cci, String.valueOf(data.time)));
            }
            LineEntity<DateValueEntity> line = new LineEntity<>();
            line.setTitle("CCI");
            line.setLineColor(ChartColors.LINE1_COLOR);
            line.setLineData(cciLine);
            cciLineList.add(line);
        } else {
            cciLineList.clear();
        }
        quotaView.showLineData(cciLineList);
        if (TextUtils.equals(periodKey, "time")) {
            bindMinuteChart(quotaView.getLineChart());
        } else {
            bindDayChart(quotaView.getLineChart());
        }
    }

    /**
     * Hands fetchCptx's result straight to the panel. The macd chart for this index is linked by
     * loadFuIndex, not here.
     */
    private void loadCptxData(List<List<Long>> rawData, QuotaView quotaView) {
        quotaView.showCptxData(KlineChartLoader.INSTANCE.fetchCptx(code, periodKey, rawData));
    }

    /**
     * Rebuilds dayLines from buildMaLines on the day rows. It redraws only if MA (main index 2) is
     * still selected, and the day position listener then shows the first three entries as MA5,
     * MA10 and MA20.
     */
    private void loadMaLines() {
        dayLines.clear();
        List<LineEntity<DateValueEntity>> data = KlineChartLoader.INSTANCE.buildMaLines(dayRawData);
        dayLines.addAll(data);
        if (Constants.mainIndexDay == 2) {
            dayChart.postInvalidate();
        }
    }

    /**
     * A look value of 0 loads and sets the dpcd list, and any other value the dptd list.
     * refreshDayChart passes 0 for main index 22 and 1 for main index 21.
     */
    private void loadDpcdDptd(int look) {
        if (look == 0) {
            List<DPCDEntity> dpcd = KlineChartLoader.INSTANCE.fetchDpcd(code, periodKey, dayRawData);
            dayChart.setDpcdList(dpcd);
            dayChart.postInvalidate();
        } else {
            List<DPCDEntity> dptd = KlineChartLoader.INSTANCE.fetchDptd(code, periodKey, dayRawData);
            dayChart.setDptdList(dptd);
            dayChart.postInvalidate();
        }
    }

    /**
     * Flips soldAndBuyView between GONE and VISIBLE and swaps the arrow icon to match. Any state
     * other than GONE, including INVISIBLE, counts as shown and gets hidden.
     */
    private void toggleSoldAndBuy(View v) {
        if (soldAndBuyView.getVisibility() == GONE) {
            ivExpendRight.setImageResource(R.mipmap.close_sold_buy);
            soldAndBuyView.setVisibility(VISIBLE);
        } else {
            ivExpendRight.setImageResource(R.mipmap.open_sold_buy);
            soldAndBuyView.setVisibility(GONE);
        }
    }

    /**
     * The four sub panel taps record the tapped panel in panelType and then open the sub index
     * picker. Minute and day taps store the same values, and the apply methods choose the minute
     * or day fields from periodKey.
     */
    private void onMinuteFu1Click(View v) {
        panelType = FU1_PANEL;
        showPeriodWheel(false);
    }

    private void onMinuteFu2Click(View v) {
        panelType = FU2_PANEL;
        showPeriodWheel(false);
    }

    private void onDayFu1Click(View v) {
        panelType = FU1_PANEL;
        showPeriodWheel(false);
    }

    private void onDayFu2Click(View v) {
        panelType = FU2_PANEL;
        showPeriodWheel(false);
    }

    /**
     * Fetches hld data for the day rows. isShort is true for main index 16 and false for 17, and
     * the result replaces the chart's hld list.
     */
    private void loadHld(boolean isShort) {
        List<HldEnity> data = KlineChartLoader.INSTANCE.fetchHld(code, periodKey, dayRawData, isShort);
        dayChart.setHldList(data);
        dayChart.postInvalidate();
    }

    /**
     * Keeps its own copy in jgcbList for the position listener. A null result empties jgcbList and
     * clears the chart's list.
     */
    private void loadJgcb() {
        List<JgcbEntity> data = KlineChartLoader.INSTANCE.fetchJgcb(code, periodKey, dayRawData);
        jgcbList.clear();
        if (data != null) {
            jgcbList.addAll(data);
        }
        dayChart.setJgcbList(data);
        dayChart.postInvalidate();
    }

    /**
     * Fetches KDJ rows and builds three lines, K, D and J, from the bean fields. Failures and
     * empty results show an empty list, and the panel is then linked to the active main chart.
     */
    private void loadKdj(List<List<Long>> rawData, QuotaView quotaView) {
        List<LineEntity<DateValueEntity>> kLineList = new ArrayList<>();
        List<KdjList.DataBean> datas;
        try {
            datas = KlineChartLoader.INSTANCE.fetchKdj(code, periodKey, rawData);
        } catch (ChartException e) {
            e.printStackTrace();
            datas = null;
        }
        if (datas != null && datas.size() > 0) {
            List<DateValueEntity> kLine = new ArrayList<>(datas.size());
            List<DateValueEntity> dLine = new ArrayList<>(datas.size());
            List<DateValueEntity> jLine = new ArrayList<>(datas.size());
            for (KdjList.DataBean data : datas) {
                kLine.add(new DateValueEntity(data.k, String.valueOf(data.time)));
                dLine.add(new DateValueEntity(data.d, String.valueOf(data.time)));
                jLine.add(new DateValueEntity(data.j, String.valueOf(data.time)));
            }
            LineEntity<DateValueEntity> line = new LineEntity<>();
            line.setTitle("K");
            line.setLineColor(ChartColors.LINE1_COLOR);
            line.setLineData(kLine);
            kLineList.add(line);
            LineEntity<DateValueEntity> line2 = new LineEntity<>();
            line2.setTitle("D");
            line2.setLineColor(ChartColors.LINE2_COLOR);
            line2.setLineData(dLine);
            kLineList.add(line2);
            LineEntity<DateValueEntity> line3 = new LineEntity<>();
            line3.setTitle("J");
            line3.setLineColor(ChartColors.LINE3_COLOR);
            line3.setLineData(jLine);
            kLineList.add(line3);
        } else {
            kLineList.clear();
        }
        quotaView.showLineData(kLineList);
        if (TextUtils.equals(periodKey, "time")) {
            bindMinuteChart(quotaView.getLineChart());
        } else {
            bindDayChart(quotaView.getLineChart());
        }
    }

    // X 轴时间格式随周期变化
    private String formatXDate(String value) {
        // Values are epoch seconds as text and are multiplied by 1000 for Date. "day", "week" and
        // "month" give yy/MM/dd, "time" gives HH:mm, and any other key, such as "m5", gives
        // yy/MM/dd HH:mm. Empty input returns an empty label.
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // Reads the static periodKey, so labels follow the period most recently chosen by any
        // instance.
        String type = StockLineView.periodKey;
        String result;
        switch (type) {
            case "day":
            case "week":
            case "month":
                result = dayDateFormat.format(new Date(NumberFormatter.parseLongOrZero(value) * 1000L));
                break;
            case "time":
                result = timeFormat.format(new Date(NumberFormatter.parseLongOrZero(value) * 1000L));
                break;
            default:
                result = dateTimeFormat.format(new Date(NumberFormatter.parseLongOrZero(value) * 1000L));
                break;
        }
        return result;
    }

    /**
     * Fetches qrfj data for the day rows and replaces the chart's qrfj list. refreshDayChart
     * starts this only for market type 0.
     */
    private void loadQrfj() {
        List<QRFJEntity> data = KlineChartLoader.INSTANCE.fetchQrfj(code, periodKey, dayRawData);
        dayChart.setQrfjList(data);
        dayChart.postInvalidate();
    }

    /**
     * Fetches ROC rows and builds two lines, ROC and MAROC, from the roc and rocma fields.
     * Failures and empty results show an empty list, and the panel is then linked to the active
     * main chart.
     */
    private void loadRoc(List<List<Long>> rawData, QuotaView quotaView) {
        List<LineEntity<DateValueEntity>> rocLineList = new ArrayList<>();
        List<RocList.DataBean> datas;
        try {
            datas = KlineChartLoader.INSTANCE.fetchRoc(code, periodKey, rawData);
        } catch (ChartException e) {
            e.printStackTrace();
            datas = null;
        }
        if (datas != null && datas.size() > 0) {
            List<DateValueEntity> roc = new ArrayList<>(datas.size());
            List<DateValueEntity> maroc = new ArrayList<>(datas.size());
            for (RocList.DataBean data : datas) {
                roc.add(new DateValueEntity(data.roc, String.valueOf(data.time)));
                maroc.add(new DateValueEntity(data.rocma, String.valueOf(data.time)));
            }
            LineEntity<DateValueEntity> line = new LineEntity<>();
            line.setTitle("ROC");
            line.setLineColor(ChartColors.LINE1_COLOR);
            line.setLineData(roc);
            rocLineList.add(line);
            LineEntity<DateValueEntity> line2 = new LineEntity<>();
            line2.setTitle("MAROC");
            line2.setLineColor(ChartColors.LINE2_COLOR);
            line2.setLineData(maroc);
            rocLineList.add(line2);
        } else {
            rocLineList.clear();
        }
        quotaView.showLineData(rocLineList);
        if (TextUtils.equals(periodKey, "time")) {
            bindMinuteChart(quotaView.getLineChart());
        } else {
            bindDayChart(quotaView.getLineChart());
        }
    }

    /**
     * Fetches RSI rows and maps fields a, b and c to lines titled RSI6, RSI12 and RSI24, the same
     * bean shape that BIAS uses. Failures and empty results show an empty list, and the panel is
     * then linked to the active main chart.
     */
    private void loadRsi(List<List<Long>> rawData, QuotaView quotaView) {
        List<LineEntity<DateValueEntity>> rsiLineList = new ArrayList<>();
        List<RsiList.DataBean> datas;
        try {
            datas = KlineChartLoader.INSTANCE.fetchRsi(code, periodKey, rawData);
        } catch (ChartException e) {
            e.printStackTrace();
            datas = null;
        }
        if (datas != null && datas.size() > 0) {
            List<DateValueEntity> rsi1 = new ArrayList<>(datas.size());
            List<DateValueEntity> rsi2 = new ArrayList<>(datas.size());
            List<DateValueEntity> rsi3 = new ArrayList<>(datas.size());
            for (RsiList.DataBean data : datas) {
                rsi1.add(new DateValueEntity(data.a, String.valueOf(data.time)));
                rsi2.add(new DateValueEntity(data.b, String.valueOf(data.time)));
                rsi3.add(new DateValueEntity(data.c, String.valueOf(data.time)));
            }
            LineEntity<DateValueEntity> line = new LineEntity<>();
            line.setTitle("RSI6");
            line.setLineColor(ChartColors.LINE1_COLOR);
            line.setLineData(rsi1);
            rsiLineList.add(line);
            LineEntity<DateValueEntity> line2 = new LineEntity<>();
            line2.setTitle("RSI12");
            line2.setLineColor(ChartColors.LINE2_COLOR);
            line2.setLineData(rsi2);
            rsiLineList.add(line2);
            LineEntity<DateValueEntity> line3 = new LineEntity<>();
            line3.setTitle("RSI24");
            line3.setLineColor(ChartColors.LINE3_COLOR);
            line3.setLineData(rsi3);
            rsiLineList.add(line3);
        } else {
            rsiLineList.clear();
        }
        quotaView.showLineData(rsiLineList);
        if (TextUtils.equals(periodKey, "time")) {
            bindMinuteChart(quotaView.getLineChart());
        } else {
            bindDayChart(quotaView.getLineChart());
        }
    }

    /**
     * Fetches xt data for the day rows and keeps a copy in xtList for the position listener. A
     * null result empties the copy and clears the chart's list.
     */
    private void loadXt() {
        List<XtEntity> data = KlineChartLoader.INSTANCE.fetchXt(code, periodKey, dayRawData);
        xtList.clear();
        if (data != null) {
            xtList.addAll(data);
        }
        dayChart.setXT(data);
        dayChart.postInvalidate();
    }

    /**
     * Fetches the ZZXT object for the day rows, hands it to dayChart and redraws.
     */
    private void loadZzxt() {
        ZZXT data = KlineChartLoader.INSTANCE.fetchZzxt(code, periodKey, dayRawData);
        dayChart.setZZXT(data);
        dayChart.postInvalidate();
    }

    /**
     * The async loaders skip null or empty row lists and run the loader through
     * PermissionHelper.runOnThreadPool. The loader then fills the panel and links the charts
     * itself.
     */
    public final void loadRocAsync(List<List<Long>> rawData, QuotaView quotaView) {
        if (rawData != null && rawData.size() > 0) {
            PermissionHelper.runOnThreadPool(() -> loadRoc(rawData, quotaView));
        }
    }

    /**
     * Shows or hides llIndexBar, the check box bar. While it is hidden, checkChangeListener and
     * updateTabs skip their check box handling.
     */
    public void setSoldAndBuyVisible(boolean isShow) {
        if (isShow) {
            llIndexBar.setVisibility(VISIBLE);
        } else {
            llIndexBar.setVisibility(GONE);
        }
    }

    public final void loadRsiAsync(List<List<Long>> rawData, QuotaView quotaView) {
        if (rawData != null && rawData.size() > 0) {
            PermissionHelper.runOnThreadPool(() -> loadRsi(rawData, quotaView));
        }
    }

    // 按副图指标编号加载对应数据
    public final void loadFuIndex(int index, QuotaView quotaView) {
        // The active view is read from llMinute's visibility rather than periodKey, so the rows
        // match the layout on screen.
        boolean isMinute = llMinute.getVisibility() == VISIBLE;
        // A new list holding the same rows, so later clear and addAll calls on the raw fields do
        // not change what the loaders iterate.
        List<List<Long>> list = new ArrayList<>();
        if (isMinute) {
            list.addAll(minuteRawData);
        } else {
            list.addAll(dayRawData);
        }
        // Index map: 4 and 10 load MACD, with 4 adding dljg; 5 loads yylm, 6 BIAS, 8 CCI, 9 KDJ,
        // 11 ROC, 12 RSI, 13 volume, 18 cptx and 20 jzzs. Any other number leaves the panel as it
        // is.
        switch (index) {
            case 4:
                loadMacd(list, true, quotaView);
                break;
            case 5:
                loadYylmAsync(list, quotaView);
                break;
            case 6:
                loadBiasAsync(list, quotaView);
                break;
            case 8:
                loadCciAsync(list, quotaView);
                break;
            case 9:
                loadKdjAsync(list, quotaView);
                break;
            case 10:
                loadMacd(list, false, quotaView);
                break;
            case 11:
                loadRocAsync(list, quotaView);
                break;
            case 12:
                loadRsiAsync(list, quotaView);
                break;
            case 13:
                // Minute volume is built from the raw rows. Day volume is built from dayStickList,
                // which already holds OHLCEntity candles.
                if (isMinute) {
                    loadMinuteVolume(list, quotaView);
                    break;
                }
                loadDayVolume(dayStickList, quotaView);
                break;
            // cptx data is drawn on the macd chart, so that chart is linked here rather than in
            // loadCptxData.
            case 18:
                loadCptxAsync(list, quotaView);
                if (isMinute) {
                    bindMinuteChart(quotaView.getMacdChart());
                } else {
                    bindDayChart(quotaView.getMacdChart());
                }
                break;
            case 20:
                // Only market types 0 and 1 fetch jzzs data. Other types pass null, so the panel
                // shows no data.
                if (StockUtils.getMarketType(code) != 0 && StockUtils.getMarketType(code) != 1) {
                    quotaView.showJzzsData(null);
                } else {
                    loadJzzs(quotaView);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the tds overlay for the day chart. Each bean gives one DKTDEntity, with colors and
     * high/low from its dktd part and an arrow from its ud part. Each non-empty nine number
     * becomes a text point. The results are posted to the view and applied only if main index 1 is
     * still selected.
     */
    public final void loadTds() {
        int size = dayRawData.size();
        if (dayRawData != null && size > 0) {
            new CancellableTask<Object>() {
                @Override
                @Nullable
                public Object doInBackground() throws ChartException {
                    List<TdsList.DataBean> data = KlineChartLoader.INSTANCE.fetchTds(code, periodKey, dayRawData);
                    if (data != null && data.size() > 0) {
                        int colorRed = getResources().getColor(R.color.redcandle);
                        int colorGreen = getResources().getColor(R.color.greencandle);
                        List<DKTDEntity> dktdList = new ArrayList<>();
                        List<PointEntity> points = new ArrayList<>();
                        for (TdsList.DataBean dataBean : data) {
                            DKTDEntity dktdEntity = new DKTDEntity();
                            dktdEntity.setDate(String.valueOf(dataBean.time));
                            TdsList.DataBean.DktdBean dktd = dataBean.dktd;
                            if (dktd != null) {
                                // Colors come only from the text "red". Any other value, including
                                // null, gets the green candle color.
                                dktdEntity.setUpColor(TextUtils.equals(dktd.ColorUp, "red") ? colorRed : colorGreen);
                                dktdEntity.setDownColor(TextUtils.equals(dktd.ColorDown, "red") ? colorRed : colorGreen);
                                dktdEntity.setHighP(dktd.High);
                                dktdEntity.setLowP(dktd.Low);
                            }
                            TdsList.DataBean.UdBean ud = dataBean.ud;
                            // Down is tested after up, so a bean with both flags set ends with
                            // arrow type 2.
                            if (ud.up == 1.0f) {
                                dktdEntity.setArrowType(1);
                            }
                            if (ud.down == 1.0f) {
                                dktdEntity.setArrowType(2);
                            }
                            dktdList.add(dktdEntity);
                            TdsList.DataBean.NineBean nine = dataBean.nine;
                            // Each non-empty nine number becomes a point at the candle's date. "9"
                            // gets one color and any other number another. A position of "1" sets
                            // the point's up flag.
                            if (!TextUtils.isEmpty(nine.number)) {
                                PointEntity pointEntity = new PointEntity();
                                pointEntity.setDate(dktdEntity.getDate());
                                pointEntity.setContent(nine.number);
                                if (!TextUtils.equals(nine.number, "9")) {
                                    pointEntity.setColor(Color.parseColor("#ec00ec"));
                                } else {
                                    pointEntity.setColor(Color.parseColor("#009944"));
                                }
                                pointEntity.setUp(TextUtils.equals(nine.position, "1"));
                                points.add(pointEntity);
                            }
                        }
                        // View.post hands the lists to the UI thread. The index check there drops
                        // results that arrive after the user has switched to another main index.
                        StockLineView.this.post(() -> {
                            if (Constants.mainIndexDay == 1) {
                                dayPoints.clear();
                                dayPoints.addAll(points);
                                dayChart.setDktdList(dktdList);
                                dayChart.postInvalidate();
                            }
                        });
                    }
                    return null;
                }

                @Override
                public void onResult(@Nullable Object result) {
                }
            }.run();
        }
    }

    /**
     * Opens a wheel of indicators for the main index (isBaseIndex) or a sub panel index, for the
     * minute or day view according to periodKey. Confirming checks login and permission, writes
     * the choice through applyMinuteIndex or applyDayIndex, then calls refreshViews. Without
     * permission, the index goes to PermissionManager.applySetting instead. A settings button
     * opens ParamSetActivity for some indicators.
     */
    public final void showIndexPicker(boolean isBaseIndex) {
        BuyDialog dialog = new BuyDialog(getContext());
        View view = View.inflate(getContext(), R.layout.dialog_picker_bottom_index, null);
        List<IndexBean> indexBeans = StockHelper.INSTANCE.getIndexBeans();
        List<IndexBean> showList = new ArrayList<>();
        // Main lists take beans of type 0 and sub lists beans of type 1. Beans with period 1 are
        // left out of the minute lists and beans with period 0 out of the day lists. check marks
        // the bean equal to the current index so the wheel opens on it.
        if (isBaseIndex) {
            if (TextUtils.equals(periodKey, "time")) {
                for (IndexBean bean : indexBeans) {
                    if (bean.type == 0 && bean.period != 1) {
                        bean.check = bean.indexNumber == Constants.mainIndexMinute;
                        showList.add(bean);
                    }
                }
            } else {
                for (IndexBean bean : indexBeans) {
                    if (bean.type == 0 && bean.period != 0) {
                        bean.check = bean.indexNumber == Constants.mainIndexDay;
                        showList.add(bean);
                    }
                }
            }
        } else if (TextUtils.equals(periodKey, "time")) {
            for (IndexBean bean : indexBeans) {
                if (bean.type == 1 && bean.period != 1) {
                    bean.check = bean.indexNumber == Constants.fu1IndexMinute;
                    showList.add(bean);
                }
            }
        } else {
            for (IndexBean bean : indexBeans) {
                if (bean.type == 1 && bean.period != 0) {
                    bean.check = bean.indexNumber == Constants.fu1IndexDay;
                    showList.add(bean);
                }
            }
        }
        final CustomWheelView wheelView = (CustomWheelView) view.findViewById(R.id.wheelview);
        final TextView tvSett = (TextView) view.findViewById(R.id.tv_sett);
        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvSett.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ParamSetActivity.class);
                // Reads the wheel's current row when tapped, so it follows scrolling even without
                // a selection callback.
                intent.putExtra("param_set", showList.get(wheelView.getCurrentItem()).indexNumber);
                getContext().startActivity(intent);
            }
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IndexBean data = showList.get(wheelView.getCurrentItem());
                // When ensureLogin returns true, the method returns before dismiss, so the dialog
                // stays open and nothing is applied.
                if (PermissionHelper.ensureLogin(getContext())) {
                    return;
                }
                if (PermissionManager.checkPermission(data.indexNumber, StockUtils.getMarketType(code))) {
                    if (periodKey.equals("time")) {
                        applyMinuteIndex(isBaseIndex, data);
                    } else {
                        applyDayIndex(isBaseIndex, data);
                    }
                    refreshViews();
                } else {
                    // Without permission the choice is not written. PermissionManager.applySetting
                    // receives the index instead, and the dialog still closes.
                    PermissionManager.applySetting(getContext(), data.indexNumber, true);
                }
                dialog.dismiss();
            }
        });
        final List<String> list = new ArrayList<>();
        // Builds display names and finds the checked row. With no checked row, selectedPosition
        // keeps the value from an earlier picker.
        for (int i = 0; i < showList.size(); i++) {
            list.add(StockUtils.getIndicatorName(showList.get(i).indexNumber));
            if (showList.get(i).check) {
                selectedPosition = i;
            }
        }
        if (StockUtils.isNightMode()) {
            wheelView.setTextColorCenter(getResources().getColor(R.color.title_top_night));
            wheelView.setDividerColor(getResources().getColor(R.color.v2_group_dialog_bg_night));
        } else {
            wheelView.setTextColorCenter(getResources().getColor(R.color.title_top));
            wheelView.setDividerColor(getResources().getColor(R.color.v2_group_dialog_bg));
        }
        wheelView.setCyclic(false);
        //设置显示数量
        wheelView.setItemsVisibleCount(5);
        wheelView.setCenterTextSize(17.0f);
        wheelView.setOutTextSize(17.0f);
        wheelView.setLineSpacingMultiplier(3.0f);
        wheelView.setCurved(false);
        wheelView.setShowDivider(false);
        wheelView.setAdapter(new ListDataWrapper<>(showList));
        wheelView.setCurrentItem(selectedPosition);
        // Rows are compared by display text against getIndicatorName for 2, 6, 7, 8, 9, 10 and 12.
        // Only those rows show the settings button, and the same test runs once below for the
        // opening row.
        wheelView.setOnItemSelectedListener(new OnWheelSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (!list.get(index).equals(StockUtils.getIndicatorName(2)) && !list.get(index).equals(StockUtils.getIndicatorName(7))
                        && !list.get(index).equals(StockUtils.getIndicatorName(6)) && !list.get(index).equals(StockUtils.getIndicatorName(8))
                        && !list.get(index).equals(StockUtils.getIndicatorName(9)) && !list.get(index).equals(StockUtils.getIndicatorName(10))
                        && !list.get(index).equals(StockUtils.getIndicatorName(12))) {
                    tvSett.setVisibility(INVISIBLE);
                } else {
                    tvSett.setVisibility(VISIBLE);
                }
            }
        });
        //判断选中项是否显示参数设置
        if (!list.get(selectedPosition).equals(StockUtils.getIndicatorName(2)) && !list.get(selectedPosition).equals(StockUtils.getIndicatorName(7))
                && !list.get(selectedPosition).equals(StockUtils.getIndicatorName(6)) && !list.get(selectedPosition).equals(StockUtils.getIndicatorName(8))
                && !list.get(selectedPosition).equals(StockUtils.getIndicatorName(9)) && !list.get(selectedPosition).equals(StockUtils.getIndicatorName(10))
                && !list.get(selectedPosition).equals(StockUtils.getIndicatorName(12))) {
            tvSett.setVisibility(INVISIBLE);
        } else {
            tvSett.setVisibility(VISIBLE);
        }
        // Posted to the view's queue, so the behavior change runs after the content is attached
        // and the dialog is shown.
        view.post(new Runnable() {
            @Override
            public void run() {
                dialog.getBehavior().setHideable(false);
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Reloads only the visible sub panels of the shown view. Each gets a title of indicator name
     * plus parameters, then loadFuIndex with its fu1 or fu2 index. Hidden panels are skipped.
     */
    public final void refreshQuotaViews() {
        if (llMinute.getVisibility() == VISIBLE) {
            if (quotaMinute0.getVisibility() == VISIBLE) {
                tvFt0Minute.setText(StockUtils.getIndicatorName(Constants.fu1IndexMinute) + " " + StockUtils.getIndicatorParams(Constants.fu1IndexMinute));
                loadFuIndex(Constants.fu1IndexMinute, quotaMinute0);
            }
            if (quotaMinute1.getVisibility() == VISIBLE) {
                tvFt1Minute.setText(StockUtils.getIndicatorName(Constants.fu2IndexMinute) + " " + StockUtils.getIndicatorParams(Constants.fu2IndexMinute));
                loadFuIndex(Constants.fu2IndexMinute, quotaMinute1);
            }
        } else {
            if (quotaDay0.getVisibility() == VISIBLE) {
                tvFt0Day.setText(StockUtils.getIndicatorName(Constants.fu1IndexDay) + " " + StockUtils.getIndicatorParams(Constants.fu1IndexDay));
                loadFuIndex(Constants.fu1IndexDay, quotaDay0);
            }
            if (quotaDay1.getVisibility() == VISIBLE) {
                tvFt1Day.setText(StockUtils.getIndicatorName(Constants.fu2IndexDay) + " " + StockUtils.getIndicatorParams(Constants.fu2IndexDay));
                loadFuIndex(Constants.fu2IndexDay, quotaDay1);
            }
        }
    }

    /**
     * Turns each yylm bean into a YylmEntity. Each of its three colors is set only where a, b or c
     * equals exactly 1.0; other values leave that color unset by this loop. The panel's macd chart
     * shows the list and is linked to the active main chart. Null or empty rows skip the task.
     */
    public final void loadYylmAsync(List<List<Long>> rawData, QuotaView quotaView) {
        if (rawData != null && rawData.size() > 0) {
            new CancellableTask<Object>() {
                @Override
                @Nullable
                public Object doInBackground() throws ChartException {
                    List<RsiList.DataBean> datas = KlineChartLoader.INSTANCE.fetchYylm(code, periodKey, rawData);
                    ArrayList<YylmEntity> dataList = new ArrayList<>();
                    if (datas != null) {
                        for (RsiList.DataBean data : datas) {
                            YylmEntity entity = new YylmEntity();
                            entity.time = String.valueOf(data.time);
                            if (data.a == 1.0f) {
                                entity.color1 = ChartColors.LINE1_COLOR;
                            }
                            if (data.b == 1.0f) {
                                entity.color2 = ChartColors.LINE2_COLOR;
                            }
                            if (data.c == 1.0f) {
                                entity.color3 = ChartColors.LINE3_COLOR;
                            }
                            dataList.add(entity);
                        }
                    }
                    quotaView.showYylmData(dataList);
                    if (TextUtils.equals(periodKey, "time")) {
                        bindMinuteChart(quotaView.getMacdChart());
                    } else {
                        bindDayChart(quotaView.getMacdChart());
                    }
                    return null;
                }

                @Override
                public void onResult(@Nullable Object result) {
                }
            }.run();
        }
    }

    /**
     * Clears the minute points and the face and limit overlays, labels the main chart, then loads
     * by mainIndexMinute: 7 gives BOLL, 14 gives TLT when permission 14 passes, and anything else
     * just redraws. Index 3, and 14 without permission, are rewritten to 15 and the method calls
     * itself. 15 reaches the redraw branch, so the recursion stops after one step.
     */
    public final void refreshMinute() {
        minutePoints.clear();
        minuteChart.setFaceEntityList(null);
        minuteChart.setLimitLineList(null);
        // The label is set before the index is rewritten, so the recursive call relabels it with
        // the fallback index.
        tvMinuteChart.setText(StockUtils.getIndicatorName(Constants.mainIndexMinute) + " " + StockUtils.getIndicatorParams(Constants.mainIndexMinute));
        int index = Constants.mainIndexMinute;
        if (index == 3) {
            Constants.mainIndexMinute = 15;
            refreshMinute();
        } else if (index == 7) {
            loadBoll(minuteRawData);
        } else if (index == 14) {
            if (PermissionManager.checkPermission(14, StockUtils.getMarketType(code))) {
                loadTltAsync(minuteRawData);
            } else {
                Constants.mainIndexMinute = 15;
                refreshMinute();
            }
        } else {
            minuteChart.postInvalidate();
        }
    }

    /**
     * Hides the period radio group, the second minute sub panel frame, the main and first sub
     * labels, and the expand icon.
     */
    public void hideFloatViews() {
        rgKline.setVisibility(GONE);
        flFt1Minute.setVisibility(GONE);
        tvMinuteChart.setVisibility(GONE);
        tvDayChart.setVisibility(GONE);
        tvFt0Minute.setVisibility(GONE);
        tvFt0Day.setVisibility(GONE);
        ivExpendRight.setVisibility(GONE);
    }

    /**
     * Shows or hides both second sub panel frames together. refreshViews calls it according to
     * chartMode.
     */
    public void toggleFtPanels(boolean show) {
        if (show) {
            flFt1Minute.setVisibility(VISIBLE);
            flFt1Day.setVisibility(VISIBLE);
        } else {
            flFt1Minute.setVisibility(GONE);
            flFt1Day.setVisibility(GONE);
        }
    }

    /**
     * Switches to a minute candle period from a popup id. Points are cleared and the radio group
     * is unchecked first. Its callback resets tvMinute and the background, so the highlight and
     * text set afterwards stick. Each id maps to periodNames slots 4 to 9 with a default key; for
     * example, tv_15 gives periodNames[5], or "m15" when the list is shorter. An id not in the
     * switch, such as tv_3, keeps the old key.
     */
    public final void selectMinutePeriod(int resourceId) {
        minutePoints.clear();
        dayPoints.clear();
        rgKline.clearCheck();
        // API level 28 and above get a different highlight drawable for the period tab.
        if (Build.VERSION.SDK_INT >= 28) {
            llMinuteSelect.setBackgroundResource(R.drawable.rb_indicator_24w);
        } else {
            llMinuteSelect.setBackgroundResource(R.drawable.rb_title);
        }
        tvMinute.setTextColor(getResources().getColor(R.color.colorPrimary));
        switch (resourceId) {
            case R.id.tv_120:
                periodKey = getPeriodName(9, "m120");
                selectedPeriod = 9;
                break;
            case R.id.tv_15:
                periodKey = getPeriodName(5, "m15");
                selectedPeriod = 5;
                break;
            case R.id.tv_30:
                periodKey = getPeriodName(6, "m30");
                selectedPeriod = 6;
                break;
            case R.id.tv_5:
                periodKey = getPeriodName(4, "m5");
                selectedPeriod = 4;
                break;
            case R.id.tv_60:
                periodKey = getPeriodName(7, "m60");
                selectedPeriod = 7;
                break;
            case R.id.tv_90:
                periodKey = getPeriodName(8, "m90");
                selectedPeriod = 8;
                break;
            default:
                break;
        }
        // The tab shows the display name of the new key, and the listener receives the key itself.
        tvMinute.setText(StockUtils.getPeriodName(periodKey));
        updateTabs(periodKey);
        OnPeriodChangedListener listener = this.onPeriodChangedListener;
        if (listener != null) {
            listener.onChanged(periodKey);
        }
        PopupWindow window = minutePopup;
        if (window != null && window.isShowing()) {
            minutePopup.dismiss();
        }
    }

    /**
     * Minute view: day-only boxes are greyed to 0.6 alpha and cleared, and cb_macd follows
     * fu1IndexMinute 10. Day view: boxes are restored and checked from the day indexes. Here
     * they are only ever set, except cb_macd, which is also cleared.
     */
    public final void updateTabs(String lineType) {
        // Cross lines are cleared first, so a crosshair from the old period does not stay drawn.
        GridChart minute = minuteChart;
        if (minute != null) {
            minute.clearCrossLine();
        }
        GridChart day = dayChart;
        if (day != null) {
            day.clearCrossLine();
        }
        // Check boxes are adjusted only while the index bar is shown. The setChecked calls here
        // fire checkChangeListener, so unchecking a day-only box may revert its day index.
        if (llIndexBar.getVisibility() == VISIBLE) {
            if (TextUtils.equals(lineType, "time")) {
                checkDktd.setTextColor(Color.LTGRAY);
                checkMa.setTextColor(Color.LTGRAY);
                checkMa.setAlpha(0.6f);
                checkDktd.setAlpha(0.6f);
                // In the minute view, unchecking cb_dktd or cb_ma also unchecks cb_9.
                if (checkDktd.isChecked()) {
                    checkDktd.setChecked(false);
                    checkNine.setChecked(false);
                }
                if (checkMa.isChecked()) {
                    checkMa.setChecked(false);
                    checkNine.setChecked(false);
                }
                checkHoldShort.setTextColor(Color.LTGRAY);
                checkHoldMiddle.setTextColor(Color.LTGRAY);
                checkCptx.setTextColor(Color.LTGRAY);
                checkHoldShort.setAlpha(0.6f);
                checkHoldMiddle.setAlpha(0.6f);
                checkCptx.setAlpha(0.6f);
                if (checkHoldShort.isChecked()) {
                    checkHoldShort.setChecked(false);
                }
                if (checkHoldMiddle.isChecked()) {
                    checkHoldMiddle.setChecked(false);
                }
                if (checkCptx.isChecked()) {
                    checkCptx.setChecked(false);
                }
                // cb_macd mirrors the minute sub index: checked for 10 and unchecked otherwise.
                if (Constants.fu1IndexMinute == 10) {
                    checkMacd.setChecked(true);
                } else {
                    checkMacd.setChecked(false);
                }
            } else {
                ColorStateList colorStateList = getResources().getColorStateList(R.color.rb_index_color_selector);
                checkDktd.setTextColor(colorStateList);
                checkMa.setTextColor(colorStateList);
                checkMa.setAlpha(1f);
                checkDktd.setAlpha(1f);
                checkHoldShort.setAlpha(1f);
                checkHoldMiddle.setAlpha(1f);
                checkCptx.setAlpha(1f);
                checkHoldShort.setTextColor(colorStateList);
                checkHoldMiddle.setTextColor(colorStateList);
                checkCptx.setTextColor(colorStateList);
                // In the day view cb_macd is set both ways, while cptx, jzzs and the main boxes
                // are only checked to match the day indexes.
                if (Constants.fu1IndexDay == 10) {
                    checkMacd.setChecked(true);
                } else {
                    checkMacd.setChecked(false);
                }
                if (Constants.fu1IndexDay == 18) {
                    checkCptx.setChecked(true);
                }
                if (Constants.fu1IndexDay == 20) {
                    checkJzzs.setChecked(true);
                }
                switch (Constants.mainIndexDay) {
                    case 0:
                        checkDktd.setChecked(true);
                        break;
                    case 2:
                        checkMa.setChecked(true);
                        break;
                    case 16:
                        checkHoldShort.setChecked(true);
                        break;
                    case 17:
                        checkHoldMiddle.setChecked(true);
                        break;
                    default:
                        break;
                }
            }
        }
        // Posts EVENT_CAN_SCROLLER for "time" and EVENT_NOT_SCROLLER otherwise, swaps the layouts,
        // and reruns the task that loads the view now shown.
        if (TextUtils.equals(lineType, "time")) {
            EventBus.getDefault().post(new EventVpEnable(EventVpEnable.EVENT_CAN_SCROLLER));
            llMinute.setVisibility(VISIBLE);
            llDay.setVisibility(GONE);
            CancellableTask task = minuteTask;
            if (task != null) {
                task.run();
            }
        } else {
            EventBus.getDefault().post(new EventVpEnable(EventVpEnable.EVENT_NOT_SCROLLER));
            llMinute.setVisibility(GONE);
            llDay.setVisibility(VISIBLE);
            // dayTask reads the static periodKey when run, so the same task serves every non
            // "time" period.
            CancellableTask task = dayTask;
            if (task != null) {
                task.run();
            }
        }
    }

    // 分时主图与最多两个副图联动
    public final synchronized void bindMinuteChart(GridChart gridChart) {
        // Keeps at most two sub charts, and adding a third evicts the oldest. For example, [A, B]
        // plus C becomes [B, C], and A stays unlinked because every link is rebuilt below. The
        // method is synchronized, so concurrent callers do not interleave edits to the list and
        // the links.
        if (!minuteViewList.contains(gridChart)) {
            minuteViewList.add(gridChart);
        }
        while (minuteViewList.size() > 2) {
            minuteViewList.remove(0);
        }
        // All links are rebuilt each call, so a chart dropped from the list loses its link to
        // minuteChart.
        minuteChart.unlinkCharts();
        DebugLog.debug("minuteViewList.size = " + minuteViewList.size());
        // With two sub charts, each of the three charts links to the other two. With one, the new
        // chart and minuteChart link only to each other.
        if (minuteViewList.size() >= 2) {
            GridChart chart0 = minuteViewList.get(0);
            GridChart chart1 = minuteViewList.get(1);
            chart0.unlinkCharts();
            chart0.linkChart(minuteChart);
            chart0.linkChart(chart1);
            chart1.unlinkCharts();
            chart1.linkChart(minuteChart);
            chart1.linkChart(chart0);
            minuteChart.linkChart(chart0);
            minuteChart.linkChart(chart1);
        } else {
            gridChart.unlinkCharts();
            gridChart.linkChart(minuteChart);
            minuteChart.linkChart(gridChart);
        }
    }

    // K 线主图与最多两个副图联动
    public final synchronized void bindDayChart(GridChart gridChart) {
        // Same two-chart window as bindMinuteChart. The oldest day sub chart is evicted when a
        // third is bound.
        if (!dayViewList.contains(gridChart)) {
            dayViewList.add(gridChart);
        }
        while (dayViewList.size() > 2) {
            dayViewList.remove(0);
        }
        // The position listener is replaced on every call. It fills the day title row from the
        // candle under the cross line.
        dayChart.setOnPositionChangedListener(new PositionChangeListener() {
            @Override
            public void onPositionChanged(int index) {
                // Indexes outside the candle list are ignored, for example -1 or a value equal to
                // the candle count.
                if (index >= 0 && index < dayStickData.size()) {
                    rgKline.setVisibility(GONE);
                    llMinuteTitle.setVisibility(GONE);
                    llTitleDay.setVisibility(VISIBLE);
                    OHLCEntity entity = (OHLCEntity) dayStickData.getDatas().get(index);
                    if (entity != null) {
                        tvOpenDay.setText(StockUtils.formatPriceDefault(code, entity.getOpen()));
                        tvHighDay.setText(StockUtils.formatPriceDefault(code, entity.getHigh()));
                        tvLowDay.setText(StockUtils.formatPriceDefault(code, entity.getLow()));
                        tvCloseDay.setText(StockUtils.formatPriceDefault(code, entity.getClose()));
                        tvVolDay.setText(NumberFormatter.formatLargeNumber(entity.getVol()));
                        // The change needs the previous close, so the first candle keeps whatever
                        // change text was shown before.
                        if (index > 0) {
                            OHLCEntity preEntity = (OHLCEntity) dayStickData.getDatas().get(index - 1);
                            float[] data = StockUtils.updateChangeViews(entity.getClose(), preEntity.getClose(), null,
                                    tvIncrNumDay, tvIncreaseDay);
                            tvIncrNumDay.setText(StockUtils.formatPriceDefault(code, data[0]));
                            tvIncreaseDay.setText(StockUtils.formatPriceDefault(code, data[1]) + "%");
                        }
                    }
                    // dayRawData and dayStickData come from the same fetch, so the same index
                    // selects the raw row whose column 5 is shown as the amount.
                    List<Long> row = dayRawData.get(index);
                    if (row != null) {
                        tvAmountDay.setText(NumberFormatter.formatLargeNumber(row.get(5).longValue()));
                    }
                    OHLCEntity current = (OHLCEntity) dayStickData.get(index);
                    tvDayTitle.setAuto(true);
                    // The title depends on the main index. 2 shows MA5, MA10 and MA20, and 7 shows
                    // M, U and L, from dayLines 0 to 2. 27, 24 and 25 read jdzb, jgcb and xt.
                    // Other indexes leave the title as it was.
                    int dayIndex = Constants.mainIndexDay;
                    if (dayIndex == 2) {
                        if (dayLines.size() > 2) {
                            tvDayTitle.setText(Html.fromHtml("<font color='" + ChartColors.LINE1_COLOR + "'>MA5 "
                                    + NumberFormatter.formatTwoDecimalsFloat(dayLines.get(0).getLineData().get(index).getValue()) + "</font>\u3000<font color='" + ChartColors.LINE2_COLOR
                                    + "'>MA10 "
                                    + NumberFormatter.formatTwoDecimalsFloat(dayLines.get(1).getLineData().get(index).getValue()) + "</font>\u3000<font color='" + ChartColors.LINE3_COLOR
                                    + "'>MA20 "
                                    + NumberFormatter.formatTwoDecimalsFloat(dayLines.get(2).getLineData().get(index).getValue()) + "</font>"));
                        }
                    } else if (dayIndex == 7) {
                        if (dayLines.size() > 2) {
                            tvDayTitle.setText(Html.fromHtml("<font color='" + ChartColors.LINE1_COLOR + "'>M "
                                    + NumberFormatter.formatTwoDecimalsFloat(dayLines.get(0).getLineData().get(index).getValue()) + "</font>\u3000<font color='"
                                    + ChartColors.LINE2_COLOR + "'>U "
                                    + NumberFormatter.formatTwoDecimalsFloat(dayLines.get(1).getLineData().get(index).getValue()) + "</font>\u3000<font color='"
                                    + ChartColors.LINE3_COLOR + "'>L "
                                    + NumberFormatter.formatTwoDecimalsFloat(dayLines.get(2).getLineData().get(index).getValue()) + "</font>"));
                        }
                    } else if (dayIndex == 27) {
                        // Summary fields Kxs, ZQL, SYL and SY and their two colors come from the
                        // last entry. TextValue, JYS and TextColor come from the entry at the
                        // candle index. A color without '#' gets one, and an empty color falls
                        // back to #C0C0C0.
                        if (jdzbList != null && jdzbList.size() > index) {
                            int lastIndex = jdzbList.size() - 1;
                            String sylColor = jdzbList.get(lastIndex).SYLColor;
                            if (!TextUtils.isEmpty(sylColor)) {
                                if (!sylColor.startsWith("#")) {
                                    sylColor = "#" + sylColor;
                                }
                            } else {
                                sylColor = "#C0C0C0";
                            }
                            String syColor = jdzbList.get(lastIndex).SYColor;
                            if (!TextUtils.isEmpty(syColor)) {
                                if (!syColor.startsWith("#")) {
                                    syColor = "#" + syColor;
                                }
                            } else {
                                syColor = "#C0C0C0";
                            }
                            String textColor = jdzbList.get(index).TextColor;
                            if (!TextUtils.isEmpty(textColor)) {
                                if (!textColor.startsWith("#")) {
                                    textColor = "#" + textColor;
                                }
                            } else {
                                textColor = "#C0C0C0";
                            }
                            tvDayTitle.setText(Html.fromHtml("<font color='" + Color.parseColor(textColor) + "'> "
                                    + jdzbList.get(index).TextValue
                                    + "</font> <font color='" + Color.parseColor("#C0C0C0") + "'>K线数 "
                                    + NumberFormatter.formatTwoDecimalsText(jdzbList.get(lastIndex).Kxs)
                                    + "</font>\u3000<font color='" + Color.parseColor("#C0C0C0")
                                    + "'>交易数 "
                                    + NumberFormatter.formatTwoDecimalsText(jdzbList.get(index).JYS)
                                    + "</font>\u3000<font color='" + Color.parseColor("#C0C0C0")
                                    + "'>准确率[%] "
                                    + NumberFormatter.formatTwoDecimalsText(jdzbList.get(lastIndex).ZQL)
                                    + "</font>\u3000<font color='" + Color.parseColor(sylColor)
                                    + "'>收益率[%] "
                                    + NumberFormatter.formatTwoDecimalsText(jdzbList.get(lastIndex).SYL)
                                    + "</font>\u3000<font color='" + Color.parseColor(syColor) + "'>收益 "
                                    + NumberFormatter.formatTwoDecimalsText(jdzbList.get(lastIndex).SY)
                                    + "</font>"));
                        }
                    } else if (dayIndex == 24) {
                        // Runs only when the list is non-empty. The entry at the candle index
                        // supplies Cd, Dq, Zq and Cq, each with its own color.
                        if (jgcbList.size() > 0) {
                            tvDayTitle.setText(Html.fromHtml("<font color='" + ChartColors.JGCB_CD_COLOR + "'>超短 "
                                    + NumberFormatter.formatTwoDecimalsFloat(jgcbList.get(index).Cd.floatValue())
                                    + "</font>\u3000<font color='" + ChartColors.JGCB_DQ_COLOR + "'>短期 "
                                    + NumberFormatter.formatTwoDecimalsFloat(jgcbList.get(index).Dq.floatValue())
                                    + "</font>\u3000<font color='" + ChartColors.JGCB_ZQ_COLOR + "'>中期 "
                                    + NumberFormatter.formatTwoDecimalsFloat(jgcbList.get(index).Zq.floatValue())
                                    + "</font>\u3000<font color='" + ChartColors.JGCB_CQ_COLOR + "'>长期 "
                                    + NumberFormatter.formatTwoDecimalsFloat(jgcbList.get(index).Cq.floatValue())));
                        }
                    } else if (dayIndex == 25) {
                        // Runs only when the list is non-empty. The entry at the candle index
                        // supplies High, Low and Xg.
                        if (xtList.size() > 0) {
                            tvDayTitle.setText(Html.fromHtml("<font color='" + ChartColors.XT_HIGH_COLOR + "'>箱顶 "
                                    + NumberFormatter.formatTwoDecimalsText(xtList.get(index).High)
                                    + "</font>\u3000<font color='" + ChartColors.XT_LOW_COLOR + "'>箱底 "
                                    + NumberFormatter.formatTwoDecimalsText(xtList.get(index).Low)
                                    + "</font>\u3000<font color='" + ChartColors.XT_HEIGHT_COLOR + "'>箱高 "
                                    + NumberFormatter.formatTwoDecimalsText(xtList.get(index).Xg)));
                        }
                    }
                }
            }
        });
        // Null checks guard the two list entries before they are linked. The single-chart branch
        // links only a non-null new chart.
        dayChart.unlinkCharts();
        DebugLog.debug("dayViewList.size = " + dayViewList.size());
        if (dayViewList.size() >= 2) {
            GridChart chart0 = dayViewList.get(0);
            GridChart chart1 = dayViewList.get(1);
            if (chart0 != null && chart1 != null) {
                chart0.unlinkCharts();
                chart0.linkChart(dayChart);
                chart0.linkChart(chart1);
                chart1.unlinkCharts();
                chart1.linkChart(dayChart);
                chart1.linkChart(chart0);
                dayChart.linkChart(chart0);
                dayChart.linkChart(chart1);
            }
        } else if (gridChart != null) {
            gridChart.unlinkCharts();
            gridChart.linkChart(dayChart);
            dayChart.linkChart(gridChart);
        }
    }

    /**
     * Returns to period slot 0 and sets permission to -1. periodKey changes only when refreshViews
     * next reads selectedPeriod.
     */
    public void resetSelection() {
        selectedPeriod = 0;
        permission = -1;
    }

    /**
     * Builds the minute period popup and shows it under tvMinute. With more than four period
     * names, slots 4 to 9 label tv_5 to tv_120. m3 is hidden for every market, and m90 and m120
     * are also hidden for futures (marketType 3). With four or fewer names, futures hide 90 and
     * 120 and other markets show them. tv_3 stays hidden in every case.
     */
    public final void showMinuteCategory() {
        View view = View.inflate(getContext(), R.layout.minute_category, null);
        TextView tvMinute3 = (TextView) view.findViewById(R.id.tv_3);
        tvMinute3.setOnClickListener(v -> onMinute3Click(v));
        TextView tvMinute5 = (TextView) view.findViewById(R.id.tv_5);
        tvMinute5.setOnClickListener(v -> onMinute5Click(v));
        TextView tvMinute15 = (TextView) view.findViewById(R.id.tv_15);
        tvMinute15.setOnClickListener(v -> onMinute15Click(v));
        TextView tvMinute30 = (TextView) view.findViewById(R.id.tv_30);
        tvMinute30.setOnClickListener(v -> onMinute30Click(v));
        TextView tvMinute60 = (TextView) view.findViewById(R.id.tv_60);
        tvMinute60.setOnClickListener(v -> onMinute60Click(v));
        TextView tvMinute90 = (TextView) view.findViewById(R.id.tv_90);
        tvMinute90.setOnClickListener(v -> onMinute90Click(v));
        TextView tvMinute120 = (TextView) view.findViewById(R.id.tv_120);
        tvMinute120.setOnClickListener(v -> onMinute120Click(v));
        view.findViewById(R.id.tv_setting).setOnClickListener(v -> openKlineSetting(v));
        tvMinute3.setVisibility(GONE);
        int size = periodNames.size();
        // Slots 0 to 3 belong to the radio buttons, so the loop starts at 4. Slots past 9 hit the
        // default and are ignored; for example, ten names fill all six views.
        int i = 4;
        if (size > 4) {
            for (; i < periodNames.size(); i++) {
                String key = periodNames.get(i);
                String text = StockUtils.getPeriodName(key);
                boolean isVisible;
                if (marketType == 3) {
                    // 期货屏蔽3分钟, 90分钟, 120分钟
                    if (!TextUtils.equals(key, "m3") && !TextUtils.equals(key, "m90") && !TextUtils.equals(key, "m120")) {
                        isVisible = true;
                    } else {
                        isVisible = false;
                    }
                } else {
                    isVisible = !TextUtils.equals(key, "m3");
                }
                switch (i) {
                    case 4:
                        tvMinute5.setText(text);
                        tvMinute5.setVisibility(isVisible ? VISIBLE : GONE);
                        break;
                    case 5:
                        tvMinute15.setText(text);
                        tvMinute15.setVisibility(isVisible ? VISIBLE : GONE);
                        break;
                    case 6:
                        tvMinute30.setText(text);
                        tvMinute30.setVisibility(isVisible ? VISIBLE : GONE);
                        break;
                    case 7:
                        tvMinute60.setText(text);
                        tvMinute60.setVisibility(isVisible ? VISIBLE : GONE);
                        break;
                    case 8:
                        tvMinute90.setText(text);
                        tvMinute90.setVisibility(isVisible ? VISIBLE : GONE);
                        break;
                    case 9:
                        tvMinute120.setText(text);
                        tvMinute120.setVisibility(isVisible ? VISIBLE : GONE);
                        break;
                    default:
                        break;
                }
            }
        } else if (marketType == 3) {
            tvMinute90.setVisibility(GONE);
            tvMinute120.setVisibility(GONE);
            tvMinute3.setOnClickListener(v -> onMinute3FutureClick(v));
        } else {
            tvMinute3.setVisibility(GONE);
            tvMinute90.setVisibility(VISIBLE);
            tvMinute120.setVisibility(VISIBLE);
            tvMinute90.setOnClickListener(v -> onMinuteExtra90Click(v));
            tvMinute120.setOnClickListener(v -> onMinuteExtra120Click(v));
        }
        // Focusable and outside-touchable with a background, so a tap outside dismisses it.
        // selectMinutePeriod and openKlineSetting also dismiss it.
        minutePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        minutePopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg)));
        minutePopup.setOutsideTouchable(true);
        minutePopup.setFocusable(true);
        minutePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        minutePopup.showAsDropDown(tvMinute);
    }

    /**
     * Returns periodNames[kind] when the list is long enough, else defValue. For example, with
     * four names, kind 7 gives the default passed in, such as "m60".
     */
    public final String getPeriodName(int kind, String defValue) {
        return periodNames.size() > kind ? periodNames.get(kind) : defValue;
    }

    /**
     * Posts the stock's name, code and period as a sticky event before starting
     * KlineLandscapeActivity, so the new screen can read it after it is created. It then finishes
     * the current screen when the context is an Activity.
     */
    public void openLandscapeKline() {
        StockDataObject stockObject = new StockDataObject();
        stockObject.setName(stockName);
        stockObject.setCode(code);
        stockObject.setLineType(periodKey);
        EventBus.getDefault().postSticky(stockObject);
        getContext().startActivity(new Intent(getContext(), KlineLandscapeActivity.class));
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * Inflates the layout into this view, looks up each child used elsewhere and wires listeners
     * through setupListeners. Chart configuration waits for setStock, which needs a code.
     */
    public final void initViews(Context context) {
        View view = View.inflate(context, R.layout.view_stock_line, this);
        minuteChart = (MinuteLineChart) view.findViewById(R.id.minuteChart);
        quotaMinute0 = (QuotaView) view.findViewById(R.id.qvMinute0);
        quotaMinute1 = (QuotaView) view.findViewById(R.id.qvMinute1);
        quotaDay0 = (QuotaView) view.findViewById(R.id.qvDay0);
        quotaDay1 = (QuotaView) view.findViewById(R.id.qvDay1);
        dayChart = (MASlipCandleStickChart) view.findViewById(R.id.dayChart);
        dayChart.setMinute(false);
        rgKline = (RadioGroup) view.findViewById(R.id.rg_kline);
        tvMinute = (TextView) view.findViewById(R.id.tv_minute);
        llMinuteSelect = view.findViewById(R.id.ll_minute_select);
        llMinute = view.findViewById(R.id.ll_minute);
        llDay = view.findViewById(R.id.ll_day);
        llView = view.findViewById(R.id.llView);
        tvMinuteChart = (TextView) view.findViewById(R.id.tv_minute_chart);
        tvMinuteTitle = (TextView) view.findViewById(R.id.tvMinuteTitle);
        tvFt0Minute = (TextView) view.findViewById(R.id.tv_ft0_minute);
        tvFt1Minute = (TextView) view.findViewById(R.id.tv_ft1_minute);
        tvMinuteFu0Title = (TextView) view.findViewById(R.id.tvMinuteFu0Title);
        tvMinuteFu1Title = (TextView) view.findViewById(R.id.tvMinuteFu1Title);
        tvDayChart = (TextView) view.findViewById(R.id.tv_day_chart);
        tvFt0Day = (TextView) view.findViewById(R.id.tv_ft0_day);
        tvDayTitle = (AutoSizeTextView) findViewById(R.id.tvDayTitle);
        tvDayTips = (TextView) findViewById(R.id.tv_day_tips);
        tvDayFu0Title = (TextView) view.findViewById(R.id.tvDayFu0Title);
        tvFt1Day = (TextView) view.findViewById(R.id.tv_ft1_day);
        soldAndBuyView = (SoldAndBuyView) view.findViewById(R.id.soldAndBuy);
        rbLine0 = (RadioButton) view.findViewById(R.id.rb_line0);
        rbLine1 = (RadioButton) view.findViewById(R.id.rb_line1);
        rbLine2 = (RadioButton) view.findViewById(R.id.rb_line2);
        rbLine3 = (RadioButton) view.findViewById(R.id.rb_line3);
        ivExpendRight = (ImageView) view.findViewById(R.id.iv_expend_right);
        flFt1Minute = view.findViewById(R.id.fl_ft1_minute);
        flFt0Minute = view.findViewById(R.id.fl_ft0_minute);
        flMinute = view.findViewById(R.id.fl_minute);
        flDay = view.findViewById(R.id.fl_day);
        flFt0Day = view.findViewById(R.id.fl_ft0_day);
        flFt1Day = view.findViewById(R.id.fl_ft1_day);
        llIndexBar = (LinearLayout) view.findViewById(R.id.ll_index);
        llMinuteTitle = (LinearLayout) view.findViewById(R.id.llIndex);
        llTitleDay = (LinearLayout) view.findViewById(R.id.llTitleDay);
        tvMinutePrice = (TextView) view.findViewById(R.id.tvFt1Title);
        tvAveragePrice = (TextView) view.findViewById(R.id.tvAveragePrice);
        tvMinuteVol = (TextView) view.findViewById(R.id.tvFt1Day);
        tvMinuteIncrease = (TextView) view.findViewById(R.id.tv9);
        tvCloseDay = (TextView) view.findViewById(R.id.tvCloseDay);
        tvHighDay = (TextView) view.findViewById(R.id.tvHighDay);
        tvVolDay = (TextView) view.findViewById(R.id.tvVolDay);
        tvIncreaseDay = (TextView) view.findViewById(R.id.tvIncreaseDay);
        tvOpenDay = (TextView) view.findViewById(R.id.tvOpenDay);
        tvLowDay = (TextView) view.findViewById(R.id.tvLowDay);
        tvAmountDay = (TextView) view.findViewById(R.id.tvAmountDay);
        tvIncrNumDay = (TextView) view.findViewById(R.id.tvIncrNumDay);
        checkMacd = (CheckBox) view.findViewById(R.id.cb_macd);
        checkNine = (CheckBox) view.findViewById(R.id.cb_9);
        checkDktd = (CheckBox) view.findViewById(R.id.cb_dktd);
        checkDljg = (CheckBox) view.findViewById(R.id.cb_dljg);
        checkMa = (CheckBox) view.findViewById(R.id.cb_ma);
        checkHoldShort = (CheckBox) view.findViewById(R.id.cb_hld_short);
        checkHoldMiddle = (CheckBox) view.findViewById(R.id.cb_hld_middle);
        checkCptx = (CheckBox) view.findViewById(R.id.cb_cptx);
        checkJzzs = (CheckBox) view.findViewById(R.id.cb_jzzs);
        checkQstd = (CheckBox) view.findViewById(R.id.cb_qstd);
        flWrapMinuteChart = view.findViewById(R.id.fl_wrap_minute_chart);
        flWrapFt0Minute = view.findViewById(R.id.fl_wrap_ft0_minute);
        flWrapFt1Minute = view.findViewById(R.id.fl_wrap_ft1_minute);
        flWrapDayChart = view.findViewById(R.id.fl_wrap_day_chart);
        flWrapFt0Day = view.findViewById(R.id.fl_wrap_ft0_day);
        flWrapFt1Day = view.findViewById(R.id.fl_wrap_ft1_day);
        view.findViewById(R.id.ivSetting).setOnClickListener(v -> openKlineSettingPage(v));
        // Saved-state restore is turned off for the radio group and the index boxes. The framework
        // therefore never restores their checks, which would fire the listeners, and refreshViews
        // sets them from Constants instead.
        rgKline.setSaveFromParentEnabled(false);
        checkNine.setSaveFromParentEnabled(false);
        checkDktd.setSaveFromParentEnabled(false);
        checkDljg.setSaveFromParentEnabled(false);
        checkMacd.setSaveFromParentEnabled(false);
        checkMa.setSaveFromParentEnabled(false);
        checkCptx.setSaveFromParentEnabled(false);
        checkHoldMiddle.setSaveFromParentEnabled(false);
        checkHoldShort.setSaveFromParentEnabled(false);
        checkJzzs.setSaveFromParentEnabled(false);
        // Preference store where applyDayIndex and applyMinuteIndex save index choices under keys
        // such as main_index_day.
        prefs = new PrefsStore(getContext(), "sp_setting");
        setupListeners();
    }

    public final void loadBiasAsync(List<List<Long>> rawData, QuotaView quotaView) {
        if (rawData != null && rawData.size() > 0) {
            PermissionHelper.runOnThreadPool(() -> loadBias(rawData, quotaView));
        }
    }

    /**
     * Fetches BOLL rows and builds the M, U and L lines. A row whose three values are all zero is
     * added as invisible, so each line keeps one point per row without drawing zeros. In the
     * minute view the lines are appended to minuteLines; in the day view they replace dayLines.
     */
    public final void loadBoll(List<List<Long>> rawData) {
        new CancellableTask<Object>(getNetTag()) {
            @Override
            @Nullable
            public Object doInBackground() throws ChartException {
                List<BollList.DataBean> boll = KlineChartLoader.INSTANCE.fetchBoll(code, periodKey, rawData);
                if (boll != null && boll.size() > 0) {
                    List<DateValueEntity> lineFirst = new ArrayList<>(boll.size());
                    List<DateValueEntity> lineSecond = new ArrayList<>(boll.size());
                    List<DateValueEntity> lineThird = new ArrayList<>(boll.size());
                    for (BollList.DataBean dataBean : boll) {
                        boolean visible = true;
                        float middle = dataBean.middle;
                        if (middle == 0.0f && dataBean.upper == 0.0f && dataBean.lower == 0.0f) {
                            visible = false;
                        }
                        lineFirst.add(new DateValueEntity(middle, String.valueOf(dataBean.time), visible));
                        lineSecond.add(new DateValueEntity(dataBean.upper, String.valueOf(dataBean.time), visible));
                        lineThird.add(new DateValueEntity(dataBean.lower, String.valueOf(dataBean.time), visible));
                    }
                    LineEntity<DateValueEntity> line = new LineEntity<>();
                    line.setTitle("M");
                    line.setLineColor(ChartColors.LINE1_COLOR);
                    line.setLineData(lineFirst);
                    LineEntity<DateValueEntity> line2 = new LineEntity<>();
                    line2.setTitle("U");
                    line2.setLineColor(ChartColors.LINE2_COLOR);
                    line2.setLineData(lineSecond);
                    LineEntity<DateValueEntity> line3 = new LineEntity<>();
                    line3.setTitle("L");
                    line3.setLineColor(ChartColors.LINE3_COLOR);
                    line3.setLineData(lineThird);
                    // Minute lines are appended rather than replaced, because applyMinuteData has
                    // just rebuilt minuteLines with the MA lines. The minute title then reads BOLL
                    // from the last three entries.
                    if (TextUtils.equals(periodKey, "time")) {
                        minuteLines.add(line);
                        minuteLines.add(line2);
                        minuteLines.add(line3);
                        minuteChart.postInvalidate();
                    } else {
                        dayLines.clear();
                        dayLines.add(line);
                        dayLines.add(line2);
                        dayLines.add(line3);
                        dayChart.postInvalidate();
                    }
                }
                return null;
            }

            @Override
            public void onResult(@Nullable Object result) {
            }
        }.run();
    }

    public final void loadCciAsync(List<List<Long>> rawData, QuotaView quotaView) {
        if (rawData != null && rawData.size() > 0) {
            PermissionHelper.runOnThreadPool(() -> loadCci(rawData, quotaView));
        }
    }

    /**
     * Fetches date values for the active view's raw rows and passes them to quotaView.showVolData.
     * loadMacd calls this when index 4 asks for dljg.
     */
    public final void loadJzzs2(QuotaView quotaView) {
        new CancellableTask<String>(getNetTag()) {
            @Override
            @Nullable
            public String doInBackground() throws ChartException {
                List<DateValueObject> datas = new ArrayList<>();
                if (TextUtils.equals(periodKey, "time")) {
                    datas = KlineChartLoader.INSTANCE.fetchDateValues(code, periodKey, minuteRawData);
                } else {
                    datas = KlineChartLoader.INSTANCE.fetchDateValues(code, periodKey, dayRawData);
                }
                quotaView.showVolData(datas);
                return null;
            }

            @Override
            public void onResult(@Nullable String result) {
            }
        }.run();
    }

    /**
     * Shows the newest candles: displayFrom is the candle count minus the display number, floored
     * at 0. For example, 400 candles with 60 shown start at 340, and 30 candles start at 0. Old
     * day points, lines and the dktd list are cleared, then refreshDayChart rebuilds the selected
     * overlay. Null or empty input is ignored.
     */
    public final void applyDayStickData(List<IStickEntity> stickList) {
        if (stickList != null && stickList.size() > 0) {
            dayChart.setDisplayFrom(stickList.size() - dayChart.getDisplayNumber() > 0 ? stickList.size() - dayChart.getDisplayNumber() : 0);
            dayStickData.setDatas(stickList);
            dayChart.setLineType(periodKey);
            dayPoints.clear();
            dayLines.clear();
            dayChart.setDktdList(null);
            dayChart.invalidate();
            refreshDayChart();
        }
    }

    public final void loadMaLinesAsync() {
        List<List<Long>> list = dayRawData;
        if (list != null && list.size() > 0) {
            PermissionHelper.runOnThreadPool(() -> loadMaLines());
        }
    }

    // 日线成交量：开盘价取前一根收盘价，用于涨跌着色
    public final void loadDayVolume(List<IStickEntity> stickList, QuotaView quotaView) {
        // Each bar after the first copies its candle but uses the previous close as open. For
        // example, closes 10.0 then 10.4 give a bar opening at 10.0 and closing at 10.4. The first
        // candle is reused as it is. Every entry is cast to OHLCEntity, which is what both day
        // tasks put in dayStickList.
        if (stickList != null && stickList.size() > 0) {
            List<IStickEntity> data = new ArrayList<>();
            int size = stickList.size();
            for (int i = 0; i < size; i++) {
                if (i > 0) {
                    OHLCEntity entity = (OHLCEntity) stickList.get(i);
                    OHLCEntity preEntity = (OHLCEntity) stickList.get(i - 1);
                    data.add(new OHLCEntity(preEntity.getClose(), entity.getHigh(), entity.getLow(), entity.getClose(),
                            entity.getDate(), entity.getVol()));
                } else {
                    data.add(stickList.get(i));
                }
            }
            quotaView.showVolData(data);
            bindDayChart(quotaView.getVolChart());
        }
    }

    public final void loadDpcdAsync(int look) {
        List<List<Long>> list = dayRawData;
        if (list != null && list.size() > 0) {
            PermissionHelper.runOnThreadPool(() -> loadDpcdDptd(look));
        }
    }

    /**
     * Wires taps, long presses and cross-line position callbacks for both main charts and the sub
     * panels, plus the period radio group, the panel frames and the index check boxes. Position
     * callbacks fill the title rows from the data under the cross line, and long presses restore
     * the period bar and clear those titles.
     */
    public final void setupListeners() {
        // Tapping either main chart opens the landscape screen.
        minuteChart.setOnClickListener(v -> onMinuteChartClick(v));
        dayChart.setOnClickListener(v -> onDayChartClick(v));
        tvMinute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMinuteCategory();
            }
        });
        minuteChart.setOnLongPressListener(new OnLongPressListener() {
            @Override
            public void onLongPress() {
                rgKline.setVisibility(VISIBLE);
                llMinuteTitle.setVisibility(GONE);
                llTitleDay.setVisibility(GONE);
                tvMinuteTitle.setText("");
                tvMinuteFu0Title.setText("");
                tvMinuteFu1Title.setText("");
            }
        });
        minuteChart.setOnPositionChangedListener(new PositionChangeListener() {
            @Override
            public void onPositionChanged(int index) {
                // Showing values replaces the period bar with the minute title row.
                rgKline.setVisibility(GONE);
                llMinuteTitle.setVisibility(VISIBLE);
                llTitleDay.setVisibility(GONE);
                if (minuteLines.size() > 0) {
                    DateValueEntity entity = minuteLines.get(0).getLineData().get(index);
                    if (minuteLines.size() > 1) {
                        DateValueEntity averageEntity = minuteLines.get(1).getLineData().get(index);
                        if (averageEntity != null) {
                            tvAveragePrice.setText(StockUtils.formatPriceDefault(code, averageEntity.getValue()));
                        }
                    }
                    if (entity != null) {
                        tvMinutePrice.setText(StockUtils.formatPriceDefault(code, entity.getValue()));
                        float[] data = StockUtils.updateChangeViewsNoIcon("" + entity.getValue(),
                                "" + minuteChart.getMidValue(), tvMinuteIncrease);
                        tvMinuteIncrease.setText(StockUtils.formatPriceDefault(code, data[1]) + "%");
                    }
                }
                // loadMinuteVolume skips raw row 0, so position k matches raw row k + 1. Column 4
                // divided by 100 is the volume shown.
                List<Long> row = minuteRawData.get(index + 1);
                if (row != null) {
                    tvMinuteVol.setText(NumberFormatter.formatLargeNumber(row.get(4).longValue() / 100.0));
                }
                int minuteIndex = Constants.mainIndexMinute;
                // BOLL lines sit at the end of minuteLines after the MA lines, so M, U and L are
                // read from the last three entries.
                if (minuteIndex == 7) {
                    if (minuteLines.size() > 3) {
                        tvMinuteTitle.setText(Html.fromHtml("<font color='" + ChartColors.LINE1_COLOR + "'>M "
                                + NumberFormatter.formatTwoDecimalsFloat(minuteLines.get(minuteLines.size() - 3).getLineData().get(index).getValue())
                                + "</font>\u3000<font color='" + ChartColors.LINE2_COLOR + "'>U "
                                + NumberFormatter.formatTwoDecimalsFloat(minuteLines.get(minuteLines.size() - 2).getLineData().get(index).getValue())
                                + "</font>\u3000<font color='" + ChartColors.LINE3_COLOR + "'>L "
                                + NumberFormatter.formatTwoDecimalsFloat(minuteLines.get(minuteLines.size() - 1).getLineData().get(index).getValue())
                                + "</font>"));
                    }
                } else if (minuteIndex == 14) {
                    // For TLT, the two limit lines set by loadTltAsync, resistance first and
                    // support second, label RL and SL.
                    List limitLineList = minuteChart.getLimitLineList();
                    if (limitLineList != null && limitLineList.size() >= 2) {
                        tvMinuteTitle.setText(Html.fromHtml("<font color='#2a6f19'>RL "
                                + ((MinuteLineChart.LimitLine) limitLineList.get(0)).value
                                + "</font>\u3000<font color='#00047f'>SL "
                                + ((MinuteLineChart.LimitLine) limitLineList.get(1)).value + "</font>"));
                    }
                }
            }
        });
        // Shows the volume under the cross line in gray in the first minute sub title.
        quotaMinute0.getVolChart().setOnPositionChangedListener(new PositionChangeListener() {
            @Override
            public void onPositionChanged(int index) {
                IHasVol vol = (IStickEntity) quotaMinute0.getVolList().get(index);
                if (vol != null) {
                    tvMinuteFu0Title.setTextColor(Color.GRAY);
                    tvMinuteFu0Title.setText("VOL:" + NumberFormatter.formatLargeNumber(vol.getVol()));
                }
            }
        });
        // Reads fu1IndexMinute at callback time, so the title follows the current sub index. 4
        // shows DIF, DEA and MACD plus the dljg entry whose date matches the MACD entry; 5 shows
        // three yylm flags; 10 shows plain MACD.
        quotaMinute0.getMacdChart().setOnPositionChangedListener(new PositionChangeListener() {
            @Override
            public void onPositionChanged(int index) {
                int fuIndex = Constants.fu1IndexMinute;
                if (fuIndex == 4) {
                    MACDEntity entity = (MACDEntity) quotaMinute0.getMacdList().get(index);
                    List<DateValueObject> dljgList = quotaMinute0.getMacdChart().getDljgList();
                    if (entity != null) {
                        DateValueObject dateValueObject = null;
                        if (dljgList != null) {
                            // Linear search by date string, where the first match wins. With no
                            // match, the title is shown without the dljg part.
                            for (DateValueObject data : dljgList) {
                                if (TextUtils.equals(data.getDate(), entity.getDate())) {
                                    dateValueObject = data;
                                    break;
                                }
                            }
                        }
                        if (dateValueObject != null) {
                            tvMinuteFu0Title.setText(Html.fromHtml("<font color='" + ChartColors.DIF_COLOR + "'>DIF "
                                    + NumberFormatter.formatTwoDecimalsFloat(entity.getDiff()) + "</font>\u3000<font color='" + ChartColors.DEA_COLOR + "'>DEA "
                                    + NumberFormatter.formatTwoDecimalsFloat(entity.getDea()) + "</font>\u3000<font color='" + ChartColors.MACD_COLOR + "'>MACD "
                                    + NumberFormatter.formatTwoDecimalsFloat(entity.getMacd()) + "</font> <font color='" + dateValueObject.getColor() + "'>"
                                    + dateValueObject.getValue() + "</font>"));
                        } else {
                            tvMinuteFu0Title.setText(Html.fromHtml("<font color='" + ChartColors.DIF_COLOR + "'>DIF "
                                    + NumberFormatter.formatTwoDecimalsFloat(entity.getDiff()) + "</font>\u3000<font color='" + ChartColors.DEA_COLOR + "'>DEA "
                                    + NumberFormatter.formatTwoDecimalsFloat(entity.getDea()) + "</font>\u3000<font color='" + ChartColors.MACD_COLOR + "'>MACD "
                                    + NumberFormatter.formatTwoDecimalsFloat(entity.getMacd()) + "</font>"));
                        }
                    }
                } else if (fuIndex == 5) {
                    List<YylmEntity> yylmList = quotaMinute0.getMacdChart().getYylmList();
                    if (yylmList != null && yylmList.size() > 0) {
                        YylmEntity entity = yylmList.get(index);
                        // A set color shows as 1, 1.5 or 1.8 for the three yylm entries, and an
                        // unset one shows 0.
                        if (entity != null) {
                            tvMinuteFu0Title.setText(Html.fromHtml("<font color='" + Color.parseColor("#3f8be1") + "'>一号 "
                                    + (entity.color1 != 0 ? 1 : 0) + "</font>\u3000<font color='"
                                    + Color.parseColor("#e2db13") + "'>二号 "
                                    + (entity.color2 != 0 ? 1.5 : 0.0) + "</font>\u3000<font color='"
                                    + Color.parseColor("#d03298") + "'>三号 "
                                    + (entity.color3 != 0 ? 1.8 : 0.0) + "</font>"));
                        }
                    }
                } else if (fuIndex == 10) {
                    MACDEntity entity = (MACDEntity) quotaMinute0.getMacdList().get(index);
                    tvMinuteFu0Title.setText(Html.fromHtml("<font color='" + ChartColors.DIF_COLOR + "'>DIF "
                            + NumberFormatter.formatTwoDecimalsFloat(entity.getDiff()) + "</font>\u3000<font color='" + ChartColors.DEA_COLOR + "'>DEA "
                            + NumberFormatter.formatTwoDecimalsFloat(entity.getDea()) + "</font>\u3000<font color='" + ChartColors.MACD_COLOR + "'>MACD "
                            + NumberFormatter.formatTwoDecimalsFloat(entity.getMacd()) + "</font>"));
                }
            }
        });
        // Titles each line in the panel with its name and value in the stock's price format. Only
        // the first three lines get a color tag.
        quotaMinute0.getLineChart().setOnPositionChangedListener(new PositionChangeListener() {
            @Override
            public void onPositionChanged(int index) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < quotaMinute0.getLineList().size(); i++) {
                    LineEntity<DateValueEntity> lineEntity = (LineEntity) quotaMinute0.getLineList().get(i);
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
                        default:
                            break;
                    }
                    sb.append(lineEntity.getTitle());
                    sb.append(":");
                    sb.append(StockUtils.formatPriceDefault(code, lineEntity.getLineData().get(index).getValue()));
                    sb.append("</font> ");
                }
                tvMinuteFu0Title.setText(Html.fromHtml(sb.toString()));
            }
        });
        // Second minute sub panel: the same three callbacks as the first, reading fu2IndexMinute
        // and writing tvMinuteFu1Title.
        quotaMinute1.getVolChart().setOnPositionChangedListener(new PositionChangeListener() {
            @Override
            public void onPositionChanged(int index) {
                IHasVol vol = (IStickEntity) quotaMinute1.getVolList().get(index);
                if (vol != null) {
                    tvMinuteFu1Title.setTextColor(Color.GRAY);
                    tvMinuteFu1Title.setText("VOL:" + NumberFormatter.formatLargeNumber(vol.getVol()));
                }
            }
        });
        quotaMinute1.getMacdChart().setOnPositionChangedListener(new PositionChangeListener() {
            @Override
            public void onPositionChanged(int index) {
                int fuIndex = Constants.fu2IndexMinute;
                if (fuIndex == 4) {
                    MACDEntity entity = (MACDEntity) quotaMinute1.getMacdList().get(index);
                    List<DateValueObject> dljgList = quotaMinute1.getMacdChart().getDljgList();
                    if (entity != null) {
                        DateValueObject dateValueObject = null;
                        if (dljgList != null) {
                            for (DateValueObject data : dljgList) {
                                if (TextUtils.equals(data.getDate(), entity.getDate())) {
                                    dateValueObject = data;
                                    break;
                                }
                            }
                        }
                        if (dateValueObject != null) {
                            tvMinuteFu1Title.setText(Html.fromHtml("<font color='" + ChartColors.DIF_COLOR + "'>DIF "
                                    + NumberFormatter.formatTwoDecimalsFloat(entity.getDiff()) + "</font>\u3000<font color='" + ChartColors.DEA_COLOR + "'>DEA "
                                    + NumberFormatter.formatTwoDecimalsFloat(entity.getDea()) + "</font>\u3000<font color='" + ChartColors.MACD_COLOR + "'>MACD "
                                    + NumberFormatter.formatTwoDecimalsFloat(entity.getMacd()) + "</font> <font color='" + dateValueObject.getColor() + "'>"
                                    + dateValueObject.getValue() + "</font>"));
                        } else {
                            tvMinuteFu1Title.setText(Html.fromHtml("<font color='" + ChartColors.DIF_COLOR + "'>DIF "
                                    + NumberFormatter.formatTwoDecimalsFloat(entity.getDiff()) + "</font>\u3000<font color='" + ChartColors.DEA_COLOR + "'>DEA "
                                    + NumberFormatter.formatTwoDecimalsFloat(entity.getDea()) + "</font>\u3000<font color='" + ChartColors.MACD_COLOR + "'>MACD "
                                    + NumberFormatter.formatTwoDecimalsFloat(entity.getMacd()) + "</font>"));
                        }
                    }
                } else if (fuIndex == 5) {
                    List<YylmEntity> yylmList = quotaMinute1.getMacdChart().getYylmList();
                    if (yylmList != null && yylmList.size() > 0) {
                        YylmEntity entity = yylmList.get(index);
                        if (entity != null) {
                            tvMinuteFu1Title.setText(Html.fromHtml("<font color='" + Color.parseColor("#3f8be1") + "'>一号 "
                                    + (entity.color1 != 0 ? 1 : 0) + "</font>\u3000<font color='"
                                    + Color.parseColor("#e2db13") + "'>二号 "
                                    + (entity.color2 != 0 ? 1.5 : 0.0) + "</font>\u3000<font color='"
                                    + Color.parseColor("#d03298") + "'>三号 "
                                    + (entity.color3 != 0 ? 1.8 : 0.0) + "</font>"));
                        }
                    }
                } else if (fuIndex == 10) {
                    MACDEntity entity = (MACDEntity) quotaMinute1.getMacdList().get(index);
                    tvMinuteFu1Title.setText(Html.fromHtml("<font color='" + ChartColors.DIF_COLOR + "'>DIF "
                            + NumberFormatter.formatTwoDecimalsFloat(entity.getDiff()) + "</font>\u3000<font color='" + ChartColors.DEA_COLOR + "'>DEA "
                            + NumberFormatter.formatTwoDecimalsFloat(entity.getDea()) + "</font>\u3000<font color='" + ChartColors.MACD_COLOR + "'>MACD "
                            + NumberFormatter.formatTwoDecimalsFloat(entity.getMacd()) + "</font>"));
                }
            }
        });
        quotaMinute1.getLineChart().setOnPositionChangedListener(new PositionChangeListener() {
            @Override
            public void onPositionChanged(int index) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < quotaMinute1.getLineList().size(); i++) {
                    LineEntity<DateValueEntity> lineEntity = (LineEntity) quotaMinute1.getLineList().get(i);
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
                        default:
                            break;
                    }
                    sb.append(lineEntity.getTitle());
                    sb.append(":");
                    sb.append(StockUtils.formatPriceDefault(code, lineEntity.getLineData().get(index).getValue()));
                    sb.append("</font> ");
                }
                tvMinuteFu1Title.setText(Html.fromHtml(sb.toString()));
            }
        });
        // Long press on the candle chart brings the period bar back and clears the day and first
        // sub titles.
        dayChart.setOnLongPressListener(new OnLongPressListener() {
            @Override
            public void onLongPress() {
                rgKline.setVisibility(VISIBLE);
                llMinuteTitle.setVisibility(GONE);
                llTitleDay.setVisibility(GONE);
                tvDayTitle.setText("");
                tvDayFu0Title.setText("");
            }
        });
        // Shows the volume under the cross line in gray in the day sub title.
        quotaDay0.getVolChart().setOnPositionChangedListener(new PositionChangeListener() {
            @Override
            public void onPositionChanged(int index) {
                IHasVol vol = (IStickEntity) quotaDay0.getVolList().get(index);
                if (vol != null) {
                    tvDayFu0Title.setTextColor(Color.GRAY);
                    tvDayFu0Title.setText("VOL:" + NumberFormatter.formatLargeNumber(vol.getVol()));
                }
            }
        });
        quotaDay0.getMacdChart().setEnableRefresh(true);
        quotaDay0.getMacdChart().setOnPositionChangedListener(new PositionChangeListener() {
            @Override
            public void onPositionChanged(int index) {
                // Day sub panel one reads fu1IndexDay. 4 and 10 behave as in the minute panels. 5
                // shows 1 or 0 for each yylm entry. 18 shows each cptx field B, C and F as 50 when
                // it is 0 and as 80 otherwise.
                int fuIndex = Constants.fu1IndexDay;
                if (fuIndex == 4) {
                    MACDEntity entity = (MACDEntity) quotaDay0.getMacdList().get(index);
                    List<DateValueObject> dljgList = quotaDay0.getMacdChart().getDljgList();
                    if (entity != null) {
                        DateValueObject dateValueObject = null;
                        if (dljgList != null) {
                            for (DateValueObject data : dljgList) {
                                if (TextUtils.equals(data.getDate(), entity.getDate())) {
                                    dateValueObject = data;
                                    break;
                                }
                            }
                        }
                        if (dateValueObject != null) {
                            tvDayFu0Title.setText(Html.fromHtml("<font color='" + ChartColors.DIF_COLOR + "'>DIF "
                                    + NumberFormatter.formatTwoDecimalsFloat(entity.getDiff()) + "</font>\u3000<font color='" + ChartColors.DEA_COLOR + "'>DEA "
                                    + NumberFormatter.formatTwoDecimalsFloat(entity.getDea()) + "</font>\u3000<font color='" + ChartColors.MACD_COLOR + "'>MACD "
                                    + NumberFormatter.formatTwoDecimalsFloat(entity.getMacd()) + "</font> <font color='" + dateValueObject.getColor() + "'>"
                                    + dateValueObject.getValue() + "</font>"));
                            // Returning here ends the callback after the dljg title, so the plain
                            // title below is the no-match case.
                            return;
                        }
                        tvDayFu0Title.setText(Html.fromHtml("<font color='" + ChartColors.DIF_COLOR + "'>DIF " + NumberFormatter.formatTwoDecimalsFloat(entity.getDiff())
                                + "</font>\u3000<font color='" + ChartColors.DEA_COLOR + "'>DEA " + NumberFormatter.formatTwoDecimalsFloat(entity.getDea())
                                + "</font>\u3000<font color='" + ChartColors.MACD_COLOR + "'>MACD " + NumberFormatter.formatTwoDecimalsFloat(entity.getMacd())
                                + "</font>"));
                    }
                } else if (fuIndex == 5) {
                    List<YylmEntity> yylmList = quotaDay0.getMacdChart().getYylmList();
                    if (yylmList != null && yylmList.size() > 0) {
                        YylmEntity entity = yylmList.get(index);
                        if (entity != null) {
                            tvDayFu0Title.setText(Html.fromHtml("<font color='" + ChartColors.LINE1_COLOR + "'>一号 "
                                    + (entity.color1 != 0 ? 1 : 0) + "</font>\u3000<font color='" + ChartColors.DEA_COLOR + "'>二号 "
                                    + (entity.color2 != 0 ? 1 : 0) + "</font>\u3000<font color='" + ChartColors.MACD_COLOR + "'>三号 "
                                    + (entity.color3 == 0 ? 0 : 1) + "</font>"));
                        }
                    }
                } else if (fuIndex == 10) {
                    MACDEntity entity = (MACDEntity) quotaDay0.getMacdList().get(index);
                    if (entity != null) {
                        tvDayFu0Title.setText(Html.fromHtml("<font color='" + ChartColors.DIF_COLOR + "'>DIF "
                                + NumberFormatter.formatTwoDecimalsFloat(entity.getDiff()) + "</font>\u3000<font color='" + ChartColors.DEA_COLOR + "'>DEA "
                                + NumberFormatter.formatTwoDecimalsFloat(entity.getDea()) + "</font>\u3000<font color='" + ChartColors.MACD_COLOR + "'>MACD "
                                + NumberFormatter.formatTwoDecimalsFloat(entity.getMacd()) + "</font>"));
                    }
                } else if (fuIndex == 18) {
                    CptxEnity cptxEnity = (CptxEnity) quotaDay0.getMacdChart().getCptxList().get(index);
                    if (cptxEnity != null) {
                        tvDayFu0Title.setText(Html.fromHtml("<font color='" + ChartColors.LINE1_COLOR + "'>波段进场 "
                                + (cptxEnity.B == 0 ? "50" : "80") + "</font>\u3000<font color='"
                                + ChartColors.LINE2_COLOR + "'>反弹进场 "
                                + (cptxEnity.C == 0 ? "50" : "80") + "</font>\u3000<font color='"
                                + ChartColors.LINE3_COLOR + "'>超跌进场 "
                                + (cptxEnity.F != 0 ? "80" : "50") + "</font>"));
                    }
                }
            }
        });
        // The day line panel formats values with two decimals, instead of the price format used on
        // the minute panels.
        quotaDay0.getLineChart().setOnPositionChangedListener(new PositionChangeListener() {
            @Override
            public void onPositionChanged(int index) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < quotaDay0.getLineList().size(); i++) {
                    LineEntity<DateValueEntity> lineEntity = (LineEntity) quotaDay0.getLineList().get(i);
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
                        default:
                            break;
                    }
                    sb.append(lineEntity.getTitle());
                    sb.append(":");
                    sb.append(NumberFormatter.formatTwoDecimalsFloat(lineEntity.getLineData().get(index).getValue()));
                    sb.append("</font> ");
                }
                tvDayFu0Title.setText(Html.fromHtml(sb.toString()));
            }
        });
        // Maps rb_line0 to rb_line3 to period slots 0 to 3 and shows that period. lastCheckedId
        // drops a repeat of the same id. clearCheck first fires this with -1, which resets
        // lastCheckedId, so refreshViews' clearCheck followed by check always gets through. Every
        // callback resets tvMinute to its idle text, which selectMinutePeriod overrides
        // afterwards.
        rgKline.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public int lastCheckedId = -1;

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (lastCheckedId == checkedId) {
                    return;
                }
                lastCheckedId = checkedId;
                llMinuteSelect.setBackgroundColor(getResources().getColor(R.color.transparent));
                tvMinute.setTextAppearance(getContext(), R.style.kline_pried_text);
                tvMinute.setText("周期");
                minutePoints.clear();
                dayPoints.clear();
                switch (checkedId) {
                    case R.id.rb_line0:
                        selectedPeriod = KIND_MINUTE;
                        periodKey = getPeriodName(KIND_MINUTE, "time");
                        updateTabs(periodKey);
                        break;
                    case R.id.rb_line1:
                        selectedPeriod = KIND_DAY;
                        periodKey = getPeriodName(KIND_DAY, "day");
                        updateTabs(periodKey);
                        break;
                    case R.id.rb_line2:
                        selectedPeriod = KIND_WEEK;
                        periodKey = getPeriodName(KIND_WEEK, "week");
                        updateTabs(periodKey);
                        break;
                    case R.id.rb_line3:
                        selectedPeriod = 3;
                        llMinute.setVisibility(GONE);
                        periodKey = getPeriodName(3, "month");
                        updateTabs(periodKey);
                        break;
                    default:
                        break;
                }
                // The listener is also told about the -1 callback, with the unchanged key.
                if (onPeriodChangedListener != null) {
                    onPeriodChangedListener.onChanged(periodKey);
                }
                DebugLog.debug("code = " + stockName + " click selected =" + selectedPeriod
                        + " checkedId =" + checkedId);
            }
        });
        // Only market type 0 shows the expand icon. setStock repeats this check once the code is
        // known.
        if (StockUtils.getMarketType(code) == 0) {
            ivExpendRight.setVisibility(VISIBLE);
        } else {
            ivExpendRight.setVisibility(GONE);
        }
        ivExpendRight.setOnClickListener(v -> toggleSoldAndBuy(v));
        flWrapMinuteChart.setOnClickListener(v -> onMinuteChartWrapClick(v));
        // Main frames open the picker for the main index. Sub frames record FU1_PANEL or FU2_PANEL
        // before opening the sub picker.
        flWrapFt0Minute.setOnClickListener(v -> onMinuteFu1Click(v));
        flWrapFt1Minute.setOnClickListener(v -> onMinuteFu2Click(v));
        flWrapDayChart.setOnClickListener(v -> onDayChartWrapClick(v));
        flWrapFt0Day.setOnClickListener(v -> onDayFu1Click(v));
        flWrapFt1Day.setOnClickListener(v -> onDayFu2Click(v));
        // Every box shares checkChangeListener, which tells them apart by view id.
        checkMacd.setOnCheckedChangeListener(checkChangeListener);
        checkNine.setOnCheckedChangeListener(checkChangeListener);
        checkDktd.setOnCheckedChangeListener(checkChangeListener);
        checkDljg.setOnCheckedChangeListener(checkChangeListener);
        checkMa.setOnCheckedChangeListener(checkChangeListener);
        checkCptx.setOnCheckedChangeListener(checkChangeListener);
        checkHoldMiddle.setOnCheckedChangeListener(checkChangeListener);
        checkHoldShort.setOnCheckedChangeListener(checkChangeListener);
        checkJzzs.setOnCheckedChangeListener(checkChangeListener);
    }

    public final void loadHldAsync(boolean isShort) {
        List<List<Long>> list = dayRawData;
        if (list != null && list.size() > 0) {
            PermissionHelper.runOnThreadPool(() -> loadHld(isShort));
        }
    }

    /**
     * Rebuilds the view state from the static Constants: drawing options, second sub panel
     * visibility, period names and labels, check boxes, and finally the selected period. Selecting
     * the period goes through the rgKline callback or selectMinutePeriod, both of which call
     * updateTabs and rerun minuteTask or dayTask, so this also reloads data. A null or empty code
     * returns at once.
     */
    public void refreshViews() {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // Recomputed before any task runs, so the next day fetch uses the current fuQuan setting.
        isDefaultStyle = Constants.fuQuan == 0;
        dayChart.setDrawMaxMin(Constants.showMaxMin);
        dayChart.setDrawRedStickFill(Constants.klineStyle == 1);
        quotaDay0.getVolChart().setDrawRedStickFill(Constants.klineStyle == 1);
        quotaDay1.getVolChart().setDrawRedStickFill(Constants.klineStyle == 1);
        quotaMinute0.getVolChart().setDrawRedStickFill(Constants.klineStyle == 1);
        quotaMinute1.getVolChart().setDrawRedStickFill(Constants.klineStyle == 1);
        // Mode 0 follows Constants.fuTu, mode 1 always hides the second sub panel, and
        // mode 2 always shows it.
        switch (chartMode) {
            case 0:
                toggleFtPanels(Constants.fuTu != 0);
                break;
            case 1:
                toggleFtPanels(false);
                break;
            case 2:
                toggleFtPanels(true);
                break;
            default:
                break;
        }
        // Futures use their own common and other period lists. The first four names label the
        // radio buttons, and the list must have at least four for the labels to change.
        if (marketType == 3) {
            periodNames.clear();
            periodNames.addAll(Constants.commonPeriodsFuture);
            periodNames.addAll(Constants.otherPeriodsFuture);
        } else {
            periodNames.clear();
            periodNames.addAll(Constants.commonPeriods);
            periodNames.addAll(Constants.otherPeriods);
        }
        if (periodNames.size() >= 4) {
            rbLine0.setText(StockUtils.getPeriodName(periodNames.get(0)));
            rbLine1.setText(StockUtils.getPeriodName(periodNames.get(1)));
            rbLine2.setText(StockUtils.getPeriodName(periodNames.get(2)));
            rbLine3.setText(StockUtils.getPeriodName(periodNames.get(3)));
        }
        DebugLog.debug("code = " + stockName + " loadData  selected =" + selectedPeriod + " day= " + Constants.mainIndexDay + " cb_ma = " + checkMa.isChecked());
        // A selectedPeriod past the list end falls back to "time"; for example, slot 8 with six
        // names gives "time" here, before selectMinutePeriod recomputes the key with its own
        // default.
        periodKey = getPeriodName(selectedPeriod, "time");
        // The setChecked calls below fire checkChangeListener. A newly checked box reruns its
        // permission task, and a newly unchecked box may revert its index.
        if (TextUtils.equals(periodKey, "time")) {
            if (Constants.mainIndexMinute == 3) {
                checkNine.setChecked(true);
                checkDktd.setChecked(false);
                checkMa.setChecked(false);
            } else {
                checkNine.setChecked(false);
                checkDktd.setChecked(false);
                checkMa.setChecked(false);
            }
            // Minute sub index 4 or 10 checks its own box and leaves the others as they were. Any
            // other value unchecks cb_macd, cb_dljg and cb_ma.
            switch (Constants.fu1IndexMinute) {
                case 4:
                    checkDljg.setChecked(true);
                    break;
                case 10:
                    checkMacd.setChecked(true);
                    break;
                default:
                    checkMacd.setChecked(false);
                    checkDljg.setChecked(false);
                    checkMa.setChecked(false);
                    break;
            }
        } else {
            // Each known day main index checks its own box and unchecks the other four main boxes.
            // Unknown values uncheck all five.
            switch (Constants.mainIndexDay) {
                case 0:
                    checkDktd.setChecked(true);
                    checkNine.setChecked(false);
                    checkHoldMiddle.setChecked(false);
                    checkHoldShort.setChecked(false);
                    checkMa.setChecked(false);
                    break;
                case 2:
                    checkMa.setChecked(true);
                    checkNine.setChecked(false);
                    checkDktd.setChecked(false);
                    checkHoldMiddle.setChecked(false);
                    checkHoldShort.setChecked(false);
                    break;
                case 3:
                    checkNine.setChecked(true);
                    checkDktd.setChecked(false);
                    checkHoldMiddle.setChecked(false);
                    checkHoldShort.setChecked(false);
                    checkMa.setChecked(false);
                    break;
                case 16:
                    checkHoldShort.setChecked(true);
                    checkNine.setChecked(false);
                    checkDktd.setChecked(false);
                    checkHoldMiddle.setChecked(false);
                    checkMa.setChecked(false);
                    break;
                case 17:
                    checkHoldMiddle.setChecked(true);
                    checkMa.setChecked(false);
                    checkHoldShort.setChecked(false);
                    checkNine.setChecked(false);
                    checkDktd.setChecked(false);
                    break;
                default:
                    checkNine.setChecked(false);
                    checkDktd.setChecked(false);
                    checkMa.setChecked(false);
                    checkHoldShort.setChecked(false);
                    checkHoldMiddle.setChecked(false);
                    break;
            }
            // Each known day sub index checks its own box and unchecks the other three sub boxes.
            // Unknown values uncheck all four.
            switch (Constants.fu1IndexDay) {
                case 4:
                    checkDljg.setChecked(true);
                    checkMacd.setChecked(false);
                    checkCptx.setChecked(false);
                    checkJzzs.setChecked(false);
                    break;
                case 10:
                    checkMacd.setChecked(true);
                    checkDljg.setChecked(false);
                    checkCptx.setChecked(false);
                    checkJzzs.setChecked(false);
                    break;
                case 18:
                    checkCptx.setChecked(true);
                    checkMacd.setChecked(false);
                    checkDljg.setChecked(false);
                    checkJzzs.setChecked(false);
                    break;
                case 20:
                    checkJzzs.setChecked(true);
                    checkMacd.setChecked(false);
                    checkDljg.setChecked(false);
                    checkCptx.setChecked(false);
                    break;
                default:
                    checkMacd.setChecked(false);
                    checkDljg.setChecked(false);
                    checkCptx.setChecked(false);
                    checkJzzs.setChecked(false);
                    break;
            }
        }
        // Slots 0 to 3 go through the radio group, and clearCheck first makes the group fire again
        // even for the same button. Slots 4 to 9 go to the popup handler, where futures map 8 and
        // 9 to 60 minutes.
        switch (selectedPeriod) {
            case 0:
                rgKline.clearCheck();
                rgKline.check(R.id.rb_line0);
                break;
            case 1:
                rgKline.clearCheck();
                rgKline.check(R.id.rb_line1);
                break;
            case 2:
                rgKline.clearCheck();
                rgKline.check(R.id.rb_line2);
                break;
            case 3:
                rgKline.clearCheck();
                rgKline.check(R.id.rb_line3);
                break;
            case 4:
                selectMinutePeriod(R.id.tv_5);
                break;
            case 5:
                selectMinutePeriod(R.id.tv_15);
                break;
            case 6:
                selectMinutePeriod(R.id.tv_30);
                break;
            case 7:
                selectMinutePeriod(R.id.tv_60);
                break;
            case 8:
                if (marketType == 3) {
                    selectMinutePeriod(R.id.tv_60);
                    break;
                }
                selectMinutePeriod(R.id.tv_90);
                break;
            case 9:
                if (marketType == 3) {
                    selectMinutePeriod(R.id.tv_60);
                    break;
                }
                selectMinutePeriod(R.id.tv_120);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches jzzs data for the code from MarketApi and shows it on the panel. Error codes 30001
     * and 404 are silent; any other error shows its message as a toast after the default handling.
     */
    public final void loadJzzs(QuotaView quotaView) {
        new CancellableTask<JzzsObject>(getNetTag(), false) {
            @Override
            public void onError(String errorCode, String message) {
                super.onError(errorCode, message);
                if (!TextUtils.equals(errorCode, "30001") && !TextUtils.equals(errorCode, "404")) {
                    ToastUtils.showToast(MyApplication.context, message);
                }
            }

            @Override
            @Nullable
            public JzzsObject doInBackground() throws ChartException {
                return MarketApi.getJzzs(code);
            }

            @Override
            public void onResult(@Nullable JzzsObject jzzsObject) {
                quotaView.showJzzsData(jzzsObject);
            }
        }.run();
    }

    /**
     * Starts loading rows for the current period. For "time" it chooses between a full and an
     * incremental fetch, asks StockRepository for up to 240 rows, and merges them in onResult;
     * index codes use getYellowKlines and others the cached k-lines. Other periods replace dayTask
     * with a task that fetches 400 rows, converts them to candles and applies them.
     */
    public final void loadKline() {
        if (TextUtils.equals(periodKey, "time")) {
            new CancellableTask<DayLineObject>(getNetTag()) {
                @Override
                public DayLineObject doInBackground() throws ChartException {
                    DayLineObject dayLineObject = new DayLineObject();
                    long from;
                    boolean isRefresh;
                    // Empty storage loads from 0. Fewer than MINUTE_COUNT rows fetch from the last
                    // stored time. A full set reloads from 0.
                    if (minuteRawData.isEmpty()) {
                        dayLineObject.refresh = true;
                        from = 0L;
                        isRefresh = true;
                    } else if (minuteRawData.size() < ChartColors.MINUTE_COUNT) {
                        dayLineObject.refresh = false;
                        // The time key sits in column 0 for index codes and in column 6 for other
                        // codes.
                        from = StockUtils.isIndexCode(code)
                                ? minuteRawData.get(minuteRawData.size() - 1).get(0).longValue()
                                : minuteRawData.get(minuteRawData.size() - 1).get(6).longValue();
                        isRefresh = false;
                    } else {
                        dayLineObject.refresh = true;
                        from = 0L;
                        isRefresh = true;
                    }
                    if (StockUtils.isIndexCode(code)) {
                        ArrayList<List<Long>> data = StockRepository.INSTANCE.getYellowKlines(code, "time", from, 240,
                                isRefresh, true);
                        if (data != null) {
                            dayLineObject.data = data;
                        }
                    } else {
                        ArrayList<List<Long>> datas = StockRepository.INSTANCE.getKlinesWithCache(code.toLowerCase(),
                                "time", from, 240, isRefresh, true, true);
                        if (datas != null) {
                            dayLineObject.data = datas;
                        }
                    }
                    return dayLineObject;
                }

                @Override
                public void onResult(DayLineObject result) {
                    // On refresh the stored rows are replaced. Otherwise, if the first fetched
                    // time is not before the last stored time, the last stored row is dropped and
                    // the fetch appended. For example, stored times ending at T with fetched T and
                    // T+1 leave the fetched T row followed by T+1. An earlier first time or an
                    // empty fetch leaves storage unchanged.
                    if (result != null) {
                        if (result.refresh) {
                            minuteRawData.clear();
                            if (result.data != null) {
                                minuteRawData.addAll(result.data);
                            }
                        } else if (result.data != null && !minuteRawData.isEmpty()
                                && !result.data.isEmpty()) {
                            long storedEnd;
                            long fetchedStart;
                            if (StockUtils.isIndexCode(code)) {
                                storedEnd = minuteRawData.get(minuteRawData.size() - 1).get(0);
                                fetchedStart = result.data.get(0).get(0).longValue();
                            } else {
                                storedEnd = minuteRawData.get(minuteRawData.size() - 1).get(6);
                                fetchedStart = result.data.get(0).get(6).longValue();
                            }
                            if (fetchedStart >= storedEnd) {
                                minuteRawData.remove(minuteRawData.size() - 1);
                                minuteRawData.addAll(result.data);
                            }
                        }
                        // Runs even when nothing was merged, so the lines and visible sub panels
                        // redraw from the current rows.
                        applyMinuteData(minuteRawData);
                        refreshQuotaViews();
                    }
                }
            }.run();
        } else {
            dayTask = new CancellableTask<List<IStickEntity>>(getNetTag()) {
                @Override
                public List<IStickEntity> doInBackground() throws ChartException {
                    // isDefaultStyle comes from Constants.fuQuan, either at construction or
                    // through refreshViews.
                    List<List<Long>> datas = StockRepository.INSTANCE.getKlinesWithCache(code.toLowerCase(), periodKey, 0L, 400,
                            true, isDefaultStyle, true);
                    List<IStickEntity> data;
                    if (datas != null) {
                        data = new ArrayList<>(datas.size());
                        for (List<Long> row : datas) {
                            // Raw columns 0 to 3 divided by 1000 give open, high, low and close.
                            // Column 6 is the date, and column 4 divided by 100 is the volume. For
                            // example, 12345 becomes 12.345 and 250000 becomes 2500.0.
                            data.add(new OHLCEntity(row.get(0).longValue() / 1000.0f,
                                    row.get(1).longValue() / 1000.0f,
                                    row.get(2).longValue() / 1000.0f,
                                    row.get(3).longValue() / 1000.0f, row.get(6).toString(),
                                    Double.parseDouble("" + row.get(4).longValue() / 100.0)));
                        }
                        // dayRawData is replaced only when the fetch returned a list, so a null
                        // fetch keeps the previous rows.
                        dayRawData.clear();
                        dayRawData.addAll(datas);
                    } else {
                        data = null;
                    }
                    return data;
                }

                @Override
                public void onResult(List<IStickEntity> result) {
                    // An empty or null result leaves the candle chart as it was.
                    if (result != null && result.size() > 0) {
                        dayStickList.clear();
                        dayStickList.addAll(result);
                        applyDayStickData(dayStickList);
                        refreshQuotaViews();
                    }
                }
            };
            dayTask.run();
        }
    }

    public final void loadKdjAsync(List<List<Long>> rawData, QuotaView quotaView) {
        if (rawData != null && rawData.size() > 0) {
            PermissionHelper.runOnThreadPool(() -> loadKdj(rawData, quotaView));
        }
    }

    /**
     * Reruns minuteTask only while the intraday layout is visible. Calls made before createTasks
     * do nothing.
     */
    public void runMinuteRefresh() {
        if (minuteTask != null && llMinute.getVisibility() == VISIBLE) {
            minuteTask.run();
        }
    }

    /**
     * Configures both main charts and their four sub panels for the current code, and hands the
     * charts the field lists and the axis formatter. The candle charts allow dragging and turn
     * zoom off. Later code refills the same field lists and only invalidates the charts.
     */
    public final void setupCharts() {
        XValueFormatter formatter = value -> formatXDate(value);
        KlineChartLoader loader = KlineChartLoader.INSTANCE;
        loader.setupMinuteChart(code, minuteChart);
        minuteChart.setXFormatter(formatter);
        quotaMinute0.initChart(code, minuteChart, true);
        quotaMinute1.initChart(code, minuteChart, true);
        minuteChart.setLinesData(minuteLines);
        minuteChart.setPointsData(minutePoints);
        loader.setupDayChart(dayChart);
        quotaDay0.initChart(code, dayChart, false);
        quotaDay1.initChart(code, dayChart, false);
        dayChart.setLinesData(dayLines);
        dayChart.setStickData(dayStickData);
        dayChart.setPointsData(dayPoints);
        dayChart.setXFormatter(formatter);
        dayChart.setEnableDrag(true);
        quotaDay0.getVolChart().setEnableDrag(true);
        quotaDay0.getMacdChart().setEnableDrag(true);
        quotaDay0.getLineChart().setEnableDrag(true);
        quotaDay1.getVolChart().setEnableDrag(true);
        quotaDay1.getMacdChart().setEnableDrag(true);
        quotaDay1.getLineChart().setEnableDrag(true);
        dayChart.setEnableZoom(false);
        quotaDay0.getVolChart().setEnableZoom(false);
        quotaDay0.getMacdChart().setEnableZoom(false);
        quotaDay0.getLineChart().setEnableZoom(false);
        quotaDay1.getVolChart().setEnableZoom(false);
        quotaDay1.getMacdChart().setEnableZoom(false);
        quotaDay1.getLineChart().setEnableZoom(false);
    }

    /**
     * Writes a chosen day index to Constants and prefs. Main choices go to mainIndexDay, and sub
     * choices go to the panel named by panelType. Choosing 20 for sub panel one also sets and
     * saves main index 19. A panelType other than FU1_PANEL or FU2_PANEL saves nothing.
     */
    public final void applyDayIndex(boolean baseIndex, IndexBean data) {
        if (baseIndex) {
            Constants.mainIndexDay = data.indexNumber;
            prefs.putInt("main_index_day", Constants.mainIndexDay);
        } else {
            if (panelType == FU1_PANEL) {
                if (data.indexNumber == 20) {
                    Constants.mainIndexDay = 19;
                    prefs.putInt("main_index_day", 19);
                }
                Constants.fu1IndexDay = data.indexNumber;
                prefs.putInt("fu1_index_day", Constants.fu1IndexDay);
            } else if (panelType == FU2_PANEL) {
                Constants.fu2IndexDay = data.indexNumber;
                prefs.putInt("fu2_index_day", Constants.fu2IndexDay);
            }
        }
    }

    /**
     * Builds MACDEntity rows from the slow, fast, signal and time fields of fetchMacd's beans,
     * shows them on the panel's macd chart and links it to the active main chart. withDljg true
     * (sub index 4) also starts loadJzzs2. False clears the macd chart's dljg list, so values from
     * an earlier index 4 are not drawn.
     */
    public final void loadMacd(List<List<Long>> rawData, boolean withDljg, QuotaView quotaView) {
        if (rawData != null && rawData.size() > 0) {
            new CancellableTask<String>(getNetTag()) {
                @Override
                @Nullable
                public String doInBackground() throws ChartException {
                    List<MACDEntity> macd = new ArrayList<>();
                    List<MacdList.DataBean> datas = KlineChartLoader.INSTANCE.fetchMacd(code, periodKey, rawData);
                    if (datas != null) {
                        for (MacdList.DataBean data : datas) {
                            macd.add(new MACDEntity(data.slow, data.fast, data.signal, "" + data.time));
                        }
                    }
                    if (withDljg) {
                        loadJzzs2(quotaView);
                    } else {
                        quotaView.getMacdChart().setDljgList(null);
                    }
                    quotaView.showMacdData(macd);
                    if (TextUtils.equals(periodKey, "time")) {
                        bindMinuteChart(quotaView.getMacdChart());
                    } else {
                        bindDayChart(quotaView.getMacdChart());
                    }
                    return null;
                }

                @Override
                public void onResult(@Nullable String result) {
                }
            }.run();
        }
    }

    /**
     * Same as applyDayIndex but for the minute index fields and their pref keys, with no extra
     * rule for index 20.
     */
    public final void applyMinuteIndex(boolean baseIndex, IndexBean data) {
        if (baseIndex) {
            Constants.mainIndexMinute = data.indexNumber;
            prefs.putInt("main_index_minute", Constants.mainIndexMinute);
        } else {
            if (panelType == FU1_PANEL) {
                Constants.fu1IndexMinute = data.indexNumber;
                prefs.putInt("fu1_index_minute", Constants.fu1IndexMinute);
            } else if (panelType == FU2_PANEL) {
                Constants.fu2IndexMinute = data.indexNumber;
                prefs.putInt("fu2_index_minute", Constants.fu2IndexMinute);
            }
        }
    }

    /**
     * Rebuilds minuteLines from buildMaLines on the given rows. refreshMinute then adds the main
     * index overlay on top.
     */
    public final void applyMinuteData(List<List<Long>> datas) {
        minuteLines.clear();
        List<LineEntity<DateValueEntity>> lines = KlineChartLoader.INSTANCE.buildMaLines(datas);
        minuteLines.addAll(lines);
        refreshMinute();
    }

    /**
     * The first height goes to flMinute and flDay, the second to flFt0Minute and flFt0Day. The
     * second sub panel frames keep their height.
     */
    public void setVolMacdHeights(int volHeight, int macdHeight) {
        setViewHeight(flMinute, volHeight);
        setViewHeight(flDay, volHeight);
        setViewHeight(flFt0Minute, macdHeight);
        setViewHeight(flFt0Day, macdHeight);
    }

    /**
     * Builds the minute TLT overlay from fetchTlt. The first bean's rl and sl become two limit
     * lines, and each bean flagged in rl_pt or sl_pt becomes a face marker at its time. With no
     * data, empty lists are still set, which clears earlier markers. Null or empty rows skip the
     * task.
     */
    public final void loadTltAsync(List<List<Long>> rawData) {
        if (rawData != null && rawData.size() > 0) {
            new CancellableTask<String>(getNetTag()) {
                @Override
                @Nullable
                public String doInBackground() throws ChartException {
                    List<MinuteLineChart.LimitLine> limitList = new ArrayList<>();
                    List<MinuteLineChart.FaceEntity> entityList = new ArrayList<>();
                    List<TltList.DataBean> data = KlineChartLoader.INSTANCE.fetchTlt(code, periodKey, rawData);
                    if (data != null && data.size() > 0) {
                        TltList.DataBean firstData = data.get(0);
                        // 压力
                        MinuteLineChart.LimitLine resistanceLine = new MinuteLineChart.LimitLine();
                        resistanceLine.value = firstData.rl;
                        resistanceLine.color = Color.parseColor("#2a6f19");
                        limitList.add(resistanceLine);
                        // 支撑
                        MinuteLineChart.LimitLine supportLine = new MinuteLineChart.LimitLine();
                        supportLine.value = firstData.sl;
                        supportLine.color = Color.parseColor("#00047f");
                        limitList.add(supportLine);
                        // 打点信号
                        for (TltList.DataBean dataBean : data) {
                            // Beans with neither flag are skipped. Kind is 1 when sl_pt is 1 and 2
                            // otherwise, so a bean with both flags is kind 1.
                            if (dataBean.rl_pt != 1 && dataBean.sl_pt != 1) {
                                continue;
                            }
                            MinuteLineChart.FaceEntity entity = new MinuteLineChart.FaceEntity();
                            entity.time = String.valueOf(dataBean.time);
                            entity.kind = dataBean.sl_pt == 1 ? 1 : 2;
                            entityList.add(entity);
                        }
                    }
                    minuteChart.setFaceEntityList(entityList);
                    minuteChart.setLimitLineList(limitList);
                    minuteChart.postInvalidate();
                    return null;
                }

                @Override
                public void onResult(@Nullable String result) {
                }
            }.run();
        }
    }

    /**
     * Switches the view to a new code. It clears the intraday rows and lines, records the name,
     * code and market type, starts the first load, configures the charts and builds the tasks. Day
     * rows are not cleared here; dayTask replaces them on its next fetch.
     */
    public void setStock(String name, String code) {
        minuteLines.clear();
        minuteRawData.clear();
        minuteChart.setMacdLine(null);
        this.stockName = name;
        this.code = code;
        // marketType is assigned inside the condition, and type 0 shows the expand icon.
        if ((marketType = StockUtils.getMarketType(code)) == 0) {
            ivExpendRight.setVisibility(VISIBLE);
        } else {
            ivExpendRight.setVisibility(GONE);
        }
        // loadKline runs before createTasks, so the dayTask set by its candle branch is then
        // replaced by the one createTasks builds.
        loadKline();
        setupCharts();
        createTasks();
    }

    // 分时成交量：开盘价取前一分钟收盘价，用于涨跌着色
    public final void loadMinuteVolume(List<List<Long>> rawData, QuotaView quotaView) {
        // Bars start from raw row 1. Each uses the previous row's close as open and its own close,
        // with high and low set to 0 and column 4 divided by 100 as volume. For example, closes
        // 10000 and 10050 give a bar from 10.0 to 10.05. Index codes in market type 1 date bars by
        // column 0; all others use column 6.
        if (rawData != null && rawData.size() > 0) {
            List<IStickEntity> volList = new ArrayList<>();
            int size = rawData.size();
            if (marketType == 1 && StockUtils.isIndexCode(code)) {
                float prevClose = rawData.get(0).get(3).longValue() / 1000.0f;
                for (int i = 1; i < size; i++) {
                    List<Long> item = rawData.get(i);
                    String date = String.valueOf(item.get(0));
                    float currentClose = item.get(3).longValue() / 1000.0f;
                    volList.add(new OHLCEntity(prevClose, 0.0f, 0.0f, currentClose, date, item.get(4).longValue() / 100.0));
                    prevClose = currentClose;
                }
            } else {
                float prevClose = rawData.get(0).get(3).longValue() / 1000.0f;
                for (int i = 1; i < size; i++) {
                    List<Long> item = rawData.get(i);
                    float currentClose = item.get(3).longValue() / 1000.0f;
                    String date = String.valueOf(item.get(6));
                    volList.add(new OHLCEntity(prevClose, 0.0f, 0.0f, currentClose, date, item.get(4).longValue() / 100.0));
                    prevClose = currentClose;
                }
            }
            quotaView.showVolData(volList);
            bindMinuteChart(quotaView.getVolChart());
        }
    }

    /**
     * Sets the height on the existing layout params. setLayoutParams is what applies the change.
     */
    public final void setViewHeight(View target, int height) {
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        lp.height = height;
        target.setLayoutParams(lp);
    }

    /**
     * Builds three reusable tasks for the current code: pointsTask, minuteTask and dayTask.
     * minuteTask repeats loadKline's intraday logic but uses StockRepository.getKlines for stocks.
     * dayTask fetches 400 rows with getKlines and shows a toast when the result is empty. Each
     * task reads the static periodKey when it runs, not when it was built.
     */
    public final void createTasks() {
        pointsTask = new CancellableTask<List<PointEntity>>(getNetTag()) {
            @Override
            public List<PointEntity> doInBackground() throws ChartException {
                // Points come from the rows of the active period. Empty rows give null, and
                // onResult then keeps the old points.
                if (periodKey.equals("time")) {
                    if (minuteRawData.size() > 0) {
                        return KlineChartLoader.INSTANCE.fetchPoints(code, periodKey, minuteRawData);
                    }
                } else if (dayRawData.size() > 0) {
                    return KlineChartLoader.INSTANCE.fetchPoints(code, periodKey, dayRawData);
                }
                return null;
            }

            @Override
            public void onResult(List<PointEntity> result) {
                if (result != null) {
                    if (periodKey.equals("time")) {
                        minutePoints.clear();
                        minutePoints.addAll(result);
                        minuteChart.invalidate();
                    } else {
                        dayPoints.clear();
                        dayPoints.addAll(result);
                        dayChart.invalidate();
                    }
                }
            }
        };
        minuteTask = new CancellableTask<DayLineObject>(getNetTag()) {
            @Override
            public DayLineObject doInBackground() throws ChartException {
                DayLineObject dayLineObject = new DayLineObject();
                long from;
                boolean isRefresh;
                // Same full or incremental choice as in loadKline: empty or full storage reloads
                // from 0, and a partial set fetches from its last stored time.
                if (minuteRawData.isEmpty()) {
                    dayLineObject.refresh = true;
                    from = 0L;
                    isRefresh = true;
                } else if (minuteRawData.size() < ChartColors.MINUTE_COUNT) {
                    dayLineObject.refresh = false;
                    from = StockUtils.isIndexCode(code)
                            ? minuteRawData.get(minuteRawData.size() - 1).get(0).longValue()
                            : minuteRawData.get(minuteRawData.size() - 1).get(6).longValue();
                    isRefresh = false;
                } else {
                    dayLineObject.refresh = true;
                    from = 0L;
                    isRefresh = true;
                }
                if (StockUtils.isIndexCode(code)) {
                    ArrayList<List<Long>> data = StockRepository.INSTANCE.getYellowKlines(code, "time", from, 240, isRefresh,
                            true);
                    if (data != null) {
                        dayLineObject.data = data;
                    }
                } else {
                    ArrayList<List<Long>> datas = StockRepository.INSTANCE.getKlines(code.toLowerCase(), "time",
                            from, 240, isRefresh, true);
                    if (datas != null) {
                        dayLineObject.data = datas;
                    }
                }
                return dayLineObject;
            }

            @Override
            public void onResult(DayLineObject result) {
                if (result != null) {
                    // Same merge as in loadKline. A refresh replaces the rows; otherwise the last
                    // stored row is dropped and the fetch appended when the first fetched time is
                    // not earlier.
                    if (result.refresh) {
                        minuteRawData.clear();
                        if (result.data != null) {
                            minuteRawData.addAll(result.data);
                        }
                    } else if (result.data != null && !minuteRawData.isEmpty()
                            && !result.data.isEmpty()) {
                        long storedEnd;
                        long fetchedStart;
                        if (StockUtils.isIndexCode(code)) {
                            storedEnd = minuteRawData.get(minuteRawData.size() - 1).get(0);
                            fetchedStart = result.data.get(0).get(0).longValue();
                        } else {
                            storedEnd = minuteRawData.get(minuteRawData.size() - 1).get(6);
                            fetchedStart = result.data.get(0).get(6).longValue();
                        }
                        if (fetchedStart >= storedEnd) {
                            minuteRawData.remove(minuteRawData.size() - 1);
                            minuteRawData.addAll(result.data);
                        }
                    }
                    applyMinuteData(minuteRawData);
                    refreshQuotaViews();
                }
            }
        };
        dayTask = new CancellableTask<List<IStickEntity>>(getNetTag()) {
            @Override
            public List<IStickEntity> doInBackground() throws ChartException {
                List<List<Long>> datas = StockRepository.INSTANCE.getKlines(code.toLowerCase(), periodKey, 0L, 400,
                        true, isDefaultStyle);
                List<IStickEntity> data;
                if (datas != null) {
                    data = new ArrayList<>(datas.size());
                    for (List<Long> row : datas) {
                        data.add(new OHLCEntity(row.get(0).longValue() / 1000.0f,
                                row.get(1).longValue() / 1000.0f,
                                row.get(2).longValue() / 1000.0f,
                                row.get(3).longValue() / 1000.0f, row.get(6).toString(),
                                Double.parseDouble("" + row.get(4).longValue() / 100.0)));
                    }
                    dayRawData.clear();
                    dayRawData.addAll(datas);
                } else {
                    data = null;
                }
                return data;
            }

            @Override
            public void onResult(List<IStickEntity> result) {
                if (result != null && result.size() > 0) {
                    dayStickList.clear();
                    dayStickList.addAll(result);
                    applyDayStickData(dayStickList);
                    refreshQuotaViews();
                } else {
                    // Only this day task reports an empty fetch to the user.
                    ToastUtils.showToastWithAppContext("k线数据获取为空");
                }
            }
        };
    }

    // 按主图指标编号刷新 K 线叠加数据，无权限时回退到默认指标
    public final void refreshDayChart() {
        // Every overlay is cleared before the new one loads, so only the selected main index
        // draws. The day sub panels are cleared too and are filled again by refreshQuotaViews.
        dayChart.clearCrossLine();
        quotaDay0.clearCharts();
        quotaDay1.clearCharts();
        tvDayTips.setText("");
        dayPoints.clear();
        dayLines.clear();
        jgcbList.clear();
        dayChart.setDktdList(null);
        dayChart.setHldList(null);
        dayChart.setZZXT(null);
        dayChart.setDptdList(null);
        dayChart.setDpcdList(null);
        dayChart.setQrfjList(null);
        dayChart.setJgcbList(null);
        dayChart.setXT(null);
        dayChart.setJdzb(null);
        dayChart.setDktdDoubleList(null);
        tvDayChart.setText(StockUtils.getIndicatorName(Constants.mainIndexDay) + " " + StockUtils.getIndicatorParams(Constants.mainIndexDay));
        // Indexes that need permission fall back to 15 when checkPermission fails. The method then
        // calls itself once, and 15 lands in the default branch, which only redraws. For example,
        // 17 without permission clears everything, sets 15, clears again and redraws.
        switch (Constants.mainIndexDay) {
            case 0:
                if (PermissionManager.checkPermission(0, StockUtils.getMarketType(code))) {
                    KlineChartLoader.INSTANCE.loadDktdAsync(code, dayRawData, periodKey, dayChart);
                } else {
                    Constants.mainIndexDay = 15;
                    refreshDayChart();
                }
                break;
            case 1:
                loadTds();
                break;
            case 2:
                loadMaLinesAsync();
                break;
            // Index 3 is never drawn on the candle chart; it always becomes 15.
            case 3:
                Constants.mainIndexDay = 15;
                refreshDayChart();
                break;
            case 7:
                loadBoll(dayRawData);
                break;
            case 16:
                if (PermissionManager.checkPermission(16, StockUtils.getMarketType(code))) {
                    loadHldAsync(true);
                } else {
                    Constants.mainIndexDay = 15;
                    refreshDayChart();
                }
                break;
            case 17:
                if (PermissionManager.checkPermission(17, StockUtils.getMarketType(code))) {
                    loadHldAsync(false);
                } else {
                    Constants.mainIndexDay = 15;
                    refreshDayChart();
                }
                break;
            case 19:
                if (PermissionManager.checkPermission(19, StockUtils.getMarketType(code))) {
                    loadZzxtAsync();
                } else {
                    Constants.mainIndexDay = 15;
                    refreshDayChart();
                }
                break;
            case 21:
                if (PermissionManager.checkPermission(21, StockUtils.getMarketType(code))) {
                    // 21 and 22 need a broad index code. Otherwise a tip is shown and the chart
                    // redraws without an overlay. 21 loads dptd (look 1) and 22 loads dpcd (look
                    // 0).
                    if (StockUtils.isBroadIndex(code)) {
                        loadDpcdAsync(1);
                        break;
                    }
                    tvDayTips.setText("大盘逃顶只能在指数使用");
                    dayChart.postInvalidate();
                    break;
                }
                Constants.mainIndexDay = 15;
                refreshDayChart();
                break;
            case 22:
                if (PermissionManager.checkPermission(22, StockUtils.getMarketType(code))) {
                    if (StockUtils.isBroadIndex(code)) {
                        loadDpcdAsync(0);
                        break;
                    }
                    tvDayTips.setText("大盘抄底只能在指数使用");
                    dayChart.postInvalidate();
                    break;
                }
                Constants.mainIndexDay = 15;
                refreshDayChart();
                break;
            case 23:
                // Only type 0 (a single stock) loads the overlay.
                if (PermissionManager.checkPermission(23, StockUtils.getMarketType(code))) {
                    if (StockUtils.getMarketType(code) != 0) {
                        tvDayTips.setText("强弱分界只能在个股使用此指标");
                        dayChart.postInvalidate();
                        break;
                    }
                    loadQrfjAsync();
                    break;
                }
                Constants.mainIndexDay = 15;
                refreshDayChart();
                break;
            case 24:
                if (PermissionManager.checkPermission(24, StockUtils.getMarketType(code))) {
                    loadJgcbAsync();
                    break;
                }
                Constants.mainIndexDay = 15;
                refreshDayChart();
                break;
            case 25:
                if (PermissionManager.checkPermission(25, StockUtils.getMarketType(code))) {
                    loadXtAsync();
                    break;
                }
                Constants.mainIndexDay = 15;
                refreshDayChart();
                break;
            case 26:
                if (PermissionManager.checkPermission(26, StockUtils.getMarketType(code))) {
                    KlineChartLoader.INSTANCE.loadDoubleDktd(code, dayRawData, periodKey, dayChart);
                    break;
                }
                Constants.mainIndexDay = 15;
                refreshDayChart();
                break;
            case 27:
                if (PermissionManager.checkPermission(27, StockUtils.getMarketType(code))) {
                    // The callback keeps jdzbList in step for the day position listener and
                    // returns null where Unit is expected.
                    QuotaChartLoader.INSTANCE.refreshJdzb(dayChart, code, periodKey, dayRawData,
                            new Function1<List<? extends JdzbEntity>, Unit>() {
                                @Override
                                public Unit invoke(List<? extends JdzbEntity> jdzbEntities) {
                                    jdzbList.clear();
                                    jdzbList.addAll(jdzbEntities);
                                    return null;
                                }
                            });
                    break;
                }
                Constants.mainIndexDay = 15;
                refreshDayChart();
                break;
            default:
                // Any index not listed, 15 included, just redraws the cleared chart.
                dayChart.postInvalidate();
                break;
        }
    }

    /**
     * Each popup handler passes the tapped view's id to selectMinutePeriod, which maps it to a
     * period slot.
     */
    private void onMinute3Click(View v) {
        selectMinutePeriod(v.getId());
    }

    private void onMinute5Click(View v) {
        selectMinutePeriod(v.getId());
    }

    private void onMinute15Click(View v) {
        selectMinutePeriod(v.getId());
    }

    private void onMinute30Click(View v) {
        selectMinutePeriod(v.getId());
    }

    private void onMinute60Click(View v) {
        selectMinutePeriod(v.getId());
    }

    private void onMinute90Click(View v) {
        selectMinutePeriod(v.getId());
    }

    private void onMinute120Click(View v) {
        selectMinutePeriod(v.getId());
    }

    private void onMinute3FutureClick(View v) {
        selectMinutePeriod(v.getId());
    }

    private void onMinuteExtra90Click(View v) {
        selectMinutePeriod(v.getId());
    }

    private void onMinuteExtra120Click(View v) {
        selectMinutePeriod(v.getId());
    }

    /**
     * The settings icon opens KlineSettingActivity. The popup's setting entry instead opens a
     * market-specific screen.
     */
    private void openKlineSettingPage(View v) {
        getContext().startActivity(new Intent(getContext(), KlineSettingActivity.class));
    }

    private void onMinuteChartClick(View v) {
        openLandscapeKline();
    }

    private void onDayChartClick(View v) {
        openLandscapeKline();
    }

    /**
     * Tapping a main chart frame opens the picker for the main index.
     */
    private void onMinuteChartWrapClick(View v) {
        showPeriodWheel(true);
    }

    private void onDayChartWrapClick(View v) {
        showPeriodWheel(true);
    }

    public final void loadXtAsync() {
        PermissionHelper.runOnThreadPool(() -> loadXt());
    }

    public final void loadZzxtAsync() {
        PermissionHelper.runOnThreadPool(() -> loadZzxt());
    }

    /**
     * True only for VISIBLE. An INVISIBLE panel counts as not shown.
     */
    public boolean isSoldAndBuyShown() {
        return soldAndBuyView.getVisibility() == VISIBLE;
    }

    public final void reserved(String first, String second, boolean firstFlag, boolean secondFlag) {
    }

    public MinuteLineChart getMinuteChart() {
        return minuteChart;
    }

    public String getNetTag() {
        return netTag;
    }

    public int getPermission() {
        return permission;
    }

    /**
     * Runs loadCptxData on the pool for whatever rows it is given.
     */
    public final void loadCptxAsync(List<List<Long>> rawData, QuotaView quotaView) {
        PermissionHelper.runOnThreadPool(() -> loadCptxData(rawData, quotaView));
    }

    public final void loadJgcbAsync() {
        PermissionHelper.runOnThreadPool(() -> loadJgcb());
    }

    /**
     * Takes effect the next time refreshViews runs.
     */
    public void setChartMode(int chartMode) {
        this.chartMode = chartMode;
    }

    /**
     * Tasks read the tag when they are built, so set it before setStock for it to reach the tasks
     * that createTasks builds.
     */
    public void setNetTag(String netTag) {
        this.netTag = netTag;
    }

    /**
     * Called with the new period key after a radio or popup period choice.
     */
    public void setOnPeriodChangedListener(OnPeriodChangedListener onPeriodChangedListener) {
        this.onPeriodChangedListener = onPeriodChangedListener;
    }

    /**
     * Unboxed into the int field, so a null argument throws NullPointerException.
     */
    public void setPermission(Integer permission) {
        this.permission = permission;
    }

    public void setSoldAndBuy(String[] content) {
        soldAndBuyView.setContentText(content);
    }

    /**
     * Sets the panel's visibility directly. toggleSoldAndBuy changes ivExpendRight's icon only on
     * its own taps.
     */
    public void setSoldAndBuyShow(boolean show) {
        soldAndBuyView.setVisibility(show ? VISIBLE : GONE);
    }

    public final void loadQrfjAsync() {
        PermissionHelper.runOnThreadPool(() -> loadQrfj());
    }

    /**
     * Opens showIndexPicker. true picks the main index and false a sub panel index.
     */
    public final void showPeriodWheel(boolean isBaseIndex) {
        showIndexPicker(isBaseIndex);
    }

    /**
     * Recycler adapter for index setting rows. Each row shows an indicator name colored by
     * selection and night mode. When showMark is set, it also shows an icon that opens
     * ParamSetActivity for the row's indexCode.
     */
    public static class IndexSettingAdapter extends BaseRecyclerAdapter<IndexSettingActivity.IndexItem> {
        /**
         * Uses the same "param_set" extra as showIndexPicker's settings button, with the row's
         * indexCode as its value.
         */
        public static void openParamSet(BaseViewHolder2 holder, IndexSettingActivity.IndexItem data, View v) {
            Intent intent = new Intent(holder.itemView.getContext(), ParamSetActivity.class);
            intent.putExtra("param_set", data.indexCode);
            holder.itemView.getContext().startActivity(intent);
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, IndexSettingActivity.IndexItem data, int rowType) {
            TextView textView = (TextView) holder.getView(R.id.setting_index_name);
            // Selected rows use blue_common in both themes; other rows follow night mode.
            if (data.selected) {
                textView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.blue_common));
            } else if (StockUtils.isNightMode()) {
                textView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.title_top_night));
            } else {
                textView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.title_top));
            }
            textView.setText(StockUtils.getIndicatorName(data.indexCode));
            ImageView more = (ImageView) holder.getView(R.id.setting_index);
            if (data.showMark) {
                more.setVisibility(VISIBLE);
            } else {
                more.setVisibility(GONE);
            }
            more.setOnClickListener(v -> openParamSet(holder, data, v));
        }

        public IndexSettingAdapter(@NonNull List<IndexSettingActivity.IndexItem> list) {
            super(list);
        }

        /**
         * Every view type uses item_bottom_index.
         */
        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_bottom_index;
        }
    }

    /**
     * Receives the period key after a period change. refreshViews' re-check of the radio group
     * triggers it too.
     */
    public interface OnPeriodChangedListener {
        void onChanged(String period);
    }
}
