package com.syvenex.zlj.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import cn.limc.androidcharts.view.MinuteLineChart;

import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.view.QuotaView;
import com.syvenex.zlj.view.SoldAndBuyView;

import h7.BackgroundTask;
import h7.ToastUtil;

import j.h0_2;
import java.util.ArrayList;
import java.util.List;
import k7.CommonUtil;
import k7.DisplayUtil;

import m7.AdjustController;
import m7.BaseOptionController;
import m7.QuotaController;

import p6.BaseActivity;
import p6.IndexClickTask;

import t6.BaseRecyclerAdapter;
import t6.BaseViewHolder;

import u6.CommonData;
import u6.LoginChecker;

import v6.FavoriteHelper;

/**
 * 横屏K线页面
 */
public class KlineLandscapeActivity extends BaseActivity {
    public MinuteLineChart minuteChart;
    public View settingButton;
    public QuotaView quotaView;
    public View morePeriodButton;
    public View mainParamButton;
    public View mainIndexButton;
    public View subIndexButton;
    public View adjustButton;
    public View sidePanel;
    public View subParamButton;
    public TextView morePeriodText;
    public float lastTouchX;
    public TextView groupText;
    public TextView favoriteText;
    public int stockIndex;
    public RadioGroup periodGroup;
    public ImageView soldBuyToggle;
    public RadioButton firstPeriodRadio;
    public RadioButton secondPeriodRadio;
    public ImageView groupFavoriteIcon;
    public TextView subParamText;
    public TextView mainParamText;
    public String stockName;
    public TextView subIndexText;
    public String stockCode;
    public TextView mainIndexText;
    public TextView adjustText;
    public BackgroundTask quoteTask;
    public BackgroundTask klineTask;
    public BackgroundTask addGroupTask;
    public SoldAndBuyView soldAndBuyView;
    public PopupWindow groupPopup;
    public GroupAdapter groupAdapter;
    public View periodButton;
    public TextView collapseText;
    public TextView expandText;
    public TextView collapseHint;
    public TextView prevButton;
    public TextView nextButton;
    public TextView infoText;
    public PopupWindow periodPopup;
    public int currentTab;
    public List<List<Long>> minuteData = new ArrayList<>();
    public List<List<Long>> klineData = new ArrayList<>();
    public List<String> dateLabels = new ArrayList<>();
    public List<IndexItem> indexItems = new ArrayList<>();
    public IndexAdapter indexAdapter = new IndexAdapter(indexItems);
    public ArrayList<String> periodList = new ArrayList<>();

    /**
     * A row in the index list. It has a value, a checked flag and a disabled flag, and disabled
     * rows ignore clicks.
     */
    public class IndexItem {
        public boolean disabled;
        public int value;
        public boolean checked;

        public IndexItem(int value) {
            this.value = value;
        }

        public IndexItem(int value, boolean checked) {
            this.value = value;
            this.checked = checked;
        }
    }

    public class PeriodAdapter extends BaseRecyclerAdapter<String> {
        public PeriodAdapter(@h0_2 List<String> list) {
            super(list);
        }

        @Override
        public void convert(@h0_2 BaseViewHolder holder, int position, String period, int itemViewType) {
            holder.setText(com.syvenex.zlj.R.id.rb_period, CommonUtil.getPeriodName(period));
        }

        @Override
        public int getViewType(int position) {
            return 0;
        }

        @Override
        public int getLayoutId(int viewType) {
            return com.syvenex.zlj.R.layout.item_period;
        }
    }

