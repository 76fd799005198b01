/*
 * Landscape chart screen for one instrument. It shows either the intraday minute chart or a K-line
 * candle chart, each with a sub-chart pane (QuotaView), plus a quote header, a five-level order
 * book and a side list of main and sub indicators. initViews finds the views and restores name,
 * code and period, and initListeners wires them; both need the views before use. initData reads
 * the sticky StockDataObject, wires the charts, builds the background tasks and calls
 * switchPeriod. switchPeriod runs dataCallback for "time" or chartCallback for K-line periods;
 * their results go through initMinuteChart or refreshCandleChart, which redraw the main indicator
 * and then refreshQuotaViews the pane. lineType, klineData, minuteData and the selected indicator
 * codes are fields read by most loaders when they run. onResume posts refreshTask, which reloads
 * the quote and re-posts itself until onPause removes it.
 */
package com.syvenex.zlj.activity.market;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.JgcbEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.ListChartData;
import cn.limc.androidcharts.entity.PointEntity;
import cn.limc.androidcharts.view.GridChart;
import cn.limc.androidcharts.view.MASlipCandleStickChart;
import cn.limc.androidcharts.view.MinuteLineChart;
import com.syvenex.zlj.R;
import com.syvenex.zlj.model.FuquanObject;
import com.syvenex.zlj.model.GroupInfo;
import com.syvenex.zlj.model.GroupListObject;
import com.syvenex.zlj.view.QuotaView;
import com.syvenex.zlj.view.SoldAndBuyView;
import app.util.CancellableTask;
import app.util.DebugLog;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import app.util2.PrefsStore;
import app.util2.StockUtils;
import app.handler.AppState;
import com.syvenex.zlj.activity.base.BaseActivity;
import org.jetbrains.annotations.NotNull;
import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.chart.Constants;
import app.chart.StockHelper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.model.MyStockListObject;
import com.syvenex.zlj.model.StockObj;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.api.StockRepository;
import app.api.MyStockApi;
import app.util2.ScreenUtils;
import app.recycler.ItemClickListener;
import stock.Stock;
import app.chart.KlineChartLoader;
import app.localstore.StockLocalDao;
import app.error.ChartException;
import android.text.Html;
import android.util.DisplayMetrics;
import cn.limc.androidcharts.entity.DateValueObject;
import cn.limc.androidcharts.entity.IHasVol;
import cn.limc.androidcharts.entity.MACDEntity;
import cn.limc.androidcharts.entity.OHLCEntity;
import cn.limc.androidcharts.entity.YylmEntity;
import cn.limc.androidcharts.entity.zb.CptxEnity;
import chartlistener.OnLongPressListener;
import chartlistener.PositionChangeListener;
import chartlistener.XValueFormatter;
import app.theme.ChartColors;
import java.util.Date;
import app.util2.NumberFormatter;
import com.syvenex.zlj.model.DayLineObject;
import cn.limc.androidcharts.entity.DKTDEntity;
import cn.limc.androidcharts.entity.QRFJEntity;
import cn.limc.androidcharts.entity.ZZXT;
import com.syvenex.zlj.model.RsiList;
import com.syvenex.zlj.model.StockDataObject;
import com.syvenex.zlj.model.TdsList;
import androidx.annotation.NonNull;
import app.indicator.CopyModeDialog;
import app.indicator.LandscapeListDialog;
import app.indicator.IndexPickerDialog;
import com.syvenex.zlj.model.BlockInfoObject;
import com.syvenex.zlj.model.FutureInfoObject;
import com.syvenex.zlj.model.IndexInfoObject;
import com.syvenex.zlj.model.KdjList;
import com.syvenex.zlj.model.StockInfoList;
import app.api.MarketApi;
import cn.limc.androidcharts.entity.DPCDEntity;
import cn.limc.androidcharts.entity.HldEnity;
import com.syvenex.zlj.model.CciList;
import com.syvenex.zlj.model.RocList;
import com.syvenex.zlj.model.BollList;
import com.syvenex.zlj.model.TltList;
import com.syvenex.zlj.model.zb.JzzsObject;
import android.graphics.PixelFormat;
import android.os.IBinder;
import com.syvenex.zlj.model.MacdList;
import app.util.IoUtils;
import app.util2.DateUtils;
import com.syvenex.zlj.activity.mine.LoginMessageActivity;
import com.syvenex.zlj.activity.NewGroupActivity;
import org.greenrobot.eventbus.EventBus;

