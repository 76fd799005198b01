/*
 * Shows a futures quote screen: a list whose footer holds two stock line charts and a quote panel,
 * a bottom strip of three index quotes, and dialogs for adding the stock to favorites or to user
 * groups. loadData reads the name and code arguments and builds the background tasks (group sync,
 * header quote, index strip) that refreshQuotes, pull-to-refresh and the refresh button rerun
 * later. These tasks write into views that initViews binds. Refresh follows visibility: setRefresh
 * posts autoRefreshTask on appState, setPause removes it, and getScrollRunnable steps the index
 * strip every 3.5 seconds until onDestroy. Picking an index or a search result calls showStock,
 * which opens the second chart for that code, and group edits collected in groupInfos are written
 * through MyStockApi and StockLocalDao.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.syvenex.zlj.view.MyRecyclerView;
import com.syvenex.zlj.view.ScrollLinearLayoutManager;
import com.syvenex.zlj.view.StockLineView;
import com.syvenex.zlj.view.shape.RTextView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.adapter.IndexAdapter;
import app.chart.Constants;
import app.chart.StockHelper;
import app.localstore.StockLocalDao;
import app.util.CancellableTask;
import app.util.DebugLog;
import app.util.ToastUtils;
import app.api.MyStockApi;
import app.api.StockRepository;
import app.api.F10UrlConfig;
import app.error.ChartException;
import app.util2.NumberFormatter;
import app.util2.PrefsStore;
import app.util2.StockUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import stock.Stock;

public class FutureLineFragment extends BaseLazyFragment {

    /**
     * Request code for StockSearchActivity; onActivityResult reacts only to a result with this
     * code, RESULT_OK and non-null data.
     */
    public static final int REQUEST_STOCK_SEARCH = 1;
    /**
     * Backing list of the StockCodeAdapter set on listView in loadData; each entry is bound as
     * plain text into one row.
     */
    public List<String> stockNames = new ArrayList<>();
    /**
     * IndexAdapter keeps this same list, so indexTask clears and refills it in place and then
     * notifies the adapter rather than replacing the reference.
     */
    public List<IndexList.DataBean> indexItems = new ArrayList<>();
    /**
     * Main chart for stockCode; bottomChart is the second chart shown inside minuteChartPanel for
     * whatever code showStock last opened.
     */
    public StockLineView topChart;
    public StockLineView bottomChart;
    public TextView nameText;
    public TextView priceChangeText;
    // 全部分组
    public List<GroupListObject.MyDataEntity> groupEntries = new ArrayList();
    /**
     * One entry per group with the check state the dialog edits; groupLoadTask rebuilds it only
     * while the group dialog is not showing, otherwise it only appends groups with new ids.
     */
    public List<GroupInfo> groupInfos = new ArrayList<>();
    public MyRecyclerView listView;
    public View headerView;
    public View titleLayout;
    public View infoLayout;
    public View totalLayout;
    public ViewGroup headerContainer;
    public View chartContainer;
    public View minuteChartPanel;
    public View openSheetView;
    public View favoriteView;
    public RTextView favoriteButton;
    public IndexAdapter indexAdapter;
    public AutofitTextView priceText;
    public AutofitTextView changeText;
    public AutofitTextView changeRateText;
    public AutofitTextView openText;
    public AutofitTextView prevCloseText;
    public AutofitTextView highText;
    public AutofitTextView lowText;
    public AutofitTextView volumeText;
    public AutofitTextView openInterestText;
    public AutofitTextView tradeFlagText;
    public AutofitTextView preSettleText;
    public AutofitTextView intsText;
    public AutofitTextView outsText;
    public AutofitTextView upperLimitText;
    public AutofitTextView lowerLimitText;
    public PrefsStore userPrefs;
    /**
     * Created in loadData, so it is null until loadData has run; onRefreshClick reruns it to sync
     * groups and open the group dialog.
     */
    public CancellableTask groupLoadTask;
    /**
     * Mirrors whether stockCode is in group 0, the group that the favorite button adds to and
     * removes from.
     */
    public boolean isFavorite;
    public AlertDialog groupDialog;
    public RecyclerView bottomRecycler;
    public View searchFloatView;
    public CancellableTask<List<IndexList.DataBean>> indexTask;
    public CancellableTask quoteTask;
    public String stockName;
    public String stockCode;
    /**
     * Code shown in bottomChart; set by showStock before minuteQuoteTask runs, because that task's
     * background step reads this field rather than a captured value.
     */
    public String currentCode;
    /**
     * Together with secondaryPeriod this works as a two-state flag for the scroll listener: 1
     * after the price title is posted, 2 after the code-only title is posted, so each title event
     * is posted once per crossing of the header height.
     */
    public int currentPeriod = 1;
    public BottomSheetDialog sheetDialog;
    public int secondaryPeriod = 2;
    /**
     * Last formatted price, change and percent from quoteTask, kept so the scroll listener can
     * post the price title without a new quote.
     */
    public String priceString = "";
    public String changeString = "";
    public String changeRateString = "";
    /**
     * True while the list is scrolled beyond the header height; quoteTask reads it to choose
     * between the price title and the code-only title.
     */
    public boolean scrolledPastHeader;
    /**
     * Each run reloads the quotes, then hands itself to StockUtils.scheduleAutoRefresh with the
     * current visibility and stockCode; setPause removes it from appState.
     */
    public Runnable autoRefreshTask = new Runnable() {
        @Override
        public void run() {
            refreshQuotes();
            //自定刷新时间
            StockUtils.scheduleAutoRefresh(getUserVisibleHint(), appState, autoRefreshTask, stockCode);
        }
    };
    public GestureDetector gestureDetector;
    /**
     * Running sum of every vertical scroll delta from listView, compared against the header's
     * measured height.
     */
    public int scrollOffset;
    public CancellableTask minuteQuoteTask;
    public TextView cancelButton;
    public TextView confirmButton;
    public RecyclerView groupRecycler;
    public StockGroupAdapter groupAdapter;

    /**
     * Scrolls the index strip to position refreshCount, then increments it, and reposts itself
     * every 3500 ms whether visible or not; the scroll step itself only happens while the fragment
     * is visible, and onDestroy is where the repost chain is cut.
     */
    public Runnable getScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (getUserVisibleHint()) {
                bottomRecycler.smoothScrollToPosition(refreshCount++);

            }
            appState.postDelayed(getScrollRunnable, 3500L);
        }
    };
    /**
     * Grows by one on each visible tick with no upper bound; positions past the end of indexItems
     * are handed as they are to smoothScrollToPosition.
     */
    public int refreshCount;

    //收藏
    private void toggleFavorite(View view) {
        if (isFavorite) {
            StockLocalDao.removeStock(getActivity(), stockCode, 0, new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(MyApplication.context, "移除成功");
                    favoriteButton.setText("+自选");
                    refreshFavoriteState();
                }
            });
        } else {
            StockLocalDao.addStock(getActivity(), stockCode, stockName, 0, new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(MyApplication.context, "添加成功");
                    favoriteButton.setText("-自选");
                    refreshFavoriteState();
                }
            });
        }
        isFavorite = !isFavorite;
    }

    //根据K线类型设置刷新操作
    private void onChartPeriodChanged(String chartType) {
        if (minuteChartPanel.getVisibility() == View.VISIBLE) {
            bottomChart.refreshViews();

        }
    }

    /**
     * An empty Constants.teacherPermissionsCache is treated as logged out: the user is sent to
     * LoginMessageActivity and no web page is opened.
     */
    private void openResearchNote(View view) {
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            ToastUtils.showToast(getContext(), "请登录");
            startActivity(new Intent(getContext(), LoginMessageActivity.class));
            return;
        }
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra(WebViewActivity.PARAM_TITLE, "投资笔记");
        intent.putExtra(WebViewActivity.PARAM_HEADER, false);
        intent.putExtra(WebViewActivity.PARAM_STOCK_CODE, stockCode);
        intent.putExtra(WebViewActivity.PARAM_URL, F10UrlConfig.INSTANCE.getInvestmentNotesUrl());
        startActivity(intent);
    }

    /**
     * Closes the second chart and puts topChart back in mode 0; the futures panels and the taller
     * chart area are then restored according to Constants.fuTu.
     */
    private void onChartModeClick(View view) {
        minuteChartPanel.setVisibility(View.GONE);
        topChart.setChartMode(0);

        // The futures panels and the larger chart height are shown together, both only when
        // fuTu is nonzero.
        boolean showFuturePanels = Constants.fuTu != 0 ? true : false;
        topChart.toggleFtPanels(showFuturePanels);
        setChartVisible(showFuturePanels);
    }

    /**
     * When StockHelper shows its login dialog nothing else happens; otherwise the group sync
     * reruns, and its onResult opens the group dialog if one is not already showing.
     */
    private void onRefreshClick(View view) {
        if (StockHelper.INSTANCE.showLoginDialogIfNeeded(getActivity()))
            return;
        groupLoadTask.run();
    }

    /**
     * needCodeBack asks the search screen to return the picked code and name as extras, which
     * onActivityResult passes on to showStock.
     */
    private void openStockSearch(View view) {
        Intent intent = new Intent(getContext(), StockSearchActivity.class);
        intent.putExtra("needCodeBack", true);
        startActivityForResult(intent, REQUEST_STOCK_SEARCH);
    }

    private void dismissSheet(View view) {
        if (sheetDialog != null)
            sheetDialog.dismiss();

    }

    //新添分组
    private void openNewGroup(View view) {
        if (StockHelper.INSTANCE.showLoginDialogIfNeeded(getActivity()))
            return;

        Intent intent = new Intent(getActivity(), NewGroupActivity.class);
        startActivity(intent);

    }

    //退出
    private void dismissGroupDialog(View view) {
        if (groupDialog != null)
            groupDialog.dismiss();

    }

    /**
     * Shown after a stock has been removed from all groups; refreshFavoriteState then reloads the
     * group 0 membership so the button label matches.
     */
    private void onFavoriteRemoved() {
        ToastUtils.showToast(MyApplication.context, "移除成功");
        refreshFavoriteState();

    }

    //修改
    //编辑成功
    private void applyGroupEdits(View view) {
        boolean isAnychecked = false;
        if (groupDialog != null) {
            for (int i = 0; i < groupInfos.size(); i++) {
                if (groupInfos.get(i).checked) {
                    isAnychecked = true;
                    break;
                }
            }
            if (isAnychecked) {
                groupDialog.dismiss();
                // Copy of the list taken on the main thread so the background loop walks a fixed
                // set of entries even if groupLoadTask later changes groupInfos; the entries
                // themselves are shared, not copied.
                final List<GroupInfo> editedGroups = new ArrayList<>(groupInfos);
                new CancellableTask<Boolean>(false) {
                    @Nullable
                    @Override
                    public Boolean doInBackground() throws ChartException {
                        boolean ok = true;
                        for (GroupInfo groupInfo : editedGroups) {
                            if (groupInfo.checked) {
                                // Only groups the stock is not already in are added, server first;
                                // the local group is written only when MyStockApi.modifyStock
                                // returns non-null, and a null return marks the whole edit as
                                // failed.
                                if (!StockLocalDao.isStockInGroup(stockCode, groupInfo.id)) {
                                    if (MyStockApi.modifyStock(Constants.teacherPermissionsCache, groupInfo.id, stockCode, "add", 0, null) != null) {
                                        StockLocalDao.addStockToGroup(stockName, stockCode, groupInfo.id);
                                    } else {
                                        ok = false;
                                    }
                                }
                            } else {
                                // deleteGroupStocks takes a list, so the single code is wrapped;
                                // the delete is sent only for groups that currently hold the
                                // stock, and the local rows are removed only after a non-null
                                // server reply.
                                List<String> list = new ArrayList<String>();
                                list.add(stockCode);
                                if (StockLocalDao.isStockInGroup(stockCode, groupInfo.id)) {
                                    if (MyStockApi.multiModifyStocks(Constants.teacherPermissionsCache, groupInfo.id, "del", stockCode, null) != null) {
                                        StockLocalDao.deleteGroupStocks(list, groupInfo.id);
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

                    @Override
                    public void onResult(@Nullable Boolean result) {
                        if (result != null && result) {
                            ToastUtils.showToastWithAppContext("修改完成");
                        } else {
                            ToastUtils.showToastWithAppContext("修改失败");
                        }
                        refreshFavoriteState();
                    }
                }.run();
            } else {
                // No group checked means the user cleared every box, so the stock is removed from
                // all groups and onFavoriteRemoved refreshes the button.
                groupDialog.dismiss();
                StockLocalDao.removeStockFromAllGroups(getActivity(), stockCode, () -> onFavoriteRemoved());
            }
        }
    }

    /**
     * Opens the second chart for the given code: both charts switch to mode 1, the futures panels
     * hide, the panel becomes visible, and a one-off quote task fills the panel's name and price
     * line. Called from the index sheet buttons and from a search result.
     */
    public final void showStock(String code, String name) {
        StockUtils.getMarketType(code);
        // Expands the chart area only when fuTu is 0; onChartModeClick handles the
        // opposite case when leaving the minute panel.
        if (Constants.fuTu == 0) {
            setChartVisible(true);
        }

        topChart.setChartMode(1);
        bottomChart.setChartMode(1);
        topChart.toggleFtPanels(false);
        minuteChartPanel.setVisibility(View.VISIBLE);
        currentCode = code;
        bottomChart.setStock(name, code);

        nameText.setText(name);
        bottomChart.hideFloatViews();
        bottomChart.setSoldAndBuyShow(topChart.isSoldAndBuyShown());
        bottomChart.refreshViews();
        // Kept in a field but rebuilt on every call; each call runs a new task that fetches the
        // quote for currentCode.
        minuteQuoteTask = new CancellableTask<Stock.Quote>(getLogTag(), false) {
            @Override
            public void onResult(Stock.Quote quote) {
                if (quote != null) {
                    StockUtils.setChangeTextColorNoIcon(quote.getIncrease(), priceChangeText);
                    NumberFormatter.formatTwoDecimalsFloat(quote.getClose() / 1000f);
                    NumberFormatter.formatWithSignFloat((quote.getClose() - quote.getPreClose()) / 1000f);
                    NumberFormatter.formatWithSignFloat(quote.getIncrease() / 1000f);
                    float preClose = quote.getPreClose();
                    // Raw prices are divided by 1000 before formatting, so a close of 10500 with a
                    // preClose of 10000 is passed as 10.5 and 10.0; floats[0] is shown as the
                    // change and floats[1] as the percent.
                    float[] floats = StockUtils.calcChangeAndPercent(quote.getClose() / 1000f, preClose / 1000f);
                    String price = NumberFormatter.formatTwoDecimalsFloat(quote.getClose() / 1000f);
                    String change = NumberFormatter.formatWithSignFloat(floats[0]);
                    String rate = NumberFormatter.formatWithSignFloat(floats[1]) +"%";
                    // The panel line reads as price followed by change and percent in parentheses,
                    // for example "10.50 (+0.50 +5.00%)" if the formatters give two decimals and a
                    // sign.
                    priceChangeText.setText(price+" ("+change+" "+rate+")");
                    bottomChart.getMinuteChart().setOpenAndHigh(quote.getOpen() / 1000f, quote.getHigh()  / 1000f);
                }
            }

            @Override
            public Stock.Quote doInBackground() throws ChartException {
                return StockRepository.INSTANCE.getQuote(currentCode);
            }
        };
        minuteQuoteTask.run();
        // showStock is usually reached from the bottom sheet, so the sheet is closed once the new
        // chart is set up; from a search result it is not showing and stays closed.
        if (sheetDialog.isShowing()) {
            sheetDialog.dismiss();
        }
    }

    /**
     * Each refresh reloads the top chart's minute data, the header quote and the index strip.
     */
    public final void refreshQuotes() {
        // Needs loadData to have created quoteTask and indexTask first, since both are used
        // without a null check.
        topChart.runMinuteRefresh();
        quoteTask.run();
        indexTask.run();
    }

    /**
     * Sets the long labels and colors; loadData and toggleFavorite set the short "+自选"/"-自选"
     * labels, and this method overwrites them whenever refreshFavoriteState completes.
     */
    public final void updateFavoriteButton(boolean isFavorite) {
        this.isFavorite = isFavorite;
        if (isFavorite) {
            favoriteButton.setText("删自选");
            favoriteButton.getHelper().setBackgroundColorNormal(getResources().getColor(R.color.colorPrimary));
            favoriteButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            favoriteButton.setText("加自选");
            if (StockUtils.isNightMode()) {
                favoriteButton.getHelper().setBackgroundColorNormal(getResources().getColor(R.color.fragment_bg_title_night));
            } else {
                favoriteButton.getHelper().setBackgroundColorNormal(getResources().getColor(R.color.fragment_bg_title));
            }
            favoriteButton.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Builds a new dialog on each call, with its adapter over the shared groupInfos, so checks
     * made in the dialog change those GroupInfo objects in place for applyGroupEdits to read.
     */
    public final void createGroupDialog() {
        groupDialog = new AlertDialog.Builder(getActivity()).create();
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_stock_edit_group, null);
        TextView addStockGroup = v.findViewById(R.id.tv_add_group);
        addStockGroup.setOnClickListener((view) -> openNewGroup(view));
        groupRecycler = v.findViewById(R.id.rclv_group_list);
        cancelButton = v.findViewById(R.id.tv_dialog_group_cancle);
        cancelButton.setOnClickListener((view) -> dismissGroupDialog(view));
        confirmButton = v.findViewById(R.id.tv_dialog_group_ok);
        confirmButton.setOnClickListener((view) -> applyGroupEdits(view));
        groupAdapter = new StockGroupAdapter(groupInfos);
        groupRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        groupRecycler.setAdapter(groupAdapter);
        if (groupDialog != null) {
            groupDialog.setView(v);
            groupDialog.show();
        }
    }

    /**
     * Reads group 0 membership in the background; a null result is treated the same as false, so
     * the button falls back to the add style.
     */
    public final void refreshFavoriteState() {
        //判断是否加载自选
        new CancellableTask<Boolean>() {
            @Override
            public void onResult(@Nullable Boolean result) {
                if (result != null && result) {
                    updateFavoriteButton(true);
                } else {
                    updateFavoriteButton(false);
                }
            }

            @Nullable
            @Override
            public Boolean doInBackground() throws ChartException {
                return StockLocalDao.isStockInGroup(stockCode, 0);
            }
        }.run();
    }


    @Override
    public void loadData() {
        // The "sp_user" preferences hold group_version, the version number sent to the server on
        // each group sync.
        userPrefs = new PrefsStore(getActivity(), "sp_user");
        Bundle bundle = getArguments();
        stockName = bundle.getString("name");
        stockCode = bundle.getString("code");

        // Sets the short label from group 0 membership; refreshFavoriteState, started right after,
        // checks the same group and applies the long label and colors.
        new CancellableTask<Boolean>(getLogTag()) {
            @Override
            public void onResult(@Nullable Boolean result) {
                if (result != null && result) {
                    favoriteButton.setText("-自选");
                    isFavorite = true;
                } else {
                    favoriteButton.setText("+自选");
                    isFavorite = false;
                }
            }

            @Nullable
            @Override
            public Boolean doInBackground() throws ChartException {
                return StockLocalDao.isStockInGroup(stockCode, 0);
            }
        }.run();
        refreshFavoriteState();


        // Starts the index strip's auto-scroll loop, which keeps reposting itself until onDestroy
        // removes it.
        appState.post(getScrollRunnable);
        topChart.setStock(stockName, stockCode);
        listView.setEnableLoadMore(false);

        StockCodeAdapter adapter = new StockCodeAdapter(stockNames);


        listView.setAdapter(adapter);
        bottomRecycler.setLayoutManager(new ScrollLinearLayoutManager(getContext()));
        indexAdapter = new IndexAdapter(indexItems);
        bottomRecycler.setAdapter(indexAdapter);
        // Syncs groups with the server when logged in, falls back to the local group list, and
        // removes duplicate groups before the result reaches onResult.
        groupLoadTask = new CancellableTask<List<GroupListObject.MyDataEntity>>() {
            @Nullable
            @Override
            public List<GroupListObject.MyDataEntity> doInBackground() throws ChartException {
                List<GroupListObject.MyDataEntity> data = new ArrayList<>();
                if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    // The stored version is sent with the request; only a reply with refresh == 1
                    // replaces the data and the stored version, and non-empty data is also saved
                    // locally.
                    GroupListObject.DataEntity dataEntity = MyStockApi.syncGroups(Constants.teacherPermissionsCache, userPrefs.getInt("group_version"));
                    if (dataEntity != null && dataEntity.getRefresh() == 1) {
                        userPrefs.putInt("group_version", dataEntity.getVersion());
                        data = dataEntity.getData();
                        if (data != null && data.size() > 0) {
                            StockLocalDao.saveGroups(data, null);
                        }
                    }
                }
                // Covers logged-out users, no reply, a reply without refresh, and an empty reply:
                // in each case the local group list is used.
                if (data == null || data.size() == 0) {
                    data = StockLocalDao.getGroupList();
                }
                if (data != null) {
                    StockUtils.removeDuplicateGroups(data);
                }
                return data;
            }

            @Override
            public void onResult(@Nullable List<GroupListObject.MyDataEntity> groupInfoItems) {
                //刷新分组
                List<GroupListObject.MyDataEntity> all_groups = new ArrayList<>();
                if (groupInfoItems != null && groupInfoItems.size() != 0) {
                    all_groups.addAll(groupInfoItems);
                } else {
                    // With no groups at all, a single group with id 0 titled "自选" is shown, which
                    // is the group the favorite button uses.
                    GroupListObject.MyDataEntity defaultGroup = new GroupListObject.MyDataEntity();
                    defaultGroup.setId(0L);
                    defaultGroup.setTitle("自选");
                    all_groups.add(defaultGroup);
                }
                if (all_groups.size() > 0) {
                    // Only a group whose id equals Constants.currentGroupId updates
                    // currentGroupName; if none match, the name keeps its old value.
                    for (GroupListObject.MyDataEntity groupInfoItem : all_groups) {
                        // Only a group whose id equals Constants.currentGroupId updates
                        // currentGroupName; if none match, the title keeps its old value.
                        if (groupInfoItem.getId() == Constants.currentGroupId) {
                            Constants.currentGroupName = groupInfoItem.getTitle();
                        }
                    }
                    groupEntries.clear();
                    groupEntries.addAll(all_groups);
                    // With no dialog showing, the check list is rebuilt from each group's stored
                    // membership, passing that value for both GroupInfo flags, and a new dialog is
                    // shown.
                    if (groupDialog == null || !groupDialog.isShowing()) {
                        groupInfos.clear();
                        for (GroupListObject.MyDataEntity infoItem : groupEntries) {
                            boolean has = StockLocalDao.isStockInGroup(stockCode, infoItem.getId());
                            groupInfos.add(new GroupInfo(infoItem.getId(), infoItem.getTitle(), has, has));
                        }
                        createGroupDialog();
                    } else {
                        // While the dialog is open, existing entries keep the user's current
                        // checks; only groups whose id is not yet in groupInfos are appended with
                        // their stored membership. Each new group is compared against every
                        // existing entry.
                        for (GroupListObject.MyDataEntity infoItem : groupEntries) {
                            boolean has = false;
                            for (int i = 0; i < groupInfos.size(); i++) {
                                if (infoItem.getId() == groupInfos.get(i).id) {
                                    has = true;
                                }
                            }
                            if (!has) {
                                has = StockLocalDao.isStockInGroup(stockCode, infoItem.getId());
                                groupInfos.add(new GroupInfo(infoItem.getId(), infoItem.getTitle(), has, has));
                            }
                        }
                        if (groupAdapter != null) {
                            groupAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };

        //默认刷新当前代码
        quoteTask = new CancellableTask<Stock.Quote>(getLogTag(), false) {
            @Override
            public void onResult(Stock.Quote quote) {
                // Ends the pull-to-refresh animation before the null check, so it also stops when
                // no quote arrives.
                listView.refreshComplete();
                if (quote != null) {
                    // Same scaling as the second chart: prices divided by 1000, e.g. close 4250
                    // and preClose 4200 go in as 4.25 and 4.2.
                    float[] floats = StockUtils.calcChangeAndPercent(quote.getClose() / 1000f, quote.getPreClose() / 1000f);
                    priceString = NumberFormatter.formatTwoDecimalsFloat(quote.getClose() / 1000f);
                    changeString = NumberFormatter.formatWithSignFloat(floats[0]);
                    changeRateString = NumberFormatter.formatWithSignFloat(floats[1]) + "%";
                    StockUtils.setChangeTextColorNoIcon(quote.getIncrease(), priceText, changeText, changeRateText);
                    priceText.setText(priceString);
                    changeText.setText(changeString);
                    changeRateText.setText(changeRateString);
                    // Open, high and low are colored by their difference from the previous
                    // settlement price, not from the previous close.
                    StockUtils.setChangeTextColorNoIcon(quote.getOpen()-quote.getPreSettle(), openText);
                    StockUtils.setChangeTextColorNoIcon(quote.getHigh()-quote.getPreSettle(), highText);
                    StockUtils.setChangeTextColorNoIcon(quote.getLow()-quote.getPreSettle(), lowText);
                    // The title event carries the price line only while the list is scrolled past
                    // the header; otherwise it carries the code from StockUtils.stripMarketPrefix.
                    if (scrolledPastHeader) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new KLineActivity.QuoteEvent(quote.getCode(), priceString + " " + changeString + " " + changeRateString, 0));
                    } else {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new KLineActivity.QuoteEvent(quote.getCode(), StockUtils.stripMarketPrefix(quote.getCode()), 0));
                    }
                    openText.setText(NumberFormatter.formatTwoDecimalsFloat(quote.getOpen() / 1000f));
                    prevCloseText.setText(NumberFormatter.formatTwoDecimalsFloat(quote.getPreClose() / 1000f));
                    highText.setText(NumberFormatter.formatTwoDecimalsFloat(quote.getHigh() / 1000f));
                    lowText.setText(NumberFormatter.formatTwoDecimalsFloat(quote.getLow() / 1000f));
                    // Volume is divided by 100 rather than 1000, e.g. a raw 250000 is passed as
                    // 2500.0 to formatLargeFloat.
                    volumeText.setText(NumberFormatter.formatLargeFloat(quote.getVolume() / 100f));
                    openInterestText.setText(quote.getOpenInterest()+"");
                    tradeFlagText.setText("-");
                    preSettleText.setText(NumberFormatter.formatTwoDecimalsFloat(quote.getPreSettle() / 1000f));
                    intsText.setText(quote.getInts()+"");
                    outsText.setText(quote.getOuts()+"");
                    upperLimitText.setText(NumberFormatter.formatTwoDecimalsFloat(quote.getUpperLimit() / 1000f));
                    lowerLimitText.setText(NumberFormatter.formatTwoDecimalsFloat(quote.getLowerLimit() / 1000f));
                    topChart.getMinuteChart().setOpenAndHigh(quote.getOpen() / 1000f, quote.getHigh()  / 1000f);
                }
            }

            @Override
            public Stock.Quote doInBackground() throws ChartException {
                return StockRepository.INSTANCE.getQuote(stockCode);
            }
        };

        indexTask = new CancellableTask<List<IndexList.DataBean>>() {
            @Nullable
            @Override
            public List<IndexList.DataBean> doInBackground() throws ChartException {
                List<IndexList.DataBean> dataBeans = new ArrayList<>();
                // The strip always requests these three index codes; the order of the returned
                // quotes decides the row order.
                String[] indexCodes = {"sh000001", "sz399001", "sz399006"};
                List<Stock.BaseQuote> quotes = StockRepository.INSTANCE.getBaseQuotes(Arrays.asList(indexCodes));
                for (Stock.BaseQuote quote : quotes) {
                    IndexList.DataBean dataBean = new IndexList.DataBean();
                    dataBean.name = quote.getName();
                    dataBean.code = quote.getCode();
                    float[] floats = StockUtils.calcChangeAndPercent(quote.getClose() / 1000f, quote.getPreClose() / 1000f);
                    dataBean.close = quote.getClose();
                    dataBean.inc = floats[0];
                    dataBean.incrate = floats[1];
                    dataBeans.add(dataBean);
                }

                return dataBeans;
            }

            @Override
            public void onResult(@Nullable List<IndexList.DataBean> result) {
                if (result != null) {
                    indexItems.clear();
                    // Keeps at most the first three entries; a null result leaves the previous
                    // rows unchanged.
                    int truncateTo = 3;
                    List<IndexList.DataBean> newList = result.size() > truncateTo ? result.subList(0, truncateTo) : result;

                    indexItems.addAll(newList);
                    indexAdapter.notifyDataSetChanged();
                }

            }
        };
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initListeners() {
        // Turns horizontal drags on the header into EventVpEnable posts; every callback returns
        // false, so the detector never consumes a gesture.
        gestureDetector = new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // No paging events while the chart period key is "time".
                if (TextUtils.equals(StockLineView.periodKey, "time")) {
                    return false;
                }
                // Drags moving more than 10 pixels vertically since the last event are ignored, so
                // vertical scrolling does not trigger paging.
                if (Math.abs(distanceY) > 10.0f) {
                    return false;
                }

                // Compares the start of the gesture with the current point: moving left by more
                // than 10 pixels posts EVENT_SCROLLER_RIGHT, moving right by more than 10 posts
                // EVENT_SCROLLER_LEFT.
                if (e1.getX() - e2.getX() > 10) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventVpEnable(EventVpEnable.EVENT_SCROLLER_RIGHT));
                    return false;

                }
                if (e2.getX() - e1.getX() > 10) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventVpEnable(EventVpEnable.EVENT_SCROLLER_LEFT));


                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
        // Feeds each touch to the detector and returns false, so the header and the list still
        // receive the events.
        headerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);


                return false;
            }
        });


        // The header, title, info and total views are wired together with the list by
        // StockUtils.bindPanelListeners.
        StockUtils.bindPanelListeners(headerView, titleLayout, infoLayout, totalLayout, listView);
        listView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // The null check covers a pull before loadData has built quoteTask.
                if (quoteTask != null) {
                    quoteTask.run();
                }
            }

            @Override
            public void onLoadMore() {

            }
        });
        listView.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                // Example: with a 600 px header, scrolling down to an offset of 650 posts the
                // price title once and sets currentPeriod to 1; scrolling back under 600 posts the
                // code-only title once and sets it to 2.
                if (scrollOffset > headerView.getMeasuredHeight()) {
                    if (currentPeriod == secondaryPeriod) {

                        org.greenrobot.eventbus.EventBus.getDefault().post(new KLineActivity.QuoteEvent(stockCode, priceString + " " + changeString + " " + changeRateString, 0));

                        currentPeriod = 1;
                    }

                    scrolledPastHeader = true;
                } else {
                    // currentPeriod starts at 1, so the first scroll event below the header posts
                    // the code-only title.
                    if (currentPeriod != secondaryPeriod) {

                        org.greenrobot.eventbus.EventBus.getDefault().post(new KLineActivity.QuoteEvent(stockCode, StockUtils.stripMarketPrefix(stockCode), 0));

                        currentPeriod = 2;
                    }
                    scrolledPastHeader = false;
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
        openSheetView.setOnClickListener(this::openSheet);
        searchFloatView.setOnClickListener(this::openResearchNote);
        favoriteButton.setOnClickListener(this::toggleFavorite);
        // Returns true for every event, so the strip cannot be scrolled by hand; lifting a finger
        // opens the index sheet, and the scrolling is done by getScrollRunnable.
        bottomRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    openSheetView.performClick();
                }

                return true;
            }
        });
        // Any period change on the main chart goes through onChartPeriodChanged, which may redraw
        // the second chart.
        topChart.setOnPeriodChangedListener((String p) -> onChartPeriodChanged(p));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_STOCK_SEARCH && resultCode == Activity.RESULT_OK && data != null) {
            String code = data.getStringExtra("code");
            String name = data.getStringExtra("name");
            // The search screen returns code and name as extras; a missing extra reaches showStock
            // as null.
            showStock(code, name);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        appState.removeCallbacks(getScrollRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The chart stays expanded while the minute panel is open, or when fuTu is
        // exactly 1.
        setChartVisible(minuteChartPanel.getVisibility() == View.VISIBLE || Constants.fuTu == 1);
        setRefresh();

        StockUtils.setVisibilityForUser(favoriteView, stockCode);
    }


    @Override
    public void initViews(@NonNull View view, Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        listView = view.findViewById(R.id.list_price);

        headerContainer = view.findViewById(R.id.status_bar_header_container);
        View headerV = inflater.inflate(R.layout.fragment_future_headview, headerContainer, false);
        headerView = headerV.findViewById(R.id.lin_header_view);
        titleLayout = headerV.findViewById(R.id.ll_title1);
        totalLayout = headerV.findViewById(R.id.llTotal);
        infoLayout = headerV.findViewById(R.id.ll_future_statuss);
        topChart = headerV.findViewById(R.id.stockline_top);
        bottomChart = headerV.findViewById(R.id.stockline_bottom);

        priceText = headerV.findViewById(R.id.future_info_open);
        changeText = headerV.findViewById(R.id.future_info_new);
        changeRateText = headerV.findViewById(R.id.future_info_range);
        openText = headerV.findViewById(R.id.tv3);
        prevCloseText = headerV.findViewById(R.id.tv4);
        highText = headerV.findViewById(R.id.tv5);
        lowText = headerV.findViewById(R.id.tv6);
        volumeText = headerV.findViewById(R.id.tv00);
        openInterestText = headerV.findViewById(R.id.tv01);
        tradeFlagText = headerV.findViewById(R.id.tv02);
        preSettleText = headerV.findViewById(R.id.tv03);
        intsText = headerV.findViewById(R.id.tv04);
        outsText = headerV.findViewById(R.id.tv05);
        upperLimitText = headerV.findViewById(R.id.tv06);
        lowerLimitText = headerV.findViewById(R.id.tv07);
        // All quote fields are limited to one line so the autofit views shrink text instead of
        // wrapping it.
        priceText.setMaxLines(1);
        changeText.setMaxLines(1);
        changeRateText.setMaxLines(1);
        openText.setMaxLines(1);
        prevCloseText.setMaxLines(1);
        highText.setMaxLines(1);
        lowText.setMaxLines(1);
        volumeText.setMaxLines(1);
        openInterestText.setMaxLines(1);
        tradeFlagText.setMaxLines(1);
        preSettleText.setMaxLines(1);
        intsText.setMaxLines(1);
        outsText.setMaxLines(1);
        upperLimitText.setMaxLines(1);
        lowerLimitText.setMaxLines(1);
        openSheetView = view.findViewById(R.id.tv_openSheet);
        bottomRecycler = view.findViewById(R.id.rvBottom);
        searchFloatView = view.findViewById(R.id.tvFloat2);

        favoriteButton = view.findViewById(R.id.tv_favoriteFloat);
        favoriteView = view.findViewById(R.id.tvFloat3);

        // Stops the parent from saving and restoring the index strip's state along with its own.
        bottomRecycler.setSaveFromParentEnabled(false);
        listView.addFooterView(headerV);
        chartContainer = headerV.findViewById(R.id.fl_chartContainer);
        minuteChartPanel = headerV.findViewById(R.id.ll_deal_price);
        nameText = headerV.findViewById(R.id.tv_name_deal1);
        priceChangeText = headerV.findViewById(R.id.tv_price_deal1);
        headerV.findViewById(R.id.iv_close_deal1).setOnClickListener(this::onChartModeClick);
        view.findViewById(R.id.tvFloat5).setOnClickListener(this::onRefreshClick);

        // The index sheet is built once here; each button calls showStock with a fixed code, and
        // the outer view closes the sheet.
        View sheetView = inflater.inflate(R.layout.bottow_sheet_view, null);
        sheetView.findViewById(R.id.fl_sz).setOnClickListener(this::openSh);
        sheetView.findViewById(R.id.fl_sc).setOnClickListener(this::openSz);
        sheetView.findViewById(R.id.fl_zx).setOnClickListener(this::openZx);
        sheetView.findViewById(R.id.fl_cy).setOnClickListener(this::openCyb);
        sheetView.findViewById(R.id.fl_select).setOnClickListener(this::openStockSearch);
        sheetView.findViewById(R.id.flBottomSheet).setOnClickListener(this::dismissSheet);
        sheetDialog = new BottomSheetDialog(getContext());
        sheetDialog.setContentView(sheetView);

    }


    @Override
    public void setPause() {
        super.setPause();

        appState.removeCallbacks(autoRefreshTask);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            DebugLog.warn("code =" + stockCode + " 当前可见");
            if (stockCode != null) {
                setRefresh();
            }
        } else {
            DebugLog.warn("code =" + stockCode + " 不可见");
            if (stockCode != null) {
                setPause();
            }
        }
    }

    @Override
    public void setRefresh() {
        super.setRefresh();
        appState.post(autoRefreshTask);
        topChart.refreshViews();
        if (minuteChartPanel.getVisibility() == View.VISIBLE) {
            bottomChart.refreshViews();
        }
    }

    /**
     * The height change is handed to StockUtils.toggleChartHeight together with topChart.
     */
    public final void setChartVisible(boolean visible) {
        StockUtils.toggleChartHeight(getContext(), chartContainer, visible, topChart);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_future_line;
    }

    @Override
    public String getLogTag() {
        return super.getLogTag() + this.stockCode;
    }

    /**
     * Shows the index sheet built in initViews; it is also opened by lifting a finger on the index
     * strip.
     */
    private void openSheet(View view) {
        sheetDialog.show();
    }

    /**
     * Each of these sheet buttons opens the second chart for a fixed index code with a fixed
     * display name.
     */
    private void openSh(View view) {
        showStock("sh000001", "上证指数");

    }

    private void openSz(View view) {
        showStock("sz399001", "深证成指");
    }

    private void openZx(View view) {
        showStock("sh000016", "上证50");
    }

    private void openCyb(View view) {
        showStock("sz399006", "创业板");
    }

    /**
     * Plain list adapter for listView: one layout and one row type, with each string written into
     * the row's text view.
     */
    public class StockCodeAdapter extends BaseRecyclerAdapter<String> {

        public StockCodeAdapter(List<String> dataSource) {
            super(dataSource);
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.future_line_rv_item;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, String item, int itemType) {
            holder.setText2(R.id.tv, item);
        }

        @Override
        public int getRowType(int postion) {
            return 0;
        }
    }

    /**
     * Adapter for the group dialog: a checkbox and name per group, the tv_has marker shown when
     * localHas is set, and taps that toggle the checked flag that applyGroupEdits reads.
     */
    public class StockGroupAdapter extends BaseRecyclerAdapter<GroupInfo> {

        public StockGroupAdapter(@NonNull List<GroupInfo> dataSource) {
            super(dataSource);
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.item_own_stock_group_change;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, GroupInfo item, int itemType) {
            CheckBox checkBox = holder.getView(R.id.cb_group_check_item);
            checkBox.setVisibility(View.VISIBLE);
            TextView isHasText = holder.getView(R.id.tv_has);
            TextView nameText = holder.getView(R.id.tv_group_name);
            // Colored by checked rather than by localHas, so a group the user has just unchecked
            // loses the highlight while its marker stays visible.
            checkBox.setChecked(item.checked);
            holder.setText2(R.id.tv_group_name, item.title);
            if (item.localHas) {
                isHasText.setVisibility(View.VISIBLE);

            } else {
                isHasText.setVisibility(View.INVISIBLE);

            }
            checkBox.setChecked(item.checked);
            if (item.checked) {
                nameText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorPrimary));
            } else {
                if (StockUtils.isNightMode()) {
                    nameText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.stock_title_name_night));
                } else {
                    nameText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.stock_title_name));
                }

            }

            // The tap changes both the list entry at the bound position and the bound item, then
            // updates the checkbox and color directly without notifying the adapter.
            holder.itemView.setOnClickListener((view) -> {
                if (item.checked) {
                    groupInfos.get(position).checked = false;
                    item.checked = false;
                    checkBox.setChecked(false);
                    if (StockUtils.isNightMode()) {
                        nameText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.stock_title_name_night));
                    } else {
                        nameText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.stock_title_name));
                    }
                } else {
                    groupInfos.get(position).checked = true;
                    item.checked = true;
                    checkBox.setChecked(true);
                    nameText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorPrimary));
                }


            });
        }

    }

}
