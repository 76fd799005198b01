package com.syvenex.zlj.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.JgcbEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.PointEntity;
import cn.limc.androidcharts.view.MASlipCandleStickChart;

import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.model.GroupInfo;
import com.syvenex.zlj.model.MyStockListObject;
import com.syvenex.zlj.model.StockObj;
import com.syvenex.zlj.view.SoldAndBuyView;

import h7.BackgroundTask;
import h7.LoadingDialog;
import h7.ToastUtil;

import i7.QuoteRepository;
import i7.GroupService;
import java.util.ArrayList;
import java.util.List;
import k7.CommonUtil;

import k7.DisplayUtil;

import n7.OnItemActionListener;

import org.jetbrains.annotations.NotNull;

import p6.BaseActivity;
import p6.MoveStockTask;

import stock.Stock;

import u6.ChartData;
import u6.CommonData;
import u6.LoginManager;

import v6.GroupStore;

import d7.TaskException;

import t6.BaseRecyclerAdapter;
import t6.BaseViewHolder;

public class KlineLandscapeActivity extends BaseActivity {
    public TextView tvChange;
    public int klineMainIndex;
    public View topBar;
    public int timeSubIndex;
    public MASlipCandleStickChart candleChart;
    public View bottomBar;
    public int klineSubIndex;
    public View anchorView;
    public int currentIndex;
    public RadioGroup periodGroup;
    public RadioButton rbTime;
    public RadioButton rbDay;
    public RadioButton rbWeek;
    public RadioButton rbMonth;
    public SwitchCompat switchCompat;
    // 股票名称
    public String stockName;
    public String stockCode;
    public PopupWindow addGroupPopup;
    public PopupWindow popupWindow;
    public View addGroupView;
    public BackgroundTask refreshTask;
    public BackgroundTask loadTask;
    public SoldAndBuyView soldAndBuyView;
    public PopupWindow changeStockPopup;
    public View changeStockView;
    public GroupListAdapter groupListAdapter;
    public StockCodeAdapter stockCodeAdapter;
    public TextView tvDeleteMessage;
    public CheckBox cbDeleteAll;
    public TextView tvCancel;
    public TextView tvOk;
    public Dialog deleteDialog;
    public TextView tvName;
    public TextView tvCode;
    public TextView tvPrice;
    public int timeMainIndex;
    public List<List<Long>> klineData = new ArrayList<>();
    public List<LineEntity<DateValueEntity>> lineEntities = new ArrayList<>();
    public List<PointEntity> pointEntities = new ArrayList<>();
    public String periodType = "time";
    public List<String> titles = new ArrayList<>();
    public List<IndexItem> indexItems = new ArrayList<>();
    public IndexAdapter indexAdapter = new IndexAdapter(indexItems);
    public List<IndexItem> mainIndexItems = new ArrayList<>();
    public List<IndexItem> subIndexItems = new ArrayList<>();
    public List<JgcbEntity> jgcbList = new ArrayList<>();
    public GroupCheckAdapter groupCheckAdapter = null;
    public List<GroupInfo> checkGroups = new ArrayList<>();
    public List<GroupInfo> groupList = new ArrayList<>();
    public List<KLineActivity.StockItem> stockItems = new ArrayList<>();

