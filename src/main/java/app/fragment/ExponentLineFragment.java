/*
 * Shows the live quote header and chart for one market index, plus a second minute chart that can
 * show another index, a rotating ticker of three index quotes, and watchlist and watch-group
 * editing. The views are looked up in initViews, and initListeners wires gestures, scrolling and
 * clicks. loadData reads the code and name from the arguments and builds the background tasks that
 * the refresh and click paths later run. Visibility drives a refreshRunnable chain on appState
 * that reloads the chart, quote and ticker, while pollRunnable steps the ticker. Scroll position
 * decides which EventBus QuoteEvent the host activity gets, and watchedFlag and groupInfoList are
 * shared between the watchlist button, the group dialog and its save task.
 */
package app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.NewGroupActivity;
import com.syvenex.zlj.activity.StockSearchActivity;
import com.syvenex.zlj.activity.WebViewActivity;
import com.syvenex.zlj.activity.market.KLineActivity;
import com.syvenex.zlj.activity.mine.LoginMessageActivity;
import com.syvenex.zlj.model.EventVpEnable;
import com.syvenex.zlj.model.GroupInfo;
import com.syvenex.zlj.model.GroupListObject;
import com.syvenex.zlj.model.IndexList;
import com.syvenex.zlj.model.stock.Quote;
import com.syvenex.zlj.view.MyRecyclerView;
import com.syvenex.zlj.view.ScrollLinearLayoutManager;
import com.syvenex.zlj.view.StockLineView;
import com.syvenex.zlj.view.shape.RTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.adapter.IndexAdapter;

import app.chart.Constants;
import app.chart.StockHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;

import app.localstore.StockLocalDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import stock.Stock;

import app.util.CancellableTask;
import app.util.DebugLog;
import app.util.ToastUtils;

import app.api.F10UrlConfig;
import app.api.MyStockApi;
import app.api.StockRepository;

import app.error.ChartException;

import app.util2.PrefsStore;
import app.util2.StockUtils;

import static app.util2.NumberFormatter.formatLargeFloat;
import static app.util2.NumberFormatter.formatTwoDecimalsFloat;
import static app.util2.NumberFormatter.formatWithSignFloat;

/**
 * Quote detail page for an index, with the chart header added as the footer of listRecycler.
 */
public class ExponentLineFragment extends BaseLazyFragment {
    private MyRecyclerView listRecycler;

    private BottomSheetDialog bottomSheet;
    /**
     * currentTab and secondTab are compared only by the scroll listener and quote callbacks, so
     * that a QuoteEvent is posted once per crossing of the chart height rather than on every
     * scroll step.
     */
    public int currentTab = 1;
    public int secondTab = 2;
    private StockLineView minuteChartHeader;
    /**
     * Sum of every vertical scroll delta since the list appeared. It is saved under "totalDy" and
     * restored in initViews, so the title-bar state survives recreation.
     */
    private int totalScrollY;
    private AutofitTextView priceText, changeText, changeRateText, openChangeText, highChangeText, volumeText, amountText,
            preCloseText, lowText, amplitudeText, upCountText, downCountText, flatCountText;
    public StockLineView mainChart;

    private View llTitle, llTotal, chartTouchArea, chartLayer, chartPanel;
    private View bottomBarView, unusedView, minuteChartPanel;
    private View headerView;
    private View floatButtonSheet, floatButtonInvest;
    private GestureDetector gestureDetector;
    private RecyclerView bottomRecycler;
    private TextView minuteTitleText, priceLabel;
    private RTextView watchButton;
    private String selectedCode;

    private IndexAdapter indexAdapter;
    private CancellableTask quoteLoader;

    /**
     * Target position for the ticker's next smooth scroll. It grows by one on each visible
     * pollRunnable tick.
     */
    private int scrollCounter;
    /**
     * Despite their names, these hold the formatted price, the signed change and the signed
     * percent from the last quote. They are joined with spaces into the title text once the chart
     * has scrolled away.
     */
    private String volumeStr = "", amountStr = "", rateStr = "";
    /**
     * watchedFlag mirrors whether the code is in group 0. pagingEnabled is true while the list is
     * scrolled past the chart, and it chooses which QuoteEvent text quoteLoader posts.
     */
    private boolean watchedFlag, pagingEnabled;

    private String stockCode;
    private String stockName;
    private PrefsStore prefs;
    /**
     * Backing list for CodeListAdapter. The shown code never adds to it, so the list only carries
     * the header footer.
     */
    private List<String> codeList = new ArrayList<>();

    /**
     * Ticker rows, shared with indexAdapter. indexTask clears and refills this list in place, so
     * the adapter keeps the same reference.
     */
    private List<IndexList.DataBean> indexList = new ArrayList<>();
    private CancellableTask<List<IndexList.DataBean>> indexTask;
    private AlertDialog groupDialog;
    private RecyclerView groupRecycler;
    private TextView groupCancelView, groupOkView;
    private GroupSelectAdapter groupAdapter;
    private CancellableTask groupTask;
    /**
     * Groups from the last groupTask result, already deduplicated and given a default group when
     * empty.
     */
    private List<GroupListObject.MyDataEntity> groupDataList = new ArrayList<>();
    /**
     * One row per group for the edit dialog. GroupSelectAdapter and saveGroupSelection both read
     * and toggle the same GroupInfo objects in this list.
     */
    private List<GroupInfo> groupInfoList = new ArrayList<>();
    private CancellableTask quoteTask;

    /**
     * Callback for removeStockFromAllGroups. It toasts and then requeries group 0, so the button
     * reflects the stored state.
     */
    private void onRemovedFromWatchlist() {
        ToastUtils.showToast(MyApplication.context, "移除成功");
        checkWatchStatus();
    }