    @Override
    public void setListener() {
        // The popup is built on the first click only and reused afterwards, so its period list
        // reflects the stock type at that moment.
        periodButton.setOnClickListener(view -> {
            if (periodPopup == null) {
                List list = new ArrayList<>();
                list.add("time");
                list.add("day");
                list.add("week");
                list.add("month");
                int stockType = CommonUtil.getStockType(stockCode);
                list.add("m5");
                list.add("m15");
                list.add("m30");
                list.add("m60");
                // Stock type 3 gets every period except m90 and m120.
                if (stockType != 3) {
                    list.add("m90");
                    list.add("m120");
                }
                RecyclerView recyclerView = new RecyclerView(this);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                BaseRecyclerAdapter adapter = new PeriodAdapter(list);
                adapter.setOnItemClickListener((position, itemView) -> {
                    changePeriod((String) list.get(position));
                    PopupWindow popup = this.periodPopup;
                    if (popup != null) {
                        popup.dismiss();
                    }
                });
                recyclerView.setAdapter(adapter);
                int popupHeight = DisplayUtil.dp2px(this, 240.0F);
                // -2 is WRAP_CONTENT, so the width follows the rows while the height stays fixed
                // at 240dp and the list scrolls inside it.
                periodPopup = new PopupWindow(recyclerView, -2, popupHeight);
                periodPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.syvenex.zlj.R.color.kline_title)));
                // Outside-touchable plus focusable lets a tap outside the popup or the back key
                // dismiss it.
                periodPopup.setOutsideTouchable(true);
                periodPopup.setFocusable(true);
            }
            int[] location = new int[2];
            periodButton.getLocationOnScreen(location);
            // The height is recomputed here because the popup may have been built on an earlier
            // click. For example, at density 3, 240dp is 720px, so a button whose top is at y=900
            // puts the popup top at y=180.
            int popupHeight = DisplayUtil.dp2px(this, 240.0F);
            // show the list just above the button
            periodPopup.showAtLocation(periodButton, 0, location[0], location[1] - popupHeight);
        });
        settingButton.setOnClickListener(view -> startActivity(new Intent(this, KlineSettingActivity.class)));
        periodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // This remembers the last handled id so a repeated callback for the same button does
            // not reload the period. It is reset on -1, which clearCheck() delivers, so the same
            // button can fire again after a pick from the "more" list.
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
                // A fixed period is now selected, so the "more" button goes back to its unselected
                // look and default label.
                KlineLandscapeActivity.getMorePeriodButton(KlineLandscapeActivity.this)
                        .setBackgroundColor(KlineLandscapeActivity.this.getResources()
                        .getColor(com.syvenex.zlj.R.color.transparent));
                KlineLandscapeActivity.getMorePeriodText(KlineLandscapeActivity.this)
                        .setTextAppearance(KlineLandscapeActivity.this, com.syvenex.zlj.R.style.TextView_Color_Blue);
                KlineLandscapeActivity.getMorePeriodText(KlineLandscapeActivity.this).setText("\u5468\u671f");
                // An unknown id leaves the current period as it was, and applyPeriod below still
                // runs with it.
                switch (checkedId) {
                    case com.syvenex.zlj.R.id.rb_line0:
                        {
                            KlineLandscapeActivity activity = KlineLandscapeActivity.this;
                            KlineLandscapeActivity.setCurrentPeriod(activity, KlineLandscapeActivity.resolvePeriod(activity, 0, "time"));
                            break;
                        }
                    case com.syvenex.zlj.R.id.rb_line1:
                        {
                            KlineLandscapeActivity activity = KlineLandscapeActivity.this;
                            KlineLandscapeActivity.setCurrentPeriod(activity, KlineLandscapeActivity.resolvePeriod(activity, 1, "day"));
                            break;
                        }
                    case com.syvenex.zlj.R.id.rb_line2:
                        {
                            KlineLandscapeActivity activity = KlineLandscapeActivity.this;
                            KlineLandscapeActivity.setCurrentPeriod(activity, KlineLandscapeActivity.resolvePeriod(activity, 2, "week"));
                            break;
                        }
                    case com.syvenex.zlj.R.id.rb_line3:
                        {
                            KlineLandscapeActivity activity = KlineLandscapeActivity.this;
                            KlineLandscapeActivity.setCurrentPeriod(activity, KlineLandscapeActivity.resolvePeriod(activity, 3, "month"));
                            break;
                        }
                    default:
                        break;
                }
                // This runs for every newly checked id, after the switch has set the current
                // period.
                KlineLandscapeActivity activity = KlineLandscapeActivity.this;
                KlineLandscapeActivity.applyPeriod(activity, KlineLandscapeActivity.getCurrentPeriod(activity));
            }
        });
        morePeriodButton.setOnClickListener(view -> {
            if (periodPopup == null) {
                List list = new ArrayList<>();
                // the first four periods have their own radio buttons
                if (periodList.size() > 4) {
                    ArrayList<String> allPeriods = periodList;
                    // Only entries from index 4 onward are listed. For example, 7 periods give 3
                    // rows here; 4 or fewer leave the popup empty.
                    list.addAll(allPeriods.subList(4, allPeriods.size()));
                }
                RecyclerView recyclerView = new RecyclerView(this);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                BaseRecyclerAdapter adapter = new PeriodAdapter(list);
                adapter.setOnItemClickListener((position, itemView) -> {
                    String period = (String) list.get(position);
                    // Clearing the radio group first sends -1 to the listener above, which resets
                    // its last id and returns before touching the "more" button styling applied
                    // next.
                    periodGroup.clearCheck();
                    // API 28 and above use a different indicator drawable for the selected "more"
                    // button.
                    if (Build.VERSION.SDK_INT >= 28) {
                        morePeriodButton.setBackgroundResource(com.syvenex.zlj.R.drawable.rb_indicator_24w);
                    } else {
                        morePeriodButton.setBackgroundResource(com.syvenex.zlj.R.drawable.rb_title);
                    }
                    morePeriodText.setTextColor(getResources().getColor(com.syvenex.zlj.R.color.colorPrimary));
                    morePeriodText.setText(CommonUtil.getPeriodName(period));
                    changePeriod(period);
                    PopupWindow popup = this.periodPopup;
                    if (popup != null) {
                        popup.dismiss();
                    }
                });
                recyclerView.setAdapter(adapter);
                periodPopup = new PopupWindow(recyclerView, -2, -2);
                periodPopup.setOutsideTouchable(true);
                periodPopup.setFocusable(true);
            }
            int[] location = new int[2];
            morePeriodButton.getLocationOnScreen(location);
            // Gravity 83 is BOTTOM|LEFT, so y is measured up from the screen bottom. For example,
            // with heightPixels 1080 and the button top at 900, the offset is 180 and the popup's
            // bottom edge meets the button's top.
            int bottomOffset = getResources().getDisplayMetrics().heightPixels - location[1];
            periodPopup.showAtLocation(morePeriodButton, 83, location[0], bottomOffset);
        });
        // The main chart uses true and the sub chart false; each controller's listener below
        // writes only its own chart's settings.
        QuotaController mainController = new QuotaController(this, true);
        QuotaController subController = new QuotaController(this, false);
        AdjustController adjustController = new AdjustController(this);
        mainIndexButton.setOnClickListener(view -> mainController.showIndexList(mainIndexText.getText().toString()));
        mainParamButton.setOnClickListener(view -> mainController.showParamList(mainParamText.getText().toString()));
        subIndexButton.setOnClickListener(view -> subController.showIndexList(subIndexText.getText().toString()));
        subParamButton.setOnClickListener(view -> subController.showParamList(subParamText.getText().toString()));
        adjustButton.setOnClickListener(view -> adjustController.show(adjustText.getText().toString()));
        groupText.setOnClickListener(view -> {
            if (LoginChecker.INSTANCE.needLogin(this)) {
                return;
            }
            addGroupTask.run();
        });
        mainController.setOnOptionSelectedListener(new BaseOptionController.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(Integer option, boolean isIndex) {
                if (isIndex) {
                    KlineLandscapeActivity.setMainIndexType(KlineLandscapeActivity.this, option.intValue());
                    KlineLandscapeActivity activity = KlineLandscapeActivity.this;
                    KlineLandscapeActivity.refreshMainIndex(activity, KlineLandscapeActivity.getKlineList(activity));
                } else {
                    KlineLandscapeActivity.setMainParamType(KlineLandscapeActivity.this, option.intValue());
                    KlineLandscapeActivity.refreshParams(KlineLandscapeActivity.this);
                }
                KlineLandscapeActivity.updateIndexTitles(KlineLandscapeActivity.this);
            }
        });
        subController.setOnOptionSelectedListener(new BaseOptionController.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(Integer option, boolean isIndex) {
                if (isIndex) {
                    KlineLandscapeActivity.setSubIndexType(KlineLandscapeActivity.this, option.intValue());
                    KlineLandscapeActivity.refreshSubIndex(KlineLandscapeActivity.this);
                } else {
                    // Choosing a sub-chart parameter always forces sub index type 19, in the
                    // shared CommonData and on this screen. The shared value is set first because
                    // the next line reads it.
                    CommonData.subIndexType = 19;
                    KlineLandscapeActivity.setSubIndexType(KlineLandscapeActivity.this, CommonData.subIndexType);
                    KlineLandscapeActivity.setSubParamType(KlineLandscapeActivity.this, option.intValue());
                    KlineLandscapeActivity.refreshParams(KlineLandscapeActivity.this);
                }
                KlineLandscapeActivity.updateIndexTitles(KlineLandscapeActivity.this);
            }
        });
        adjustController.setOnOptionSelectedListener(new BaseOptionController.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(Integer option, boolean isIndex) {
                // Only options 0 and 1 change the adjust mode and label; the reload runs for any
                // option.
                if (option.intValue() == 0) {
                    KlineLandscapeActivity.getAdjustLabel(KlineLandscapeActivity.this).setText("\u524d\u590d\u6743");
                    KlineLandscapeActivity.setForwardAdjust(KlineLandscapeActivity.this, true);
                } else if (option.intValue() == 1) {
                    KlineLandscapeActivity.setForwardAdjust(KlineLandscapeActivity.this, false);
                    KlineLandscapeActivity.getAdjustLabel(KlineLandscapeActivity.this).setText("\u4e0d\u590d\u6743");
                }
                KlineLandscapeActivity.getReloadTask(KlineLandscapeActivity.this).run();
            }
        });
        prevButton.setOnClickListener(view -> {
            // The index is clamped at 0, and selectStock runs even at the first stock, which
            // reloads the current one.
            int index = stockIndex;
            if (index > 0) {
                index--;
                stockIndex = index;
            }
            selectStock(stockIndex);
        });
        nextButton.setOnClickListener(view -> {
            // The index is clamped at the last code. With an empty list the bound is -1, so the
            // index never moves.
            if (stockIndex < CommonData.stockCodes.size() - 1) {
                stockIndex++;
            }
            selectStock(stockIndex);
        });
        favoriteText.setOnClickListener(view -> {
            // The content description "del" marks that the stock is already a favorite; any other
            // value adds it.
            if (TextUtils.equals(favoriteText.getContentDescription(), "del")) {
                removeFavorite();
            } else {
                // Group id 0 is used here, while the group icon below uses CommonData.groupId.
                FavoriteHelper.addStock(this, stockCode, stockName, 0L, () -> {
                    ToastUtil.show(MyApplication.context, "\u6dfb\u52a0\u6210\u529f");
                    refreshFavoriteState();
                });
            }
        });
        soldBuyToggle.setOnClickListener(view -> {
            // 8 is GONE and 0 is VISIBLE, so each tap swaps the panel's visibility and the toggle
            // icon.
            if (soldAndBuyView.getVisibility() == 8) {
                soldBuyToggle.setImageResource(com.syvenex.zlj.R.mipmap.close_sold_buy);
                soldAndBuyView.setVisibility(0);
            } else {
                soldBuyToggle.setImageResource(com.syvenex.zlj.R.mipmap.open_sold_buy);
                soldAndBuyView.setVisibility(8);
            }
        });
        groupFavoriteIcon.setOnClickListener(view -> {
            if (TextUtils.equals(groupFavoriteIcon.getContentDescription(), "del")) {
                FavoriteHelper.removeStock(this, stockCode, CommonData.groupId, () -> {
                    ToastUtil.show(MyApplication.context, "\u79fb\u9664\u6210\u529f");
                    updateGroupFavorite(true);
                });
            } else {
                FavoriteHelper.addStock(this, stockCode, stockName, CommonData.groupId, () -> {
                    ToastUtil.show(MyApplication.context, "\u6dfb\u52a0\u6210\u529f");
                    updateGroupFavorite(false);
                });
            }
        });
        indexAdapter.setOnItemClickListener((position, view) -> {
            // The login check comes before the disabled check, so a logged-out tap prompts for
            // login even on a disabled item.
            if (LoginChecker.INSTANCE.needLogin(this)) {
                return;
            }
            IndexItem item = indexItems.get(position);
            if (item.disabled) {
                return;
            }
            new IndexClickTask(this, hostContext, item, position).run();
        });
        // Visibility changes first and refreshLayout runs after, so the layout is measured with
        // the side panel already hidden or shown.
        collapseText.setOnClickListener(view -> {
            expandText.setVisibility(0);
            collapseHint.setVisibility(8);
            sidePanel.setVisibility(8);
            refreshLayout();
        });
        expandText.setOnClickListener(view -> {
            expandText.setVisibility(8);
            collapseHint.setVisibility(0);
            sidePanel.setVisibility(0);
            refreshLayout();
        });
    }
}