    /**
     * Builds the popup once and reuses it on later calls. Every showing refills the stock list
     * from CommonData.stockList, because that shared list may have changed since the last showing.
     */
    private void showChangeStockPopup() {
        if (changeStockPopup == null) {
            changeStockView = View.inflate(this, R.layout.pop_land_change_stock, null);
            changeStockPopup = new PopupWindow(changeStockView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
            // #80000000 is black at alpha 0x80 (128 of 255), so the area behind the list is dimmed
            // to about half.
            ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
            changeStockPopup.setBackgroundDrawable(dw);
            // Outside touches and focus let a tap outside the popup or the back key dismiss it.
            // Either way the dismiss listener below runs.
            changeStockPopup.setOutsideTouchable(true);
            changeStockPopup.setFocusable(true);
            // A measure spec of 0 is UNSPECIFIED, so this gives the view its natural size before
            // it is shown.
            changeStockView.measure(0, 0);
            RecyclerView rclvGroups = changeStockView.findViewById(R.id.rclv_group_list);
            RecyclerView rclvStocks = changeStockView.findViewById(R.id.rclv_stock_list);

            groupListAdapter = new GroupListAdapter(groupList);
            groupListAdapter.setSelectedPosition(0);
            rclvGroups.setLayoutManager(new LinearLayoutManager(this));
            rclvGroups.setAdapter(groupListAdapter);
            groupListAdapter.setOnItemActionListener(new OnItemActionListener() {
                @Override
                public void onItemAction(final int position, View v) {
                    KlineLandscapeActivity.getStockListAdapter(KlineLandscapeActivity.this).setSelectedPosition(position);
                    // Row 0 reuses the list already held in CommonData.stockList with no network
                    // call. Every other row loads that group's stocks in the background.
                    if (position == 0) {
                        KlineLandscapeActivity.getKlineEntries(KlineLandscapeActivity.this).clear();
                        KlineLandscapeActivity.getKlineEntries(KlineLandscapeActivity.this).addAll(CommonData.stockList);
                        KlineLandscapeActivity.getTimeSelectAdapter(KlineLandscapeActivity.this).notifyDataSetChanged();
                    } else {
                        LoadingDialog.show(KlineLandscapeActivity.this);
                        final long id = ((GroupInfo) KlineLandscapeActivity.getSortedGroups(KlineLandscapeActivity.this).get(position)).id;
                        new BackgroundTask<List<KLineActivity.StockItem>>(KlineLandscapeActivity.this.getTaskContext(), false) {
                            @Override
                            @Nullable
                            public List<KLineActivity.StockItem> doInBackground() throws TaskException {
                                List<String> codesList = new ArrayList<>();
                                // The server is only asked for the group when a token exists.
                                // Otherwise the locally stored codes below are used.
                                if (!TextUtils.isEmpty(CommonData.token)) {
                                    int index = GroupStore.toIndex(id);
                                    MyStockListObject.DataEntity dataEntity = GroupService.fetchGroupEntity(id, index);
                                    if (dataEntity != null && dataEntity.isRefresh()) {
                                        codesList.addAll(dataEntity.getData());

                                        // Codes of type 4 are dropped from the list before
                                        // ranking.
                                        List<String> idxCodes = new ArrayList<>();
                                        for (String code : codesList) {
                                            if (CommonUtil.getStockType(code) == 4) {
                                                idxCodes.add(code);
                                            }
                                        }
                                        // These are removed after the scan rather than inside it,
                                        // because removing from codesList while iterating it would
                                        // throw ConcurrentModificationException.
                                        for (String c : idxCodes) {
                                            codesList.remove(c);
                                        }

                                        if (!codesList.isEmpty()) {
                                            List<StockObj> stockObjs = new ArrayList<>();
                                            // Ranks are 1-based in server order. For example,
                                            // codes [A, B, C] are saved with hot 1, 2, 3.
                                            int j = 1;
                                            for (String code : codesList) {
                                                StockObj stockObj = new StockObj();
                                                stockObj.code = code;
                                                stockObj.hot = j;
                                                stockObjs.add(stockObj);
                                                ++j;
                                            }

                                            // The version and stocks are stored only when at least
                                            // one non-index code remains. This leaves the local
                                            // copy untouched when the result is empty.
                                            GroupStore.saveVersion(id, dataEntity.getVersion());
                                            GroupStore.saveStocks(stockObjs, id);
                                        }
                                    }
                                }

                                // Falls back to local storage when there is no token, no refresh
                                // flag, no entity, or only index codes.
                                if (codesList.isEmpty()) {
                                    codesList.addAll(GroupStore.loadCodes(id));
                                }

                                QuoteRepository quotesRepository = QuoteRepository.instance;
                                List<Stock.BaseQuote> quotes = quotesRepository.fetchQuotes(codesList);

                                List<KLineActivity.StockItem> stockItems = new ArrayList<>();
                                // Items follow the order of the returned quotes, not the order of
                                // codesList.
                                for (Stock.BaseQuote quote : quotes) {
                                    KLineActivity.StockItem item = new KLineActivity.StockItem(quote.getName(), quote.getCode());
                                    stockItems.add(item);
                                }

                                return stockItems;
                            }

                            @Override
                            public void onPostExecute(@Nullable List<KLineActivity.StockItem> data) {
                                LoadingDialog.dismiss();
                                KlineLandscapeActivity.getKlineEntries(KlineLandscapeActivity.this).clear();
                                KlineLandscapeActivity.getKlineEntries(KlineLandscapeActivity.this).addAll(data);
                                KlineLandscapeActivity.getTimeSelectAdapter(KlineLandscapeActivity.this).notifyDataSetChanged();
                            }
                        }.run();
                    }
                }
            });

            stockItems.clear();
            stockItems.addAll(CommonData.stockList);
            stockCodeAdapter = new StockCodeAdapter(stockItems);
            stockCodeAdapter.setOnItemActionListener(new OnItemActionListener() {
                @Override
                public void onItemAction(int position, View v) {
                    CommonData.stockList.clear();
                    CommonData.stockList.addAll(KlineLandscapeActivity.getKlineEntries(KlineLandscapeActivity.this));
                    CommonData.groupIndex = position;
                    KlineLandscapeActivity.setPeriodIndex(KlineLandscapeActivity.this, position);
                    KlineLandscapeActivity.setMarketType(KlineLandscapeActivity.this, position);
                    KlineLandscapeActivity.getSortPopup(KlineLandscapeActivity.this).dismiss();
                }
            });
            rclvStocks.setLayoutManager(new LinearLayoutManager(this));
            rclvStocks.setAdapter(stockCodeAdapter);

            // Every dismissal refreshes the stock info, whether a stock was picked or the popup
            // was simply closed.
            changeStockPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    KlineLandscapeActivity.updateStockInfo(KlineLandscapeActivity.this);
                }
            });
        }
        stockItems.clear();
        stockItems.addAll(CommonData.stockList);
        stockCodeAdapter.notifyDataSetChanged();

        // 显示PopupWindow
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        showMaskWindow(anchorView.getWindowToken());
        changeStockPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, -anchorView.getMeasuredHeight());
    }

    private void showAddGroupPopup() {
        if (popupWindow == null) {
            addGroupView = View.inflate(this, R.layout.pop_stock_add_group, null);
            // The width is 275 dp converted to pixels. For example, at density 2.0 it is 550 px.
            addGroupPopup = new PopupWindow(addGroupView, DisplayUtil.dpToPx(this, 275.0F), WindowManager.LayoutParams.MATCH_PARENT);
            ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
            addGroupPopup.setBackgroundDrawable(dw);
            addGroupPopup.setOutsideTouchable(true);
            addGroupPopup.setFocusable(true);
            addGroupView.measure(0, 0);
            TextView tv_add_group = addGroupView.findViewById(R.id.tv_add_group);
            tv_add_group.setOnClickListener(v -> {
                // When needLogin returns true, the group screen is not opened.
                if (LoginManager.instance.needLogin(KlineLandscapeActivity.this)) return;
                Intent intent = new Intent(KlineLandscapeActivity.this, NewGroupActivity.class);
                startActivity(intent);
            });
            RecyclerView rclvGroup = addGroupView.findViewById(R.id.rclv_group_list);
            TextView cancel = addGroupView.findViewById(R.id.tv_dialog_group_cancle);
            cancel.setOnClickListener(v -> addGroupPopup.dismiss());
            TextView ok = addGroupView.findViewById(R.id.tv_dialog_group_ok);
            ok.setOnClickListener(v -> {
                // Dismissing first fires the dismiss listener, so updateStockInfo runs before the
                // move or remove below starts.
                addGroupPopup.dismiss();

                List<GroupInfo> saveChecked = new ArrayList<>();
                // The loop stops at the first checked group, so saveChecked holds at most one
                // entry. Any checked group is enough to run the move task.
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
                    GroupStore.removeStock(this, stockCode, () -> {
                        ToastUtil.show(MyApplication.instance, "\u79fb\u9664\u6210\u529f");
                        checkStockFlag();
                    });
                }


            });
            addGroupPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    KlineLandscapeActivity.updateStockInfo(KlineLandscapeActivity.this);
                }
            });

            groupCheckAdapter = new GroupCheckAdapter(checkGroups);
            rclvGroup.setLayoutManager(new LinearLayoutManager(this));
            rclvGroup.setAdapter(groupCheckAdapter);
        }

        if (addGroupPopup != null) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            // x = anchor width − popup width aligns the popup's right edge with the anchor's right
            // edge. For example, 1920 − 550 = 1370.
            int width = addGroupView.getMeasuredWidth();
            addGroupView.getMeasuredHeight();
            showMaskWindow(anchorView.getWindowToken());
            addGroupPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, anchorView.getMeasuredWidth() - width, -anchorView.getMeasuredHeight());
        }
    }

    /**
     * Shows a confirmation dialog for removing the current stock. The "delete from all" box is
     * offered only when the stock belongs to more than one group, and it starts unchecked on every
     * showing.
     */
    private void showDeleteStockDialog() {
        final List<String> groups = GroupStore.findGroupsOf(stockCode);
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
                KlineLandscapeActivity.getLoadingDialog(KlineLandscapeActivity.this).dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KlineLandscapeActivity.getLoadingDialog(KlineLandscapeActivity.this).dismiss();

                final List<String> stockCodes = new ArrayList<>();
                stockCodes.add(KlineLandscapeActivity.getStockCode(KlineLandscapeActivity.this));


                //删除股票
                if (TextUtils.isEmpty(CommonData.token)) {
                    GroupStore.removeCodes(stockCodes, CommonData.groupId);
                    ToastUtil.show(MyApplication.instance, "\u79fb\u9664\u6210\u529f");
                    KlineLandscapeActivity.updateDisplay(KlineLandscapeActivity.this);
                } else {
                    new BackgroundTask<Boolean>(KlineLandscapeActivity.this.getTaskContext()) {
                        @Override
                        @Nullable
                        public Boolean doInBackground() throws TaskException {
                            // The local copy of a group is changed only after the server call for
                            // that group returns non-null. In this branch true is returned even if
                            // some group calls failed.
                            if (groups.size() > 1) {
                                if (KlineLandscapeActivity.getShowMaCheckBox(KlineLandscapeActivity.this).isChecked()) {
                                    for (int i = 0; i < groups.size(); i++) {
                                        if (GroupService.updateGroupStocks(CommonData.token, Long.parseLong(groups.get(i)), "del",
                                                KlineLandscapeActivity.getStockCode(KlineLandscapeActivity.this), null) != null) {
                                            GroupStore.removeCodes(stockCodes, Long.parseLong(groups.get(i)));
                                        }
                                    }
                                    return true;
                                } else {
                                    // Otherwise only group 0 is updated, both on the server and
                                    // locally.
                                    if (GroupService.updateGroupStocks(CommonData.token, 0L, "del",
                                            KlineLandscapeActivity.getStockCode(KlineLandscapeActivity.this), null) != null) {
                                        GroupStore.removeCodes(stockCodes, 0L);
                                        return true;
                                    }
                                }
                            } else {
                                if (GroupService.updateGroupStocks(CommonData.token, 0L, "del",
                                        KlineLandscapeActivity.getStockCode(KlineLandscapeActivity.this), null) != null) {
                                    GroupStore.removeCodes(stockCodes, 0L);
                                    return true;
                                }
                            }

                            return false;
                        }

                        @Override
                        public void onPostExecute(@Nullable Boolean aBoolean) {
                            // A null or false result shows no toast, but the display is refreshed
                            // in every case.
                            if (aBoolean != null && aBoolean) {
                                ToastUtil.show(MyApplication.instance, "\u79fb\u9664\u6210\u529f");
                            }
                            KlineLandscapeActivity.updateDisplay(KlineLandscapeActivity.this);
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
        if (mainIndexItems.isEmpty()) {
            for (Integer integer : CommonUtil.getIndexTypes(true)) {
                mainIndexItems.add(new IndexItem(integer.intValue()));
            }
        }
        // periodType "time" applies the intraday rules. Any other value applies the K-line rules.
        if (TextUtils.equals(periodType, "time")) {
            for (IndexItem item : mainIndexItems) {
                // Only the item equal to the current selection is checked, so at most one main
                // item is checked.
                item.checked = item.value == timeMainIndex;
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
                item.checked = item.value == klineMainIndex;
                switch (item.value) {
                    case 14:
                        item.disabled = true;
                        break;
                    case 21:
                    case 22:
                        // Values 21 and 22 are enabled only for codes accepted by isSpecialCode.
                        item.disabled = !CommonUtil.isSpecialCode(stockCode);
                        break;
                    case 23:
                        // Value 23 is enabled only for stock type 0.
                        item.disabled = CommonUtil.getStockType(stockCode) != 0;
                        break;
                    default:
                        item.disabled = false;
                        break;
                }
            }
        }
        if (subIndexItems.isEmpty()) {
            for (Integer integer : CommonUtil.getIndexTypes(false)) {
                subIndexItems.add(new IndexItem(integer.intValue()));
            }
        }
        if (TextUtils.equals(periodType, "time")) {
            for (IndexItem item : subIndexItems) {
                item.checked = item.value == timeSubIndex;
                // On the intraday chart, sub values 18 and 20 are unavailable. On the K-line
                // chart, every sub item is enabled.
                item.disabled = item.value == 18 || item.value == 20;
            }
        } else {
            for (IndexItem item : subIndexItems) {
                item.checked = item.value == klineSubIndex;
                item.disabled = false;
            }
        }
        indexItems.clear();
        indexItems.addAll(mainIndexItems);
        indexItems.addAll(subIndexItems);
        indexAdapter.notifyDataSetChanged();
    }

    /**
     * Hands the current index and stock list back to the K-line screen before this one finishes.
     */
    private void exitLandscape() {
        CommonUtil.backToKline(this, currentIndex, CommonData.stockList);
        finish();
    }

    /**
     * Rebuilds the MA lines and always redraws. Nothing happens while klineData is empty.
     */
    private void refreshMaLines() {
        List<List<Long>> list = klineData;
        if (list != null && list.size() > 0) {
            LoadingDialog.execute(() -> {
                lineEntities.clear();
                List<LineEntity<DateValueEntity>> lines = ChartData.instance.buildMaLines(klineData);
                lineEntities.addAll(lines);
                candleChart.postInvalidate();
            });
        }
    }

    /**
     * Same rebuild as refreshMaLines, but the chart is redrawn only when main index 2 is selected.
     * For other indices, the new lines wait for the next redraw.
     */
    private void updateMaLines() {
        List<List<Long>> list = klineData;
        if (list != null && list.size() > 0) {
            LoadingDialog.execute(() -> {
                lineEntities.clear();
                List<LineEntity<DateValueEntity>> lines = ChartData.instance.buildMaLines(klineData);
                lineEntities.addAll(lines);
                if (klineMainIndex == 2) {
                    candleChart.postInvalidate();
                }
            });
        }
    }

    /**
     * jgcbList is cleared even when the build returns null, and the chart receives that same list,
     * null included.
     */
    private void loadJgcb() {
        LoadingDialog.execute(() -> {
            List<JgcbEntity> list = ChartData.instance.buildJgcb(stockCode, periodType, klineData);
            jgcbList.clear();
            if (list != null) {
                jgcbList.addAll(list);
            }
            candleChart.setJgcbList(list);
            candleChart.postInvalidate();
        });
    }

    /**
     * A selectable chart index. value is the index type, checked marks the current choice, and
     * disabled greys it out for the current period or stock.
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
     * Lists groups by title with the code column hidden, and highlights the row at
     * selectedPosition. The selection starts at row 0.
     */
    public class GroupListAdapter extends BaseRecyclerAdapter<GroupInfo> {
        public int selectedPosition = 0;

        public GroupListAdapter(@NotNull List<GroupInfo> data) {
            super(data);
        }

        /**
         * Rebinds every row so that the old highlight is cleared as well as the new one set.
         */
        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public void onBind(@NotNull BaseViewHolder holder, int position, GroupInfo item, int type) {
            TextView tv_name = (TextView) holder.getView(R.id.tv_name);
            TextView tv_code = (TextView) holder.getView(R.id.tv_code);

            tv_name.setText(item.title);
            tv_code.setVisibility(View.GONE);

            if (selectedPosition == position) {
                holder.itemView.setBackgroundResource(R.drawable.bg_item1);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_item0);
            }
        }

        @Override
        public int getLayoutId(int type) {
            return R.layout.item_land_change_stock;
        }
    }

}
