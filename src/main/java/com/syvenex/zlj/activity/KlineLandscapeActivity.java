package com.syvenex.zlj.activity;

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

import h7.BackgroundTask;
import h7.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import k7.SettingsStore;
import k7.CommonUtil;

import n4.RefreshHandler;

import p6.BaseActivity;

import re.d_2;

import t6.BaseRecyclerAdapter;
import t6.RecyclerViewHolder;

import u6.CommonData;
import u6.PeriodConfig;

/**
 * Landscape chart screen. The quote refresh loop runs only between onResume and onPause, because
 * onPause removes the task that keeps rescheduling itself.
 */
public class KlineLandscapeActivity extends BaseActivity {

    /**
     * Group list for the popup. Exactly one row, at selectedPosition, gets the highlighted
     * background.
     */
    public class GroupListAdapter extends BaseRecyclerAdapter<GroupInfo> {
        public int selectedPosition = 0;

        public GroupListAdapter(@d_2 List<GroupInfo> list) {
            super(list);
        }

        /**
         * notifyDataSetChanged rebinds every row, so the row that was highlighted before goes back
         * to the plain background.
         */
        public void setSelectedPosition(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public void bindItem(@d_2 RecyclerViewHolder holder, int position, GroupInfo info, int viewType) {
            TextView titleText = (TextView) holder.getView(2131232196);
            TextView codeText = (TextView) holder.getView(R.id.tv_code);
            titleText.setText(info.title);
            // The code column is hidden for every row in this list.
            codeText.setVisibility(View.GONE);
            // highlight the selected group
            if (selectedPosition == position) {
                holder.itemView.setBackgroundResource(R.drawable.bg_item1);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_item0);
            }
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_land_change_stock;
        }
    }

    /**
     * The one-argument constructor leaves both enabled and checked false.
     */
    public class IndexItem {
        public boolean checked;
        public int type;
        public boolean enabled;

        public IndexItem(int type) {
            this.type = type;
        }

        public IndexItem(int type, boolean enabled) {
            this.type = type;
            this.enabled = enabled;
        }
    }