    /**
     * Request code for StockSearchActivity, matched in onActivityResult.
     */
    private static final int SEARCH_REQUEST_CODE = 1;


    //region ========= UI初始化 =========
    @Override
    @android.annotation.SuppressLint("ClickableViewAccessibility")
    public void initListeners() {
        //滑动事件
        gestureDetector = new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {
            // The detector only watches touches: every callback returns false, so nothing here
            // consumes an event, and the chart keeps its own handling.
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            // Turns a mostly horizontal drag into a paging hint for the outer pager. In the "time"
            // period no hint is sent, and a vertical step over 10px also sends none. For example,
            // a drag whose x falls from 300 to 280 posts EVENT_SCROLLER_RIGHT.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                //分时图状态 禁止viewPager2滑动
                if (TextUtils.equals(StockLineView.periodKey, "time")) {
                    return false;
                }

                // distanceY is the step since the last onScroll call, so a drag with any step over
                // 10px vertically counts as list scrolling.
                if (Math.abs(distanceY) > 10) {
                    return false;
                } else {
                    // e1 is the down event and e2 the current one. The 10px threshold on each side
                    // ignores jitter, and a net move under 10px posts nothing.
                    if (e1.getX() - e2.getX() > 10) {
                        //外层viewPager2 可以滑动 左右
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventVpEnable(EventVpEnable.EVENT_SCROLLER_RIGHT));
                        return false;
                    } else if (e2.getX() - e1.getX() > 10) {
                        //外层viewPager2 可以滑动 左右
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventVpEnable(EventVpEnable.EVENT_SCROLLER_LEFT));
                    }
                }
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }
        });

        // Feeds every touch on the chart area to the detector. Returning false lets the touch go
        // on to the views underneath.
        chartTouchArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });

        // StockUtils attaches the panel listeners to the chart area, the title, the chart layer,
        // the totals row and the list.
        StockUtils.bindPanelListeners(chartTouchArea, llTitle, chartLayer, llTotal, listRecycler);

        // Pull-to-refresh reloads the chart, the quote and the ticker through refresh(). Load-more
        // is switched off in loadData, so onLoadMore does nothing.
        listRecycler.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                refresh();
            }

            @Override
            public void onLoadMore() {

            }

        });

        listRecycler.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is signed, so scrolling back up lowers the total. The comparison below
                // therefore tracks the current offset.
                totalScrollY += dy;
                // Once the scroll passes the chart area's height, the title shows the price
                // summary; below it, the title shows the code without its market prefix. For
                // example, with a 600px chart and a total of 650, the summary is posted once and
                // currentTab becomes 1.
                if (totalScrollY > chartTouchArea.getMeasuredHeight()) {
                    // The event is posted only when currentTab still equals secondTab, so further
                    // scrolling past the threshold posts nothing more.
                    if (currentTab == secondTab) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new KLineActivity.QuoteEvent(stockCode, volumeStr + " " + amountStr + " " + rateStr, 0));
                        currentTab = 1;
                    }
                    pagingEnabled = true;
                } else {
                    // currentTab starts at 1, so the first scroll below the threshold also posts
                    // the stripped code once.
                    if (currentTab != secondTab) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new KLineActivity.QuoteEvent(stockCode, StockUtils.stripMarketPrefix(stockCode), 0));
                        currentTab = secondTab;
                    }
                    pagingEnabled = false;
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The sheet button opens the index picker, the invest button opens notes, and the watch
        // button toggles group 0 membership.
        floatButtonSheet.setOnClickListener(this::showBottomSheet);
        floatButtonInvest.setOnClickListener(this::openInvestmentNote);
        watchButton.setOnClickListener(this::toggleWatchlist);
        // Makes the ticker act as one button. It consumes every touch, so the user cannot scroll
        // it by hand, and a finger lifted anywhere on it opens the bottom sheet.
        bottomRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    floatButtonSheet.performClick();
                }
                return true;
            }
        });
        // A period change on the main chart redraws the secondary minute chart only while its
        // panel is shown.
        mainChart.setOnPeriodChangedListener(this::onPeriodChanged);
    }

    /**
     * Finds the header and page views and builds the bottom sheet. loadData and initListeners
     * later use these fields, so this must run first.
     */
    @Override
    public void initViews(@NonNull View view, Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        listRecycler = view.findViewById(R.id.recycler);
        bottomBarView = view.findViewById(R.id.bottom_bar);

        // loadData adds the header to listRecycler as a footer view; the list as parent gives it
        // its layout width.
        headerView = inflater.inflate(R.layout.fragment_exponent_line_head, listRecycler, false);
        minuteChartHeader = headerView.findViewById(R.id.minute_chart);
        minuteChartHeader.setNetTag(getLogTag());
        mainChart = headerView.findViewById(R.id.main_chart);
        mainChart.setNetTag(getLogTag());
        priceText = headerView.findViewById(R.id.tv0);
        changeText = headerView.findViewById(R.id.tv1);
        changeRateText = headerView.findViewById(R.id.tv2);
        openChangeText = headerView.findViewById(R.id.tv3);
        highChangeText = headerView.findViewById(R.id.tv4);
        volumeText = headerView.findViewById(R.id.tv5);
        amountText = headerView.findViewById(R.id.tv6);
        preCloseText = headerView.findViewById(R.id.tv00);
        lowText = headerView.findViewById(R.id.tv01);
        amplitudeText = headerView.findViewById(R.id.tv02);
        upCountText = headerView.findViewById(R.id.tv03);
        downCountText = headerView.findViewById(R.id.tv04);
        flatCountText = headerView.findViewById(R.id.tv05);

        priceText.setMaxLines(1);
        changeText.setMaxLines(1);
        changeRateText.setMaxLines(1);
        openChangeText.setMaxLines(1);
        highChangeText.setMaxLines(1);
        volumeText.setMaxLines(1);
        amountText.setMaxLines(1);
        preCloseText.setMaxLines(1);
        lowText.setMaxLines(1);
        amplitudeText.setMaxLines(1);
        upCountText.setMaxLines(1);
        downCountText.setMaxLines(1);
        flatCountText.setMaxLines(1);

        llTotal = headerView.findViewById(R.id.llTotal);
        chartTouchArea = headerView.findViewById(R.id.empty_header);
        llTitle = headerView.findViewById(R.id.ll_title1);
        chartLayer = headerView.findViewById(R.id.info_chart_layer);
        chartPanel = headerView.findViewById(R.id.chart_panel);

        //悬浮按钮
        floatButtonSheet = view.findViewById(R.id.fl_sheet);
        bottomRecycler = view.findViewById(R.id.rvBottom);
        floatButtonInvest = view.findViewById(R.id.tvFloat2);
        watchButton = view.findViewById(R.id.tv_watch);
        // Stops the parent from saving and restoring the ticker's state along with its own.
        bottomRecycler.setSaveFromParentEnabled(false);

        // Restores the scroll offset written by onSaveInstanceState, so the threshold test in the
        // scroll listener starts from the old position.
        if (savedInstanceState != null) {
            totalScrollY = savedInstanceState.getInt("totalDy");
        }
        minuteChartPanel = headerView.findViewById(R.id.fl_minute);
        minuteTitleText = headerView.findViewById(R.id.tv_display_shanghai);
        priceLabel = headerView.findViewById(R.id.tv_price_label);
        // Tapping the index title returns from a secondary index to the main chart.
        headerView.findViewById(R.id.tv_shanghai_index).setOnClickListener(this::selectShanghaiIndex);
        //底部选择弹框
        final View bottomSheetView = inflater.inflate(R.layout.bottow_sheet_view, null);
        bottomSheetView.findViewById(R.id.fl_sz).setOnClickListener(this::selectShanghaiComposite);
        bottomSheetView.findViewById(R.id.fl_sc).setOnClickListener(this::selectShenzhenIndex);
        bottomSheetView.findViewById(R.id.fl_zx).setOnClickListener(this::selectSz50Index);
        bottomSheetView.findViewById(R.id.fl_cy).setOnClickListener(this::selectChiNextIndex);
        bottomSheetView.findViewById(R.id.fl_select).setOnClickListener(this::openStockSearch);
        bottomSheetView.findViewById(R.id.flBottomSheet).setOnClickListener(this::dismissBottomSheet);
        // Each sheet entry calls loadStock with a fixed code, apart from the search entry, which
        // opens StockSearchActivity and returns through onActivityResult.
        bottomSheet = new BottomSheetDialog(getContext());
        bottomSheet.setContentView(bottomSheetView);
        // 弹出自选股操作
        view.findViewById(R.id.tvFloat5).setOnClickListener(this::refreshGroups);
        view.findViewById(R.id.tvFloat0).setOnClickListener(this::clickFloatButton);

    }

    // ========= UI初始化结束 =========


    //region ========= 点击事件功能 =========

    private void openInvestmentNote(View unused) {
        // An empty permissions cache is taken as logged out, and notes need a login.
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            ToastUtils.showToast(getContext(), "请登录");
            startActivity(new Intent(getContext(), LoginMessageActivity.class));
            return;
        }

        // The notes page gets the current code and its URL from F10UrlConfig, and it opens without
        // a web header.
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra(WebViewActivity.PARAM_TITLE, "投资笔记");
        intent.putExtra(WebViewActivity.PARAM_HEADER, false);
        intent.putExtra(WebViewActivity.PARAM_STOCK_CODE, stockCode);
        String strUrl = F10UrlConfig.INSTANCE.getInvestmentNotesUrl();
        intent.putExtra(WebViewActivity.PARAM_URL, strUrl);
        startActivity(intent);
    }

    /**
     * 切换自选状态
     */
    private void toggleWatchlist(View unused) {
        // Group 0 is the default watchlist. The DAO callback shows a toast and then rereads
        // membership through checkWatchStatus.
        if (watchedFlag) {
            StockLocalDao.removeStock(getActivity(), stockCode, 0, new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(MyApplication.context, "移除成功");
                    //移除成功
                    watchButton.setText("+自选");
                    checkWatchStatus();
                }
            });
        } else {
            StockLocalDao.addStock(getActivity(), stockCode, stockName, 0, new Runnable() {
                @Override
                public void run() {
                    //添加成功
                    ToastUtils.showToast(MyApplication.context, "添加成功");
                    watchButton.setText("-自选");
                    checkWatchStatus();
                }
            });
        }
        // The flag flips right away, before the DAO callback runs. checkWatchStatus later
        // overwrites it, and the "+/-" label, with the stored result.
        watchedFlag = !watchedFlag;
    }

    /**
     * A new dialog is built on each call, but it binds to the shared groupInfoList, so
     * saveGroupSelection sees the ticks made here.
     */
    private void showGroupDialog() {
        groupDialog = new AlertDialog.Builder(getActivity()).create();
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_stock_edit_group, null);
        TextView addGroupView = inflate.findViewById(R.id.tv_add_group);
        addGroupView.setOnClickListener(this::openNewGroup);
        groupRecycler = inflate.findViewById(R.id.rclv_group_list);
        groupCancelView = inflate.findViewById(R.id.tv_dialog_group_cancle);
        groupCancelView.setOnClickListener(this::dismissGroupDialog);
        groupOkView = inflate.findViewById(R.id.tv_dialog_group_ok);
        groupOkView.setOnClickListener(this::saveGroupSelection);
        groupAdapter = new GroupSelectAdapter(groupInfoList);
        groupRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        groupRecycler.setAdapter(groupAdapter);
        if (groupDialog != null) {
            groupDialog.setView(inflate);
            groupDialog.show();
        }
    }

    /**
     * Binds each group as a checkable row. A tick marks the row for adding and an untick for
     * removal when saveGroupSelection runs.
     */
    private class GroupSelectAdapter extends BaseRecyclerAdapter<GroupInfo> {

        public GroupSelectAdapter(@NonNull List<GroupInfo> list) {
            super(list);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_own_stock_group_change;
        }

        /**
         * The tv_has marker shows when the row's localHas is set. The name turns the primary color
         * when ticked, and the theme title color otherwise.
         */
        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int postion, GroupInfo item, int type) {
            CheckBox checkBox = holder.getView(R.id.box);
            checkBox.setVisibility(View.VISIBLE);
            TextView tv_has = holder.getView(R.id.tv_has);
            TextView tv_name = holder.getView(R.id.tv_name);
            checkBox.setChecked(item.checked);
            holder.setText2(R.id.tv_name, item.title);
            if (item.localHas) {
                tv_has.setVisibility(View.VISIBLE);
            } else {
                tv_has.setVisibility(View.INVISIBLE);
            }
            checkBox.setChecked(item.checked);
            if (item.checked) {
                tv_name.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorPrimary));
            } else {
                if (StockUtils.isNightMode()) {
                    tv_name.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.stock_title_name_night));
                } else {
                    tv_name.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.stock_title_name));
                }
            }
            // The position is captured at bind time, so the handler updates that list slot and the
            // row's views directly, without notifying the adapter.
            holder.itemView.setOnClickListener(v -> onGroupItemToggled(item, postion, checkBox, tv_name, holder, v));
        }

        /**
         * Flips the tick on both the list slot and the bound item, which may be the same object,
         * then recolors the name to match.
         */
        private void onGroupItemToggled(GroupInfo item, int position, CheckBox checkBox, TextView tv_name, BaseViewHolder2 holder, View v) {
            if (item.checked) {
                //取消
                groupInfoList.get(position).checked = false;
                item.checked = false;
                checkBox.setChecked(false);
                if (StockUtils.isNightMode()) {
                    tv_name.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.stock_title_name_night));
                } else {
                    tv_name.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.stock_title_name));
                }
            } else {
                groupInfoList.get(position).checked = true;
                item.checked = true;
                checkBox.setChecked(true);
                tv_name.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    /**
     * Loading groups is the first step of the dialog flow: groupTask's result either opens the
     * dialog or merges new groups into the one already showing.
     */
    private void refreshGroups(View unused) {
        if (StockHelper.INSTANCE.showLoginDialogIfNeeded(getActivity())) return;

        // groupTask is built in loadData, so this click depends on loadData having run.
        groupTask.run();

    }

    private void openNewGroup(View unused) {
        if (StockHelper.INSTANCE.showLoginDialogIfNeeded(getActivity())) return;
        Intent intent = new Intent(getActivity(), NewGroupActivity.class);
        startActivity(intent);
    }

    private void dismissGroupDialog(View unused) {
        if (groupDialog != null) {
            groupDialog.dismiss();
        }
    }

    /**
     * With at least one tick, the ticked groups gain the stock and the unticked ones lose it. With
     * no tick at all, the stock is removed from every group.
     */
    private void saveGroupSelection(View unused) {
        if (groupDialog == null) {
            return;
        }
        boolean modified = false;
        // Stops at the first ticked row. Only whether any tick exists matters here.
        for (int i = 0; i < groupInfoList.size(); i++) {
            if (groupInfoList.get(i).checked) {
                modified = true;
                break;
            }
        }
        //添加
        if (modified) {
            groupDialog.dismiss();
            // A copy of the list, so the background loop is not affected by later changes to
            // groupInfoList. The GroupInfo items themselves are shared, not copied.
            final List<GroupInfo> editedGroups = new ArrayList<>(groupInfoList);
            // Runs the server and database changes off the UI thread. onResult shows one toast for
            // the whole batch and then refreshes the watch button.
            new CancellableTask<Boolean>(false) {

                @Override
                public void onResult(@Nullable Boolean res) {
                    if (res != null && res) {
                        ToastUtils.showToastWithAppContext("修改完成");
                    } else {
                        ToastUtils.showToastWithAppContext("修改失败");
                    }
                    checkWatchStatus();
                }

                @Nullable
                @Override
                public Boolean doInBackground() throws ChartException {
                    //遍历group list
                    boolean ok = true;
                    // For each group, the server is called only when the local state differs from
                    // the tick: an add for a ticked group that lacks the stock, and a delete for
                    // an unticked group that has it. The local database is changed only after the
                    // server call returns non-null.
                    for (GroupInfo groupInfo : editedGroups) {
                        List<String> codes = new ArrayList<>();
                        if (groupInfo.checked) {//勾选上的添加且本地查找数据库是否存在
                            // Groups that already contain the stock are skipped, so a repeated
                            // save sends no duplicate adds.
                            if (!StockLocalDao.isStockInGroup(stockCode, groupInfo.id)) {
                                if (MyStockApi.modifyStock(Constants.teacherPermissionsCache, groupInfo.id, stockCode, "add", 0, null) != null) {
                                    StockLocalDao.addStockToGroup(stockName, stockCode, groupInfo.id);
                                } else {
                                    ok = false;
                                }
                            }
                        } else {//移除
                            // deleteGroupStocks takes a list, so the single code is wrapped. The
                            // list is rebuilt for each group.
                            codes.add(stockCode);
                            if (StockLocalDao.isStockInGroup(stockCode, groupInfo.id)) {
                                if (MyStockApi.multiModifyStocks(Constants.teacherPermissionsCache, groupInfo.id, "del", stockCode, null) != null) {
                                    StockLocalDao.deleteGroupStocks(codes, groupInfo.id);
                                } else {
                                    ok = false;
                                }
                            }
                        }
                    }
                    // False if any server call returned null, so "修改完成" is shown only when
                    // every change was accepted.
                    return ok;
                }
            }.run();
        } else {
            // With nothing ticked, the stock leaves every group, and onRemovedFromWatchlist then
            // toasts and refreshes the button.
            groupDialog.dismiss();
            // This path needs no server loop; the DAO call handles the removal and then runs the
            // callback.
            StockLocalDao.removeStockFromAllGroups(getActivity(), stockCode, this::onRemovedFromWatchlist);
        }
    }


    // ========= 点击事件功能结束=========


    //region ========= 生命周期 =========

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_exponent_line;
    }

    /**
     * Reads the code and name from the arguments, starts the watch-state and ticker loops,
     * attaches the header and builds the tasks that refresh() and the click paths run. It relies
     * on the views assigned in initViews.
     */
    @Override
    public void loadData() {
        prefs = new PrefsStore(getActivity(), "sp_user");
        Bundle bundle = getArguments();
        // getArguments() is used without a null check, so the fragment must be created with a
        // bundle holding "name" and "code".
        stockName = bundle.getString("name");
        stockCode = bundle.getString("code");

        // 判断是否在自选股中
        new CancellableTask<Boolean>(getLogTag()) {

            // Sets the "+/-" label and watchedFlag from group 0 membership. checkWatchStatus,
            // started right after, also queries group 0 and writes "加/删" labels, so which text
            // shows depends on which task finishes last.
            @Override
            public void onResult(@Nullable Boolean res) {
                if (res != null && res) {
                    watchButton.setText("-自选");
                    watchedFlag = true;
                } else {
                    watchButton.setText("+自选");
                    watchedFlag = false;
                }
            }

            @Nullable
            @Override
            public Boolean doInBackground() throws ChartException {

                return StockLocalDao.isStockInGroup(stockCode, 0);
            }
        }.run();
        checkWatchStatus();
        // Starts the ticker loop. It reposts itself every 3.5s until onDestroy removes it.
        appState.post(pollRunnable);
        mainChart.setStock(stockName, stockCode);

        // The header is the list's only visible content, because codeList stays empty in the shown
        // code.
        listRecycler.addFooterView(headerView);
        listRecycler.setAdapter(new CodeListAdapter(codeList));
        listRecycler.setEnableLoadMore(false);

        bottomRecycler.setLayoutManager(new ScrollLinearLayoutManager(getContext()));
        indexAdapter = new IndexAdapter(indexList);
        bottomRecycler.setAdapter(indexAdapter);

        // Loads groups in the background and, on the UI thread, either shows the edit dialog or
        // merges groups into the open one.
        groupTask = new CancellableTask<List<GroupListObject.MyDataEntity>>() {

            @Override
            public void onResult(@Nullable List<GroupListObject.MyDataEntity> myData) {
                List<GroupListObject.MyDataEntity> canUseData = new ArrayList<>();
                // When no group comes back, one default group with id 0 and title "自选" is offered,
                // the same id used for the watchlist.
                if (myData == null || myData.size() == 0) {
                    //默认自选分组
                    GroupListObject.MyDataEntity myDataEntity = new GroupListObject.MyDataEntity();
                    myDataEntity.setId(0);
                    myDataEntity.setTitle("自选");
                    canUseData.add(myDataEntity);
                } else {
                    canUseData.addAll(myData);
                }
                //获取传递过来的分组id 对应的title
                if (canUseData.size() > 0) {
                    for (GroupListObject.MyDataEntity group : canUseData) {
                        // This sets currentGroupName to the group whose id equals
                        // Constants.currentGroupId. If ids repeat, the last match wins.
                        if (group.getId() == Constants.currentGroupId) {
                            Constants.currentGroupName = group.getTitle();
                        }
                    }
                    // 当前股票的grouplist信息
                    groupDataList.clear();
                    groupDataList.addAll(canUseData);
                    // While the dialog is open, only groups not yet in groupInfoList are appended,
                    // so ticks the user already made are kept.
                    if (groupDialog != null && groupDialog.isShowing()) {
                        for (GroupListObject.MyDataEntity group : groupDataList) {
                            boolean mFound = false;
                            for (int i = 0; i < groupInfoList.size(); i++) {
                                if (group.getId() == groupInfoList.get(i).id) {
                                    mFound = true;
                                }
                            }
                            // Both boolean arguments get the same lookup, so a new row starts
                            // ticked exactly when the stock is already stored in that group.
                            if (!mFound) {
                                boolean find = StockLocalDao.isStockInGroup(stockCode, group.getId());
                                groupInfoList.add(new GroupInfo(group.getId(), group.getTitle(), find, find));
                            }
                        }
                        if (groupAdapter != null) {
                            groupAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // With no dialog open, the rows are rebuilt from scratch before the dialog
                        // is shown.
                        groupInfoList.clear();
                        for (GroupListObject.MyDataEntity group : groupDataList) {
                            boolean find = StockLocalDao.isStockInGroup(stockCode, group.getId());
                            groupInfoList.add(new GroupInfo(group.getId(), group.getTitle(), find, find));
                        }
                        showGroupDialog();
                    }
                }


            }

            @Nullable
            @Override
            public List<GroupListObject.MyDataEntity> doInBackground() throws ChartException {
                // The server is asked only when logged in. It sends the stored "group_version",
                // and a refresh flag of 1 means a newer list came back, whose version is then
                // stored.
                List<GroupListObject.MyDataEntity> mList = new ArrayList<>();
                if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    //1.查询网络数据
                    GroupListObject.DataEntity dataEntity = MyStockApi.syncGroups(Constants.teacherPermissionsCache, prefs.getInt("group_version"));
                    if (dataEntity != null && dataEntity.getRefresh() == 1) {
                        prefs.putInt("group_version", dataEntity.getVersion());
                        mList = dataEntity.getData();
                        if (mList != null && mList.size() > 0) {
                            StockLocalDao.saveGroups(mList, null);
                        }
                    }
                }

                //3.查询本地
                if (mList == null || mList.size() == 0) {
                    // Falls back to the local database when the server gave nothing, was not asked
                    // or sent no refresh.
                    mList = StockLocalDao.getGroupList();
                }

                if (mList != null) {
                    // Deduplication runs after both sources, so the dialog never gets the same
                    // group twice from this list.
                    StockUtils.removeDuplicateGroups(mList);

                }
                return mList;
            }
        };

        // Fetches the index quote and fills the header. refreshComplete runs first, so
        // pull-to-refresh ends even when the quote is null.
        quoteLoader = new CancellableTask<Quote>(getLogTag(), false) {
            @Override
            public void onResult(Quote detail) {
                listRecycler.refreshComplete();
                if (detail == null) {
                    return;
                }
                //region -- 判断页面值
                float realPrice = detail.getClose() / 1000f;
                // Prices come as integers scaled by 1000: a close of 3125450 shows as 3125.45.
                float close = detail.getPreClose() / 1000f;
                float[] changes = StockUtils.calcChangeAndPercent(realPrice, close);
                StockUtils.setChangeTextColorNoIcon(changes[0], priceText, changeText, changeRateText);
                // The open, high and low differences use unscaled values, and they are passed only
                // to set the text color.
                float openChange = detail.getOpen() - detail.getPreClose();
                StockUtils.setChangeTextColorNoIcon(openChange, openChangeText);
                float highChange = detail.getHigh() - detail.getPreClose();
                StockUtils.setChangeTextColorNoIcon(highChange, highChangeText);
                float lowChange = detail.getLow() - detail.getPreClose();
                StockUtils.setChangeTextColorNoIcon(lowChange, lowText);
                // Fixed values of 1 and -1 give the up-count and down-count labels their rising
                // and falling colors whatever the counts are.
                StockUtils.setChangeTextColorNoIcon(1, upCountText);
                StockUtils.setChangeTextColorNoIcon(-1, downCountText);
                // volumeStr gets the formatted price, amountStr the signed change and rateStr the
                // signed percent, and the scroll listener reuses all three.
                volumeStr = formatTwoDecimalsFloat(detail.getClose() / 1000f);
                amountStr = formatWithSignFloat(changes[0]);
                rateStr = formatWithSignFloat(changes[1]) + "%";
                priceText.setText(volumeStr);
                changeText.setText(amountStr);
                changeRateText.setText(rateStr);

                //状态栏快速展示
                if (pagingEnabled) {
                    // Past the chart, the title gets the price summary; otherwise it gets the code
                    // without its prefix. This matches the scroll listener's choice.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new KLineActivity.QuoteEvent(detail.getCode(), volumeStr + " " + amountStr + " " + rateStr, 0));
                } else {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new KLineActivity.QuoteEvent(detail.getCode(), StockUtils.stripMarketPrefix(detail.getCode()), 0));
                }
                //region ===========  开盘、压毁、最高等信息数据 ===========
                openChangeText.setText(formatTwoDecimalsFloat(detail.getOpen() / 1000f));
                highChangeText.setText(formatTwoDecimalsFloat(detail.getHigh() / 1000f));
                // Volume is divided by 100 before formatting, while the amount is formatted
                // unscaled.
                volumeText.setText(formatLargeFloat(detail.getVolume() / 100f));
                amountText.setText(formatLargeFloat(detail.getAmount()));
                preCloseText.setText(formatTwoDecimalsFloat(detail.getPreClose() / 1000f));
                lowText.setText(formatTwoDecimalsFloat(detail.getLow() / 1000f));
                amplitudeText.setText(formatTwoDecimalsFloat(detail.getAmplitude() / 1000f) + "%");
                upCountText.setText(detail.getUps() + "");
                downCountText.setText(detail.getDowns() + "");
                flatCountText.setText(detail.getFlats() + "");

                // The minute chart receives the open and high prices in display units.
                mainChart.getMinuteChart().setOpenAndHigh(detail.getOpen() / 1000f, detail.getHigh() / 1000f);

                //endregion ======== 开盘、压毁、最高等信息数据 =========

            }

            @Override
            public Quote doInBackground() throws ChartException {
                return StockRepository.INSTANCE.getIndexQuote(stockCode);
            }
        };


        // Fetches quotes for three fixed index codes for the ticker and computes each one's change
        // and percent from the scaled close and previous close.
        indexTask = new CancellableTask<List<IndexList.DataBean>>() {

            @Override
            public void onResult(@Nullable List<IndexList.DataBean> res) {
                if (res != null) {
                    indexList.clear();
                    List<IndexList.DataBean> tempList = res;
                    // At most three rows are kept. A longer result is cut to its first three
                    // items.
                    if (res.size() > 3) {
                        tempList = res.subList(0, 3);
                    }
                    indexList.addAll(tempList);
                    indexAdapter.notifyDataSetChanged();
                }
            }

            @Nullable
            @Override
            public List<IndexList.DataBean> doInBackground() throws ChartException {
                List<IndexList.DataBean> mList = new ArrayList<>();
                // The ticker always asks for the same three codes, not for the page's own code.
                List<String> indexCodeList = Arrays.asList("sh000001", "sz399001", "sz399006");
                List<Stock.BaseQuote> list = StockRepository.INSTANCE.getBaseQuotes(indexCodeList);
                for (Stock.BaseQuote baseQuote : list) {
                    IndexList.DataBean dataBean = new IndexList.DataBean();
                    dataBean.name = baseQuote.getName();
                    dataBean.code = baseQuote.getCode();
                    // dataBean.close stores the raw scaled close, while inc and incrate are
                    // computed in display units.
                    float[] changes = StockUtils.calcChangeAndPercent(baseQuote.getClose() / 1000f, baseQuote.getPreClose() / 1000f);
                    dataBean.close = baseQuote.getClose();
                    dataBean.inc = changes[0];
                    dataBean.incrate = changes[1];
                    mList.add(dataBean);
                }
                return mList;
            }
        };
    }

    /**
     * Stops the refreshRunnable chain. pollRunnable keeps running and checks visibility by itself.
     */
    @Override
    public void setPause() {
        super.setPause();
        appState.removeCallbacks(refreshRunnable);
    }

    /**
     * Pages in a pager start and stop refreshing on visibility. The null check skips both before
     * loadData has set stockCode.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            DebugLog.warn("code =" + stockCode + stockName + " 当前可见 dayMain=" + Constants.mainIndexDay);
            if (stockCode != null) {
                setRefresh();
            }
        } else {
            DebugLog.warn("code =" + stockCode + stockName + " 不可见 dayMain=" + Constants.mainIndexDay);
            if (stockCode != null) {
                setPause();
            }
        }
    }

    /**
     * Posts refreshRunnable, which loads data at once and reschedules itself through StockUtils,
     * then redraws the main chart and, if it is shown, the secondary chart.
     */
    @Override
    public void setRefresh() {
        super.setRefresh();
        appState.post(refreshRunnable);
        mainChart.refreshViews();
        // The secondary minute chart is redrawn only while its panel is visible.
        if (minuteChartPanel.getVisibility() == View.VISIBLE) {
            minuteChartHeader.refreshViews();
        }
    }

    @Override

    public void onResume() {
        // Reopens or collapses the chart area before refreshing, so the first redraw already uses
        // the right height.
        super.onResume();
        // The chart area opens if the minute panel is visible or fuTu is 1.
        setChartVisible(minuteChartPanel.getVisibility() == View.VISIBLE || Constants.fuTu == 1);
        setRefresh();
        StockUtils.setVisibilityForUser(bottomBarView, stockCode);
    }

    // ========= 生命周期结束 =========
    //region ========= 数据处理 =========

    private Runnable refreshRunnable = new Runnable() {
        // Each run reloads the data and then lets StockUtils decide, from visibility and the code,
        // whether to post itself again on appState.
        @Override
        public void run() {
            refresh();
            StockUtils.scheduleAutoRefresh(getUserVisibleHint(), appState, refreshRunnable, stockCode);
        }
    };

    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // The ticker advances only while the page is visible, but the runnable always reposts
            // itself, so the 3500ms loop continues until onDestroy.
            if (getUserVisibleHint()) {
                bottomRecycler.smoothScrollToPosition(scrollCounter);
                scrollCounter++;
            }
            appState.postDelayed(pollRunnable, 3500);
        }
    };

    /**
     * One refresh reloads the main minute chart, the header quote and the ticker. The secondary
     * chart is not reloaded here.
     */
    private void refresh() {
        mainChart.runMinuteRefresh();
        quoteLoader.run();
        indexTask.run();
    }


    /**
     * Binds each string into the single text view of a one-type row layout.
     */
    private static class CodeListAdapter extends BaseRecyclerAdapter<String> {

        public CodeListAdapter(List<String> baseList) {
            super(baseList);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.exponent_line_rv_item;
        }

        /**
         * All rows share one view type, 0.
         */
        @Override
        public int getRowType(int position) {
            return 0;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, String sc, int type) {
            holder.setText2(R.id.tv, sc);
        }
    }

    /**
     * StockUtils sets the chart panel's height for the given state and updates mainChart.
     */
    private void setChartVisible(boolean visible) {
        StockUtils.toggleChartHeight(getContext(), chartPanel, visible, mainChart);
    }
    // ========= 数据处理结束 =========
    //region ========= 其他方法 =========

    /**
     * 检查是否要更新自选状态
     */
    private void checkWatchStatus() {
        // Reads group 0 membership off the UI thread, and a null result counts as not watched.
        new CancellableTask<Boolean>() {

            @Override
            public void onResult(@Nullable Boolean saved) {
                if (saved != null && saved) {
                    updateWatchButton(saved);
                } else {
                    updateWatchButton(false);
                }
            }

            @Nullable
            @Override
            public Boolean doInBackground() throws ChartException {
                return StockLocalDao.isStockInGroup(stockCode, 0);
            }
        }.run();
    }

    /**
     * 更新自选股界面
     */
    private void updateWatchButton(boolean saved) {
        // The flag is stored even when the fragment is detached, but the button is restyled only
        // while it is added, since getResources needs an attached fragment.
        this.watchedFlag = saved;
        if (isAdded()) {
            if (saved) {
                watchButton.setText("删自选");
                watchButton.getHelper().setBackgroundColorNormal(getContext().getResources().getColor(R.color.colorPrimary));
                watchButton.setTextColor(getResources().getColor(R.color.white));
            } else {
                watchButton.setText("加自选");
                if (StockUtils.isNightMode()) {
                    watchButton.getHelper().setBackgroundColorNormal(getResources().getColor(R.color.fragment_bg_title_night));
                } else {
                    watchButton.getHelper().setBackgroundColorNormal(getResources().getColor(R.color.fragment_bg_title));
                }
                watchButton.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        }
    }


    // ========= 其他方法结束 =========

    //region ========= 其他点击方法 =========

    private void selectShanghaiIndex(View v) {
        // Hides the secondary panel and puts the main chart back in mode 0.
        minuteChartPanel.setVisibility(View.GONE);
        mainChart.setChartMode(0);
        // A fuTu of 0 hides both the ft panels and the chart area.
        mainChart.toggleFtPanels(Constants.fuTu != 0);
        setChartVisible(Constants.fuTu != 0);
    }

    private void selectShanghaiComposite(View v) {
        loadStock("sh000001", "上证指数");
    }

    private void selectShenzhenIndex(View v) {
        loadStock("sz399001", "深证成指");
    }

    private void selectSz50Index(View v) {
        loadStock("sh000016", "上证50");
    }

    private void selectChiNextIndex(View v) {
        loadStock("sz399006", "创业板");
    }

    private void openStockSearch(View v) {
        final Intent i = new Intent(getContext(), StockSearchActivity.class);
        // needCodeBack asks the search screen to return a code and name, which onActivityResult
        // passes to loadStock.
        i.putExtra("needCodeBack", true);
        startActivityForResult(i, SEARCH_REQUEST_CODE);
    }

    private void dismissBottomSheet(View v) {
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
    }

    /**
     * Shared by the sheet button, the tvFloat0 button and a finger lifted on the ticker.
     */
    private void showBottomSheet(View v) {
        bottomSheet.show();
    }

    /**
     * Opens the minute panel for another index alongside the main chart. The chart area is forced
     * open only when fuTu is 0.
     */
    private void loadStock(String code, String name) {
        StockUtils.getMarketType(code);
        // With fuTu at 1 the chart area is left as it is; onResume also opens it in that case.
        if (Constants.fuTu == 0) {
            setChartVisible(true);
        }
        mainChart.setChartMode(1);
        minuteChartHeader.setChartMode(1);
        mainChart.toggleFtPanels(false);
        minuteChartPanel.setVisibility(View.VISIBLE);
        // selectedCode is stored so the quote task below fetches this index, even when it runs
        // later.
        selectedCode = code;
        minuteChartHeader.setStock(name, code);
        minuteTitleText.setText(name);
        minuteChartHeader.hideFloatViews();
        // The secondary chart copies whether the main chart shows the bid and ask rows.
        minuteChartHeader.setSoldAndBuyShow(mainChart.isSoldAndBuyShown());
        minuteChartHeader.refreshViews();
        // Fetches the chosen index's quote and writes "price (change percent)" into priceLabel.
        // The label color follows the sign of the quote's increase.
        quoteTask = new CancellableTask<Stock.Quote>(getLogTag(), false) {
            @Override
            public void onResult(Stock.Quote detail) {
                if (detail == null) {
                    return;
                }
                StockUtils.setChangeTextColorNoIcon(detail.getIncrease(), priceLabel);
                formatTwoDecimalsFloat(detail.getClose() / 1000f);
                formatWithSignFloat((detail.getClose() - detail.getPreClose()) / 1000f);

                float inc = detail.getIncrease() / 1000f;
                formatWithSignFloat(inc);

                // The values are scaled down by 1000 before the change is computed. A close of
                // 3000000 gives a price of 3000.00.
                float[] changes = StockUtils.calcChangeAndPercent(detail.getClose() / 1000f, detail.getPreClose() / 1000f);
                String price = formatTwoDecimalsFloat(detail.getClose() / 1000f);
                String amount = formatWithSignFloat(changes[0]);
                String rate = formatWithSignFloat(changes[1]) + "%";
                priceLabel.setText(price + " (" + amount + " " + rate + ")");
                minuteChartHeader.getMinuteChart().setOpenAndHigh(detail.getOpen() / 1000f, detail.getHigh() / 1000f);
            }

            @Override
            public Stock.Quote doInBackground() throws ChartException {
                return StockRepository.INSTANCE.getQuote(selectedCode);
            }
        };
        quoteTask.run();
        // The sheet is closed only when this call came from one of its entries.
        if (bottomSheet.isShowing()) {
            bottomSheet.dismiss();
        }
    }

    /**
     * Redraws the secondary chart after a period change, but only while it is shown.
     */
    private void onPeriodChanged(String idx) {
        if (minuteChartPanel.getVisibility() == View.VISIBLE) {
            minuteChartHeader.refreshViews();
        }
    }

    private void clickFloatButton(View v) {
        // Opens the index picker through the sheet button's click handler.
        floatButtonSheet.performClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search result is ignored unless it is a RESULT_OK reply to this request with data.
        // The returned code and name then open the secondary chart.
        if (requestCode == SEARCH_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            String newCode = data.getStringExtra("code");
            String newName = data.getStringExtra("name");
            loadStock(newCode, newName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the ticker loop. refreshRunnable is removed in setPause instead.
        appState.removeCallbacks(pollRunnable);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "totalDy" and read back in initViews.
        outState.putInt("totalDy", totalScrollY);
    }


    /**
     * The code is appended to the base tag. Before loadData sets stockCode, string concatenation
     * appends "null" instead.
     */
    @Override
    public String getLogTag() {
        return super.getLogTag() + stockCode;
    }
// ========= 其他点击方法结束 =========

}