public class KlineLandscapeActivity extends BaseActivity {
    /**
     * Shows the adjust choice (forward-adjusted or not). resetTitleState and the adjust dialog
     * write it, and its current text is handed to CopyModeDialog as the selection to mark.
     */
    public TextView exText;
    /**
     * Instrument type code. initData fills it from StockUtils.getStockType and selectStock from
     * StockUtils.getMarketType. A value of 0 turns on the ex-right dates, the average-price line
     * and the turnover percent on the candle cursor. A value of 1 together with an index code
     * switches the minute rows to the index column layout.
     */
    public int marketType;
    public MinuteLineChart minuteChart;
    public View periodButton;
    /**
     * Main indicator code of the K-line chart. refreshCandleIndicator picks the overlay from it
     * and refreshIndexItems checks the matching row. The candle cursor titles depend on it: 2 for
     * MA, 7 for BOLL, 24 for the four cost lines.
     */
    public int chartModeType;
    public MASlipCandleStickChart candleChart;
    /**
     * Sub-chart indicator code used while lineType is "time". refreshQuotaViews passes it to
     * showQuota for quotaView, and the minute MACD cursor listener switches on it.
     */
    public int dayIndicatorType;
    /**
     * Sub-chart pane under the minute chart; candleQuotaView is the one under the K-line chart.
     * Which pane gets refreshed follows lineType.
     */
    public QuotaView quotaView;
    public View amountView;
    public String mainQuotaName;
    public QuotaView candleQuotaView;
    /**
     * Control that opens the list of periods beyond the four radio buttons. Its background is
     * highlighted while such a period is shown and made transparent again when a radio button is
     * picked.
     */
    public View bottomPanel;
    public String firstQuotaName;
    /**
     * The sub chart last linked to the candle chart by bindCandleChart. After older candles load,
     * its refresh state is cleared together with the candle chart's.
     */
    public GridChart gridChart;
    /**
     * Bottom bar that the change-stock and add-group popups are placed against; the mask window
     * uses its window token.
     */
    public View anchorView;
    public String secondQuotaName;
    public View adjustButton;
    public String marketCode;
    /**
     * The mask view while it is attached to the window manager, null otherwise. removeOverlayView
     * removes it and clears the field, so the popup dismiss listeners and the mask's back key can
     * both call it.
     */
    public View extraView;
    public String dateText;
    public View dayLayout;
    public String secondaryName;
    public View chartPanel;
    /**
     * Previous close of the latest quote. The candle cursor uses it as the base for the first
     * candle, and the long-press end handler colours open, high and low against it.
     */
    public float preClosePrice;
    public View anchorLayout;
    public float openPrice;
    public View dividerView;
    public float highPrice;
    public TextView minuteText;
    public float lowPrice;
    public TextView dayTitleText;
    public long lastTimestamp;
    public TextView minuteTitleText;
    /**
     * Sub-chart indicator code used on K-line periods, the counterpart of dayIndicatorType for the
     * candle pane.
     */
    public int indicatorSelected;
    public RadioGroup periodGroup;
    public ImageView ivRightArrow;
    public RecyclerView indexRecycler;
    public RadioButton firstRadio;
    public ImageView ivPrev;
    public RadioButton secondRadio;
    public ImageView ivNext;
    public RadioButton line2Radio;
    public ImageView divideImage;
    public RadioButton line3Radio;
    public TextView tvWindowLabel;
    public SwitchCompat drawMaxMinSwitch;
    public TextView tvBidVolume;
    public String stockName;
    public TextView tvAskPrice;
    public String stockCode;
    public TextView tvAvgPrice;
    public TextView tvLineTypeLabel;
    public PopupWindow addGroupPopup;
    public PopupWindow changeStockPopup;
    public View addGroupView;
    public CancellableTask fetchTask;
    /**
     * Preferences file "sp_user". Both group loaders keep the server's "group_version" here and
     * send it back on the next sync, so an unchanged list is not sent again.
     */
    public PrefsStore spHelper;
    public CancellableTask chartCallback;
    /**
     * Quote task built in initTasks. It fills the header and the order book and keeps the quote
     * strings that the long-press handlers put back.
     */
    public CancellableTask kTask;
    /**
     * Ex-right date loader, created on the first refreshCandleChart call and reused by every later
     * one.
     */
    public CancellableTask dateTask;
    /**
     * Minute-data loader built in initTasks. switchPeriod runs it for "time", and
     * runPendingUpdates runs it on each refresh tick while the minute chart is shown.
     */
    public CancellableTask dataCallback;
    /**
     * Loads the chart markers for the current period. Results go to minutePoints on "time" and to
     * pointEntities otherwise.
     */
    public CancellableTask quotaDataLoader;
    public WindowManager windowManager;
    /**
     * Five-level order book. initData hides it for non-stock types, and ivFavorite toggles it.
     */
    public SoldAndBuyView soldAndBuyView;
    public View groupPopupView;
    public int stockType;
    public PopupWindow groupPopupWindow;
    public View changeStockView;
    public GroupListAdapter groupAdapter;
    public TextView nameText;
    public View decreaseButton;
    public TextView codeText;
    public TextView tvBidVolumeLabel;
    public TextView priceText;
    public TextView tvTimeValue;
    public StockCodeAdapter stockAdapter;
    public TextView changeText;
    public TextView tvPeakPrice;
    public CancellableTask groupTask;
    public TextView changePercentText;
    public TextView tvRatio;
    public TextView dialogMessageText;
    public TextView openText;
    public TextView addGroupText;
    public CheckBox deleteAllCheckBox;
    public TextView highPriceText;
    public TextView changeNameText;
    public TextView okButton;
    public TextView lowPriceText;
    public TextView cancelButton;
    public TextView closePriceText;
    public Dialog deleteDialog;
    public TextView volumeText;
    public TextView amountText;
    public TextView turnoverRateText;
    public TextView amplitudeText;
    public TextView peRatioText;
    public TextView marketValueText;
    public TextView timeText;
    public PopupWindow periodPopup;
    public TextView dayTipsText;
    public int priceScale;
    /**
     * Raw K-line rows of the shown period. Columns 0 to 3 are prices scaled by 1000 that become
     * the candle's OHLCEntity values; column 4 is a volume; column 5 is the amount the candle
     * cursor shows; column 6 is the timestamp in seconds used as the date. chartCallback replaces
     * the rows and the pull-to-load handler prepends older ones.
     */
    public List<List<Long>> klineData = new ArrayList<>();
    public List<IStickEntity> candleEntities = new ArrayList<>();
    public List<List<Long>> minuteData = new ArrayList<>();
    /**
     * Lines of the minute chart, handed to it once in initCharts, so the list object must be kept
     * and only its contents changed. initMinuteChart rebuilds it: the price line first, then the
     * average line (stocks) or the second index line. loadBoll adds M, U and L after them.
     */
    public List<LineEntity<DateValueEntity>> lineEntities = new ArrayList<>();
    public ListChartData<IStickEntity> candleData = new ListChartData<>();
    public List<LineEntity<DateValueEntity>> quotaLineEntities = new ArrayList<>();
    /**
     * Stick data of the candle chart, set once in initCharts. refreshCandleChart swaps its entries
     * and the candle cursor reads it by position.
     */
    public ListChartData<IStickEntity> candleChartData = new ListChartData<>();
    /**
     * Markers of the minute chart. pointEntities holds those of the candle chart; quotaDataLoader
     * and loadDktd refill it.
     */
    public List<PointEntity> minutePoints = new ArrayList<>();
    public List<PointEntity> pointEntities = new ArrayList<>();
    /**
     * Current period. "time" is the intraday chart; any other value is a K-line period such as
     * "day" or "m5". Most loaders read it when they run, not when they are queued, so a period
     * switch in between changes what they request.
     */
    public String lineType = "time";
    /**
     * refreshTask is posted on this in onResume and removed in onPause.
     */
    public AppState refreshHelper = new AppState();
    // refreshes the quote and schedules the next run
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            runPendingUpdates();
            // The runnable passes itself, so each run queues the next one. The loop ends only when
            // onPause removes it.
            StockUtils.scheduleAutoRefresh(true, refreshHelper, refreshTask, stockCode);
        }
    };
    public List<IStickEntity> volumeStickEntities = new ArrayList<>();
    /**
     * True when the saved adjust setting Constants.fuQuan is 0. refreshUi reads it again on every
     * resume.
     */
    public boolean fullMode = Constants.fuQuan == 0;
    /**
     * Ex-right dates as epoch-second strings. dateTask fills this list alongside fuquanData so
     * that index i of both names the same event. The candle cursor looks up the candle date here
     * to pick the text.
     */
    public List<String> dateLabels = new ArrayList<>();
    /**
     * The list is synchronized, and the date loader also holds its lock while rebuilding. It is
     * filled in the loader's doInBackground and read by the candle cursor listener.
     */
    public List<FuquanObject.DataEntity> fuquanData = Collections.synchronizedList(new ArrayList<>());
    /**
     * X-axis label formats: HH:mm for "time", yy/MM/dd for day, week and month, and MM/dd HH:mm
     * for the minute periods.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd", Locale.CHINA);
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd HH:mm", Locale.CHINA);
    public int lastClickedIndex = -1;
    /**
     * Rows of the side list: all main indicators first, then all sub indicators. selectIndexItem
     * relies on this order to tell them apart by position alone.
     */
    public List<IndexItem> combinedOptions = new ArrayList<>();
    /**
     * The adapter set on indexRecycler. Its click handler runs the permission check through
     * IndexClickTask before anything is selected.
     */
    public IndexAdapter indexAdapter = new IndexAdapter(combinedOptions);
    /**
     * Period codes from StockHelper.getPeriodTypes(false). The first four label the radio buttons
     * and the rest fill the bottom popup; refreshUi refills the list on every resume.
     */
    public ArrayList<String> extraPeriods = new ArrayList<>();
    /**
     * Group to check the stock against in runIfAllowed. The value -1 makes it ask
     * StockUtils.getGroupId in the background first.
     */
    public int groupId = -1;
    public List<IndexItem> selectedItems = new ArrayList<>();
    public List<IndexItem> indicatorItems = new ArrayList<>();
    public List<JgcbEntity> jgcbEntities = new ArrayList<>();
    public GroupCheckAdapter addGroupAdapter = null;
    /**
     * Rows of the change-stock popup's group column. changeStockLoadTask builds them, with the
     * "current group" row (id -1) first.
     */
    public List<GroupInfo> groupList = new ArrayList<>();
    public List<GroupInfo> checkableGroups = new ArrayList<>();
    public List<GroupInfo> changeGroups = new ArrayList<>();
    /**
     * Rows of the change-stock popup's stock column. Selecting one copies this whole list into
     * Constants.klineEntries, which prev and next then walk.
     */
    public List<KLineActivity.StockEntry> stockItems = new ArrayList<>();
    public TextView tvChange;
    public View topBar;
    public View bottomBar;
    /**
     * Position of the shown stock in Constants.klineEntries. initData finds it by code, and prev,
     * next and the stock popup move it.
     */
    public int currentIndex;
    public RadioButton rbTime;
    public RadioButton rbDay;
    public RadioButton rbWeek;
    public RadioButton rbMonth;
    public SwitchCompat switchCompat;
    public PopupWindow popupWindow;
    public CancellableTask loadTask;
    public GroupListAdapter groupListAdapter;
    public StockCodeAdapter stockCodeAdapter;
    public TextView tvDeleteMessage;
    public CheckBox cbDeleteAll;
    public TextView tvCancel;
    public TextView tvOk;
    public TextView tvName;
    public TextView tvCode;
    public TextView tvPrice;
    public String periodType = "time";
    public List<String> titles = new ArrayList<>();
    public List<IndexItem> indexItems = new ArrayList<>();
    /**
     * Built once from StockUtils.getFunctionIds(true); later refreshIndexItems calls only update
     * checked and disabled. subIndexItems works the same way with getFunctionIds(false).
     */
    public List<IndexItem> mainIndexItems = new ArrayList<>();
    public List<IndexItem> subIndexItems = new ArrayList<>();
    public List<JgcbEntity> jgcbList = new ArrayList<>();
    public GroupCheckAdapter groupCheckAdapter = null;
    /**
     * Rows of the add-group popup. The row clicks flip checked here and the OK button reads it.
     */
    public List<GroupInfo> checkGroups = new ArrayList<>();
    // K线图
    // 分时小屏指标图
    public View infoPanel;
    public TextView percentText;
    public TextView statusText;
    /**
     * Group id returned by StockUtils.getGroupId in runIfAllowed, used there for the membership
     * check.
     */
    public int selectedIndex;
    public List<List<Long>> klineRows = new ArrayList<>();
    // K线数据
    public List<IStickEntity> stickEntities = new ArrayList<>();
    // K线图 的K线实体数据
    public List<LineEntity<DateValueEntity>> minuteLines = new ArrayList<>();
    // 分时图 的均线实体数据
    public ListChartData<IStickEntity> minuteStickData = new ListChartData<>();
    public List<LineEntity<DateValueEntity>> candleLines = new ArrayList<>();
    // 大屏K线图 的均线实体数据
    public ListChartData<IStickEntity> candleStickData = new ListChartData<>();
    // 分时图 的标记实体数据
    public List<PointEntity> candlePoints = new ArrayList<>();
    // 大屏K线图 的标记实体数据
    public String period = "time";
    public TextView currentPriceText;
    public TextView expandButton;
    public View panelView;
    public RadioButton timeButton;
    public RadioButton dayButton;
    public RadioButton weekButton;
    public RadioButton monthButton;
    public SwitchCompat modeSwitch;
    /**
     * Main indicator code of the minute chart. refreshMinuteIndicator draws from it, and the
     * minute cursor titles depend on it (3 for the average price, 7 for BOLL).
     */
    public int indicatorType = 0;
    /**
     * Lines of the K-line chart, handed to it once in initCharts. The moving-average builders and
     * loadBoll replace its contents, and refreshCandleChart and refreshCandleIndicator clear it.
     * The candle cursor reads entries 0 to 2 for its title.
     */
    public List<LineEntity<DateValueEntity>> lineEntities2 = new ArrayList<>();
    /*** 刷新分组的后台任务*/
    public CancellableTask addGroupLoadTask;
    /*** 刷新排序分组的后台任务*/
    public CancellableTask changeStockLoadTask;
    public TextView codeLabel;
    public RadioButton radioButton;
    public TextView minuteFtText;
    public TextView dayFtText;
    public TextView minuteTipsText;
    public TextView tipText;
    public View contentView;
    public ImageView imageView;
    public IndexAdapter adapter = new IndexAdapter(combinedOptions);
    public String firstLabel;
    public String firstQuota;
    public String thirdQuota;
    public View settingButton;
    public View mainParamButton;
    public View mainIndexButton;
    public View subIndexButton;
    public View sidePanel;
    public View subParamButton;
    public float lastTouchX;
    public TextView groupText;
    public int stockIndex;
    public RadioButton firstPeriodRadio;
    public RadioButton secondPeriodRadio;
    public TextView subParamText;
    public TextView mainParamText;
    // The indicators whose parameters the main and sub parameter labels show.
    public int mainParamType;
    public int subParamType;
    public TextView subIndexText;
    public TextView mainIndexText;
    public TextView adjustText;
    public CancellableTask quoteTask;
    public CancellableTask klineTask;
    public CancellableTask addGroupTask;
    public PopupWindow groupPopup;
    public TextView collapseText;
    public TextView expandText;
    public TextView collapseHint;
    public TextView prevButton;
    public TextView nextButton;
    public TextView infoText;
    public int currentTab;
    public int startIndex;
    public int endIndex;
    public int visibleCount;
    public View infoLayout;
    public long turnVolume;
    public int currentPosition;
    public RadioButton quotaRadio;
    public CancellableTask infoTask;
    public CancellableTask chartTask;
    public TextView tvAmountLabel;
    public TextView tvVolumeLabel;
    public List<String> quotaNames = new ArrayList<>();
    public TextView periodText;
    public View landscapeBar;
    public View minuteLayout;
    public View dayFtWrap;
    public TextView favoriteButton;
    public ImageView ivFavorite;
    public RadioButton line1Radio;
    public TextView dayChartText;
    public TextView minuteChartText;
    public TextView dayFuquanText;
    public View floatView;
    public TextView dayTitleFtText;
    public TextView collapseButton;
    public TextView changeDayText;
    public TextView incPercentText;
    public TextView incTodayText;
    public TextView minuteTitleFtText;
    public TextView tvTurnoverRate;
    public TextView openOdayText;
    public PopupWindow mSelectPopupWindow;
    public TextView highTodayText;
    public TextView hintText;
    public TextView headerText;
    // The quote texts last shown, put back when a long press on a chart ends.
    public String priceString;
    public String changeString;
    public String percentString;
    public String volumeString;
    public String amountString;
    public String turnoverString;
    // 前复权 (true) or 不复权 (false), chosen with the adjust button.
    public boolean forwardAdjust = true;
    /**
     * Groups last returned by addGroupLoadTask. When none came back it holds a single "自选" entry
     * with id 0.
     */
    public List<GroupListObject.MyDataEntity> myDataList = new ArrayList<>();

    /**
     * Stock rows of the change-stock popup. The row whose code equals stockCode gets the current
     * marker and the highlighted background; every other row gets the plain one.
     */
    public class StockCodeAdapter extends BaseRecyclerAdapter<KLineActivity.StockEntry> {

        public StockCodeAdapter(@NotNull List<KLineActivity.StockEntry> datas) {
            super(datas);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_land_change_stock;
        }

        @Override
        public void bindData(@NotNull BaseViewHolder2 holder, int position, KLineActivity.StockEntry model, int viewType) {
            TextView tv = (TextView) holder.getView(R.id.tv_name);
            TextView codeView = (TextView) holder.getView(R.id.tv_code);
            tv.setText(model.name);

            codeView.setVisibility(View.VISIBLE);
            codeView.setText(model.code);

            if (model.code.equals(stockCode)) {
                holder.getView(R.id.ll_current).setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundResource(R.drawable.bg_item1);
            } else {
                holder.getView(R.id.ll_current).setVisibility(View.INVISIBLE);
                holder.itemView.setBackgroundResource(R.drawable.bg_item0);
            }
        }
    }

    public class GroupListAdapter extends BaseRecyclerAdapter<GroupInfo> {

        public int selected = 0;

        public GroupListAdapter(@NotNull List<GroupInfo> datas) {
            super(datas);
        }

        /**
         * Selection is tracked by position. Rebinding every row removes the old highlight without
         * tracking which row had it.
         */
        public void setSelected(int position) {
            selected = position;

            notifyDataSetChanged();
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_land_change_stock;
        }

        @Override
        public void bindData(@NotNull BaseViewHolder2 holder, int position, GroupInfo model, int viewType) {
            TextView tv = (TextView) holder.getView(R.id.tv_name);
            TextView codeView = (TextView) holder.getView(R.id.tv_code);
            tv.setText(model.title);

            codeView.setVisibility(View.GONE);

            if (selected == position) {
                holder.itemView.setBackgroundResource(R.drawable.bg_item1);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_item0);
            }
        }
    }

    /**
     * Checkable group rows of the add-group popup. showAddGroupPopup builds it over checkGroups,
     * so checkGroups.get(position) is the row's own model and the click changes one object. The
     * click also recolours the row directly instead of rebinding it.
     */
    public class GroupCheckAdapter extends BaseRecyclerAdapter<GroupInfo> {

        public GroupCheckAdapter(@NotNull List<GroupInfo> datas) {
            super(datas);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_own_stock_group_change;
        }

        @Override
        public void bindData(@NotNull BaseViewHolder2 holder, int position, final GroupInfo model, int rowType) {
            final CheckBox checkBox = (CheckBox) holder.getView(R.id.cb);
            checkBox.setVisibility(View.VISIBLE);
            TextView has = (TextView) holder.getView(R.id.tv_has);
            checkBox.setChecked(model.checked);
            final TextView tv = (TextView) holder.getView(R.id.tv_name);
            tv.setText(model.title);

            // Groups flagged localHas show the tv_has marker; others keep its space with
            // INVISIBLE.
            if (model.localHas) {
                has.setVisibility(View.VISIBLE);
            } else {
                has.setVisibility(View.INVISIBLE);
            }

            checkBox.setChecked(model.checked);
            // A checked row's name is in the primary colour; an unchecked one uses the day or
            // night title colour.
            if (model.checked) {
                tv.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                if (StockUtils.isNightMode()) {
                    tv.setTextColor(getResources().getColor(R.color.stock_title_name_night));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.stock_title_name));
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.checked) {

                        ((GroupInfo) checkGroups.get(position)).checked = false;
                        model.checked = false;
                        checkBox.setChecked(false);
                        if (StockUtils.isNightMode()) {
                            tv.setTextColor(getResources().getColor(R.color.stock_title_name_night));
                        } else {
                            tv.setTextColor(getResources().getColor(R.color.stock_title_name));
                        }
                    } else {

                        ((GroupInfo) checkGroups.get(position)).checked = true;
                        model.checked = true;
                        checkBox.setChecked(true);
                        tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                }
            });
        }
    }

    /**
     * One selectable indicator. value is the code passed to StockUtils.getIndicatorName, and checked
     * and disabled drive the row styling.
     */
    public class IndexItem {
        public int value;
        public boolean checked;
        public boolean disabled;

        public IndexItem(int value) {
            this.value = value;
        }

        public IndexItem(int value, boolean checked) {
            this.value = value;
            this.checked = checked;
        }
    }

    /**
     * Rows of the two period popups, each labelled with StockUtils.getPeriodName of its code.
     */
    public class PeriodAdapter extends BaseRecyclerAdapter<String> {

        public PeriodAdapter(@NonNull List<String> datas) {
            super(datas);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_period;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, String model, int viewType) {
            holder.setText2(R.id.tv_name, StockUtils.getPeriodName(model));
        }

        @Override
        public int getRowType(int position) {
            return 0;
        }

    }

    /**
     * Side-list rows. The selected indicator is in the primary colour and a disabled one is drawn
     * at half opacity; the click handler in initListeners ignores disabled rows.
     */
    public class IndexAdapter extends BaseRecyclerAdapter<IndexItem> {

        public IndexAdapter(@NonNull List<IndexItem> datas) {
            super(datas);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_land_index;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, IndexItem item, int viewType) {
            TextView indexView = (TextView) holder.getView(R.id.index);
            if (item.checked) {
                indexView.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                indexView.setTextColor(getResources().getColor(R.color.text_color_6));
            }

            if (item.disabled) {
                indexView.setAlpha(0.5f);
            } else {
                indexView.setAlpha(1f);
            }


            // The size is reset to 14 before fitTextWidth gets the 62dp width. A recycled row that
            // was fitted to a long name therefore starts over.
            indexView.setTextSize(14);
            indexView.setText(StockUtils.getIndicatorName(item.value));
            StockUtils.fitTextWidth(indexView, ScreenUtils.dpToPx(holder.itemView.getContext(), 62f));


        }

        @Override
        public int getRowType(int position) {
            return 0;
        }
    }

    /**
     * The back key first reopens the portrait chart through exitLandscape, then the default
     * handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitLandscape();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the quote refresh loop while the screen is not in front.
        refreshHelper.remove(refreshTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies settings that KlineSettingActivity or other screens may have changed, then
        // restarts the refresh loop.
        refreshUi();
        refreshHelper.post(refreshTask);
        // On return from NewGroupActivity with the add-group popup still open, the groups are
        // loaded again so a new group appears in it. addGroupLoadTask then only appends rows,
        // keeping the ticks already set.
        if (addGroupPopup != null && addGroupPopup.isShowing()) {
            addGroupLoadTask.run();
        }

        // Status bar, navigation bar and window background follow night mode. The bar colours need
        // API 21, which the checks guard.
        if (StockUtils.isNightMode()) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= 21) {
                window.setStatusBarColor(getResources().getColor(R.color.bg_title_theme_night));
                window.setNavigationBarColor(getResources().getColor(R.color.bg_title_theme_night));
            }
            window.getDecorView().setBackgroundColor(getResources().getColor(R.color.bg_title_theme_night));
        } else {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= 21) {
                window.setStatusBarColor(getResources().getColor(R.color.fragment_bg));
                window.setNavigationBarColor(getResources().getColor(R.color.fragment_bg));
            }
            window.getDecorView().setBackgroundColor(getResources().getColor(R.color.fragment_bg));
        }


    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        DebugLog.debug("onSaveInstanceState " + tag);
        super.onSaveInstanceState(bundle);
        // These keys are read back in initViews when the screen is recreated.
        bundle.putString("name", stockName);
        bundle.putString("code", stockCode);
        bundle.putString("lineType", lineType);
    }

    /**
     * Order matters. The radio labels come from extraPeriods, then the radio for lineType is
     * checked, which fires the period listener and reloads the chart for that period.
     */
    private void refreshUi() {
        resetTitleState();
        ArrayList<String> stringList = StockHelper.INSTANCE.getPeriodTypes(false);
        extraPeriods.clear();
        extraPeriods.addAll(stringList);
        // With fewer than four period codes the radio texts stay as they were.
        if (extraPeriods.size() >= 4) {
            firstRadio.setText(StockUtils.getPeriodName(extraPeriods.get(0)));
            line1Radio.setText(StockUtils.getPeriodName(extraPeriods.get(1)));
            line2Radio.setText(StockUtils.getPeriodName(extraPeriods.get(2)));
            line3Radio.setText(StockUtils.getPeriodName(extraPeriods.get(3)));
        }
        fullMode= Constants.fuQuan == 0;
        // Chart settings from Constants are applied to the candle chart and both volume panes:
        // max/min marks, and filled red sticks when klineStyle is 1.
        candleChart.setDrawMaxMin(Constants.showMaxMin);
        candleChart.setDrawRedStickFill(Constants.klineStyle == 1);
        candleQuotaView.getVolChart().setDrawRedStickFill(Constants.klineStyle == 1);
        quotaView.getVolChart().setDrawRedStickFill(Constants.klineStyle == 1);

        // Example: with extraPeriods time, day, week, month, m5 and lineType "m5", index is 4, so
        // no radio is checked. The bottom control is highlighted and labelled with the period
        // name, and switchPeriod loads the period directly.
        int index = extraPeriods.indexOf(lineType);
        // When a radio was checked, clearing sends -1 to the period listener, which resets its
        // last id. Checking the same radio again therefore still reloads the chart on each resume.
        periodGroup.clearCheck();
        switch (index) {
            case 0:
                periodGroup.check(R.id.rb_line0);
                break;
            case 1:
                periodGroup.check(R.id.rb_line1);
                break;
            case 2:
                periodGroup.check(R.id.rb_line2);
                break;
            case 3:
                periodGroup.check(R.id.rb_line3);
                break;
            default:
                if (Build.VERSION.SDK_INT >= 28) {
                    bottomPanel.setBackgroundResource(R.drawable.rb_indicator_24w);
                } else {
                    bottomPanel.setBackgroundResource(R.drawable.rb_title);
                }
                minuteText.setTextColor(getResources().getColor(R.color.colorPrimary));
                minuteText.setText(StockUtils.getPeriodName(lineType));
                switchPeriod(lineType);
                break;
        }
    }

    /**
     * Builds the popup once and reuses it on later calls. Every showing refills the stock list
     * from Constants.klineEntries, because that shared list may have changed since the last showing.
     */
    private void showChangeStockPopup() {
        if (changeStockPopup == null) {
            changeStockView = View.inflate(this, R.layout.pop_land_change_stock, null);
            // Full-height popup as wide as its content, on a half-transparent black background;
            // outside touches dismiss it.
            changeStockPopup = new PopupWindow(changeStockView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
            ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
            changeStockPopup.setBackgroundDrawable(dw);
            changeStockPopup.setOutsideTouchable(true);
            changeStockPopup.setFocusable(true);
            changeStockView.measure(0, 0);
            RecyclerView rclvGroups = changeStockView.findViewById(R.id.rclv_group_list);
            RecyclerView rclvStocks = changeStockView.findViewById(R.id.rclv_stock_list);

            // groupList holds the rows changeStockLoadTask built before it opened this popup. Row
            // 0 starts selected.
            groupListAdapter = new GroupListAdapter(groupList);
            groupListAdapter.setSelected(0);
            rclvGroups.setLayoutManager(new LinearLayoutManager(this));
            rclvGroups.setAdapter(groupListAdapter);
            groupListAdapter.setOnItemClickListener2(new ItemClickListener() {
                @Override
                public void onItemClick(final int position, View v) {
                    groupListAdapter.setSelected(position);
                    // Row 0 reuses the list already held in Constants.klineEntries with no network
                    // call. Every other row loads that group's stocks in the background.
                    if (position == 0) {
                        stockItems.clear();
                        stockItems.addAll((List) Constants.klineEntries);
                        stockCodeAdapter.notifyDataSetChanged();
                    } else {
                        PermissionHelper.showLoading(KlineLandscapeActivity.this);
                        // Id of the tapped group. Row 0, the id -1 entry that changeStockLoadTask
                        // puts first, is handled above without a request.
                        final long id = ((GroupInfo) groupList.get(position)).id;
                        new CancellableTask<List<KLineActivity.StockEntry>>(getNetTag(), false) {
                            @Override
                            @Nullable
                            public List<KLineActivity.StockEntry> doInBackground() throws ChartException {
                                List<String> codesList = new ArrayList<>();
                                // With a token, the group's stock codes are synced against the
                                // locally stored version. When the server sends a new list, codes
                                // whose stock type is 4 are dropped, and the rest are numbered in
                                // server order and saved with the new version.
                                if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                                    int index = StockLocalDao.getGroupVersion(id);
                                    MyStockListObject.DataEntity dataEntity = MyStockApi.syncStocks(id, index);
                                    if (dataEntity != null && dataEntity.isRefresh()) {
                                        codesList.addAll(dataEntity.getData());

                                        List<String> idxCodes = new ArrayList<>();
                                        for (String code : codesList) {
                                            if (StockUtils.getStockType(code) == 4) {
                                                idxCodes.add(code);
                                            }
                                        }
                                        for (String c : idxCodes) {
                                            codesList.remove(c);
                                        }

                                        if (!codesList.isEmpty()) {
                                            List<StockObj> stockObjs = new ArrayList<>();
                                            // Example: codes A, B, C where B is of type 4 are
                                            // saved as A with hot 1 and C with hot 2.
                                            int j = 1;
                                            for (String code : codesList) {
                                                StockObj stockObj = new StockObj();
                                                stockObj.code = code;
                                                stockObj.hot = j;
                                                stockObjs.add(stockObj);
                                                ++j;
                                            }

                                            // The version is stored only when codes remain after
                                            // filtering. A list made only of type-4 codes is
                                            // therefore requested again next time.
                                            StockLocalDao.updateGroupVersion(id, dataEntity.getVersion());
                                            StockLocalDao.replaceGroupStocks(stockObjs, id);
                                        }
                                    }
                                }

                                // With no token, no newer server list, or nothing left after
                                // filtering, the group's locally stored codes are used.
                                if (codesList.isEmpty()) {
                                    codesList.addAll(StockLocalDao.getStockCodesByGroup(id));
                                }

                                                                // Names come from the base quotes, and the rows
                                                                // follow the order in which the quotes come back.
                                                                List<Stock.BaseQuote> quotes = StockRepository.INSTANCE.getBaseQuotes(codesList);

                                List<KLineActivity.StockEntry> stockItems = new ArrayList<>();
                                for (Stock.BaseQuote quote : quotes) {
                                    KLineActivity.StockEntry item = new KLineActivity.StockEntry(quote.getName(), quote.getCode());
                                    stockItems.add(item);
                                }

                                return stockItems;
                            }

                            @Override
                            public void onResult(@Nullable List<KLineActivity.StockEntry> data) {
                                PermissionHelper.dismissProgress();
                                stockItems.clear();
                                stockItems.addAll(data);
                                stockCodeAdapter.notifyDataSetChanged();
                            }
                        }.run();
                    }
                }
            });

            // On the first build the stock column starts as the current navigation list.
            stockItems.clear();
            stockItems.addAll((List) Constants.klineEntries);
            stockCodeAdapter = new StockCodeAdapter(stockItems);
            stockCodeAdapter.setOnItemClickListener2(new ItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    // The tapped list becomes the navigation list, so prev and next then step
                    // through the chosen group from the tapped position.
                    Constants.klineEntries.clear();
                    Constants.klineEntries.addAll(stockItems);
                    Constants.klineEntryIndex = position;
                    currentIndex = position;
                    selectStock(position);
                    changeStockPopup.dismiss();
                }
            });
            rclvStocks.setLayoutManager(new LinearLayoutManager(this));
            rclvStocks.setAdapter(stockCodeAdapter);

            changeStockPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The mask added before each showing goes away with the popup.
                    removeOverlayView();
                }
            });
        }
        // Refilled on every showing, since a selection in another group may have replaced
        // Constants.klineEntries.
        stockItems.clear();
        stockItems.addAll((List) Constants.klineEntries);
        stockCodeAdapter.notifyDataSetChanged();

        // 显示PopupWindow
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // The mask is added under the anchor's window token before the popup appears, so it covers
        // the screen behind the popup.
        showMaskWindow(anchorView.getWindowToken());
        changeStockPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, -anchorView.getMeasuredHeight());
    }

    private void showAddGroupPopup() {
        if (addGroupPopup == null) {
            addGroupView = View.inflate(this, R.layout.pop_stock_add_group, null);
            // 275dp wide and full height, on a half-transparent black background.
            addGroupPopup = new PopupWindow(addGroupView, ScreenUtils.dpToPx(this, 275.0F), WindowManager.LayoutParams.MATCH_PARENT);
            ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
            addGroupPopup.setBackgroundDrawable(dw);
            addGroupPopup.setOutsideTouchable(true);
            addGroupPopup.setFocusable(true);
            addGroupView.measure(0, 0);
            TextView tv_add_group = addGroupView.findViewById(R.id.tv_add_group);
            tv_add_group.setOnClickListener(v -> {
                // When requireLogin returns true, the group screen is not opened.
                if (PermissionHelper.requireLogin(KlineLandscapeActivity.this)) return;
                Intent intent = new Intent(KlineLandscapeActivity.this, NewGroupActivity.class);
                startActivity(intent);
            });
            RecyclerView rclvGroup = addGroupView.findViewById(R.id.rclv_group_list);
            TextView cancel = addGroupView.findViewById(R.id.tv_dialog_group_cancle);
            cancel.setOnClickListener(v -> addGroupPopup.dismiss());
            TextView ok = addGroupView.findViewById(R.id.tv_dialog_group_ok);
            // The OK button closes the popup. If any group is checked, MoveStockTask runs;
            // otherwise the stock is removed from every group and the favourite flag is checked
            // again.
            ok.setOnClickListener(v -> {
                addGroupPopup.dismiss();

                List<GroupInfo> saveChecked = new ArrayList<>();
                // The loop only answers whether any group is checked. It stops at the first one,
                // so saveChecked holds zero or one entry.
                for (int i = 0; i < checkGroups.size(); i++) {
                    GroupInfo groupInfo = checkGroups.get(i);
                    if (groupInfo.checked) {
                        saveChecked.add(groupInfo);
                        break;
                    }
                }

                if (saveChecked.size() > 0) {
                    MoveStockTask moveStockTask = new MoveStockTask(KlineLandscapeActivity.this, false);
                    moveStockTask.run();
                } else {
                    StockLocalDao.removeStockFromAllGroups(KlineLandscapeActivity.this, stockCode, () -> {
                        ToastUtils.showToast(MyApplication.context, "\u79fb\u9664\u6210\u529f");
                        checkStockFlag();
                    });
                }


            });
            addGroupPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    removeOverlayView();
                }
            });

            // Built over checkGroups, which addGroupLoadTask filled before calling this method.
            groupCheckAdapter = new GroupCheckAdapter(checkGroups);
            rclvGroup.setLayoutManager(new LinearLayoutManager(this));
            rclvGroup.setAdapter(groupCheckAdapter);
        }

        if (addGroupPopup != null) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            // measure(0, 0) gave the content width, and x is the anchor width minus it. Example:
            // an anchor 1920 px wide and content 600 px wide give x 1320, so the measured content
            // ends at the anchor's right end.
            int width = addGroupView.getMeasuredWidth();
            addGroupView.getMeasuredHeight();
            showMaskWindow(anchorView.getWindowToken());
            addGroupPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, anchorView.getMeasuredWidth() - width, -anchorView.getMeasuredHeight());
        }
    }

    private void showDeleteStockDialog() {
        // Ids, as strings, of the groups holding this stock. The "all groups" box shows only when
        // there is more than one.
        final List<String> groups = StockLocalDao.getGroupIdsByCode(stockCode);
        View v = LayoutInflater.from(KlineLandscapeActivity.this).inflate(R.layout.dialog_own_delete_view, null);
        tvDeleteMessage = v.findViewById(R.id.tv_dialog_own_del_msg);
        tvDeleteMessage.setText("\u786e\u5b9a\u5c06\u6b64\u80a1\u7968\u4ece\u81ea\u9009\u5217\u8868\u4e2d\u5220\u9664\uff1f");
        cbDeleteAll = v.findViewById(R.id.cb_dialog_own_del_all);
        tvCancel = v.findViewById(R.id.tv_cancle);
        tvOk = v.findViewById(R.id.tv_ok);
        if (groups.size() > 1) {
            cbDeleteAll.setVisibility(View.VISIBLE);
        } else {
            cbDeleteAll.setVisibility(View.GONE);
        }
        cbDeleteAll.setChecked(false);


        // 给按钮添加点击监听事件
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();

                final List<String> stockCodes = new ArrayList<>();
                stockCodes.add(stockCode);


                //删除股票
                if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    // Without a token the stock is removed only from the local copy of
                    // Constants.currentGroupId, with no server call.
                    StockLocalDao.deleteGroupStocks(stockCodes, Constants.currentGroupId);
                    ToastUtils.showToast(MyApplication.context, "\u79fb\u9664\u6210\u529f");
                    checkStockFlag();
                } else {
                    // With a token, each server removal is applied locally only if the call
                    // returned a result.
                    new CancellableTask<Boolean>(getNetTag()) {
                        @Override
                        @Nullable
                        public Boolean doInBackground() throws ChartException {
                            // If the stock is in several groups and the box is checked, every
                            // group is tried and the result is true even if some removals failed.
                            // Otherwise only group 0 is changed.
                            if (groups.size() > 1) {
                                if (cbDeleteAll.isChecked()) {
                                    for (int i = 0; i < groups.size(); i++) {
                                        if (MyStockApi.updateGroupStocks(Constants.teacherPermissionsCache, Long.parseLong(groups.get(i)), "del",
                                                stockCode, null) != null) {
                                            StockLocalDao.deleteGroupStocks(stockCodes, Long.parseLong(groups.get(i)));
                                        }
                                    }
                                    return true;
                                } else {
                                    if (MyStockApi.updateGroupStocks(Constants.teacherPermissionsCache, 0L, "del",
                                            stockCode, null) != null) {
                                        StockLocalDao.deleteGroupStocks(stockCodes, 0L);
                                        return true;
                                    }
                                }
                            } else {
                                if (MyStockApi.updateGroupStocks(Constants.teacherPermissionsCache, 0L, "del",
                                        stockCode, null) != null) {
                                    StockLocalDao.deleteGroupStocks(stockCodes, 0L);
                                    return true;
                                }
                            }

                            return false;
                        }

                        @Override
                        public void onResult(@Nullable Boolean success) {
                            if (success != null && success) {
                                ToastUtils.showToast(MyApplication.context, "\u79fb\u9664\u6210\u529f");
                            }
                            // The flag is checked again whether or not the removal worked, so the
                            // button matches the stored state.
                            checkStockFlag();
                        }
                    }.run();
                }
            }
        });

        //创建一个AlertDialog,并且采用style设置对话框大小
        deleteDialog = new AlertDialog.Builder(KlineLandscapeActivity.this, R.style.DialogFitWidth)
                .setView(v)
                .create();
        deleteDialog.show();
    }

    // 根据当前周期刷新主图和副图指标列表
    private void refreshIndexItems() {
        // Filled once; later calls keep the same item objects and only reset their flags.
        if (mainIndexItems.isEmpty()) {
            for (Integer functionId : StockUtils.getFunctionIds(true)) {
                mainIndexItems.add(new IndexItem(functionId.intValue()));
            }
        }
        // lineType "time" applies the intraday rules. Any other value applies the K-line rules.
        if (TextUtils.equals(lineType, "time")) {
            // On "time" the checked row is indicatorType, and the listed codes are disabled.
            // Example: 17 is disabled, while 3 (markers) stays enabled.
            for (IndexItem item : mainIndexItems) {
                item.checked = item.value == indicatorType;
                switch (item.value) {
                    case 0:
                    case 1:
                    case 2:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                        item.disabled = true;
                        break;
                    default:
                        item.disabled = false;
                        break;
                }
            }
        } else {
            for (IndexItem item : mainIndexItems) {
                // On K-line periods the checked row is chartModeType. Code 14 is the limit-line
                // indicator that refreshMinuteIndicator draws and refreshCandleIndicator does not,
                // so it is disabled here.
                item.checked = item.value == chartModeType;
                switch (item.value) {
                    case 14:
                        item.disabled = true;
                        break;
                    case 21:
                    case 22:
                        // Values 21 and 22 are enabled only for codes accepted by isSpecialFund.
                        item.disabled = !StockUtils.isSpecialFund(stockCode);
                        break;
                    case 23:
                        // Code 23 is enabled only for stock type 0, the same test
                        // refreshCandleIndicator makes before loading it.
                        item.disabled = StockUtils.getStockType(stockCode) != 0;
                        break;
                    default:
                        item.disabled = false;
                        break;
                }
            }
        }
        if (subIndexItems.isEmpty()) {
            for (Integer functionId : StockUtils.getFunctionIds(false)) {
                subIndexItems.add(new IndexItem(functionId.intValue()));
            }
        }
        if (TextUtils.equals(lineType, "time")) {
            for (IndexItem item : subIndexItems) {
                item.checked = item.value == dayIndicatorType;
                // On "time" the sub codes 18 and 20 are disabled; on K-line periods every sub code
                // is enabled.
                item.disabled = item.value == 18 || item.value == 20;
            }
        } else {
            for (IndexItem item : subIndexItems) {
                item.checked = item.value == indicatorSelected;
                item.disabled = false;
            }
        }
        combinedOptions.clear();
        combinedOptions.addAll(mainIndexItems);
        combinedOptions.addAll(subIndexItems);
        // Only indexAdapter is notified. It shares the item objects, so its rows show the new
        // flags.
        indexAdapter.notifyDataSetChanged();
    }

    /**
     * Selects a tapped indicator of the side list (main ones first, then sub ones) for the chart
     * of the period shown: the minute chart on "time", the K-line chart otherwise.
     */
    void selectIndexItem(IndexItem item, int position) {
        boolean time = TextUtils.equals(lineType, "time");
        // Example: with 12 main items, position 11 is the last main one and position 12 the first
        // sub one.
        if (position < mainIndexItems.size()) {
            if (time) {
                indicatorType = item.value;
                refreshMinuteIndicator();
            } else {
                chartModeType = item.value;
                refreshCandleIndicator();
            }
        } else {
            if (time) {
                dayIndicatorType = item.value;
            } else {
                indicatorSelected = item.value;
            }
            refreshQuotaViews();
        }
        // Called from IndexClickTask after the permission check. The flags are rebuilt so the
        // check mark moves to the new row.
        refreshIndexItems();
        updateIndexTitles(this);
    }

    /** The adjust label follows forwardAdjust, and the indicator labels the current selections. */
    private void resetTitleState() {
        exText.setText(forwardAdjust ? "\u524d\u590d\u6743" : "\u4e0d\u590d\u6743");
        updateIndexTitles(this);
    }

    /**
     * Starts from the saved adjust setting (0 is forward-adjusted) and shows the parameters of
     * the main and sub indicators just read.
     */
    private void initDefaults() {
        forwardAdjust = Constants.fuQuan == 0;
        // Called after initData has read the indicator codes, so the parameter labels start with
        // the main and sub indicators themselves.
        mainParamType = chartModeType;
        subParamType = indicatorSelected;
        resetTitleState();
    }

    /** Lays the charts out again in the width the side panel leaves them, and redraws them. */
    private void refreshLayout() {
        minuteChart.requestLayout();
        candleChart.requestLayout();
        quotaView.requestLayout();
        candleQuotaView.requestLayout();
        minuteChart.postInvalidate();
        candleChart.postInvalidate();
    }

    private void exitLandscape() {
        // Hands the portrait screen the current position and the navigation list, then closes this
        // one.
        StockUtils.startKLine(this, currentIndex, (ArrayList) Constants.klineEntries);
        finish();
    }

    private void refreshMaLines() {
        // Nothing is built without K-line rows. The lines are built on the pool thread and replace
        // lineEntities2, which the candle chart reads as its line data.
        List<List<Long>> list = klineData;
        if (list != null && list.size() > 0) {
            PermissionHelper.runOnThreadPool(() -> {
                lineEntities2.clear();
                List<LineEntity<DateValueEntity>> lines = KlineChartLoader.INSTANCE.buildMaLines(klineData);
                lineEntities2.addAll(lines);
                candleChart.postInvalidate();
            });
        }
    }

    private void updateMaLines() {
        // Same build as refreshMaLines, but the chart is redrawn only while chartModeType is 2,
        // the moving-average mode.
        List<List<Long>> list = klineData;
        if (list != null && list.size() > 0) {
            PermissionHelper.runOnThreadPool(() -> {
                lineEntities2.clear();
                List<LineEntity<DateValueEntity>> lines = KlineChartLoader.INSTANCE.buildMaLines(klineData);
                lineEntities2.addAll(lines);
                if (chartModeType == 2) {
                    candleChart.postInvalidate();
                }
            });
        }
    }

    private void loadJgcb() {
        PermissionHelper.runOnThreadPool(() -> {
            // A null result clears both jgcbList and the chart's list. The candle cursor reads
            // jgcbList for its title under code 24.
            List<JgcbEntity> list = KlineChartLoader.INSTANCE.fetchJgcb(stockCode, lineType, klineData);
            jgcbList.clear();
            if (list != null) {
                jgcbList.addAll(list);
            }
            candleChart.setJgcbList(list);
            candleChart.postInvalidate();
        });
    }

    // X轴label的时间格式

    private void initCharts() {
        // X轴label按当前周期格式化秒级时间戳
        XValueFormatter xFormatter = value -> {
            // Values are epoch seconds as text and are multiplied by 1000 for Date. An empty value
            // gives an empty label.
            if (TextUtils.isEmpty(value))
                return "";
            switch (lineType) {
                case "time":
                    return timeFormat.format(new Date(NumberFormatter.parseLongOrZero(value) * 1000L));
                case "day":
                case "week":
                case "month":
                    return dateFormat.format(new Date(NumberFormatter.parseLongOrZero(value) * 1000L));
                default:
                    return dateTimeFormat.format(new Date(NumberFormatter.parseLongOrZero(value) * 1000L));
            }
        };

        KlineChartLoader.INSTANCE.setupMinuteChart(stockCode, minuteChart);
        // 配置MinuteChart
        minuteChart.setXFormatter(xFormatter);
        minuteChart.setEnableZoom(false);
        minuteChart.setLinesData(lineEntities);
        minuteChart.setPointsData(minutePoints);

        // When a long press on the minute chart ends, the header goes back to the texts kept by
        // the quote task and the minute titles are cleared.
        minuteChart.setOnLongPressListener(new OnLongPressListener() {
            @Override
            public void onLongPress() {
                DebugLog.debug("end~~");
                StockUtils.setChangeTextColorFromStringNoIcon(changeString,
                        new TextView[]{currentPriceText,
                                incTodayText,
                                incPercentText});
                currentPriceText.setText(priceString);
                incTodayText.setText(changeString);
                incPercentText.setText(percentString);
                minuteTitleText.setText("");
                minuteTitleFtText.setText("");
            }
        });

        // Each pane is set up against its own main chart: quotaView with the minute chart,
        // candleQuotaView with the candle chart.
        quotaView.initChart(stockCode, minuteChart, true);

        // 配置candleChart
        candleQuotaView.initChart(stockCode, candleChart, false);

        DisplayMetrics minuteMetrics = getResources().getDisplayMetrics();
        int minuteScreenHeight = minuteMetrics.heightPixels;
        int minuteScreenWidth = minuteMetrics.widthPixels;
        // Candles shown at once: the screen width divided by a slot of height /
        // CANDLE_SIZE_DIVISOR pixels, both in integer division. Example: 2340 × 1080 with a
        // divisor of 20 gives 54 px slots and 43 candles.
        int candleCount = minuteScreenWidth / (minuteScreenHeight / ChartColors.CANDLE_SIZE_DIVISOR);
        candleQuotaView.setChartCount(candleCount); // 设置大屏指标图的显示数量
        // 设置K线图支持拖动动态加载数据
        candleChart.setEnableRefresh(true);
        // Dragging past the oldest candle loads up to 240 earlier rows for the same period and
        // adjust setting, starting from the time in column 6 of the first row. klineData must
        // therefore hold at least one row.
        candleChart.setOnRefreshListener(new GridChart.OnRefreshListener() {
            @Override
            public void start() {
                // 请求更早的K线数据
                new CancellableTask<List<IStickEntity>>(getNetTag()) {
                    @Override
                    public List<IStickEntity> doInBackground() throws ChartException {
                        List<List<Long>> preKlineData = StockRepository.INSTANCE.getKlines(
                                stockCode.toLowerCase(),
                                lineType,
                                ((Long) ((List) klineData.get(0)).get(6))
                                        .longValue(), 240, true,
                                forwardAdjust);
                        List<IStickEntity> entities = null;
                        // The reply is converted with the same column layout chartCallback uses,
                        // and its rows go in front of klineData.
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
                            klineData.remove(0);

                            klineData.addAll(0, preKlineData);
                        }

                        return entities;
                    }

                    @Override
                    public void onResult(List<IStickEntity> result) {

                        // Both refresh indicators stop before the empty check, so an empty load
                        // still ends the spinner.
                        candleChart.setRefreshState(false);
                        if (gridChart != null) {
                            gridChart.setRefreshState(false);
                        }

                        if (result == null || result.size() <= 0) {
                            return;
                        }

                        // 移除开始处重复数据相关
                        stickEntities.remove(0);

                        stickEntities.addAll(0, result);
                        // move is the number of candles added and shifts the view by that much. A
                        // single candle gives 0, which refreshCandleChart treats as a jump to the
                        // newest candles.
                        refreshCandleChart(stickEntities, result.size() > 1 ? result.size() : 0);
                        refreshQuotaViews();
                    }
                }.run();

            }
        });
        KlineChartLoader.INSTANCE.setupDayChart(candleChart);

        // 配置X轴坐标标签值
        candleChart.setDisplayNumber(candleCount);
        candleChart.setXFormatter(xFormatter);

        candleChart.setLinesData(lineEntities2);
        candleChart.setStickData(candleChartData);

        candleChart.setPointsData(pointEntities);

        // 初始化K线图长按监听
        candleChart.setOnLongPressListener(new OnLongPressListener() {
            @Override
            public void onLongPress() {
                // When a long press on the candle chart ends, price, change, open, high, low,
                // volume, amount and turnover go back to the latest quote, and the day titles and
                // the ex-right text are hidden.
                StockUtils.setChangeTextColorFromStringNoIcon(changeString,
                        new TextView[]{currentPriceText,
                                incTodayText,
                                incPercentText});
                currentPriceText.setText(priceString);
                incTodayText.setText(changeString);
                incPercentText.setText(percentString);

                StockUtils.updateChangeViews(openPrice,
                        preClosePrice, null,
                        new TextView[]{openOdayText});
                StockUtils.updateChangeViews(highPrice,
                        preClosePrice, null,
                        new TextView[]{highTodayText});
                StockUtils.updateChangeViews(lowPrice,
                        preClosePrice, null,
                        new TextView[]{changeText});
                openOdayText
                        .setText(NumberFormatter.formatTwoDecimalsFloat(openPrice));
                highTodayText
                        .setText(NumberFormatter.formatTwoDecimalsFloat(highPrice));
                changeText
                        .setText(NumberFormatter.formatTwoDecimalsFloat(lowPrice));
                tvTurnoverRate.setText(volumeString);
                amountText.setText(amountString);
                changeDayText.setText(turnoverString);
                dayTitleText.setText("");
                dayTitleFtText.setText("");
                infoLayout.setVisibility(View.GONE);
            }
        });

        // 配置vol
        candleQuotaView.getVolChart().setEnableRefresh(true);
        // Cursor moves over the candle volume pane show that bar's volume in the pane title.
        candleQuotaView.getVolChart().setOnPositionChangedListener(
                new PositionChangeListener() {
                    @Override
                    public void onPositionChanged(int position) {
                        IHasVol tmp = (IStickEntity) candleQuotaView
                                .getVolList().get(position);
                        if (tmp != null) {
                            dayTitleFtText.setTextColor(Color.GRAY);
                            dayTitleFtText.setText(
                                    "VOL:" + NumberFormatter.formatLargeNumber(tmp.getVol()));
                        }
                    }
                });

        // 配置指标图
        candleQuotaView.getMacdChart().setEnableRefresh(true);
        // Several sub indicators share the MACD chart, so the title format follows
        // indicatorSelected. 10 shows DIF/DEA/MACD; 5 shows three 0-or-1 flags; 4 shows the MACD
        // values plus the same-date value from the dljg list; 18 shows three labels read from the
        // B, C and F fields.
        candleQuotaView.getMacdChart().setOnPositionChangedListener(
                new PositionChangeListener() {
                    @Override
                    public void onPositionChanged(int position) {
                        switch (indicatorSelected) {
                            case 10: {
                                MACDEntity tmp = (MACDEntity) candleQuotaView
                                        .getMacdList().get(position);
                                if (tmp != null) {
                                    dayTitleFtText.setText(
                                            Html.fromHtml("<font color='"
                                                    + ChartColors.COLOR_DIF
                                                    + "'>DIF " + NumberFormatter.formatTwoDecimalsFloat(tmp.getDiff()) + "</font>&#12288;<font color='"
                                                    + ChartColors.COLOR_DEA
                                                    + "'>DEA " + NumberFormatter.formatTwoDecimalsFloat(tmp.getDea()) + "</font>&#12288;<font color='"
                                                    + ChartColors.COLOR_MACD
                                                    + "'>MACD " + NumberFormatter.formatTwoDecimalsFloat(tmp.getMacd()) + "</font>"));
                                }
                                break;
                            }
                            case 5: {
                                List<YylmEntity> list = candleQuotaView
                                        .getMacdChart().getYylmList();
                                if (list != null && list.size() > 0) {
                                    YylmEntity tmp = list.get(position);
                                    if (tmp != null) {
                                        dayTitleFtText.setText(
                                                Html.fromHtml("<font color='"
                                                        + ChartColors.COLOR_ONE
                                                        + "'>一号 "
                                                        + (tmp.color1 == 0 ? 0
                                                                : 1)
                                                        + "</font>&#12288;<font color='"
                                                        + ChartColors.COLOR_DEA
                                                        + "'>二号 "
                                                        + (tmp.color2 == 0 ? 0
                                                                : 1)
                                                        + "</font>&#12288;<font color='"
                                                        + ChartColors.COLOR_MACD
                                                        + "'>三号 "
                                                        + (tmp.color3 == 0 ? 0
                                                                : 1)
                                                        + "</font>"));
                                    }
                                }
                                break;
                            }
                            case 4: {
                                MACDEntity tmp = (MACDEntity) candleQuotaView
                                        .getMacdList().get(position);
                                List<DateValueObject> list = candleQuotaView
                                        .getMacdChart().getDljgList();
                                if (tmp != null) {
                                    DateValueObject one = null;
                                    // Looks for the dljg entry whose date equals the MACD entry's.
                                    // Without one, only the three MACD values are shown.
                                    for (DateValueObject temp : list) {
                                        if (TextUtils.equals(temp.getDate(),
                                                tmp.getDate())) {
                                            one = temp;
                                            break;
                                        }
                                    }
                                    if (one != null) {
                                        dayTitleFtText.setText(
                                                Html.fromHtml("<font color='"
                                                        + ChartColors.COLOR_DIF
                                                        + "'>DIF "
                                                        + NumberFormatter
                                                                .formatTwoDecimalsFloat(tmp.getDiff())
                                                        + "</font>&#12288;<font color='"
                                                        + ChartColors.COLOR_DEA
                                                        + "'>DEA "
                                                        + NumberFormatter.formatTwoDecimalsFloat(tmp.getDea())
                                                        + "</font>&#12288;<font color='"
                                                        + ChartColors.COLOR_MACD
                                                        + "'>MACD "
                                                        + NumberFormatter.formatTwoDecimalsFloat(tmp.getMacd())
                                                        + "</font>"
                                                        + " <font color='"
                                                        + one.getColor() + "'>"
                                                        + one.getValue()
                                                        + "</font>"));
                                    } else {
                                        dayTitleFtText.setText(
                                                Html.fromHtml("<font color='"
                                                        + ChartColors.COLOR_DIF + "'>DIF "
                                                        + NumberFormatter.formatTwoDecimalsFloat(tmp.getDiff())
                                                        + "</font>&#12288;"
                                                        + "<font color='"
                                                        + ChartColors.COLOR_DEA + "'>DEA "
                                                        + NumberFormatter.formatTwoDecimalsFloat(tmp.getDea())
                                                        + "</font>&#12288;"
                                                        + "<font color='"
                                                        + ChartColors.COLOR_MACD + "'>MACD "
                                                        + NumberFormatter.formatTwoDecimalsFloat(tmp.getMacd())
                                                        + "</font>"));
                                    }
                                }
                                break;
                            }
                            case 18: {
                                CptxEnity cptx = (CptxEnity) candleQuotaView
                                        .getMacdChart().getCptxList().get(position);
                                if (cptx != null) {
                                    dayTitleFtText
                                            .setText(
                                                    Html.fromHtml("<font color='"
                                                            + ChartColors.COLOR_ONE
                                                            + "'>波段进场 "
                                                            + ((cptx.B == 0) ? "50"
                                                                    : "80")
                                                            + "</font>&#12288;<font color='"
                                                            + ChartColors.COLOR_TWO
                                                            + "'>反弹进场 "
                                                            + ((cptx.C == 0) ? "50"
                                                                    : "80")
                                                            + "</font>&#12288;<font color='"
                                                            + ChartColors.COLOR_THREE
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
        // The title lists every line of the pane with its value at the cursor, the first three in
        // fixed colours.
        candleQuotaView.getLineChart().setOnPositionChangedListener(
                new PositionChangeListener() {
                    @Override
                    public void onPositionChanged(int position) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < candleQuotaView
                                .getLineList().size(); i++) {
                            LineEntity<DateValueEntity> line = (LineEntity) candleQuotaView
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
                            sb.append(NumberFormatter
                                    .formatTwoDecimalsFloat(((DateValueEntity) line.getLineData().get(position))
                                            .getValue()));
                            sb.append("</font>&#32;");
                        }
                        dayTitleFtText.setText(Html.fromHtml(sb.toString()));
                    }
                });

        // 配置vol
        quotaView.getVolChart().setOnPositionChangedListener(
                new PositionChangeListener() {
                    @Override
                    public void onPositionChanged(int position) {
                        IHasVol tmp = (IStickEntity) quotaView.getVolList()
                                .get(position);
                        if (tmp != null) {
                            minuteTitleFtText.setTextColor(Color.GRAY);
                            minuteTitleFtText.setText(
                                    "VOL:" + NumberFormatter.formatLargeNumber(tmp.getVol()));
                        }
                    }
                });
        // 配置指标图
        quotaView.getMacdChart().setOnPositionChangedListener(
                new PositionChangeListener() {
                    @Override
                    public void onPositionChanged(int position) {
                        switch (dayIndicatorType) {
                            case 10: {
                                MACDEntity tmp = (MACDEntity) quotaView.getMacdList()
                                        .get(position);
                                if (tmp != null) {
                                    minuteTitleFtText.setText(
                                            Html.fromHtml("<font color='"
                                                    + ChartColors.COLOR_DIF
                                                    + "'>DIF " + NumberFormatter.formatTwoDecimalsFloat(tmp.getDiff()) + "</font>&#12288;<font color='"
                                                    + ChartColors.COLOR_DEA
                                                    + "'>DEA " + NumberFormatter.formatTwoDecimalsFloat(tmp.getDea()) + "</font>&#12288;<font color='"
                                                    + ChartColors.COLOR_MACD
                                                    + "'>MACD " + NumberFormatter.formatTwoDecimalsFloat(tmp.getMacd()) + "</font>"));
                                }
                                break;
                            }
                            case 5: {
                                List<YylmEntity> list = quotaView
                                        .getMacdChart().getYylmList();
                                if (list != null && list.size() > 0) {
                                    YylmEntity tmp = list.get(position);
                                    if (tmp != null) {
                                        minuteTitleFtText.setText(
                                                Html.fromHtml("<font color='"
                                                        + ChartColors.COLOR_ONE
                                                        + "'>一号 "
                                                        + (tmp.color1 == 0 ? 0
                                                                : 1)
                                                        + "</font>&#12288;<font color='"
                                                        + ChartColors.COLOR_DEA
                                                        + "'>二号 "
                                                        + (tmp.color2 == 0 ? 0
                                                                : 1)
                                                        + "</font>&#12288;<font color='"
                                                        + ChartColors.COLOR_MACD
                                                        + "'>三号 "
                                                        + (tmp.color3 == 0 ? 0
                                                                : 1)
                                                        + "</font>"));
                                    }

                                }
                                break;
                            }
                            case 4: {
                                MACDEntity tmp = (MACDEntity) quotaView.getMacdList()
                                        .get(position);
                                List<DateValueObject> list = quotaView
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
                                        minuteTitleFtText.setText(
                                                Html.fromHtml("<font color='"
                                                        + ChartColors.COLOR_DIF
                                                        + "'>DIF "
                                                        + NumberFormatter
                                                                .formatTwoDecimalsFloat(tmp.getDiff())
                                                        + "</font>&#12288;<font color='"
                                                        + ChartColors.COLOR_DEA
                                                        + "'>DEA "
                                                        + NumberFormatter.formatTwoDecimalsFloat(tmp.getDea())
                                                        + "</font>&#12288;<font color='"
                                                        + ChartColors.COLOR_MACD
                                                        + "'>MACD "
                                                        + NumberFormatter.formatTwoDecimalsFloat(tmp.getMacd())
                                                        + "</font>"
                                                        + " <font color='"
                                                        + one.getColor() + "'>"
                                                        + one.getValue()
                                                        + "</font>"));
                                    } else {
                                        minuteTitleFtText
                                                .setText(
                                                        Html.fromHtml("<font color='"
                                                                + ChartColors.COLOR_DIF
                                                                + "'>DIF "
                                                                + NumberFormatter.formatTwoDecimalsFloat(tmp
                                                                        .getDiff())
                                                                + "</font>&#12288;"
                                                                + "<font color='"
                                                                + ChartColors.COLOR_DEA
                                                                + "'>DEA "
                                                                + NumberFormatter.formatTwoDecimalsFloat(tmp
                                                                        .getDea())
                                                                + "</font>&#12288;"
                                                                + "<font color='"
                                                                + ChartColors.COLOR_MACD
                                                                + "'>MACD "
                                                                + NumberFormatter.formatTwoDecimalsFloat(tmp
                                                                        .getMacd())
                                                                + "</font>"));
                                    }
                                }
                                break;
                            }
                        }
                    }
                });

        quotaView.getLineChart().setOnPositionChangedListener(
                new PositionChangeListener() {
                    @Override
                    public void onPositionChanged(int position) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < quotaView.getLineList()
                                .size(); i++) {
                            LineEntity<DateValueEntity> line = (LineEntity) quotaView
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
                            sb.append(NumberFormatter
                                    .formatTwoDecimalsFloat(((DateValueEntity) line.getLineData().get(position))
                                            .getValue()));
                            sb.append("</font>&#32;");
                        }
                        minuteTitleFtText.setText(Html.fromHtml(sb.toString()));
                    }
                });

    }

    /**
     * 初始化后台任务
     */
    private void initTasks() {
        // Markers for the current period's data. With no rows it returns null, and onResult then
        // keeps the old markers.
        quotaDataLoader = new CancellableTask<List<PointEntity>>(getNetTag()) {
            @Override
            public List<PointEntity> doInBackground() throws ChartException {
                List<PointEntity> list = null;
                if (lineType.equals("time")) {
                    if (minuteData.size() > 0) {
                        list = KlineChartLoader.INSTANCE.fetchPoints(stockCode, lineType, minuteData);
                    }
                } else {
                    if (klineData.size() > 0) {
                        list = KlineChartLoader.INSTANCE.fetchPoints(stockCode, lineType, klineData);
                    }
                }

                return list;
            }

            @Override
            public void onResult(List<PointEntity> result) {
                if (null != result) {
                    if (lineType.equals("time")) {
                        minutePoints.clear();
                        minutePoints.addAll(result);
                        minuteChart.invalidate();
                    } else {
                        pointEntities.clear();
                        pointEntities.addAll(result);
                        candleChart.invalidate();
                    }
                }
            }
        };

        // Three cases. With no rows yet it does a full load. With fewer rows than MINUTE_COUNT it
        // loads incrementally from the time of the last row. Otherwise it does a full reload. The
        // time column is 0 for index codes and 6 for the others.
        dataCallback = new CancellableTask<DayLineObject>(getNetTag()) {
            @Override
            public DayLineObject doInBackground() throws ChartException {
                DayLineObject data = new DayLineObject();
                long currentTime = 0L;
                boolean isShowResult = true;
                if (minuteData.isEmpty()) {
                    data.refresh = true;
                } else {
                    if (minuteData.size() < ChartColors.MINUTE_COUNT) {
                        data.refresh = false;
//                        插入一笔数据到原有数据时，需要去除最后一笔，如果新数据和原有数据时间是同一刻，则用新数据替换原有数据的最后一笔，否则就只插入新的一笔
                        if (StockUtils.isIndexCode(stockCode)) {
                            currentTime = minuteData.get(minuteData.size() - 1).get(0);
                        } else {
                            currentTime = minuteData.get(minuteData.size() - 1).get(6);
                        }
                        isShowResult = false;
                    } else {
                        data.refresh = true;
                    }
                }
                ArrayList<List<Long>> result = null;
                // Index codes are sent as they are; other codes are sent in lower case.
                if (StockUtils.isIndexCode(stockCode)) {
                    result = StockRepository.INSTANCE.getKlines(stockCode, "time", currentTime, 240, isShowResult, true);
                    if (null != result) {
                        data.data = result;
                    }
                } else {
                    result = StockRepository.INSTANCE.getKlines(stockCode.toLowerCase(), "time", currentTime, 240, isShowResult, true);
                    if (null != result) {
                        data.data = result;
                    }
                }
                return data;
            }

            @Override
            public void onResult(DayLineObject data) {
                if (null != data) {
                    // A reload replaces every row. An incremental reply is merged only when its
                    // first row is not older than the last held row: that row is dropped and all
                    // new rows appended. Example: held rows end at 10:31 and the reply holds 10:31
                    // and 10:32, so the old 10:31 goes and both reply rows are added.
                    if (data.refresh) {// 刷新
                        minuteData.clear();
                        minuteData.addAll(data.data);
                    } else if (null != data.data && !minuteData.isEmpty() && !data.data.isEmpty()) {//加载更多
                        long oldDate, currentDate;
                        if (StockUtils.isIndexCode(stockCode)) {
                            oldDate = minuteData.get(minuteData.size() - 1).get(0);
                            currentDate = data.data.get(0).get(0);
                        } else {
                            oldDate = minuteData.get(minuteData.size() - 1).get(6);
                            currentDate = data.data.get(0).get(6);
                        }
//                        如果新数据的第一笔时间大于等于原始数据的最后一笔时间，就替换最后一笔数据
                        if (currentDate >= oldDate) {
                            minuteData.remove(minuteData.size() - 1);
                            minuteData.addAll(data.data);
                        }
                    }
                    // The chart and the minute pane are redrawn in every case, even when nothing
                    // was merged.
                    initMinuteChart(minuteData);
                    refreshQuotaViews();
                }
            }
        };


        // Newest 240 rows of the current period with the current adjust setting. loadedRows keeps
        // the raw rows so onResult can replace klineData and stickEntities together on the UI
        // thread.
        chartCallback = new CancellableTask<List<IStickEntity>>(getNetTag()) {
            private ArrayList<List<Long>> loadedRows;

            @Override
            public List<IStickEntity> doInBackground() throws ChartException {
                List<IStickEntity> sticks = null;
                ArrayList<List<Long>> result = StockRepository.INSTANCE.getKlines(stockCode.toLowerCase(), lineType, 0L, 240, true, forwardAdjust);
                if (result != null) {
                    sticks = new ArrayList<>(result.size());
                    for (List<Long> stick : result) {
                        // The volume is column 4 divided by 100 in long arithmetic before it
                        // becomes a double: 12 345 becomes 123.0.
                        sticks.add(new OHLCEntity(stick.get(0)/1000F, stick.get(1)/1000F, stick.get(2)/1000F, stick.get(3)/1000F,
                                stick.get(6).toString(), Double.parseDouble(""+stick.get(4)/100)));
                    }
                    loadedRows = result;
                }

                return sticks;
            }

            @Override
            public void onResult(List<IStickEntity> result) {

                // A null result leaves the previous chart in place.
                if (null != result) {
                    klineData.clear();
                    klineData.addAll(loadedRows);
                    stickEntities.clear();
                    stickEntities.addAll(result);

                    refreshCandleChart(stickEntities, 0);
                    refreshQuotaViews();
                }
            }
        };

        kTask = new CancellableTask<Stock.Quote>(getNetTag()) {
            @Override
            public Stock.Quote doInBackground() throws ChartException {
                Stock.Quote quote = null;
                // Market type 1 uses the index quote in stock form; all other types use the
                // real-time quote.
                if (StockUtils.getMarketType(stockCode) == 1) {
                    quote = StockRepository.INSTANCE.getIndexQuoteAsStock(stockCode);
                } else {
                    quote = StockRepository.INSTANCE.getRealInfo(stockCode);
                }
                return quote;
            }

            @Override
            public void onResult(Stock.Quote result) {
                if (null != result) {
                    // Prices are scaled by 1000. Example: close 12 340 and previous close 12 000
                    // give 12.34 and 12.00. floats[0] is shown as the change and floats[1] as the
                    // percent.
                    float[] floats = StockUtils.calcChangeAndPercent(result.getClose() / 1000f, result.getPreClose() / 1000f);
                    List<? extends Stock.AskBidOrBuilder> askList = result.getAskBidListOrBuilderList();
                    // The order book needs five levels. It gets sells 5 to 1, then buys 1 to 5,
                    // each as price and volume, then the previous close: 21 strings in all.
                    if (askList != null && askList.size() > 4) {
                        String[] arg = new String[]{
                                NumberFormatter.formatTwoDecimalsFloat(askList.get(4).getAsk() / 1000f),//卖5
                                NumberFormatter.formatLargeNumber(askList.get(4).getAskVolume() / 1000f),
                                NumberFormatter.formatTwoDecimalsFloat(askList.get(3).getAsk() / 1000f),//卖4
                                NumberFormatter.formatLargeNumber(askList.get(3).getAskVolume() / 1000f),
                                NumberFormatter.formatTwoDecimalsFloat(askList.get(2).getAsk() / 1000f),//卖3
                                NumberFormatter.formatLargeNumber(askList.get(2).getAskVolume() / 1000f),
                                NumberFormatter.formatTwoDecimalsFloat(askList.get(1).getAsk() / 1000f),//卖2
                                NumberFormatter.formatLargeNumber(askList.get(1).getAskVolume() / 1000f),
                                NumberFormatter.formatTwoDecimalsFloat(askList.get(0).getAsk() / 1000f),//卖1
                                NumberFormatter.formatLargeNumber(askList.get(0).getAskVolume() / 1000f),
                                NumberFormatter.formatTwoDecimalsFloat(askList.get(0).getBid() / 1000f),//买1
                                NumberFormatter.formatLargeNumber(askList.get(0).getBidVolume() / 1000f),
                                NumberFormatter.formatTwoDecimalsFloat(askList.get(1).getBid() / 1000f),//买2
                                NumberFormatter.formatLargeNumber(askList.get(1).getBidVolume() / 1000f),
                                NumberFormatter.formatTwoDecimalsFloat(askList.get(2).getBid() / 1000f),//买3
                                NumberFormatter.formatLargeNumber(askList.get(2).getBidVolume() / 1000f),
                                NumberFormatter.formatTwoDecimalsFloat(askList.get(3).getBid() / 1000f),//买4
                                NumberFormatter.formatLargeNumber(askList.get(3).getBidVolume() / 1000f),
                                NumberFormatter.formatTwoDecimalsFloat(askList.get(4).getBid() / 1000f),//买5
                                NumberFormatter.formatLargeNumber(askList.get(4).getBidVolume() / 1000f),
                                NumberFormatter.formatTwoDecimalsFloat(result.getPreClose() / 1000f)
                        };

                        soldAndBuyView.setContentText(arg);
                    }

                    // The volume is divided by 100 before formatting; the amount is formatted as
                    // it comes.
                    volumeString = NumberFormatter.formatLargeNumber(result.getVolume() / 100F);
                    amountString = NumberFormatter.formatLargeNumber(result.getAmount());
                    tvTurnoverRate.setText(volumeString);
                    amountText.setText(amountString);

                    StockUtils.updateChangeViews(result.getHigh() / 1000f, result.getPreClose() / 1000f, null, new TextView[]{highTodayText});
                    StockUtils.updateChangeViews(result.getOpen() / 1000f, result.getPreClose() / 1000f, null, new TextView[]{openOdayText});
                    StockUtils.updateChangeViews(result.getLow() / 1000f, result.getPreClose() / 1000f, null, new TextView[]{changeText});

                    StockUtils.setChangeTextColorNoIcon(floats[0], new TextView[]{currentPriceText, incPercentText, incTodayText});

                    priceString = StockUtils.formatPriceDefault(stockCode, result.getClose() / 1000f);

                    currentPriceText.setText(priceString);
                    percentString = NumberFormatter.formatWithSignFloat(floats[1]) + "%";
                    incPercentText.setText(percentString);
                    changeString = NumberFormatter.formatWithSignFloat(floats[0]);
                    incTodayText.setText(changeString);
                    // The turnover rate is divided by 10 000 000, so 25 000 000 gives 2.5 before
                    // formatting.
                    turnoverString = NumberFormatter.formatTwoDecimalsFloat(result.getToRate() / 10000000f) + "%";

                    // Kept as the base of the turnover percent shown by the candle cursor.
                    turnVolume = result.getCurrency();
                    preClosePrice = result.getPreClose() / 1000f;
                    lowPrice = result.getLow() / 1000f;
                    highPrice = result.getHigh() / 1000f;
                    openPrice = result.getOpen() / 1000f;

                    highTodayText.setText(StockUtils.formatPriceDefault(stockCode, highPrice));
                    changeText.setText(StockUtils.formatPriceDefault(stockCode, lowPrice));
                    openOdayText.setText(StockUtils.formatPriceDefault(stockCode, openPrice));
                    changeDayText.setText(turnoverString);

                    // The two quote flags toggle ivRightArrow and divideImage.
                    if (result.getIsNew()) {
                        ivRightArrow.setVisibility(View.VISIBLE);
                    } else {
                        ivRightArrow.setVisibility(View.GONE);
                    }
                    if (result.getIsFinance()) {
                        divideImage.setVisibility(View.VISIBLE);
                    } else {
                        divideImage.setVisibility(View.GONE);
                    }
                }
            }
        };

        // Group list for the add-group popup. With a token it syncs against the version in
        // preferences, and when the server has a newer list it saves the version and the groups.
        addGroupLoadTask = new CancellableTask<List<GroupListObject.MyDataEntity>>() {
            @Override
            @Nullable
            public List<GroupListObject.MyDataEntity> doInBackground() throws ChartException {
                List<GroupListObject.MyDataEntity> groupData = null;
                if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    GroupListObject.DataEntity dataEntity = MyStockApi.syncGroups(Constants.teacherPermissionsCache, spHelper.getInt("group_version"));
                    if (dataEntity != null && dataEntity.getRefresh() == 1) {
                        //更新当前分组列表的版本
                        spHelper.putInt("group_version", dataEntity.getVersion());
                        groupData = dataEntity.getData();
                        //将分组列表添加到数据库
                        if (groupData != null && groupData.size() > 0) {
                            StockLocalDao.saveGroups(groupData, null);
                        }
                    }
                }
                //没有新数据就从数据库读
                if (groupData == null || groupData.size() == 0) {
                    // With no token or no newer list, the locally stored groups are used.
                    groupData = StockLocalDao.getGroupList();
                }
                return groupData;
            }

            @Override
            public void onResult(@Nullable List<GroupListObject.MyDataEntity> result) {
                List<GroupListObject.MyDataEntity> addDataList = new ArrayList<>();

                // With no groups at all, a single "自选" group with id 0 is offered.
                if (result == null || result.size() == 0) {
                    GroupListObject.MyDataEntity entity = new GroupListObject.MyDataEntity();
                    entity.setId(0L);
                    entity.setTitle("自选");
                    addDataList.add(entity);
                } else {
                    addDataList.addAll(result);
                }
                if (addDataList.size() > 0) {
                    for (GroupListObject.MyDataEntity item : addDataList) {
                        // Whenever Constants.currentGroupId is found in this list, its name is
                        // taken from it.
                        if (item.getId() == Constants.currentGroupId) {
                            Constants.currentGroupName = item.getTitle();
                        }
                    }
                    myDataList.clear();
                    myDataList.addAll(addDataList);

                    // While the popup is open, existing checkGroups entries and their flags are
                    // kept, and only groups not yet listed are appended. Groups no longer returned
                    // are not removed here.
                    if (addGroupPopup != null && addGroupPopup.isShowing()) {

                        for (GroupListObject.MyDataEntity item : myDataList) {
                            List<GroupInfo> matchItem = new ArrayList<>();
                            for (int i = 0; i < checkGroups.size(); i++) {
                                if (checkGroups.get(i).id == item.getId()) {
                                    matchItem.add(checkGroups.get(i));
                                    break;
                                }
                            }
                            if (matchItem.size() <= 0) {
                                boolean isDisable = StockLocalDao.isStockInGroup(stockCode, item.getId());
                                checkGroups.add(new GroupInfo(item.getId(), item.getTitle(), isDisable,isDisable));
                            }
                        }
                        if (groupCheckAdapter != null) groupCheckAdapter.notifyDataSetChanged();
                    } else {
                        // With the popup closed, checkGroups is rebuilt from scratch and each entry
                        // is checked against the store for this stock.
                        checkGroups.clear();
                        for (GroupListObject.MyDataEntity item : myDataList) {
                            boolean isDisable = StockLocalDao.isStockInGroup(stockCode, item.getId());
                            checkGroups.add(new GroupInfo(item.getId(), item.getTitle(), isDisable,isDisable));
                        }
                        // The popup opens only after this first load, so a tap on addGroupText
                        // shows it once the groups are in.
                        showAddGroupPopup();
                    }
                }
            }
        };

        // Group list for the change-stock popup, loaded the same way as for the add-group popup.
        changeStockLoadTask = new CancellableTask<List<GroupListObject.MyDataEntity>>() {
            @Override
            @Nullable
            public List<GroupListObject.MyDataEntity> doInBackground() throws ChartException {
                List<GroupListObject.MyDataEntity> groupData = null;
                if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    GroupListObject.DataEntity dataEntity = MyStockApi.syncGroups(Constants.teacherPermissionsCache, spHelper.getInt("group_version"));
                    if (dataEntity != null && dataEntity.getRefresh() == 1) {
                        //更新当前分组列表的版本
                        spHelper.putInt("group_version", dataEntity.getVersion());
                        groupData = dataEntity.getData();
                        //将分组列表添加到数据库
                        if (groupData != null && groupData.size() > 0) {
                            StockLocalDao.saveGroups(groupData, null);
                        }
                    }
                }
                //没有新数据就从数据库读
                if (groupData == null || groupData.size() == 0) {
                    groupData = StockLocalDao.getGroupList();
                }
                return groupData;
            }

            @Override
            public void onResult(@Nullable List<GroupListObject.MyDataEntity> result) {
                // The progress indicator is dismissed before the result is looked at, so it also
                // goes away on an empty result.
                PermissionHelper.dismissProgress();


                List<GroupListObject.MyDataEntity> addDataList = new ArrayList<>();

                // 构建分组列表
                GroupListObject.MyDataEntity currentItem = new GroupListObject.MyDataEntity();
                // Row 0 is the "current group" entry with id -1. Tapping it shows the current
                // navigation list without a request.
                currentItem.setId(-1L);
                currentItem.setTitle("当前分组");
                addDataList.add(currentItem);

                if (result == null || result.size() == 0) {
                    GroupListObject.MyDataEntity defaultItem = new GroupListObject.MyDataEntity();
                    defaultItem.setId(0L);
                    defaultItem.setTitle("自选");
                    addDataList.add(defaultItem);
                } else {
                    addDataList.addAll(result);
                }

                if (addDataList.size() > 0) {
                    // 设置当前分组标题
                    for (GroupListObject.MyDataEntity item : addDataList) {
                        if (item.getId() == Constants.currentGroupId) {
                            Constants.currentGroupName = item.getTitle();
                        }
                    }

                    groupList.clear();

                    // 构建排序分组列表
                    for (GroupListObject.MyDataEntity item : addDataList) {
                        // isStockInGroup is queried for every entry, the id -1 entry included.
                        boolean isDisable = StockLocalDao.isStockInGroup(stockCode, item.getId());
                        groupList.add(new GroupInfo(item.getId(), item.getTitle(), isDisable));
                    }

                    // 更新界面
                    if (changeStockPopup != null && changeStockPopup.isShowing()) {
                        // With the popup showing, only the group column is notified; otherwise the
                        // popup is built or reopened.
                        if (groupListAdapter != null) groupListAdapter.notifyDataSetChanged();
                    } else {
                        showChangeStockPopup();
                    }
                }
            }
        };
    }

    /**
     * Loads on the pool thread and hands the result, null included, to the candle chart.
     */
    private void loadZzxt() {
        PermissionHelper.runOnThreadPool(() -> {
            ZZXT zzxt = KlineChartLoader.INSTANCE.fetchZzxt(stockCode, lineType, klineData);
            candleChart.setZZXT(zzxt);
            candleChart.postInvalidate();
        });
    }

    /**
     * Builds the arrows and sequence numbers for code 1 and sets them on the candle chart inside
     * doInBackground; onResult does nothing.
     */
    private void loadDktd() {
        int lens = klineData.size();

        if (klineData != null) {
            if (lens > 0) {
                new CancellableTask(getNetTag()) {
                    @Nullable
                    @Override
                    public Object doInBackground() throws ChartException {
                        candleChart.getDktdList();
                        List<TdsList.DataBean> mDataList = KlineChartLoader.INSTANCE.fetchTds(
                                stockCode,
                                lineType,
                                klineData);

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
                                    // "red" maps to the red candle colour; any other value maps to
                                    // the green one.
                                    entity.setUpColor(TextUtils.equals(arrowTdBean.ColorUp, "red")
                                            ? highColor : lowColor);
                                    entity.setDownColor(TextUtils.equals(arrowTdBean.ColorDown, "red")
                                            ? highColor : lowColor);
                                    entity.setHighP(arrowTdBean.High);
                                    entity.setLowP(arrowTdBean.Low);

                                }
                                TdsList.DataBean.UdBean arrowBean = ktdBean.ud;
                                // An up flag of 1 gives arrow type 1 and a down flag of 1 gives
                                // type 2. When both are 1, the down arrow wins because it is set
                                // last.
                                if (arrowBean.up == 1f) {//上箭头
                                    entity.setArrowType(1);
                                }
                                if (arrowBean.down == 1f) {//下箭头
                                    entity.setArrowType(2);
                                }
                                ktdList.add(entity);

                                TdsList.DataBean.NineBean nineBean = ktdBean.nine;
                                // A number becomes a marker on that date: "9" in green, other
                                // numbers in magenta, placed above the candle when position is
                                // "1".
                                if (!TextUtils.isEmpty(nineBean.number)) {
                                    PointEntity pointEntity = new PointEntity();
                                    pointEntity.setDate(entity.getDate());
                                    pointEntity.setContent(nineBean.number);

                                    if (!TextUtils.equals(nineBean.number, "9")) {
                                        pointEntity.setColor(Color.parseColor("#ec00ec"));
                                    } else {
                                        pointEntity.setColor(Color.parseColor("#009944"));
                                    }
                                    pointEntity.setUp(TextUtils.equals(nineBean.position, "1"));
                                    pointEntities.add(pointEntity);

                                }
                            }

                            candleChart.setDktdList(ktdList);
                            // The local list shares the field's name, so the field is reached
                            // through the outer instance and its markers are replaced.
                            KlineLandscapeActivity.this.pointEntities.clear();
                            KlineLandscapeActivity.this.pointEntities.addAll(pointEntities);
                            candleChart.postInvalidate();
                        }
                        return null;
                    }

                    @Override
                    public void onResult(@Nullable Object data) {

                    }
                }.run();
            }

        }
    }

    /**
     * Loads on the pool thread and hands the result to the candle chart.
     */
    private void loadQrfj() {
        PermissionHelper.runOnThreadPool(() -> {
            List<QRFJEntity> qrfjEntities = KlineChartLoader.INSTANCE.fetchQrfj(stockCode, lineType, klineData);
            candleChart.setQrfjList(qrfjEntities);
            candleChart.postInvalidate();
        });

    }

    @Override
    public void initData() {
        // The sticky StockDataObject names the stock and may give a period. An empty period keeps
        // the restored or default one.
        StockDataObject dataObject = EventBus.getDefault().getStickyEvent(StockDataObject.class);
        if (dataObject != null) {
            stockName = dataObject.getName();
            stockCode = dataObject.getCode();

            String lineType = dataObject.getLineType();
            if (!TextUtils.isEmpty(lineType)) {
                this.lineType = lineType;
            }
        }
        // Finds the stock in the navigation list. If it is not there, currentIndex stays as it
        // was, 0 on a fresh screen.
        if (Constants.klineEntries != null) {
            for (int i = 0; i < Constants.klineEntries.size(); i++) {
                KLineActivity.StockEntry stockItem = (KLineActivity.StockEntry) Constants.klineEntries.get(i);
                if (TextUtils.equals(stockCode, stockItem.code)) {
                    currentIndex = i;
                    break;
                }
            }
        }
        updateNavButtons(currentIndex);
        checkStockFlag();
        marketType = StockUtils.getStockType(stockCode);
        // Types other than 0 hide the add-to-group image and the order book.
        if (marketType != 0) {
            imageView.setVisibility(View.GONE);
            soldAndBuyView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
        codeLabel.setText(stockName);
        highPriceText.setText(StockUtils.stripMarketPrefix(stockCode));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        indexRecycler.setLayoutManager(manager);
        indexRecycler.setAdapter(indexAdapter);
        // Charts are wired first, then the tasks are built, then the saved indicator codes are
        // read. switchPeriod must come last because it runs dataCallback or chartCallback, which
        // initTasks creates.
        initCharts();
        initTasks();
        indicatorType = Constants.mainIndexMinute;
        dayIndicatorType = Constants.fu1IndexMinute;
        chartModeType = Constants.mainIndexDay;
        indicatorSelected = Constants.fu1IndexDay;
        // initDefaults also reads forwardAdjust from Constants.fuQuan, which the K-line load in
        // switchPeriod uses.
        initDefaults();
        switchPeriod(lineType);

    }

    private void runPendingUpdates() {
        // Minute data is reloaded only while its chart wrapper is visible; the quote is reloaded
        // every time.
        if (dataCallback != null && contentView.getVisibility() == View.VISIBLE) {
            dataCallback.run();
        }
        if (kTask != null) {
            kTask.run();
        }
    }

    private void checkStockFlag() {
        // Membership in group 0 decides the button. If the stock is in it, the button offers
        // removal; otherwise it offers adding.
        new CancellableTask<Boolean>() {

            @Nullable
            @Override
            public Boolean doInBackground() throws ChartException {
                return StockLocalDao.isStockInGroup(stockCode, 0L);
            }

            @Override
            public void onResult(@Nullable Boolean result) {
                if (result != null && result) {
                    updateFavoriteButton(false);
                } else {
                    updateFavoriteButton(true);
                }
            }
        }.run();
    }

    private void removeOverlayView() {
        if (extraView != null) {
            // removeViewImmediate detaches the view at once, and clearing the field makes a second
            // call do nothing.
            windowManager.removeViewImmediate(extraView);
            extraView = null;
        }
    }

    private void refreshCandleIndicator() {
        // Every candle overlay is cleared first, so only the one chosen below is drawn.
        dayChartText.setText("");
        lineEntities2.clear();
        pointEntities.clear();
        jgcbList.clear();
        candleChart.setDktdList(null);
        candleChart.setHldList(null);
        candleChart.setZZXT(null);
        candleChart.setDptdList(null);
        candleChart.setDpcdList(null);
        candleChart.setQrfjList(null);
        candleChart.setJgcbList(null);
        // The label shows the indicator's name and its parameters.
        dayFtText.setText(StockUtils.getIndicatorName(chartModeType) + " " + StockUtils.getIndicatorParams(chartModeType));
        switch (chartModeType) {
            case 0:
                // KlineChartLoader loads code 0 onto the candle chart itself.
                KlineChartLoader.INSTANCE.loadDktdAsync(stockCode, klineData, lineType, candleChart);
                break;
            case 1:
                loadDktd();
                break;
            case 2:
                refreshMaLines();
                break;
            // Mode 3 runs the quota loader as well, while mode 17 makes the same loadHoldData(false)
            // call without it.
            case 3:
                quotaDataLoader.run();
                loadHoldData(false);
                break;
            case 7:
                loadBoll(klineData);
                break;
            case 16:
                loadHoldData(true);
                break;
            case 17:
                loadHoldData(false);
                break;
            case 19:
                loadZzxt();
                break;
            case 21:
                // Index codes only. 21 loads through loadDpcdData(1), which fetches the dptd list,
                // and 22 through loadDpcdData(0), the dpcd list. Other codes get a message on the
                // chart instead. The break inside the if leaves the switch.
                if (StockUtils.isIndexCode(stockCode)) {
                    loadDpcdData(1);
                    break;
                }
                dayChartText.setText("\u5927\u76d8\u9003\u9876\u53ea\u80fd\u5728\u6307\u6570\u4f7f\u7528");
                candleChart.postInvalidate();
                break;
            case 22:
                if (StockUtils.isIndexCode(stockCode)) {
                    loadDpcdData(0);
                    break;
                }
                dayChartText.setText("\u5927\u76d8\u6284\u5e95\u53ea\u80fd\u5728\u6307\u6570\u4f7f\u7528");
                candleChart.postInvalidate();
                break;
            case 23:
                // Only stock type 0 loads code 23; other types get a message on the chart.
                if (StockUtils.getStockType(stockCode) != 0) {
                    dayChartText.setText("\u53ea\u80fd\u5728\u4e2a\u80a1\u4f7f\u7528\u6b64\u6307\u6807");
                    candleChart.postInvalidate();
                    break;
                }
                loadQrfj();
                break;
            case 24:
                loadJgcb();
                break;
            // Any other code just redraws the cleared chart.
            default:
                candleChart.postInvalidate();
                break;
        }
    }

    private void refreshQuotaViews() {
        // Only the pane of the shown period is refreshed, and only while it is visible. Its label
        // shows the indicator's name and parameters.
        if (TextUtils.equals(lineType, "time")) {
            if (quotaView.getVisibility() == View.VISIBLE) {
                minuteFtText.setText(StockUtils.getIndicatorName(dayIndicatorType) + " "
                        + StockUtils.getIndicatorParams(dayIndicatorType));
                showQuota(dayIndicatorType, quotaView);
            }
        } else if (candleQuotaView.getVisibility() == View.VISIBLE) {
            dayTipsText.setText(StockUtils.getIndicatorName(indicatorSelected) + " "
                    + StockUtils.getIndicatorParams(indicatorSelected));
            showQuota(indicatorSelected, candleQuotaView);
        }
    }

    private void refreshMinuteIndicator() {
        // Markers, face marks and limit lines of the previous main indicator are cleared before
        // the new one is drawn.
        minutePoints.clear();
        minuteChart.setFaceEntityList(null);
        minuteChart.setLimitLineList(null);
        minuteChartText.setText(StockUtils.getIndicatorName(indicatorType) + " " + StockUtils.getIndicatorParams(indicatorType));
        // Code 3 loads markers, 7 the BOLL lines on minuteData and 14 the limit lines; any other
        // code just redraws.
        switch (indicatorType) {
            case 3:
                quotaDataLoader.run();
                break;
            case 7:
                loadBoll(minuteData);
                break;
            case 14:
                drawLimitLines(minuteData);
                break;
            default:
                minuteChart.postInvalidate();
                break;
        }
    }

    private void loadYylm(List<List<Long>> data, QuotaView view) {
        if (data != null && data.size() > 0) {
            new CancellableTask() {
                @Nullable
                @Override
                public Object doInBackground() throws ChartException {
                    List<RsiList.DataBean> rsiList = KlineChartLoader.INSTANCE.fetchYylm(
                            stockCode,
                            lineType, data);
                    ArrayList<YylmEntity> yylmEntities = new ArrayList<>();
                    // Each flag equal to 1 sets that line's colour. The entities go to the view
                    // from doInBackground, and onResult does nothing.
                    if (rsiList != null) {
                        for (RsiList.DataBean bean : rsiList) {
                            YylmEntity entity = new YylmEntity();
                            entity.time = String.valueOf(bean.time);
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
                    view.showYylmData(yylmEntities);
                    return null;
                }

                @Override
                public void onResult(@Nullable Object result) {

                }
            }.run();
        }
    }

    /**
     * This and the other static setters store one field and return the value they stored.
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

    /**
     * Lets other classes switch the period through the private switchPeriod.
     */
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

    @Override
    public void initListeners() {
        // The full period popup is built on the first tap and reused. It offers time, day, week,
        // month and the minute periods; m90 and m120 are left out for stock type 3.
        periodButton.setOnClickListener(view -> {
            if (periodPopup == null) {
                List list = new ArrayList<>();
                list.add("time");
                list.add("day");
                list.add("week");
                list.add("month");
                int stockType = StockUtils.getStockType(stockCode);
                list.add("m5");
                list.add("m15");
                list.add("m30");
                list.add("m60");
                if (stockType != 3) {
                    list.add("m90");
                    list.add("m120");
                }
                RecyclerView recyclerView = new RecyclerView(this);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                BaseRecyclerAdapter adapter = new PeriodAdapter(list);
                adapter.setOnItemClickListener2((position, itemView) -> {
                    switchPeriod((String) list.get(position));
                    PopupWindow popup = this.periodPopup;
                    if (popup != null) {
                        popup.dismiss();
                    }
                });
                recyclerView.setAdapter(adapter);
                int popupHeight = ScreenUtils.dpToPx(this, 240.0F);
                // The width is WRAP_CONTENT, so it follows the rows while the height stays fixed
                // at 240dp and the list scrolls inside it.
                periodPopup = new PopupWindow(recyclerView, WindowManager.LayoutParams.WRAP_CONTENT, popupHeight);
                periodPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.syvenex.zlj.R.color.kline_title)));
                periodPopup.setOutsideTouchable(true);
                periodPopup.setFocusable(true);
            }
            int[] location = new int[2];
            periodButton.getLocationOnScreen(location);
            // Example: at density 3 the popup is 720 px tall, so with the button's top at 900 the
            // popup starts at y 180 and ends where the button begins.
            int popupHeight = ScreenUtils.dpToPx(this, 240.0F);
            // show the list just above the button
            periodPopup.showAtLocation(periodButton, Gravity.NO_GRAVITY, location[0], location[1] - popupHeight);
        });
        landscapeBar.setOnClickListener(view -> startActivity(new Intent(this, KlineSettingActivity.class)));
        // Handles picking one of the four radio buttons. The -1 sent by clearCheck only resets
        // lastCheckedId, and a repeat of the same id is ignored.
        periodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public int lastCheckedId = -1;

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == -1) {
                    lastCheckedId = -1;
                    return;
                }
                if (lastCheckedId == checkedId) {
                    return;
                }
                lastCheckedId = checkedId;
                // Undoes the highlight that a popup period gave the bottom control.
                bottomPanel
                        .setBackgroundColor(KlineLandscapeActivity.this.getResources()
                        .getColor(com.syvenex.zlj.R.color.transparent));
                minuteText
                        .setTextAppearance(KlineLandscapeActivity.this, com.syvenex.zlj.R.style.TextView_Color_Blue);
                minuteText.setText("\u5468\u671f");
                switch (checkedId) {
                    case com.syvenex.zlj.R.id.rb_line0:
                        {
                            // The radio buttons take their period from extraPeriods, with time,
                            // day, week and month as fallbacks. Example: with an empty
                            // extraPeriods, rb_line1 gives "day".
                            lineType = getItemName(0, "time");
                            break;
                        }
                    case com.syvenex.zlj.R.id.rb_line1:
                        {
                            lineType = getItemName(1, "day");
                            break;
                        }
                    case com.syvenex.zlj.R.id.rb_line2:
                        {
                            lineType = getItemName(2, "week");
                            break;
                        }
                    case com.syvenex.zlj.R.id.rb_line3:
                        {
                            lineType = getItemName(3, "month");
                            break;
                        }
                    default:
                        break;
                }
                switchPeriod(lineType);
            }
        });
        // The bottom popup is built on the first tap from the period codes after the first four,
        // as extraPeriods holds them then; later taps reuse it.
        bottomPanel.setOnClickListener(view -> {
            if (popupWindow == null) {
                List list = new ArrayList<>();
                // the first four periods have their own radio buttons
                if (extraPeriods.size() > 4) {
                    ArrayList<String> allPeriods = extraPeriods;
                    list.addAll(allPeriods.subList(4, allPeriods.size()));
                }
                RecyclerView recyclerView = new RecyclerView(this);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                BaseRecyclerAdapter adapter = new PeriodAdapter(list);
                adapter.setOnItemClickListener2((position, itemView) -> {
                    String period = (String) list.get(position);
                    // Clearing the radio check first keeps a radio from staying checked for a
                    // period it no longer shows.
                    periodGroup.clearCheck();
                    if (Build.VERSION.SDK_INT >= 28) {
                        bottomPanel.setBackgroundResource(com.syvenex.zlj.R.drawable.rb_indicator_24w);
                    } else {
                        bottomPanel.setBackgroundResource(com.syvenex.zlj.R.drawable.rb_title);
                    }
                    minuteText.setTextColor(getResources().getColor(com.syvenex.zlj.R.color.colorPrimary));
                    minuteText.setText(StockUtils.getPeriodName(period));
                    switchPeriod(period);
                    PopupWindow popup = this.popupWindow;
                    if (popup != null) {
                        popup.dismiss();
                    }
                });
                recyclerView.setAdapter(adapter);
                popupWindow = new PopupWindow(recyclerView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
            }
            int[] location = new int[2];
            bottomPanel.getLocationOnScreen(location);
            // With BOTTOM|LEFT gravity y is measured up from the screen bottom. For example,
            // with heightPixels 1080 and the button top at 900, the offset is 180 and the popup's
            // bottom edge meets the button's top.
            int bottomOffset = getResources().getDisplayMetrics().heightPixels - location[1];
            popupWindow.showAtLocation(bottomPanel, Gravity.BOTTOM | Gravity.LEFT, location[0], bottomOffset);
        });
        // Each dialog opens with the current label text as its selection.
        IndexPickerDialog mainController = new IndexPickerDialog(this, true);
        IndexPickerDialog subController = new IndexPickerDialog(this, false);
        CopyModeDialog adjustController = new CopyModeDialog(this);
        mainIndexButton.setOnClickListener(view -> mainController.showMainIndexes(mainIndexText.getText().toString()));
        mainParamButton.setOnClickListener(view -> mainController.showParamList(mainParamText.getText().toString()));
        subIndexButton.setOnClickListener(view -> subController.showAttachedIndexes(subIndexText.getText().toString()));
        subParamButton.setOnClickListener(view -> subController.showParamList(subParamText.getText().toString()));
        adjustButton.setOnClickListener(view -> adjustController.showWithSelection(exText.getText().toString()));
        // After the login check the groups are loaded, and addGroupLoadTask opens the popup when
        // they arrive.
        addGroupText.setOnClickListener(view -> {
            if (PermissionHelper.requireLogin(this)) {
                return;
            }
            addGroupLoadTask.run();
        });
        mainController.setListener(new LandscapeListDialog.OnSelectListener() {
            @Override
            public void onSelect(Integer option, boolean isIndex) {
                // An indicator choice switches the K-line main overlay. A parameter choice only
                // updates the parameter label and the moving-average lines.
                if (isIndex) {
                    chartModeType = option.intValue();
                    refreshCandleIndicator();
                } else {
                    KlineLandscapeActivity.setMainParamType(KlineLandscapeActivity.this, option.intValue());
                    updateMaLines();
                }
                KlineLandscapeActivity.updateIndexTitles(KlineLandscapeActivity.this);
            }
        });
        subController.setListener(new LandscapeListDialog.OnSelectListener() {
            @Override
            public void onSelect(Integer option, boolean isIndex) {
                // An indicator choice switches the K-line sub pane.
                if (isIndex) {
                    indicatorSelected = option.intValue();
                    refreshQuotaViews();
                } else {
                    // Choosing a sub-chart parameter always forces index type 19: in the shared
                    // day main index (as the portrait chart does for 主战择时) and on this
                    // screen's sub chart. The shared value is set first because the next line
                    // reads it.
                    Constants.mainIndexDay = 19;
                    indicatorSelected = Constants.mainIndexDay;
                    KlineLandscapeActivity.setSubParamType(KlineLandscapeActivity.this, option.intValue());
                    updateMaLines();
                }
                KlineLandscapeActivity.updateIndexTitles(KlineLandscapeActivity.this);
            }
        });
        adjustController.setListener(new LandscapeListDialog.OnSelectListener() {
            @Override
            public void onSelect(Integer option, boolean isIndex) {
                // Option 0 is forward-adjusted and 1 is unadjusted. The K-line rows are reloaded
                // for any choice, even while the minute chart is shown.
                if (option.intValue() == 0) {
                    exText.setText("\u524d\u590d\u6743");
                    forwardAdjust = true;
                } else if (option.intValue() == 1) {
                    forwardAdjust = false;
                    exText.setText("\u4e0d\u590d\u6743");
                }
                chartCallback.run();
            }
        });
        // At the first stock the index stays 0 and the same stock is loaded again.
        prevButton.setOnClickListener(view -> {
            int index = currentIndex;
            if (index > 0) {
                index--;
                currentIndex = index;
            }
            selectStock(currentIndex);
        });
        nextButton.setOnClickListener(view -> {
            // At the last stock the index stays and the same stock is loaded again.
            if (currentIndex < Constants.klineEntries.size() - 1) {
                currentIndex++;
            }
            selectStock(currentIndex);
        });
        favoriteButton.setOnClickListener(view -> {
            // updateFavoriteButton sets the content description: "del" opens the removal dialog,
            // and anything else adds the stock.
            if (TextUtils.equals(favoriteButton.getContentDescription(), "del")) {
                showDeleteStockDialog();
            } else {
                // Group id 0 is used here, while the group icon below uses Constants.currentGroupId.
                StockLocalDao.addStock(this, stockCode, stockName, 0L, () -> {
                    ToastUtils.showToast(MyApplication.context, "\u6dfb\u52a0\u6210\u529f");
                    checkStockFlag();
                });
            }
        });
        ivFavorite.setOnClickListener(view -> {
            // Each tap swaps the panel's visibility and the toggle icon.
            if (soldAndBuyView.getVisibility() == View.GONE) {
                ivFavorite.setImageResource(com.syvenex.zlj.R.mipmap.close_sold_buy);
                soldAndBuyView.setVisibility(View.VISIBLE);
            } else {
                ivFavorite.setImageResource(com.syvenex.zlj.R.mipmap.open_sold_buy);
                soldAndBuyView.setVisibility(View.GONE);
            }
        });
        imageView.setOnClickListener(view -> {
            // Branches on imageView's own content description and works on
            // Constants.currentGroupId.
            if (TextUtils.equals(imageView.getContentDescription(), "del")) {
                StockLocalDao.removeStock(this, stockCode, Constants.currentGroupId, () -> {
                    ToastUtils.showToast(MyApplication.context, "\u79fb\u9664\u6210\u529f");
                    updateFavoriteButton(true);
                });
            } else {
                StockLocalDao.addStock(this, stockCode, stockName, Constants.currentGroupId, () -> {
                    ToastUtils.showToast(MyApplication.context, "\u6dfb\u52a0\u6210\u529f");
                    updateFavoriteButton(false);
                });
            }
        });
        indexAdapter.setOnItemClickListener2((position, view) -> {
            // Requires a login. Disabled rows are ignored; an enabled one goes through
            // IndexClickTask, which checks the permission for paid codes before selectIndexItem
            // runs.
            if (PermissionHelper.requireLogin(this)) {
                return;
            }
            IndexItem item = combinedOptions.get(position);
            if (item.disabled) {
                return;
            }
            new IndexClickTask(this, getNetTag(), item, position).run();
        });
        // Hiding or showing the side panel changes the charts' width, so they are laid out again.
        collapseText.setOnClickListener(view -> {
            expandText.setVisibility(View.VISIBLE);
            collapseHint.setVisibility(View.GONE);
            sidePanel.setVisibility(View.GONE);
            refreshLayout();
        });
        expandText.setOnClickListener(view -> {
            expandText.setVisibility(View.GONE);
            collapseHint.setVisibility(View.VISIBLE);
            sidePanel.setVisibility(View.VISIBLE);
            refreshLayout();
        });
    }

    // Builds the quote task for the current instrument type: 0 stock, 1 index, 2 block, 3 future.
    public CancellableTask createInfoTask() {
        switch (this.stockType) {
            case 0:
                return new CancellableTask<StockInfoList.DataBean>(getNetTag()) {
                    @Override
                    public StockInfoList.DataBean doInBackground() throws ChartException {
                        // "all" is sent with the code to getStockInfo.
                        return MarketApi.INSTANCE.getStockInfo("all", stockCode);
                    }

                    @Override
                    public void onResult(StockInfoList.DataBean dataBean) {
                        if (dataBean != null) {
                            // Prices are scaled by 1000 and volumes divided by 100. The order is
                            // sells 5 to 1, buys 1 to 5, then the previous close, as in the quote
                            // task.
                            String[] arrays = {
                                    NumberFormatter.formatTwoDecimalsFloat(dataBean.s5 / 1000.0F),
                                    "" + dataBean.sv5 / 100L,
                                    NumberFormatter.formatTwoDecimalsFloat(dataBean.s4 / 1000.0F),
                                    "" + dataBean.sv4 / 100L,
                                    NumberFormatter.formatTwoDecimalsFloat(dataBean.s3 / 1000.0F),
                                    "" + dataBean.sv3 / 100L,
                                    NumberFormatter.formatTwoDecimalsFloat(dataBean.s2 / 1000.0F),
                                    "" + dataBean.sv2 / 100L,
                                    NumberFormatter.formatTwoDecimalsFloat(dataBean.s1 / 1000.0F),
                                    "" + dataBean.sv1 / 100L,
                                    NumberFormatter.formatTwoDecimalsFloat(dataBean.b1 / 1000.0F),
                                    "" + dataBean.bv1 / 100L,
                                    NumberFormatter.formatTwoDecimalsFloat(dataBean.b2 / 1000.0F),
                                    "" + dataBean.bv2 / 100L,
                                    NumberFormatter.formatTwoDecimalsFloat(dataBean.b3 / 1000.0F),
                                    "" + dataBean.bv3 / 100L,
                                    NumberFormatter.formatTwoDecimalsFloat(dataBean.b4 / 1000.0F),
                                    "" + dataBean.bv4 / 100L,
                                    NumberFormatter.formatTwoDecimalsFloat(dataBean.b5 / 1000.0F),
                                    "" + dataBean.bv5 / 100L,
                                    NumberFormatter.formatTwoDecimalsFloat(dataBean.preclose / 1000.0F)};
                            soldAndBuyView.setContentText(arrays);
                            volumeString = NumberFormatter.formatLargeNumber(dataBean.vol / 100.0F);
                            amountString = NumberFormatter.formatLargeNumber(dataBean.amount);
                            tvTurnoverRate
                                    .setText(volumeString);
                            amountText
                                    .setText(amountString);
                            StockUtils.updateChangeViews(dataBean.high / 1000.0F, dataBean.preclose / 1000.0F, null,
                                    new TextView[]{highTodayText});
                            StockUtils.updateChangeViews(dataBean.open / 1000.0F, dataBean.preclose / 1000.0F, null,
                                    new TextView[]{openOdayText});
                            StockUtils.updateChangeViews(dataBean.low / 1000.0F, dataBean.preclose / 1000.0F, null,
                                    new TextView[]{changeText});
                            StockUtils.setChangeTextColorNoIcon(dataBean.inc,
                                    new TextView[]{currentPriceText,
                                    incPercentText,
                                    incTodayText});
                            priceString = NumberFormatter.formatTwoDecimalsFloat(dataBean.close / 1000.0F);
                            currentPriceText
                                    .setText(priceString);
                            // incrate is scaled by 1000, so 2 830 gives 2.83 before formatting.
                            percentString = NumberFormatter.formatWithSignFloat(dataBean.incrate / 1000.0F) + "%";
                            incPercentText
                                    .setText(percentString);
                            changeString = NumberFormatter.formatTwoDecimalsFloat(dataBean.inc / 1000.0F);
                            incTodayText
                                    .setText(changeString);
                            // turnrate is divided by 10 000 000, as in the quote task.
                            turnoverString = NumberFormatter.formatTwoDecimalsFloat(dataBean.turnrate / 1E07F) + "%";
                            changeDayText
                                    .setText(turnoverString);
                            // The stored prices are what the long-press handler and the candle
                            // cursor read later.
                            KlineLandscapeActivity.setTurnVolume(KlineLandscapeActivity.this, dataBean.turnvol);
                            KlineLandscapeActivity.setPreClosePrice(KlineLandscapeActivity.this, dataBean.preclose / 1000.0F);
                            KlineLandscapeActivity.setLowPrice(KlineLandscapeActivity.this, dataBean.low / 1000.0F);
                            KlineLandscapeActivity.setHighPrice(KlineLandscapeActivity.this, dataBean.high / 1000.0F);
                            KlineLandscapeActivity.setOpenPrice(KlineLandscapeActivity.this, dataBean.open / 1000.0F);
                            highTodayText
                                    .setText(NumberFormatter.formatTwoDecimalsFloat(highPrice));
                            changeText
                                    .setText(NumberFormatter.formatTwoDecimalsFloat(lowPrice));
                            openOdayText
                                    .setText(NumberFormatter.formatTwoDecimalsFloat(openPrice));
                        }
                    }
                };
            case 1:
                return new CancellableTask<IndexInfoObject.DataBean>(getNetTag()) {
                    @Override
                    public IndexInfoObject.DataBean doInBackground() throws ChartException {
                        return MarketApi.INSTANCE.getIndexInfo(stockCode);
                    }

                    @Override
                    public void onResult(IndexInfoObject.DataBean dataBean) {
                        // Indexes have no turnover rate, so "-" is shown.
                        if (dataBean != null) {
                            currentPriceText.setText(NumberFormatter.formatTwoDecimalsFloat(dataBean.close / 1000.0F));
                            volumeString = NumberFormatter.formatLargeNumber(dataBean.vol / 100.0F);
                            amountString = NumberFormatter.formatLargeNumber(dataBean.amount);
                            tvTurnoverRate
                                    .setText(volumeString);
                            amountText
                                    .setText(amountString);
                            StockUtils.updateChangeViews(dataBean.high / 1000.0F, dataBean.preclose / 1000.0F, null,
                                    new TextView[]{highTodayText});
                            StockUtils.updateChangeViews(dataBean.open / 1000.0F, dataBean.preclose / 1000.0F, null,
                                    new TextView[]{openOdayText});
                            StockUtils.updateChangeViews(dataBean.low / 1000.0F, dataBean.preclose / 1000.0F, null,
                                    new TextView[]{changeText});
                            StockUtils.setChangeTextColorNoIcon(dataBean.inc,
                                    new TextView[]{currentPriceText,
                                    incPercentText,
                                    incTodayText});
                            priceString = NumberFormatter.formatTwoDecimalsFloat(dataBean.close / 1000.0F);
                            currentPriceText
                                    .setText(priceString);
                            percentString = NumberFormatter.formatWithSignFloat(dataBean.incrate / 1000.0F) + "%";
                            incPercentText
                                    .setText(percentString);
                            changeString = NumberFormatter.formatTwoDecimalsFloat(dataBean.inc / 1000.0F);
                            incTodayText
                                    .setText(changeString);
                            turnoverString = "-";
                            changeDayText
                                    .setText(turnoverString);
                            KlineLandscapeActivity.setPreClosePrice(KlineLandscapeActivity.this, dataBean.preclose / 1000.0F);
                            KlineLandscapeActivity.setLowPrice(KlineLandscapeActivity.this, dataBean.low / 1000.0F);
                            KlineLandscapeActivity.setHighPrice(KlineLandscapeActivity.this, dataBean.high / 1000.0F);
                            KlineLandscapeActivity.setOpenPrice(KlineLandscapeActivity.this, dataBean.open / 1000.0F);
                            highTodayText
                                    .setText(NumberFormatter.formatTwoDecimalsFloat(highPrice));
                            changeText
                                    .setText(NumberFormatter.formatTwoDecimalsFloat(lowPrice));
                            openOdayText
                                    .setText(NumberFormatter.formatTwoDecimalsFloat(openPrice));
                        }
                    }
                };
            case 2:
                return new CancellableTask<BlockInfoObject.DataBean>(getNetTag()) {
                    @Override
                    public BlockInfoObject.DataBean doInBackground() throws ChartException {
                        return MarketApi.INSTANCE.getBlockInfo(stockCode);
                    }

                    @Override
                    public void onResult(BlockInfoObject.DataBean dataBean) {
                        if (dataBean != null) {
                            volumeString = NumberFormatter.formatLargeNumber(dataBean.vol / 100.0F);
                            tvTurnoverRate
                                    .setText(volumeString);
                            amountString = NumberFormatter.formatLargeNumber(dataBean.amount);
                            amountText
                                    .setText(amountString);
                            turnoverString = "-";
                            changeDayText
                                    .setText(turnoverString);
                            // Returns the change and the change rate against the previous close.
                            float[] floats = StockUtils.updateChangeViewsNoIcon(dataBean.close, dataBean.preclose,
                                    currentPriceText,
                                    incPercentText,
                                    incTodayText);
                            // Block prices are used without the /1000 divisor applied in the other
                            // branches. The text comes from formatTwoDecimalsText on the raw close.
                            priceString = NumberFormatter.formatTwoDecimalsText(dataBean.close);
                            currentPriceText
                                    .setText(priceString);
                            percentString = NumberFormatter.formatWithSignFloat(floats[1]) + "%";
                            incPercentText
                                    .setText(percentString);
                            changeString = NumberFormatter.formatTwoDecimalsFloat(floats[0]);
                            incTodayText
                                    .setText(changeString);
                            turnoverString = "-";
                            changeDayText
                                    .setText(turnoverString);
                            // Block values are coloured with updateChangeViewsNoIcon on the raw fields,
                            // not with updateChangeViews on scaled floats.
                            StockUtils.updateChangeViewsNoIcon(dataBean.low, dataBean.preclose,
                                    new TextView[]{changeText});
                            StockUtils.updateChangeViewsNoIcon(dataBean.high, dataBean.preclose,
                                    new TextView[]{highTodayText});
                            StockUtils.updateChangeViewsNoIcon(dataBean.open, dataBean.preclose,
                                    new TextView[]{openOdayText});
                            KlineLandscapeActivity.setPreClosePrice(KlineLandscapeActivity.this, NumberFormatter.parseFloatOrZero(dataBean.preclose));
                            KlineLandscapeActivity.setLowPrice(KlineLandscapeActivity.this, NumberFormatter.parseFloatOrZero(dataBean.low));
                            KlineLandscapeActivity.setHighPrice(KlineLandscapeActivity.this, NumberFormatter.parseFloatOrZero(dataBean.high));
                            KlineLandscapeActivity.setOpenPrice(KlineLandscapeActivity.this, NumberFormatter.parseFloatOrZero(dataBean.open));
                            highTodayText
                                    .setText(NumberFormatter.formatTwoDecimalsFloat(highPrice));
                            changeText
                                    .setText(NumberFormatter.formatTwoDecimalsFloat(lowPrice));
                            openOdayText
                                    .setText(NumberFormatter.formatTwoDecimalsFloat(openPrice));
                        }
                    }
                };
            case 3:
                return new CancellableTask<FutureInfoObject.DataBean>(getNetTag()) {
                    @Override
                    public FutureInfoObject.DataBean doInBackground() throws ChartException {
                        return MarketApi.INSTANCE.getFutureInfo(stockCode);
                    }

                    @Override
                    public void onResult(FutureInfoObject.DataBean dataBean) {
                        // Futures volume is shown unscaled. The close is coloured against the
                        // previous close and then again by the sign of inc.
                        if (dataBean != null) {
                            currentPriceText
                                    .setText(NumberFormatter.formatTwoDecimalsText(NumberFormatter.formatTwoDecimalsFloat(dataBean.close / 1000.0F)));
                            volumeString = NumberFormatter.formatLargeNumber(dataBean.vol);
                            tvTurnoverRate
                                    .setText(volumeString);
                            StockUtils.updateChangeViews(dataBean.high / 1000.0F, dataBean.preclose / 1000.0F, null,
                                    new TextView[]{highTodayText});
                            StockUtils.updateChangeViews(dataBean.open / 1000.0F, dataBean.preclose / 1000.0F, null,
                                    new TextView[]{openOdayText});
                            StockUtils.updateChangeViews(dataBean.close / 1000.0F, dataBean.preclose / 1000.0F, null,
                                    new TextView[]{currentPriceText});
                            StockUtils.updateChangeViews(dataBean.low / 1000.0F, dataBean.preclose / 1000.0F, null,
                                    new TextView[]{changeText});
                            StockUtils.setChangeTextColorNoIcon(dataBean.inc,
                                    new TextView[]{currentPriceText,
                                    incPercentText,
                                    incTodayText});
                            priceString = NumberFormatter.formatTwoDecimalsFloat(dataBean.close / 1000.0F);
                            changeString = NumberFormatter.formatTwoDecimalsFloat(dataBean.inc / 1000.0F);
                            percentString = NumberFormatter.formatWithSignFloat(dataBean.incrate / 1000.0F) + "%";
                            currentPriceText
                                    .setText(priceString);
                            incPercentText
                                    .setText(percentString);
                            incTodayText
                                    .setText(changeString);
                            turnoverString = "-";
                            changeDayText
                                    .setText(turnoverString);
                            KlineLandscapeActivity.setPreClosePrice(KlineLandscapeActivity.this, dataBean.preclose / 1000.0F);
                            KlineLandscapeActivity.setLowPrice(KlineLandscapeActivity.this, dataBean.low / 1000.0F);
                            KlineLandscapeActivity.setHighPrice(KlineLandscapeActivity.this, dataBean.high / 1000.0F);
                            KlineLandscapeActivity.setOpenPrice(KlineLandscapeActivity.this, dataBean.open / 1000.0F);
                            highTodayText
                                    .setText(NumberFormatter.formatTwoDecimalsFloat(highPrice));
                            changeText
                                    .setText(NumberFormatter.formatTwoDecimalsFloat(lowPrice));
                            openOdayText
                                    .setText(NumberFormatter.formatTwoDecimalsFloat(openPrice));
                        }
                    }
                };
            default:
                // This is a raw, untyped task built without the context. Its null result is
                // ignored by the empty onResult.
                return new CancellableTask() {
                    @Override
                    @Nullable
                    public Object doInBackground() throws ChartException {
                        return null;
                    }

                    @Override
                    public void onResult(@Nullable Object result) {

                    }
                };
        }
    }

    public Boolean isFullScreen() {
        // Returning true here marks this landscape chart screen as full screen.
        return true;
    }

    public static long setTurnVolume(KlineLandscapeActivity klineLandscapeActivity, long turnVolume) {
        klineLandscapeActivity.turnVolume = turnVolume;
        return turnVolume;
    }

    public static float setLowPrice(KlineLandscapeActivity klineLandscapeActivity, float price) {
        klineLandscapeActivity.lowPrice = price;
        return price;
    }

    public static float setHighPrice(KlineLandscapeActivity klineLandscapeActivity, float price) {
        klineLandscapeActivity.highPrice = price;
        return price;
    }

    public static float setOpenPrice(KlineLandscapeActivity klineLandscapeActivity, float price) {
        klineLandscapeActivity.openPrice = price;
        return price;
    }

    public static int setMainParamType(KlineLandscapeActivity activity, int type) {
        activity.mainParamType = type;
        return type;
    }

    public static int setSubParamType(KlineLandscapeActivity activity, int type) {
        activity.subParamType = type;
        return type;
    }

    /**
     * The index labels name the K-line main and sub indicators; the parameter labels name an
     * indicator and its parameters, as dayFtText does.
     */
    public static void updateIndexTitles(KlineLandscapeActivity activity) {
        activity.mainIndexText.setText(StockUtils.getIndicatorName(activity.chartModeType));
        activity.subIndexText.setText(StockUtils.getIndicatorName(activity.indicatorSelected));
        activity.mainParamText.setText(StockUtils.getIndicatorName(activity.mainParamType) + " "
                + StockUtils.getIndicatorParams(activity.mainParamType));
        activity.subParamText.setText(StockUtils.getIndicatorName(activity.subParamType) + " "
                + StockUtils.getIndicatorParams(activity.subParamType));
    }

    public static int setSelectedIndex(KlineLandscapeActivity klineLandscapeActivity, int index) {
        klineLandscapeActivity.selectedIndex = index;
        return index;
    }

    /** Code of the stock the chart shows. */
    public static String getCurrentCode(KlineLandscapeActivity activity) {
        return activity.stockCode;
    }

    /** The "remove from my stocks" dialog. */
    public static Dialog getDeleteDialog(KlineLandscapeActivity activity) {
        return activity.deleteDialog;
    }

    /** The dialog's "remove from all groups" box. */
    public static CheckBox getCheckBox(KlineLandscapeActivity activity) {
        return activity.cbDeleteAll;
    }

    /** After a removal: checks again whether the stock is in a group, which updates the screen. */
    public static void reloadQuotaData(KlineLandscapeActivity activity) {
        activity.checkStockFlag();
    }

    public static int setCurrentPosition(KlineLandscapeActivity klineLandscapeActivity, int position) {
        klineLandscapeActivity.currentPosition = position;
        return position;
    }

    /**
     * Refreshes the pane of the shown period with the given code.
     */
    public static void showQuotaFor(KlineLandscapeActivity klineLandscapeActivity, int index) {
        klineLandscapeActivity.showQuota(index, TextUtils.equals(klineLandscapeActivity.lineType, "time")
                ? klineLandscapeActivity.quotaView : klineLandscapeActivity.candleQuotaView);
    }

    // Loads the K, D and J lines in the background and hands them to the view.
    private void loadKdj(List<List<Long>> data, QuotaView view) {
        if (data != null && data.size() > 0) {
            // This runs through PermissionHelper, not in the caller's frame. stockCode and lineType are
            // instance fields, so they are read when the task runs, not when it is scheduled.
            PermissionHelper.runOnThreadPool(() -> {
                List lines = new ArrayList<>();
                List<KdjList.DataBean> kdjList;
                try {
                    // lineType defaults to "time" and is sent unchanged with the request.
                    kdjList = KlineChartLoader.INSTANCE.fetchKdj(stockCode, lineType, data);
                } catch (ChartException e1) {
                    e1.printStackTrace();
                    kdjList = null;
                }
                // K, D and J share the time of each entry. An empty or failed result hands the
                // view an empty list, which clears the pane.
                if (kdjList != null && kdjList.size() > 0) {
                    List kValues = new ArrayList<>(kdjList.size());
                    List dValues = new ArrayList<>(kdjList.size());
                    List jValues = new ArrayList<>(kdjList.size());
                    for (KdjList.DataBean bean : kdjList) {
                        kValues.add(new DateValueEntity(bean.k, String.valueOf(bean.time)));
                        dValues.add(new DateValueEntity(bean.d, String.valueOf(bean.time)));
                        jValues.add(new DateValueEntity(bean.j, String.valueOf(bean.time)));
                    }
                    LineEntity kLine = new LineEntity<>();
                    kLine.setTitle("K");
                    kLine.setLineColor(ChartColors.K_LINE_COLOR);
                    kLine.setLineData(kValues);
                    lines.add(kLine);
                    LineEntity dLine = new LineEntity<>();
                    dLine.setTitle("D");
                    dLine.setLineColor(ChartColors.D_LINE_COLOR);
                    dLine.setLineData(dValues);
                    lines.add(dLine);
                    LineEntity jLine = new LineEntity<>();
                    jLine.setTitle("J");
                    jLine.setLineColor(ChartColors.J_LINE_COLOR);
                    jLine.setLineData(jValues);
                    lines.add(jLine);
                } else {
                    lines.clear();
                }
                view.showLineData(lines);
            });
        }
    }

    public static float setPreClosePrice(KlineLandscapeActivity klineLandscapeActivity, float price) {
        klineLandscapeActivity.preClosePrice = price;
        return price;
    }

    public static int setEndIndex(KlineLandscapeActivity klineLandscapeActivity, int index) {
        klineLandscapeActivity.endIndex = index;
        return index;
    }

    public static int setStartIndex(KlineLandscapeActivity klineLandscapeActivity, int index) {
        klineLandscapeActivity.startIndex = index;
        return index;
    }

    public static int setVisibleCount(KlineLandscapeActivity klineLandscapeActivity, int count) {
        klineLandscapeActivity.visibleCount = count;
        return count;
    }

    public static String getItemNameOf(KlineLandscapeActivity klineLandscapeActivity, int index, String value) {
        return klineLandscapeActivity.getItemName(index, value);
    }

    public static void notifyFlagChanged(KlineLandscapeActivity klineLandscapeActivity, boolean flag) {
        klineLandscapeActivity.updateFavoriteButton(flag);
    }

    // Rebuilds the candles so that each one opens at the previous candle's close.
    private void loadCandles(List<IStickEntity> list, QuotaView view) {
        // Example: closes 10 and 11, with a second candle of high 11.2 and low 10.4, give a second
        // bar from 10 to 11; the first candle is kept as it is. The bars go to the volume pane,
        // which is then linked to the candle chart.
        if (list != null && list.size() > 0) {
            List stickList = new ArrayList<>();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (i > 0) {
                    OHLCEntity current = (OHLCEntity) list.get(i);
                    OHLCEntity previous = (OHLCEntity) list.get(i - 1);
                    stickList.add(new OHLCEntity(previous.getClose(), current.getHigh(), current.getLow(), current.getClose(),
                            current.getDate(), current.getVol()));
                } else {
                    stickList.add(list.get(i));
                }
            }
            view.showVolData(stickList);
            bindCandleChart(view.getVolChart());
        }
    }

    public static boolean setFullMode(KlineLandscapeActivity activity, boolean fullMode) {
        activity.fullMode = fullMode;
        return fullMode;
    }

    public static int setIndicatorType(KlineLandscapeActivity activity, int index) {
        activity.indicatorType = index;
        return index;
    }

    @Override
    public void initViews(Bundle bundle) {
        // Restoring from a bundle sets name, code and period. initData later replaces them with
        // the sticky StockDataObject when one is there.
        spHelper = new PrefsStore(this, "sp_user");
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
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
        // Some fields hold views whose ids name another value: codeLabel is tv_name, highPriceText
        // is tv_code, changeText is tv_low_today and tvTurnoverRate is tv_vol_title. The quote
        // code writes to them by field name.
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
        // A tap here leaves landscape the same way the back key does.
        findViewById(2131231241).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitLandscape();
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
        infoLayout = findViewById(R.id.fl_wrap_day_fuquan);
        dayFtWrap = findViewById(R.id.fl_wrap_day_ft);
        anchorView = findViewById(R.id.ll_lan_bottom);
        indexRecycler = (RecyclerView) findViewById(R.id.rvIndex);
        adjustButton = findViewById(R.id.ll_adjust);
        mainIndexButton = findViewById(R.id.ll_main_index);
        mainParamButton = findViewById(R.id.ll_main_param);
        subIndexButton = findViewById(R.id.ll_sub_index);
        subParamButton = findViewById(R.id.ll_sub_param);
        mainIndexText = (TextView) findViewById(R.id.tv_main_index);
        mainParamText = (TextView) findViewById(R.id.tv_main_param);
        subIndexText = (TextView) findViewById(R.id.tv_sub_index);
        subParamText = (TextView) findViewById(R.id.tv_sub_param);
        collapseText = (TextView) findViewById(R.id.tv_collapse);
        expandText = (TextView) findViewById(R.id.tv_expand);
        collapseHint = (TextView) findViewById(R.id.tv_collapse_hint);
        sidePanel = findViewById(R.id.ll_side_panel);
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

    private void selectStock(int position) {
        // Out-of-range positions do nothing.
        if (position < 0 || position >= Constants.klineEntries.size()) {
            return;
        }
        updateNavButtons(position);
        mSelectPopupWindow = null;
        // The old stock's rows and header values are cleared before the new code's quote and chart
        // data load.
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
        KLineActivity.StockEntry item = (KLineActivity.StockEntry) Constants.klineEntries.get(position);
        stockName = item.name;
        stockCode = item.code;
        // Here marketType comes from getMarketType.
        marketType = StockUtils.getMarketType(stockCode);
        codeLabel.setText(stockName);
        highPriceText.setText(StockUtils.stripMarketPrefix(stockCode));
        // refreshIndexItems also runs inside switchPeriod, so the disabled flags follow the new
        // code.
        kTask.run();
        switchPeriod(lineType);
        refreshIndexItems();
        checkStockFlag();
    }

    private void switchPeriod(String newLineType) {
        // Cross lines and markers of the old period go away first. lineType is set before
        // refreshIndexItems so that the flags follow the new period.
        minuteChart.clearCrossLine();
        candleChart.clearCrossLine();
        lineType = newLineType;
        refreshIndexItems();
        periodText.setText(StockUtils.getPeriodName(newLineType));
        minutePoints.clear();
        pointEntities.clear();
        // "time" shows the minute layout and loads minute data; every listed K-line period shows
        // the day layout and loads K-line rows. A code not listed here changes the label but loads
        // nothing.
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

    private void loadHoldData(boolean isShort) {
        // Code 16 loads the short variant, and 3 and 17 the other one. Nothing is loaded without
        // K-line rows.
        List<List<Long>> list = klineData;
        if (list != null && list.size() > 0) {
            PermissionHelper.runOnThreadPool(() -> {
                List<HldEnity> hldList = KlineChartLoader.INSTANCE.fetchHld(stockCode, lineType, klineData, isShort);
                this.candleChart.setHldList(hldList);
                // postInvalidate may be called from any thread, so the redraw does not depend on
                // which thread PermissionHelper.runOnThreadPool uses.
                this.candleChart.postInvalidate();
            });
        }
    }

    private void loadDpcdData(int i) {
        List<List<Long>> list = klineData;
        if (list != null && list.size() > 0) {
            PermissionHelper.runOnThreadPool(() -> {
                // 0 fetches the dpcd list; any other value fetches the dptd list.
                if (i == 0) {
                    List<DPCDEntity> dpcdList = KlineChartLoader.INSTANCE.fetchDpcd(stockCode, lineType, klineData);
                    this.candleChart.setDpcdList(dpcdList);
                    this.candleChart.postInvalidate();
                } else {
                    List<DPCDEntity> dptdList = KlineChartLoader.INSTANCE.fetchDptd(stockCode, lineType, klineData);
                    this.candleChart.setDptdList(dptdList);
                    this.candleChart.postInvalidate();
                }
            });
        }
    }

    private void showVolume(List<List<Long>> list, QuotaView quotaView) {
        if (list == null || list.size() <= 0) return;
        List<OHLCEntity> ohlcList = new ArrayList<>();
        int size = list.size();
        // Row 0 is skipped; initMinuteChart takes its column 3 as yesterday's close. Each bar runs
        // from the previous row's price to this one, and the first starts at 0. Example: prices
        // 10.00 and 10.05 give bars 0→10.00 and 10.00→10.05. The date is column 0 for index codes
        // of market type 1 and column 6 otherwise.
        if (marketType == 1 && StockUtils.isIndexCode(stockCode)) {
            float closePrice = 0;
            for (int i = 1; i < size; i++) {
                List<Long> kline = list.get(i);
                String date = String.valueOf(kline.get(0));
                float price = (float) kline.get(3) / 1000f;
                long volume = kline.get(4).longValue();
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

        // The bars go to the pane, and its volume chart is linked to the minute chart.
        quotaView.showVolData(ohlcList);
        bindMinuteChart(quotaView.getVolChart());
    }

    public static void loadMinuteData(KlineLandscapeActivity activity, List points, int index) {
        activity.refreshCandleChart(points, index);
    }

    private void initMinuteChart(List<List<Long>> quotes) {
        DebugLog.debug("initMinuteChart ===== ");
        // Both layouts take yesterday's close from column 3 of row 0 and start the lines at row 1.
        if (quotes == null || quotes.size() <= 0) return;
        List<DateValueEntity> priceLine = new ArrayList<>();
        lineEntities.clear();

        float yesterday;

        // Index codes of market type 1: column 3 is the price line, column 1 the second ("yellow")
        // line, and column 2 the MACD-style line the chart draws separately.
        if (marketType == 1 && StockUtils.isIndexCode(stockCode)) {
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
            difLine.setLineColor(MyApplication.context.getResources().getColor(R.color.minute_line_color));
            difLine.setLineData(priceLine);
            lineEntities.add(difLine);

            LineEntity<DateValueEntity> deaLine = new LineEntity<>();
            deaLine.setTitle("yellow");
            deaLine.setLineColor(MyApplication.context.getResources().getColor(R.color.minute_fold_color));
            deaLine.setLineData(signalLine);
            lineEntities.add(deaLine);

            // Other codes clear the MACD-style line an index may have left on the chart.
            minuteChart.setMacdLine(macdLine);
        } else {
            minuteChart.setMacdLine(null);
            List<DateValueEntity> difLine = new ArrayList<>();
            yesterday = (float) quotes.get(0).get(3) / 1000f;
            int size = quotes.size();
            float volumeSum = 0f;
            float amountSum = 0f;

            // Other codes: column 3 is the price, and the average is cumulative amount over
            // cumulative volume. Example: rows with volume 100 / amount 1000 and volume 300 /
            // amount 3300 give 10.0, then 4300 / 400 = 10.75.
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
                // A zero average adds no point, so the average line can start later than the price
                // line.
                if (avg != 0f) {
                    difLine.add(new DateValueEntity(avg, date));
                }
            }

            LineEntity<DateValueEntity> difLineEntity = new LineEntity<>();
            difLineEntity.setTitle("MINUTE");
            difLineEntity.setLineColor(MyApplication.context.getResources().getColor(R.color.minute_line_color));
            difLineEntity.setLineData(priceLine);
            lineEntities.add(difLineEntity);

            // The average line is drawn only for market type 0.
            if (marketType == 0) {
                LineEntity<DateValueEntity> zeroLine = new LineEntity<>();
                zeroLine.setTitle("FOLD");
                zeroLine.setLineColor(MyApplication.context.getResources().getColor(R.color.minute_fold_color));
                zeroLine.setLineData(difLine);
                lineEntities.add(zeroLine);
            }
        }

        this.minutePoints.clear();
        // Yesterday's close becomes the chart's middle value, the base the minute cursor measures
        // change against. The main minute indicator is then drawn again over the new lines.
        this.minuteChart.setMidValue(yesterday);
        refreshMinuteIndicator();
    }

    /**
     * Static entry points that forward to private methods.
     */
    public static void showMinuteChart(KlineLandscapeActivity activity, List points) {
        activity.initMinuteChart(points);
    }

    public static void showVolChart(KlineLandscapeActivity activity, QuotaView view) {
        activity.loadQuotaLines(view);
    }

    /**
     * The local lineEntities shadows the field of the same name, and the field is left untouched.
     * An ChartException is caught and treated like an empty result, so the pane is given an empty
     * list and its previous lines are replaced.
     */
    private void loadRsiQuota(List<List<Long>> quotes, QuotaView quotaView) {
        if (quotes == null || quotes.size() <= 0) return;
        PermissionHelper.runOnThreadPool(() -> {
            List<LineEntity<DateValueEntity>> lineEntities = new ArrayList<>();
            List<RsiList.DataBean> rsiList = null;
            try {
                rsiList = KlineChartLoader.INSTANCE.fetchBias(this.stockCode, this.lineType, quotes);
            } catch (ChartException e) {
                e.printStackTrace();
            }
            if (rsiList != null && rsiList.size() > 0) {
                List<DateValueEntity> rsi1Line = new ArrayList<>(rsiList.size());
                List<DateValueEntity> rsi2Line = new ArrayList<>(rsiList.size());
                List<DateValueEntity> rsi3Line = new ArrayList<>(rsiList.size());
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

            quotaView.showLineData(lineEntities);
        });
    }

    /**
     * Passes the returned list straight to the view, with no empty-input check and no ChartException
     * handling here.
     */
    private void loadCptxQuota(List<List<Long>> quotes, QuotaView quotaView) {
        PermissionHelper.runOnThreadPool(() -> {
            List<CptxEnity> cptxEnities = KlineChartLoader.INSTANCE.fetchCptx(this.stockCode, this.lineType, quotes);
            quotaView.showCptxData(cptxEnities);
        });
    }

    private void loadRocQuota(List<List<Long>> quotes, QuotaView quotaView) {
        // ROC and MAROC lines. A ChartException is logged and handled like an empty result, which
        // clears the pane.
        if (quotes == null || quotes.size() <= 0) return;
        PermissionHelper.runOnThreadPool(() -> {
            List<LineEntity<DateValueEntity>> lineEntities = new ArrayList<>();
            List<RocList.DataBean> rocList = null;
            try {
                rocList = KlineChartLoader.INSTANCE.fetchRoc(this.stockCode, this.lineType, quotes);
            } catch (ChartException e) {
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

            quotaView.showLineData(lineEntities);
        });
    }

    /**
     * One CCI line; a failure clears the pane the same way.
     */
    private void loadCciQuota(List<List<Long>> quotes, QuotaView quotaView) {
        if (quotes == null || quotes.size() <= 0) return;
        PermissionHelper.runOnThreadPool(() -> {
            List<LineEntity<DateValueEntity>> lineEntities = new ArrayList<>();
            List<CciList.DataBean> cciList = null;
            try {
                cciList = KlineChartLoader.INSTANCE.fetchCci(this.stockCode, this.lineType, quotes);
            } catch (ChartException e) {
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
            quotaView.showLineData(lineEntities);
        });
    }

    private void updateNavButtons(int position) {
        // With one stock or none, both buttons are dimmed and disabled. Example: five stocks at
        // position 4 leave prev enabled and next disabled.
        if (Constants.klineEntries.size() <= 1) {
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
        if (position == Constants.klineEntries.size() - 1) {
            nextButton.setAlpha(0.5f);
            nextButton.setEnabled(false);
        } else {
            nextButton.setAlpha(1.0f);
            nextButton.setEnabled(true);
        }
    }

    /**
     * RSI6, RSI12 and RSI24 come from fields a, b and c; a failure clears the pane.
     */
    private void loadRsi(List<List<Long>> list, QuotaView view) {
        if (list == null || list.size() <= 0)
            return;
        PermissionHelper.runOnThreadPool(() -> {
            List<LineEntity<DateValueEntity>> lines = new ArrayList<>();
            List<RsiList.DataBean> rsiList = null;
            try {
                rsiList = KlineChartLoader.INSTANCE.fetchRsi(stockCode, lineType, list);
            } catch (ChartException e) {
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
            view.showLineData(lines);
        });
    }

    private void drawLimitLines(List<List<Long>> list) {
        if (list == null || list.size() <= 0)
            return;
        new CancellableTask(getNetTag()) {
            @Nullable
            @Override
            public Object doInBackground() throws ChartException {
                List<MinuteLineChart.LimitLine> limitLines = new ArrayList<>();
                List<MinuteLineChart.FaceEntity> faceEntities = new ArrayList<>();
                List<TltList.DataBean> tltList = KlineChartLoader.INSTANCE.fetchTlt(
                        stockCode,
                        lineType, list);
                // The first entry gives the two limit levels. Every entry with a flag set gets a
                // face mark: kind 1 when sl_pt is 1, kind 2 when only rl_pt is.
                if (tltList != null && tltList.size() > 0) {
                    TltList.DataBean item = tltList.get(0);
                    MinuteLineChart.LimitLine line = new MinuteLineChart.LimitLine();
                    line.value = item.rl;
                    line.color = Color.parseColor("#2a6f19");
                    limitLines.add(line);
                    line = new MinuteLineChart.LimitLine();
                    line.value = item.sl;
                    line.color = Color.parseColor("#00047f");
                    limitLines.add(line);

                    for (TltList.DataBean mdata : tltList) {
                        if (mdata.rl_pt == 1 || mdata.sl_pt == 1) {
                            MinuteLineChart.FaceEntity faceEntity = new MinuteLineChart.FaceEntity();
                            faceEntity.time = String.valueOf(mdata.time);
                            faceEntity.kind = mdata.sl_pt == 1 ? 1 : 2;
                            faceEntities.add(faceEntity);
                        }
                    }
                }
                minuteChart.setFaceEntityList(faceEntities);
                minuteChart.setLimitLineList(limitLines);
                // postInvalidate queues the redraw on the UI thread, since this runs inside
                // doInBackground rather than onResult.
                minuteChart.postInvalidate();
                return null;
            }

            @Override
            public void onResult(@Nullable Object result) {

            }
        }.run();
    }

    /**
     * 刷新按钮状态
     */
    private void updateFavoriteButton(boolean isAdd) {
        // The favourite button's click handler reads the content description set here.
        if (isAdd) {
            favoriteButton.setBackgroundResource(R.drawable.bg_k_blue_radio);
            favoriteButton.setTextColor(getResources().getColor(R.color.blue_common));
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
        // The untyped onResult casts to String and calls the String overload, which does nothing.
        // The lines are built and set in doInBackground.
        new CancellableTask() {
            @Override
            public void onResult(@Nullable Object result) {
                onResult((String) result);
            }

            @Nullable
            @Override
            public String doInBackground() throws ChartException {
                List<BollList.DataBean> beans = KlineChartLoader.INSTANCE.fetchBoll(
                        stockCode,
                        lineType, points);
                if (beans != null && beans.size() > 0) {
                    ArrayList<DateValueEntity> linePoints1 = new ArrayList<>(beans.size());
                    ArrayList<DateValueEntity> linePoints2 = new ArrayList<>(beans.size());
                    ArrayList<DateValueEntity> linePoints3 = new ArrayList<>(beans.size());
                    for (BollList.DataBean item : beans) {
                        // An entry whose middle, upper and lower are all 0 is added with its value
                        // hidden.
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
                    // On "time" only earlier M, U and L lines are removed, so the price and
                    // average lines stay. On K-line periods every line in lineEntities2 is
                    // replaced.
                    if (TextUtils.equals(lineType, "time")) { // 分时图
                        for (int i = lineEntities.size() - 1; i >= 0; i--) {
                            String title = lineEntities.get(i).getTitle();
                            if (TextUtils.equals(title, "M") || TextUtils.equals(title, "U") || TextUtils.equals(title, "L")) {
                                lineEntities.remove(i);
                            }
                        }
                        lineEntities.add(middleLine);
                        lineEntities.add(upperLine);
                        lineEntities.add(lowerLine);
                        minuteChart.postInvalidate();
                    } else {
                        lineEntities2.clear();
                        lineEntities2.add(middleLine);
                        lineEntities2.add(upperLine);
                        lineEntities2.add(lowerLine);
                        candleChart.postInvalidate();
                    }
                }
                return null;
            }

            public void onResult(@Nullable String result) {

            }
        }.run();
    }

    private void bindCandleChart(GridChart chart) {
        // The sub chart and the candle chart are linked both ways and the sub chart is remembered.
        // With null (code 20) only the cursor listener is set again.
        if (null != chart) {
            chart.unlinkCharts();
            chart.linkChart(candleChart);
            candleChart.unlinkCharts();
            candleChart.linkChart(chart);
            this.gridChart = chart;
        }
        candleChart.setOnPositionChangedListener(new PositionChangeListener() {
            @Override
            public void onPositionChanged(int pos) {
                // Positions outside the stick data are ignored.
                if (pos < 0 || pos >= candleChartData.size())
                    return;
                OHLCEntity entity = (OHLCEntity) candleChartData.get(pos);
                if (entity != null) {
                    // 上一交易日收盘
                    float preClose = preClosePrice;
                    // The first candle is compared with the stored previous close; later ones with
                    // the close of the candle before.
                    if (pos > 0) {
                        preClose = ((OHLCEntity) candleChartData
                                .get(pos - 1)).getClose();
                    }
                    // 当前价，涨跌额，涨幅
                    float[] values = StockUtils.updateChangeViews(entity.getClose(), preClose, null,
                            new TextView[]{currentPriceText,
                                    incPercentText,
                                    incTodayText});
                    currentPriceText.setText(NumberFormatter.formatTwoDecimalsFloat(entity.getClose()));
                    incTodayText.setText(NumberFormatter.formatTwoDecimalsFloat(values[0]));
                    incPercentText.setText(NumberFormatter.formatTwoDecimals(values[1]) + "%");
                    // The ex-right text shows only when the candle date is in dateLabels and a
                    // fuquanData entry exists at that index.
                    int idx = dateLabels.indexOf(entity.getDate());
                    if (idx != -1 && idx < fuquanData.size()) {
                        dayFuquanText.setText(
                                dateFormat.format(new Date(
                                        Long.valueOf(entity.getDate()) * 1000L))
                                        + " " + ((FuquanObject.DataEntity) fuquanData
                                        .get(idx)).getText());
                        dayFuquanText.setVisibility(View.VISIBLE);
                    } else {
                        dayFuquanText.setVisibility(View.GONE);
                    }

                    openOdayText.setText(NumberFormatter.formatTwoDecimalsFloat(entity.getOpen()));
                    highTodayText.setText(NumberFormatter.formatTwoDecimalsFloat(entity.getHigh()));
                    changeText.setText(NumberFormatter.formatTwoDecimalsFloat(entity.getLow()));
                    tvTurnoverRate.setText(NumberFormatter.formatLargeNumber(entity.getVol()));
                    // Turnover percent for stocks: volume × 10000 / turnVolume. Example: volume 5
                    // 000 and turnVolume 1 000 000 give 50 before formatting.
                    if (marketType == 0) {
                        changeDayText.setText(NumberFormatter.formatTwoDecimals(
                                entity.getVol() * 10000d / turnVolume) + "%");
                    }
                    // The amount comes from column 5 of the raw row at the same position.
                    List volumes = (List) klineData.get(pos);
                    if (volumes != null)
                        amountText
                                .setText(NumberFormatter.formatLargeNumber(((Long) volumes.get(5)).longValue()));
                }

                // The title follows the main overlay: MA5, MA10 and MA20 for 2; M, U and L for 7;
                // the four cost lines for 24.
                List maLines = lineEntities2;
                switch (chartModeType) {
                    case 2:
                        if (maLines.size() > 2) {
                            dayTitleText.setText(Html.fromHtml(
                                    "<font color='" + ChartColors.LINE_COLOR_FIRST + "'>MA5 " + NumberFormatter.formatTwoDecimalsFloat(((DateValueEntity) ((LineEntity) maLines.get(0)).getLineData().get(pos)).getValue()) + "</font>"
                                    + "　<font color='" + ChartColors.LINE_COLOR_SECOND + "'>MA10 " + NumberFormatter.formatTwoDecimalsFloat(((DateValueEntity) ((LineEntity) maLines.get(1)).getLineData().get(pos)).getValue()) + "</font>"
                                    + "　<font color='" + ChartColors.LINE_COLOR_THIRD + "'>MA20 " + NumberFormatter.formatTwoDecimalsFloat(((DateValueEntity) ((LineEntity) maLines.get(2)).getLineData().get(pos)).getValue()) + "</font>"));
                        }
                        break;
                    case 7:
                        if (maLines.size() > 2) {
                            dayTitleText.setText(Html.fromHtml(
                                    "<font color='" + ChartColors.LINE_COLOR_FIRST + "'>M " + NumberFormatter.formatTwoDecimalsFloat(((DateValueEntity) ((LineEntity) maLines.get(0)).getLineData().get(pos)).getValue()) + "</font>"
                                    + "　<font color='" + ChartColors.LINE_COLOR_SECOND + "'>U " + NumberFormatter.formatTwoDecimalsFloat(((DateValueEntity) ((LineEntity) maLines.get(1)).getLineData().get(pos)).getValue()) + "</font>"
                                    + "　<font color='" + ChartColors.LINE_COLOR_THIRD + "'>L " + NumberFormatter.formatTwoDecimalsFloat(((DateValueEntity) ((LineEntity) maLines.get(2)).getLineData().get(pos)).getValue()) + "</font>"));
                        }
                        break;
                    case 24:
                        List jgcbEntities = jgcbList;
                        if (jgcbEntities.size() > 0) {
                            dayTitleText.setText(Html.fromHtml(
                                    "<font color='" + ChartColors.JGCB_COLOR_ULTRA_SHORT + "'>超短 " + NumberFormatter.formatTwoDecimalsFloat(((JgcbEntity) jgcbEntities.get(pos)).Cd.floatValue()) + "</font>"
                                    + "　<font color='" + ChartColors.JGCB_COLOR_SHORT + "'>短期 " + NumberFormatter.formatTwoDecimalsFloat(((JgcbEntity) jgcbEntities.get(pos)).Dq.floatValue()) + "</font>"
                                    + "　<font color='" + ChartColors.JGCB_COLOR_MEDIUM + "'>中期 " + NumberFormatter.formatTwoDecimalsFloat(((JgcbEntity) jgcbEntities.get(pos)).Zq.floatValue()) + "</font>"
                                    + "　<font color='" + ChartColors.JGCB_COLOR_LONG + "'>长期 " + NumberFormatter.formatTwoDecimalsFloat(((JgcbEntity) jgcbEntities.get(pos)).Cq.floatValue())));
                        }
                        break;
                }
            }
        });
    }

    private void loadJzzs(QuotaView view) {
        // Error code "30001" is ignored without a message; other errors are shown as a toast.
        new CancellableTask<JzzsObject>(false) {
            @Nullable
            @Override
            public JzzsObject doInBackground() throws ChartException {
                return MarketApi.INSTANCE.getJzzs(stockCode);
            }

            @Override
            public void onResult(@Nullable JzzsObject object) {
                view.showJzzsData(object);
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                if (!TextUtils.equals(code, "30001")) {
                    ToastUtils.showToast(MyApplication.context, message);
                }
            }
        }.run();
    }

    private String getItemName(int id, String defValue) {
        // Example: with extraPeriods time, day, week, index 2 gives "week" and index 3 gives
        // defValue.
        return extraPeriods.size() > id ? extraPeriods.get(id) : defValue;
    }

    /**
     * Runs inGroupAction when kcode is in the group and notInGroupAction when it is not. Either runnable may
     * be null.
     */
    private void runIfAllowed(String kcode, Runnable inGroupAction, Runnable notInGroupAction) {
        // With no token, notInGroupAction runs first, then the login prompt and login screen. inGroupAction
        // never runs on this path.
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            if (notInGroupAction != null) notInGroupAction.run();
            ToastUtils.showToast(MyApplication.context, "请登录");
            startActivity(new Intent(this, LoginMessageActivity.class));
            return;
        }
        // With a known group, the check is a direct local lookup on the calling thread.
        if (groupId != -1) {
            if (StockLocalDao.isStockInGroup(kcode, groupId)) {
                if (inGroupAction != null)
                    inGroupAction.run();
            } else {
                if (notInGroupAction != null)
                    notInGroupAction.run();
            }
        } else {
            new CancellableTask<Integer>(getNetTag()) {
                @Nullable
                @Override
                public Integer doInBackground() throws ChartException {
                    return StockUtils.getGroupId();
                }

                @Override
                public void onResult(@Nullable Integer integer) {
                    // A null reply skips the store, and the check uses whatever
                    // selectedIndex already holds.
                    if (integer != null)
                        KlineLandscapeActivity.setSelectedIndex(KlineLandscapeActivity.this, integer.intValue());
                    if (StockLocalDao.isStockInGroup(kcode, selectedIndex)) {
                        if (inGroupAction != null) inGroupAction.run();
                    } else {
                        if (notInGroupAction != null) notInGroupAction.run();
                    }
                }
            }.run();
        }
    }

    /**
     * Same two-way linking as bindCandleChart, for the minute chart.
     */
    private void bindMinuteChart(GridChart chart) {
        chart.unlinkCharts();
        chart.linkChart(minuteChart);
        minuteChart.unlinkCharts();
        minuteChart.linkChart(chart);
        minuteChart.setOnPositionChangedListener(new PositionChangeListener() {
            @Override
            public void onPositionChanged(int position) {
                List lines = lineEntities;
                DateValueEntity entity = null;
                if (lines.size() > 0) {
                    entity = (DateValueEntity) ((LineEntity) lines.get(0)).getLineData().get(position);
                }
                IStickEntity item = (IStickEntity) quotaView.getVolList().get(position);
                if (entity != null) {
                    // 当前价，涨跌额，涨幅
                    float[] values = StockUtils.updateChangeViews(entity.getValue(),
                            (float) minuteChart.getMidValue(), null,
                            new TextView[]{currentPriceText,
                                    incPercentText,
                                    incTodayText});
                    currentPriceText.setText(NumberFormatter.formatTwoDecimalsFloat(entity.getValue()));
                    incTodayText.setText(NumberFormatter.formatTwoDecimalsFloat(values[0]));
                    incPercentText.setText(NumberFormatter.formatTwoDecimals(values[1]) + "%");
                }
                switch (indicatorType) {
                    case 3:
                        if (lines.size() > 1) {
                            DateValueEntity avgEntity = (DateValueEntity) ((LineEntity) lines.get(1)).getLineData().get(position);
                            if (avgEntity != null) {
                                minuteTitleText
                                        .setTextColor(getResources().getColor(R.color.day_10));
                                minuteTitleText
                                        .setText(String.format("均价  %s", NumberFormatter.formatTwoDecimalsFloat(avgEntity.getValue())));
                            }
                        }
                        break;
                    case 7:
                        if (lines.size() > 3) {
                            if (position >= ((LineEntity) lines.get(1)).getLineData().size())
                                break;
                            minuteTitleText.setText(Html.fromHtml(
                                    "<font color='" + ChartColors.LINE_COLOR_FIRST + "'>M " + NumberFormatter.formatTwoDecimalsFloat(((DateValueEntity) ((LineEntity) lines.get(1)).getLineData().get(position)).getValue()) + "</font>"
                                    + "　<font color='" + ChartColors.LINE_COLOR_SECOND + "'>U " + NumberFormatter.formatTwoDecimalsFloat(((DateValueEntity) ((LineEntity) lines.get(2)).getLineData().get(position)).getValue()) + "</font>"
                                    + "　<font color='" + ChartColors.LINE_COLOR_THIRD + "'>L " + NumberFormatter.formatTwoDecimalsFloat(((DateValueEntity) ((LineEntity) lines.get(3)).getLineData().get(position)).getValue()) + "</font>"));
                        }
                        break;
                }
            }
        });
    }

    public boolean hasActionBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kline_landscape;
    }

    /**
     * Any read or parse failure is logged and gives null.
     */
    private <T> T readAssetJson(String assetName, Class<T> clazz) {
        try {
            String json = IoUtils.readToString(getAssets().open(assetName));
            return PermissionHelper.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void refreshCandleChart(List<IStickEntity> entities, int move) {
        if (entities != null && entities.size() > 0) {


            // A move of 0 shows the newest candles: 240 entities with 43 shown start at 197, and
            // fewer than 43 start at 0. Any other move shifts the view by that much.
            if (move == 0) {
                candleChart.setDisplayFrom(entities.size() - candleChart.getDisplayNumber() > 0 ? entities.size() - candleChart.getDisplayNumber() : 0);
            } else {
                candleChart.setDisplayFrom(candleChart.getDisplayFrom() + move);
            }
            candleChartData.setDatas(entities);

            // Ex-right data, lines and arrows of the old rows are cleared. refreshCandleIndicator
            // at the end loads the selected overlay again.
            fuquanData.clear();
            dateLabels.clear();
            candleChart.setExDateList(null);
            lineEntities2.clear();
            candleChart.setDktdList(null);
            candleChart.invalidate();
            if (dateTask == null) {
                // Loads the ex-right dates (in seconds) shown on the candle chart
                dateTask = new CancellableTask<List<String>>(getNetTag()) {
                    @Override
                    public List<String> doInBackground() throws ChartException {

                        // Reads stockCode when it runs, so the one shared task serves whichever
                        // stock is shown.
                        List<FuquanObject.DataEntity> fuquanData1 = MarketApi.INSTANCE.getFuquanData(stockCode, 0);
                        if (fuquanData1 != null) {
                            fuquanData.clear();
                            fuquanData.addAll(fuquanData1);
                        }
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                        // Labels are rebuilt only while dateLabels is empty, which
                        // refreshCandleChart ensures by clearing it before each run.
                        if (fuquanData != null && dateLabels.size() == 0) synchronized (fuquanData) {
                            List<FuquanObject.DataEntity> kept = new ArrayList<>();
                            for (FuquanObject.DataEntity entity : (List<FuquanObject.DataEntity>) fuquanData) {

                                // An entry is kept only when its date is longer than eight
                                // characters and its first eight parse as yyyyMMdd. Its label is
                                // that day in epoch seconds.
                                if (entity.getDate().length() > 8) {
                                    Date date = DateUtils.parseWithFormat(entity.getDate().substring(0, 8), sdf);
                                    if (date != null) {
                                        dateLabels.add(String.valueOf((date.getTime() / 1000)));
                                        kept.add(entity);
                                    }
                                }

                            }
                            fuquanData.clear();
                            fuquanData.addAll(kept);
                        }
                        return dateLabels;
                    }

                    @Override
                    public void onResult(List<String> strings) {
                        if (strings != null) {
                            // A non-null list is handed to the chart as its ex-right dates.
                            candleChart.setExDateList(strings);
                            candleChart.invalidate();
                        }
                    }
                };
            }
            // Ex-right dates are loaded only for market type 0.
            if (marketType == 0) {

                dateTask.run();
            }
            refreshCandleIndicator();
        }
    }

    /**
     * Values of the dljg list for the current period's data, handed to the pane from
     * doInBackground.
     */
    private void loadQuotaLines(final QuotaView quotaView) {
        new CancellableTask<String>() {
            @Override
            public void onResult(@Nullable String result) {

            }

            @Nullable
            @Override
            public String doInBackground() throws ChartException {

                List<DateValueObject> lineEntities = new ArrayList<>();

                if (TextUtils.equals(lineType,"time")){
                    lineEntities = KlineChartLoader.INSTANCE.fetchDateValues(stockCode, lineType, minuteData);

                } else {
                    lineEntities = KlineChartLoader.INSTANCE.fetchDateValues(stockCode, lineType, klineData);

                }


                quotaView.showDljgData(lineEntities);
                return null;
            }
        }.run();
    }

    private void loadMacdQuota(final List<List<Long>> data, final boolean showVol, final QuotaView quotaView) {
        if (data != null && data.size() > 0) {
            new CancellableTask<String>() {
                @Override
                public void onResult(@Nullable String result) {

                }

                @Nullable
                @Override
                public String doInBackground() throws ChartException {

                    List macdEntities = new ArrayList<>();

                    // Each entry becomes a MACDEntity built from slow, fast, signal and time, in
                    // that order.
                    List<MacdList.DataBean> macdEntitieVos = KlineChartLoader.INSTANCE.fetchMacd(stockCode, lineType, data);

                    if (macdEntitieVos != null) {
                        for (MacdList.DataBean vo : macdEntitieVos) {
                            macdEntities.add(new MACDEntity(vo.slow, vo.fast, vo.signal, "" + vo.time));
                        }
                    }

                    // Code 4 (showVol true) also loads the dljg values; code 10 clears them,
                    // leaving plain MACD.
                    if (showVol) {
                        showVolChart(KlineLandscapeActivity.this, quotaView);
                    } else {
                        quotaView.getMacdChart().setDljgList(null);
                    }
                    quotaView.showMacdData(macdEntities);

                    return null;
                }
            }.run();
        }
    }

    private void showQuota(int which, QuotaView quotalView) {
        // The data source follows the minute wrapper's visibility. The rows are copied so the
        // loaders work on a snapshot.
        boolean isTimeLine = contentView.getVisibility() == View.VISIBLE;

        List<List<Long>> data = new ArrayList<>();
        if (isTimeLine) {
            data.addAll(minuteData);
        } else {
            data.addAll(klineData);
        }

        // Codes 4, 5, 10 and 18 use the MACD chart; 6, 8, 9, 11 and 12 the line chart; 13 the
        // volume chart; 20 the jzzs view. The chart used is linked to the minute chart or the
        // candle chart.
        switch (which) {
            case 4://macd
                loadMacdQuota(data, true, quotalView);
                if (isTimeLine) {
                    bindMinuteChart(quotalView.getMacdChart());
                } else {
                    bindCandleChart(quotalView.getMacdChart());
                }
                break;
            case 5:
                loadYylm(data, quotalView);
                if (isTimeLine) {
                    bindMinuteChart(quotalView.getMacdChart());
                } else {
                    bindCandleChart(quotalView.getMacdChart());
                }

                break;
            case 6:
                loadRsiQuota(data, quotalView);
                if (isTimeLine) {
                    bindMinuteChart(quotalView.getLineChart());
                } else {
                    bindCandleChart(quotalView.getLineChart());
                }
                break;
            case 8:
                loadCciQuota(data, quotalView);

                if (isTimeLine) {
                    bindMinuteChart(quotalView.getLineChart());
                } else {
                    bindCandleChart(quotalView.getLineChart());
                }
                break;
            case 9:
                loadKdj(data, quotalView);
                if (isTimeLine) {
                    bindMinuteChart(quotalView.getLineChart());
                } else {
                    bindCandleChart(quotalView.getLineChart());
                }

                break;
            case 10:
                loadMacdQuota(data, false, quotalView);
                if (isTimeLine) {
                    bindMinuteChart(quotalView.getMacdChart());
                } else {
                    bindCandleChart(quotalView.getMacdChart());
                }
                break;
            case 11:
                loadRocQuota(data, quotalView);
                if (isTimeLine) {
                    bindMinuteChart(quotalView.getLineChart());
                } else {
                    bindCandleChart(quotalView.getLineChart());
                }
                break;
            case 12:
                loadRsi(data, quotalView);
                if (isTimeLine) {
                    bindMinuteChart(quotalView.getLineChart());
                } else {
                    bindCandleChart(quotalView.getLineChart());
                }
                break;
            case 13:
                // The minute volume is built from the raw rows and the K-line one from
                // stickEntities.
                if (isTimeLine) {
                    showVolume(data, quotalView);
                } else {
                    loadCandles(stickEntities, quotalView);
                }
                break;
            case 18:
                loadCptxQuota(data, quotalView);
                if (isTimeLine) {
                    bindMinuteChart(quotalView.getMacdChart());
                } else {
                    bindCandleChart(quotalView.getMacdChart());

                }
                break;
            case 20:
                // Market types 0 and 1 load the jzzs data; other types clear it.
                if (StockUtils.getMarketType(stockCode) == 0) {
                    loadJzzs(quotalView);
                    bindCandleChart(null);
                } else if (StockUtils.getMarketType(stockCode) == 1) {
                    loadJzzs(quotalView);
                    bindCandleChart(null);
                } else {
                    quotalView.showJzzsData(null);
                    bindCandleChart(null);
                }
                break;
        }
    }

    // Full-screen translucent overlay; the back key on it calls updateStockInfo
    private void showMaskWindow(IBinder token) {
        // A panel window under the given token covers the whole screen in half-transparent black.
        // The back key on it removes it.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.token = token;
        extraView = new View(this);
        extraView.setBackgroundColor(0x7f000000);
        extraView.setFitsSystemWindows(false);
        extraView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    removeOverlayView();
                    return true;
                }
                return false;
            }
        });
        windowManager.addView(extraView, params);
    }

    private void onKlineData(List<List<Long>> list) {}
}