    public TextView exText;
    public int marketType;
    public MinuteLineChart minuteChart;
    public View periodButton;
    public int chartModeType;
    public MASlipCandleStickChart candleChart;
    public View collapseButton;
    public int dayIndicatorType;
    public QuotaView quotaView;
    public View amountView;
    public String mainQuotaName;
    public QuotaView candleQuotaView;
    public View bottomPanel;
    public String firstQuotaName;
    public GridChart gridChart;
    public View anchorView;
    public String secondQuotaName;
    public View adjustButton;
    public String marketCode;
    public View extraView;
    public String dateText;
    public View dayLayout;
    public String secondaryName;
    public View chartPanel;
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
    public BackgroundTask fetchTask;
    public SettingsStore spHelper;
    public BackgroundTask chartCallback;
    public BackgroundTask kTask;
    public BackgroundTask dateTask;
    public BackgroundTask dataCallback;
    public BackgroundTask quotaDataLoader;
    public WindowManager windowManager;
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
    public BackgroundTask groupTask;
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
    public List<List<Long>> klineData = new ArrayList<>();
    public List<IStickEntity> candleEntities = new ArrayList<>();
    public List<List<Long>> minuteData = new ArrayList<>();
    public List<LineEntity<DateValueEntity>> lineEntities = new ArrayList<>();
    public ListChartData<IStickEntity> candleData = new ListChartData<>();
    public List<LineEntity<DateValueEntity>> quotaLineEntities = new ArrayList<>();
    public ListChartData<IStickEntity> candleChartData = new ListChartData<>();
    public List<PointEntity> minutePoints = new ArrayList<>();
    public List<PointEntity> pointEntities = new ArrayList<>();
    public String lineType = "time";
    public RefreshHandler refreshHelper = new RefreshHandler();
    // refreshes the quote and schedules the next run
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            runPendingUpdates();
            CommonUtil.scheduleRefresh(true, refreshHelper, refreshTask, stockCode);
        }
    };
    public List<IStickEntity> volumeStickEntities = new ArrayList<>();
    public boolean fullMode = CommonData.displayMode == 0;
    public List<String> dateLabels = new ArrayList<>();
    /**
     * Single calls on this list are locked. Iterating over it still needs a synchronized block on
     * the list itself.
     */
    public List<FuquanObject.DataEntity> fuquanData = Collections.synchronizedList(new ArrayList<>());
    /**
     * SimpleDateFormat is not thread-safe, so each shared formatter here must be used from one
     * thread at a time.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd", Locale.CHINA);
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd HH:mm", Locale.CHINA);
    public int lastClickedIndex = -1;
    public List<IndexItem> combinedOptions = new ArrayList<>();
    public IndexAdapter indexAdapter = new IndexAdapter(combinedOptions);
    public ArrayList<String> extraPeriods = new ArrayList<>();
    public int groupId = -1;
    public List<IndexItem> selectedItems = new ArrayList<>();
    public List<IndexItem> indicatorItems = new ArrayList<>();
    public List<JgcbEntity> jgcbEntities = new ArrayList<>();
    public GroupCheckAdapter addGroupAdapter = null;
    public List<GroupListObject.MyDataEntity> groupList = new ArrayList<>();
    public List<GroupInfo> checkableGroups = new ArrayList<>();
    public List<GroupInfo> changeGroups = new ArrayList<>();
    public List<KLineActivity.StockItem> stockItems = new ArrayList<>();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs saveAndFinish, but the event is not consumed here and still reaches
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without this removal, refreshTask keeps rescheduling itself while the screen is hidden.
        refreshHelper.remove(refreshTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Period labels and chart display settings are reapplied before the refresh loop starts
        // again.
        refreshUi();
        refreshHelper.post(refreshTask);
        // The popup's data is reloaded only if the add-group popup is still showing on return.
        if (addGroupPopup != null && addGroupPopup.isShowing()) {
            dataCallback.run();
        }

        if (CommonUtil.isNightMode()) {
            // setStatusBarColor only takes effect once FLAG_TRANSLUCENT_STATUS is cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set. The bar colours need API 21 or later. The
            // decor background is set on every API level.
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
        LogUtil.log("onSaveInstanceState " + logTag);
        super.onSaveInstanceState(bundle);
        // The three values are stored under fixed keys, so renaming a key loses that value on
        // restore.
        bundle.putString("name", stockName);
        bundle.putString("code", stockCode);
        bundle.putString("lineType", lineType);
    }

    private void refreshUi() {
        resetTitleState();
        PeriodConfig d1 = PeriodConfig.INSTANCE;
        // extraPeriods keeps the same list object; only its contents are replaced.
        ArrayList<String> stringList = d1.getPeriods(false);
        extraPeriods.clear();
        extraPeriods.addAll(stringList);
        // With fewer than four periods, the radio labels keep their previous text.
        if (extraPeriods.size() >= 4) {
            firstRadio.setText(CommonUtil.getPeriodName(extraPeriods.get(0)));
            secondRadio.setText(CommonUtil.getPeriodName(extraPeriods.get(1)));
            line2Radio.setText(CommonUtil.getPeriodName(extraPeriods.get(2)));
            line3Radio.setText(CommonUtil.getPeriodName(extraPeriods.get(3)));
        }
        // The field initializer reads displayMode only once. It is read again on each resume so
        // changed settings apply.
        fullMode= CommonData.displayMode == 0;
        candleChart.setDrawMaxMin(CommonData.drawMaxMin);
        candleChart.setDrawRedStickFill(CommonData.redStickFill == 1);
        // The same red-fill setting goes to the candle chart and both volume charts so they match.
        candleQuotaView.getVolChart().setDrawRedStickFill(CommonData.redStickFill == 1);
        quotaView.getVolChart().setDrawRedStickFill(CommonData.redStickFill == 1);

        // indexOf returns -1 when lineType is not in the list. Index 4 or higher also goes to the
        // default branch. For example, with periods [a, b, c, d, e] and lineType e, index is 4 and
        // no radio is checked.
        int index = extraPeriods.indexOf(lineType);
        // Clearing first means no radio stays checked when the default branch selects a period
        // outside the four buttons.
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
                // The background drawable for the highlighted entry depends on the device API
                // level: one drawable for 28 and above, another below it.
                if (Build.VERSION.SDK_INT >= 28) {
                    amountView.setBackgroundResource(R.drawable.rb_indicator_24w);
                } else {
                    amountView.setBackgroundResource(R.drawable.rb_title);
                }
                minuteText.setTextColor(getResources().getColor(R.color.colorPrimary));
                minuteText.setText(CommonUtil.getPeriodName(lineType));
                switchPeriod(lineType);
                break;
        }
    }

}
