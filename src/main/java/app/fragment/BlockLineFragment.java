/*
 * Shows one sector's intraday chart, its live quote figures and a sortable list of its member
 * stocks, with an optional second chart for an index or a searched stock, a rolling strip of three
 * index quotes, and controls for adding the stock to watch-list groups. loadData builds reusable
 * background tasks (quote, member list, index strip, groups) and loadAllData runs the first three
 * together on each pull-to-refresh or refreshRunnable tick. setRefresh and setPause start and stop
 * that cycle as the page becomes visible or hidden. The sort state (sortDescending,
 * isSortingByCount, countArrowUp) is shared by the sort buttons, the member-list task and the row
 * binder, so all three must agree on it. Group edits go from getGroup, which fills groupList, to
 * showGroupDialog and then saveGroupSelection.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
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
import com.syvenex.zlj.model.BlockStocksObject;
import com.syvenex.zlj.model.EventVpEnable;
import com.syvenex.zlj.model.GroupInfo;
import com.syvenex.zlj.model.GroupListObject.DataEntity;
import com.syvenex.zlj.model.GroupListObject.MyDataEntity;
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

import app.api.F10UrlConfig;
import app.api.MyStockApi;
import app.api.StockRepository;

import app.error.ChartException;

import app.localstore.StockLocalDao;

import app.util.CancellableTask;
import app.util.DebugLog;
import app.util.PermissionHelper;
import app.util.ToastUtils;

import app.util2.NumberFormatter;
import app.util2.PrefsStore;
import app.util2.StockUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;

import stock.Stock;

/**
 * 板块详情页
 */
public class BlockLineFragment extends BaseLazyFragment {

    /**
     * Header texts from the latest quote, kept so the scroll listener can post them to
     * KLineActivity without waiting for the next quote.
     */
    public String headerPriceText = "", headerChangeText = "", headerRateText = "";
    /**
     * Header state used by the scroll listener: chartModeFull (2) means the chart header is in
     * view and 1 means the list has scrolled past it. Comparing against it makes each crossing
     * post a QuoteEvent once, not on every scroll step.
     */
    public int chartMode = 1;
    public int chartModeFull = 2;
    /**
     * Set by the scroll listener and read by the quote task, which posts full price text while
     * this is true and only the bare code while it is false.
     */
    public boolean isHeaderCollapsed;

    /**
     * Shared by the adapter, the member-list task and both sort buttons, which sort it in place
     * and then notify the adapter.
     */
    public List<BlockStocksObject.DataBean> blockItems = new ArrayList<>();// 底部列表数据
    public boolean countArrowUp;
    public MyRecyclerView recyclerBlock;
    public StockLineView chartMinute;
    public TextView tvChartTitle, tvQuotePrice;
    public View tvNote, viewFavorite, btnMore, layoutSortCount, viewBottomFloat;
    public RecyclerView rvBottomIndex;
    public RTextView btnFavorite;
    public ImageView imageSortArrowRate, imageSortArrowCount;

    public View chartTouchArea, layoutChartToggle, layoutLineChart;
    public BottomSheetDialog sheetDialog;
    public String stockCode, stockName, currentCode;
    public boolean isFavorite;

    public AutofitTextView tvIndexPrice, tvIndexChange, tvIndexRate, tvPreClose, tvVolume, tvAmount, tvLow,
            tvUpperCount, tvLowerCount,tvOpen,tvHigh;

    public View layoutTitle, layoutTotal, layoutTitleSecond;


    /**
     * Backing list for the bottom index strip; the index task replaces its contents with at most
     * three entries.
     */
    public List<IndexList.DataBean> indexItems = new ArrayList<>();// 底部指标



    @Override
    public int getLayoutResId() {
        return R.layout.fragment_block_line;
    }

    /**
     * Appends the stock code so the tag set on the charts and passed to the quote and list tasks
     * names this sector.
     */
    @Override
    public String getLogTag() {
        return super.getLogTag() + stockCode;
    }

    /**
     * Reads the sector arguments, checks whether the stock is in group 0, starts the index-strip
     * scroller, binds both adapters and builds the tasks that loadAllData and onRefreshClick run
     * later. It builds those tasks without running them, so netreal, netshare and netIndex must
     * exist before loadAllData is first called.
     */
    @Override
    public void loadData() {
        // 取出代码和名称
        Bundle args = getArguments();
        if (args != null) {
            stockName = args.getString("name");
            stockCode = args.getString("code");
        }
        // initViews already set these tags before stockCode was known; setting them again here
        // gives them the tag that includes the code.
        chartMinute.setNetTag(getLogTag());
        chartDetail.setNetTag(getLogTag());
        UserPrefs = new PrefsStore(getActivity(), "sp_user");
        // Sets the short "+/-" label from whether the stock is in group 0; checkFavorite below
        // runs the same lookup and setFavoriteState replaces the label and colours.
        new CancellableTask<Boolean>(getLogTag()) {
            @Override
            public void onResult(@Nullable Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    btnFavorite.setText("-自选");
                    isFavorite = true;
                } else {
                    btnFavorite.setText("+自选");
                    isFavorite = false;
                }
            }

            @Nullable
            @Override
            public Boolean doInBackground() throws ChartException {
                return StockLocalDao.isStockInGroup(stockCode, 0L);
            }
        }.run();
        // Both lookups use group 0, so they agree, but the button ends with the label from
        // whichever result is handled last.
        checkFavorite();
        // 底部指数轮播
        appState.post(scrollRunnable);

        chartMinute.setStock(stockName, stockCode);

        // The adapter wraps blockItems itself, so later sorts and clears of that list show up
        // after notifyDataSetChanged.
        adapter = new BlockStockAdapter(blockItems);
        recyclerBlock.setAdapter(adapter);
        recyclerBlock.setEnableLoadMore(false);

        rvBottomIndex.setLayoutManager(new ScrollLinearLayoutManager(getContext()));
        indexAdapter = new IndexAdapter(indexItems);
        rvBottomIndex.setAdapter(indexAdapter);

        // Loads the group list for the group dialog: if a login cache exists it asks the server
        // for groups newer than the stored version, otherwise or on an empty reply it falls back
        // to the local table.
        getGroup = new CancellableTask<List<MyDataEntity>>() {
            @Nullable
            @Override
            public List<MyDataEntity> doInBackground() throws ChartException {

                // Starts empty so that without a login, or without a refresh from the server, the
                // local list is used.
                List<MyDataEntity> dataList = new ArrayList<>();
                // teacherPermissionsCache serves as the login credential; when it is empty the
                // server call is skipped.
                if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    DataEntity dataEntity = MyStockApi.syncGroups(Constants.teacherPermissionsCache, UserPrefs.getInt("group_version"));
                    // Only a reply with refresh == 1 replaces the stored version and the local
                    // groups; any other reply leaves dataList empty and falls through to the local
                    // read.
                    if (null != dataEntity && dataEntity.getRefresh() == 1) {
                        // 保存版本号
                        UserPrefs.putInt("group_version", dataEntity.getVersion());
                        // 拉取最新自选分组 入库
                        dataList = dataEntity.getData();
                        if (dataList != null && dataList.size() > 0) {
                            StockLocalDao.saveGroups(dataList, null);
                        }
                    }
                }
                // A null or empty server list, or none at all, falls back to the groups already
                // saved locally.
                if (null == dataList || dataList.size() == 0) {
                    // 获得本地当前分组列表
                    dataList = StockLocalDao.getGroupList();
                }
                // Duplicates are removed in place before the list reaches onResult.
                if (null != dataList)
                    StockUtils.removeDuplicateGroups(dataList);
                return dataList;
            }

            @Override
            public void onResult(@Nullable List<MyDataEntity> dataList) {
                // With no groups at all a single local group with id 0 titled "自选" is shown, the
                // same id the favourite checks use.
                List<MyDataEntity> groups = new ArrayList<>();
                if (null == dataList || dataList.size() == 0) {
                    // 添加本地一个默认 分组
                    MyDataEntity entity = new MyDataEntity();
                    entity.setId(0L);
                    entity.setTitle("自选");
                    groups.add(entity);
                } else {
                    groups.addAll(dataList);
                }
                // Refreshes the shared current group name from whichever entry matches
                // Constants.currentGroupId; if none matches the old name stays.
                if (groups.size() > 0) {
                    // 自选标题 重置
                    for (MyDataEntity entity : groups) {
                        if (entity.getId() == Constants.currentGroupId) {
                            Constants.currentGroupName = entity.getTitle();
                        }
                    }
                    // 自选分组
                    myGroups.clear();
                    myGroups.addAll(groups);
                    // 检测是否移除分组,或者是添加分组
                    boolean removed;
                    // While the dialog is open, only groups not yet in groupList are appended, so
                    // ticks the user has already changed are kept; "removed" is true when the id
                    // is already listed. Groups that disappeared are not taken out here.
                    if (groupDialog != null && groupDialog.isShowing()) {
                        for (MyDataEntity entity : myGroups) {
                            removed = false;
                            for (int k = 0; k < groupList.size(); k++) {
                                if (entity.getId() == groupList.get(k).id)
                                    removed = true;
                            }
                            if (!removed) {
                                boolean hasStockInThisGroup = StockLocalDao.isStockInGroup(stockCode, entity.getId());
                                // Both flags start as whether the stock is already in that group,
                                // so a group that holds it shows ticked and marked as held.
                                groupList.add(new GroupInfo(entity.getId(), entity.getTitle(), hasStockInThisGroup, hasStockInThisGroup));
                            }
                        }
                        if (groupAdapter != null)
                            groupAdapter.notifyDataSetChanged();
                    } else {
                        // 分组选择
                        groupList.clear();
                        // With no dialog open, groupList is rebuilt from scratch and a new dialog
                        // is shown, so each press of the refresh button opens the dialog with
                        // fresh ticks.
                        for (MyDataEntity entity : myGroups) {
                            boolean hasStockInThisGroup = StockLocalDao.isStockInGroup(stockCode, entity.getId());
                            groupList.add(new GroupInfo(entity.getId(), entity.getTitle(), hasStockInThisGroup, hasStockInThisGroup));
                        }
                        showGroupDialog();
                    }
                }
            }
        };
        // Live quote for the sector itself; fills the header figures and colours them by sign
        // against the previous close, and finishes the pull-to-refresh spinner even when the quote
        // is null.
        netreal = new CancellableTask<Stock.Quote>(getLogTag(), false) {
            @Override
            public void onResult(Stock.Quote rsp) {
                recyclerBlock.refreshComplete();
                if (rsp != null) {
                    // Quote prices are integers divided by 1000 before use, e.g. close 12345
                    // becomes 12.345f; index 0 of the result is used as the change and index 1 as
                    // the percentage.
                    float[] hsList = StockUtils.calcChangeAndPercent((float) (rsp.getClose()) / 1000, (float) (rsp.getPreClose()) / 1000);
                    StockUtils.setChangeTextColorNoIcon(hsList[1], tvIndexPrice, tvIndexChange, tvIndexRate);
                    // Open, high and low are coloured by their difference from the previous close,
                    // so an open above it is shown as a rise.
                    StockUtils.setChangeTextColorNoIcon(rsp.getOpen() - rsp.getPreClose(), tvOpen);
                    StockUtils.setChangeTextColorNoIcon(rsp.getHigh() - rsp.getPreClose(), tvHigh);
                    StockUtils.setChangeTextColorNoIcon(rsp.getLow() - rsp.getPreClose(), tvLow);
                    // The up and down counts are given fixed signs so they are always coloured as
                    // a rise and a fall.
                    StockUtils.setChangeTextColorNoIcon(1, tvUpperCount);
                    StockUtils.setChangeTextColorNoIcon(-1, tvLowerCount);

                    // 头部显示最新价
                    headerPriceText =  NumberFormatter.formatTwoDecimalsFloat((float) (rsp.getClose()) / 1000);
                    headerChangeText =  NumberFormatter.formatTwoDecimalsFloat(hsList[0]);
                    headerRateText = NumberFormatter.formatTwoDecimalsFloat(hsList[1]) + "%";
                    // The KLineActivity header shows price, change and rate once the list has
                    // scrolled past the chart, otherwise only the code without its market prefix.
                    if(isHeaderCollapsed){
                        EventBus.getDefault().post(new KLineActivity.QuoteEvent(rsp.getCode(),headerPriceText +
                                " " + headerChangeText +
                                " " + headerRateText, 0L));
                    }else {
                        EventBus.getDefault().post(new KLineActivity.QuoteEvent(rsp.getCode(),
                                StockUtils.stripMarketPrefix(rsp.getCode()), 0L));

                    }
                    tvIndexPrice.setText(headerPriceText);
                    tvIndexChange.setText(headerChangeText);
                    tvIndexRate.setText(headerRateText);
                    // A zero open, high or low is shown as "-" rather than 0.00.
                    tvOpen.setText(rsp.getOpen()==0?"-":NumberFormatter.formatTwoDecimalsFloat((float) (rsp.getOpen()) / 1000));
                    tvHigh.setText(rsp.getHigh()==0?"-":NumberFormatter.formatTwoDecimalsFloat((float) (rsp.getHigh()) / 1000));
                    // Volume is divided by 100 and amount is used unscaled, unlike the prices,
                    // which are divided by 1000.
                    tvVolume.setText(NumberFormatter.formatLargeFloat((float) (rsp.getVolume()) / 100));
                    tvAmount.setText(NumberFormatter.formatLargeFloat((float) (rsp.getAmount())));
                    tvPreClose.setText(NumberFormatter.formatTwoDecimalsFloat((float) (rsp.getPreClose()) / 1000));
                    tvLow.setText(rsp.getLow() == 0 ? "-" : NumberFormatter.formatTwoDecimalsFloat((float) (rsp.getLow()) / 1000));
                    tvUpperCount.setText(rsp.getUpperNumer() + "");
                    tvLowerCount.setText(rsp.getLowerNumer() + "");


                    // Passes the scaled open and high to the minute chart's drawing code.
                    chartMinute.getMinuteChart().setOpenAndHigh((float)(rsp.getOpen())/1000, (float)(rsp.getHigh())/1000);
                }
            }

            @Override
            public Stock.Quote doInBackground() throws ChartException {
                // The code is lower-cased for the repository call; a null stockCode would throw
                // here.
                return StockRepository.INSTANCE.getQuote(stockCode.toLowerCase());
            }
        };
        // Builds the member-stock rows for the sector and attaches each row's count from the
        // leader-count reply; returns null when the sector has no members so the old list stays on
        // screen.
        netshare = new CancellableTask<List<BlockStocksObject.DataBean>>(getLogTag(), false) {
            @Override
            public List<BlockStocksObject.DataBean> doInBackground() throws ChartException {
                List<BlockStocksObject.DataBean> items = new ArrayList<>();
                // The false and -1 arguments are passed through unchanged to the repository.
                List<Stock.Quote> rsp = StockRepository.INSTANCE.getBlockStocks(stockCode.toLowerCase(), false, -1);
                if (rsp != null) {
                    for (Stock.Quote share : rsp) {
                        BlockStocksObject.DataBean item = new BlockStocksObject.DataBean();
                        item.code = share.getCode();
                        item.name = share.getName();
                        // The percentage is stored as an int times 1000, so 2.5% becomes 2500 and
                        // bindData divides by 1000 to show it again.
                        item.incrate = (int) (StockUtils.calcChangeAndPercent((float) (share.getClose()) / 1000,
                                (float) (share.getPreClose()) / 1000)[1] * 1000);
                        item.close = share.getClose();
                        item.preclose = share.getPreClose();
                        items.add(item);
                    }
                }


                // Counts are matched to rows by code with a linear search for each row; a row with
                // no match gets "0".
                Stock.BlockLeaderCount leaders = StockRepository.INSTANCE.getBlockLeaderCount(stockCode);
                if (!items.isEmpty()) {
                    // If the count reply is null or empty, mCount stays unset and parseCount later
                    // treats it as "0".
                    if (leaders != null && leaders.getDataList() != null && leaders.getDataList().size() > 0) {
                        for (BlockStocksObject.DataBean item : items) {
                            String count = "0";
                            for (int i = 0; i < leaders.getDataList().size(); i++) {
                                Stock.LeaderCount leader = leaders.getDataList().get(i);
                                if (TextUtils.equals(leader.getStock(), item.code)) {
                                    count = "" + leader.getCount();
                                    break;
                                }
                            }
                            item.mCount = count;
                        }
                    }
                    // A non-empty list is returned whether or not counts were attached.
                    return items;
                } else
                    return null;
            }

            @Override
            public void onResult(List<BlockStocksObject.DataBean> items) {
                if (items != null) {

                    blockItems.clear();
                    blockItems.addAll(items);
                    // Re-applies the sort the user last chose, so a refresh does not reset the
                    // order; sortDescending here states the current order and is not flipped.
                    if (isSortingByCount) {
                        Collections.sort(blockItems, new Comparator<BlockStocksObject.DataBean>() {
                            @Override
                            public int compare(BlockStocksObject.DataBean o1, BlockStocksObject.DataBean o2) {
                                // The arrow and countArrowUp are set inside compare, so they only
                                // change when the list has at least two rows to compare.
                                if (sortDescending) {// 倒排
                                    int mCount1 = parseCount(o1);
                                    int mCount2 = parseCount(o2);
                                    imageSortArrowCount.setImageResource(R.mipmap.blue_arrow_down);
                                    countArrowUp = false;
                                    return mCount2 - mCount1;
                                } else {// 顺排
                                    int mCount1 = parseCount(o1);
                                    int mCount2 = parseCount(o2);
                                    imageSortArrowCount.setImageResource(R.mipmap.blue_arrow_up);
                                    countArrowUp = true;
                                    return mCount1 - mCount2;
                                }
                            }
                        });
                        adapter.notifyDataSetChanged();

                    } else {
                        // By default (isSortingByCount false, sortDescending true) the first load
                        // lists the biggest gainers first.
                        Collections.sort(blockItems, new Comparator<BlockStocksObject.DataBean>() {
                            @Override
                            public int compare(BlockStocksObject.DataBean o1, BlockStocksObject.DataBean o2) {
                                if (sortDescending) {// 倒排
                                    imageSortArrowRate.setImageResource(R.mipmap.blue_arrow_down);
                                    return o2.incrate - o1.incrate;
                                } else {// 顺排
                                    imageSortArrowRate.setImageResource(R.mipmap.blue_arrow_up);
                                    return o1.incrate - o2.incrate;
                                }
                            }
                        });
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };
        // Fetches the three fixed index quotes for the rolling strip at the bottom.
        netIndex = new CancellableTask<List<IndexList.DataBean>>() {
            @Nullable
            @Override
            public List<IndexList.DataBean> doInBackground() throws ChartException {
                // Each entry's change and percentage come from the scaled close and previous
                // close, as in the sector quote.
                String[] codes = {"sh000001", "sz399001", "sz399006"};
                List<IndexList.DataBean> dataList = new ArrayList<>();
                List<Stock.BaseQuote> rsp = StockRepository.INSTANCE.getBaseQuotes(Arrays.asList(codes));

                // A null reply from getBaseQuotes would throw here; an empty reply gives an empty
                // strip.
                for (Stock.BaseQuote quote : rsp) {
                    IndexList.DataBean item = new IndexList.DataBean();
                    item.name = quote.getName();
                    item.code = quote.getCode();
                    float[] chanList = StockUtils.calcChangeAndPercent((float) (quote.getClose()) / 1000, (float) (quote.getPreClose()) / 1000);
                    item.close = quote.getClose();
                    item.inc = chanList[0];
                    item.incrate = chanList[1];
                    dataList.add(item);
                }
                return dataList;
            }

            @Override
            public void onResult(@Nullable List<IndexList.DataBean> result) {
                if (result != null) {
                    indexItems.clear();
                    // Keeps at most three items, so a longer reply cannot grow the strip past the
                    // three requested codes.
                    if (result.size() > 3)
                        result= result.subList(0, 3);
                    indexItems.addAll(result);
                    indexAdapter.notifyDataSetChanged();
                }
            }
        };

    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListeners() {
        // Turns horizontal drags over the chart into page-scroll events, except in the "time"
        // period, where drags are left to the chart.
        gestureDetector = new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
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
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // While the period key is "time", no event is posted, so the swipe does not move
                // to another page.
                if (TextUtils.equals(StockLineView.periodKey, "time")) {
                    return false;
                } else {
                    // A drag that moved more than 10 px vertically since the last step is treated
                    // as a vertical scroll and ignored.
                    if (Math.abs(distanceY) > 10)
                        return false;
                    // Compares the start of the gesture with the current point: more than 10 px to
                    // the left posts EVENT_SCROLLER_RIGHT, more than 10 px to the right posts
                    // EVENT_SCROLLER_LEFT.
                    if (e1.getX() - e2.getX() > 10) {
                        EventBus.getDefault().post(new EventVpEnable(EventVpEnable.EVENT_SCROLLER_RIGHT));
                    } else if (e2.getX() - e1.getX() > 10) {
                        EventBus.getDefault().post(new EventVpEnable(EventVpEnable.EVENT_SCROLLER_LEFT));
                    }
                }
                return false;

            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
        // Feeds touches to the detector but returns false, so the chart views under this area
        // still receive them.
        chartTouchArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });

        // Wires the header panels and the list together through a shared helper.
        StockUtils.bindPanelListeners(chartTouchArea, layoutTitle, layoutTitleSecond, layoutTotal, recyclerBlock);
        // 盘口刷新
        recyclerBlock.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {

            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // Pull-to-refresh reloads the quote, the member list and the index strip at once;
                // the quote task ends the spinner.
                loadAllData();
            }

            @Override
            public void onLoadMore() {

            }


        });
        // 底部列表滚动监听
        recyclerBlock.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollY is a running total of dy since the fragment was built, so it tracks the
                // list offset only while every scroll reports its dy.
                scrollY += dy;
                // Once the list has scrolled further than the chart's measured height, the header
                // is treated as collapsed.
                if(scrollY>chartTouchArea.getMeasuredHeight()){
                    // The check against chartModeFull makes the full-price event fire once per
                    // crossing; e.g. scrolling from 300 to 900 px past a 600 px chart posts one
                    // event, not one per frame.
                    if (chartMode == chartModeFull){
                        EventBus.getDefault().post(new KLineActivity.QuoteEvent(stockCode,headerPriceText +
                                " " + headerChangeText +
                                " " + headerRateText, 0L));
                        chartMode = 1;
                    }
                   isHeaderCollapsed = true;
                }else {
                    // Scrolling back above the chart height switches back to the code-only title,
                    // again only once per crossing.
                    if (chartMode != chartModeFull){
                        EventBus.getDefault().post(new KLineActivity.QuoteEvent(stockCode,
                                StockUtils.stripMarketPrefix(stockCode), 0L));
                        chartMode = 2;
                    }
                    isHeaderCollapsed = false;

                }


            }
        });

        // 按照涨幅排序
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing the rate header reverses the current order: sortDescending true means
                // the list is now descending, so it is sorted ascending and the flag flips to
                // false.
                isSortingByCount = false;
                if (blockItems != null) {
                    Collections.sort(blockItems, new Comparator<BlockStocksObject.DataBean>() {
                        @Override
                        public int compare(BlockStocksObject.DataBean o1, BlockStocksObject.DataBean o2) {

                            // The existing comments name the order being produced, not the current
                            // state held in sortDescending.
                            if (sortDescending) {// 顺排
                                imageSortArrowRate.setImageResource(R.mipmap.blue_arrow_up);
                                return o1.incrate - o2.incrate;
                            } else {// 倒排
                                imageSortArrowRate.setImageResource(R.mipmap.blue_arrow_down);
                                return o2.incrate - o1.incrate;
                            }
                        }
                    });
                    adapter.notifyDataSetChanged();
                    // Flipped after sorting so the flag describes the order now shown; the
                    // member-list task and bindData read it that way.
                    sortDescending = !sortDescending;
                }
            }
        });
        // 按照连板数目排序
        layoutSortCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count header shares sortDescending with the rate header, so switching from a
                // descending rate sort gives an ascending count sort first.
                isSortingByCount = true;
                if (blockItems != null) {
                    Collections.sort(blockItems, new Comparator<BlockStocksObject.DataBean>() {
                        @Override
                        public int compare(BlockStocksObject.DataBean o1, BlockStocksObject.DataBean o2) {

                            // Counts come from parseCount, so empty counts sort as 0 and are
                            // written back as "0".
                            if (sortDescending) {// 顺排
                                int mCount1 = parseCount(o1);
                                int mCount2 = parseCount(o2);
                                imageSortArrowCount.setImageResource(R.mipmap.blue_arrow_up);
                                countArrowUp = true;
                                return mCount1 - mCount2;
                            } else {// 倒排
                                int mCount1 = parseCount(o1);
                                int mCount2 = parseCount(o2);
                                imageSortArrowCount.setImageResource(R.mipmap.blue_arrow_down);
                                countArrowUp = false;
                                return mCount2 - mCount1;
                            }
                        }
                    });
                    adapter.notifyDataSetChanged();
                    // Flipped after sorting, as for the rate header.
                    sortDescending = !sortDescending;
                }
            }
        });
        // 打开指数选择
        viewFavorite.setOnClickListener(this::showIndexSheet);
        //打开投资笔记
        tvNote.setOnClickListener(this::openInvestNote);
        // 加删自选
        btnFavorite.setOnClickListener(this::toggleFavorite);

        // Swallows every touch on the index strip, so the user cannot scroll it by hand; lifting a
        // finger opens the index sheet through viewFavorite.
        rvBottomIndex.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    viewFavorite.performClick();
                }
                return true;
            }
        });

        // A period change only needs a refresh when the detail chart is showing.
        chartMinute.setOnPeriodChangedListener(this::onPeriodChanged);
    }
    public static final int REQUEST_CODE_SEARCH = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen is opened with needCodeBack, so a successful result carries the chosen
        // code and name for the detail chart.
        if (requestCode == REQUEST_CODE_SEARCH && resultCode == Activity.RESULT_OK && data != null) {
            loadStock(data.getStringExtra("code"), data.getStringExtra("name"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the index-strip scroller that loadData started; without this the runnable would
        // keep re-posting itself after the fragment is gone.
        appState.removeCallbacks(scrollRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The chart toggle stays visible if the detail chart is showing or
        // Constants.fuTu is 1.
        updateChartVisibility(layoutLineChart.getVisibility() == View.VISIBLE || Constants.fuTu == 1);
        // Restarts the refresh cycle and the favourite-code load whenever the page resumes.
        setRefresh();
        StockUtils.setVisibilityForUser(viewBottomFloat, stockCode);
    }

    @Override
    public void initViews(@NonNull View rootView, Bundle savedInstanceState, @NonNull LayoutInflater inflater) {

        recyclerBlock = rootView.findViewById(R.id.mrv_block);
        // The header layout is inflated separately and attached to the list with addFooterView
        // below, so it scrolls with the rows; the list as parent gives it its layout width.
        View inflate = inflater.inflate(R.layout.header_block_line, recyclerBlock, false);
        chartMinute = inflate.findViewById(R.id.view_line_chart);
        // Set again in loadData once stockCode is known.
        chartMinute.setNetTag(getLogTag());
        chartDetail = inflate.findViewById(R.id.chart_line_chart);
        chartDetail.setNetTag(getLogTag());

        tvIndexPrice = inflate.findViewById(R.id.tv_a);
        tvIndexChange = inflate.findViewById(R.id.tv_b1);
        tvIndexRate = inflate.findViewById(R.id.tv_b2);
        tvOpen = inflate.findViewById(R.id.tv_b);
        tvHigh = inflate.findViewById(R.id.tv4);
        tvVolume = inflate.findViewById(R.id.tv5);
        tvAmount = inflate.findViewById(R.id.tv6);
        tvPreClose = inflate.findViewById(R.id.tv00);
        tvLow = inflate.findViewById(R.id.tv01);
        tvUpperCount = inflate.findViewById(R.id.tv02);
        tvLowerCount = inflate.findViewById(R.id.tv03);
        tvIndexPrice.setMaxLines(1);
        tvIndexChange.setMaxLines(1);
        tvIndexRate.setMaxLines(1);
        tvOpen.setMaxLines(1);
        tvHigh.setMaxLines(1);
        tvVolume.setMaxLines(1);
        tvAmount.setMaxLines(1);
        tvPreClose.setMaxLines(1);
        tvLow.setMaxLines(1);
        tvUpperCount.setMaxLines(1);
        tvLowerCount.setMaxLines(1);
        chartTouchArea = inflate.findViewById(R.id.view_touch);
        layoutTitle = inflate.findViewById(R.id.ll_title1);
        layoutTotal = inflate.findViewById(R.id.llTotal);
        layoutTitleSecond = inflate.findViewById(R.id.ll_title2);
        btnMore = inflate.findViewById(R.id.ll);
        layoutSortCount = inflate.findViewById(R.id.ll_sort_count);
        imageSortArrowRate = inflate.findViewById(R.id.iv_blue_arrow);
        imageSortArrowCount = inflate.findViewById(R.id.iv_blue_arrow2);

        viewFavorite = rootView.findViewById(R.id.viewFavorite);
        rvBottomIndex = rootView.findViewById(R.id.rvBottom);

        tvNote = rootView.findViewById(R.id.tvFloat2);
        btnFavorite = rootView.findViewById(R.id.btnFavorite);
        viewBottomFloat = rootView.findViewById(R.id.viewBottomFloat);
        // The header is attached through addFooterView, so all the header views found above scroll
        // as part of the member list.
        recyclerBlock.addFooterView(inflate);
        // Keeps the parent's saved-state pass from restoring the strip's own state.
        rvBottomIndex.setSaveFromParentEnabled(false);
        layoutChartToggle = inflate.findViewById(R.id.layoutChartToggle);
        layoutLineChart = inflate.findViewById(R.id.layoutLineChart);
        tvChartTitle = inflate.findViewById(R.id.tvChartTitle);
        tvQuotePrice = inflate.findViewById(R.id.tvQuotePrice);
        inflate.findViewById(R.id.btnChartMode).setOnClickListener(this::onChartModeClick);

        // The index-choice sheet is built once here and reused by showIndexSheet; each option
        // calls loadStock with a fixed code and name.
        View inflate2 = inflater.inflate(R.layout.bottow_sheet_view, null);
        inflate2.findViewById(R.id.fl_sz).setOnClickListener(this::onShanghaiClick);
        inflate2.findViewById(R.id.fl_sc).setOnClickListener(this::onShenzhenClick);
        inflate2.findViewById(R.id.fl_zx).setOnClickListener(this::onSz50Click);
        inflate2.findViewById(R.id.fl_cy).setOnClickListener(this::onChiNextClick);
        inflate2.findViewById(R.id.fl_select).setOnClickListener(this::openStockSearch);
        inflate2.findViewById(R.id.flBottomSheet).setOnClickListener(this::closeSheet);
        sheetDialog = new BottomSheetDialog(getContext());
        sheetDialog.setContentView(inflate2);
        // The favourite button starts disabled and is enabled after 1000 ms, giving the group-0
        // checks in loadData time to set its state before it can be pressed.
        btnFavorite.setEnabled(false);
        appState.postDelayed(new Runnable() {
            @Override
            public void run() {

                btnFavorite.setEnabled(true);

            }
        }, 1000L);
        // 修改自选分组
        View refreshBtn = rootView.findViewById(R.id.tvFloat5);
        // The button opens the group dialog by way of getGroup after a login check.
        refreshBtn.setOnClickListener(this::onRefreshClick);
    }


    @Override
    public void setPause() {
        super.setPause();
        // Removing the pending refreshRunnable stops the auto-refresh cycle until setRefresh posts
        // it again.
        appState.removeCallbacks(refreshRunnable);

    }

    @Override
    public void setRefresh() {
        super.setRefresh();
        // favoriteCodes is filled on a pool thread; rows bound before it returns show no favourite
        // colouring.
        PermissionHelper.runOnThreadPool(this::loadFavoriteCodes);
        appState.post(refreshRunnable);
        chartMinute.refreshViews();
        // The detail chart is refreshed only while it is visible.
        if (layoutLineChart.getVisibility() == View.VISIBLE) {
            chartDetail.refreshViews();
        }

    }

    /**
     * One refresh step: reloads all data and then passes itself, appState and the code to
     * scheduleAutoRefresh along with the visibility hint.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadAllData();
            StockUtils.scheduleAutoRefresh(getUserVisibleHint(), appState, refreshRunnable,
                    stockCode);
        }
    };
    /**
     * Advances the index strip by one position every 3500 ms; it keeps re-posting itself while
     * hidden but only scrolls while the page is visible to the user.
     */
    public Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (getUserVisibleHint()) {
                // scrollRety only grows, so each tick asks for the next position.
                rvBottomIndex.smoothScrollToPosition(scrollRety++);
            }
            appState.postDelayed(scrollRunnable, 3500L);

        }
    };


    /**
     * Looks up whether the stock is in group 0 and applies the result through setFavoriteState,
     * which sets both the flag and the button look.
     */
    public final void checkFavorite() {
        new CancellableTask<Boolean>() {
            @Override
            public void onResult(@Nullable Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {// 已收藏
                    setFavoriteState(true);
                } else {
                    setFavoriteState(false);
                }
            }

            @Nullable
            @Override
            public Boolean doInBackground() throws ChartException {
                return StockLocalDao.isStockInGroup(stockCode, 0L);
            }
        }.run();
    }


    /**
     * The tasks below are built in loadData and loadStock and reused on each run.
     */
    public BlockStockAdapter adapter;
    public List<String> favoriteCodes;
    public CancellableTask netshare;
    public CancellableTask netreal;
    public CancellableTask<List<IndexList.DataBean>> netIndex;
    public GestureDetector gestureDetector;
    /**
     * Quote task for the detail chart's code; replaced each time loadStock picks a new code.
     */
    public CancellableTask quoteDialogTask;// 所选指数报价
    public StockLineView chartDetail;
    /**
     * Describes the order currently shown, not the order the next press will produce.
     */
    public boolean sortDescending = true;// 底部股票默认倒排
    /**
     * Chooses which comparator the member-list task re-applies and which header arrow bindData
     * highlights.
     */
    public boolean isSortingByCount;// 是否点击了连板数按钮排序
    /**
     * scrollY is the accumulated list offset used to collapse the header; scrollRety is the index
     * strip's next target position.
     */
    public int scrollY,scrollRety;
    public AlertDialog groupDialog;
    public PrefsStore UserPrefs;
    public List<MyDataEntity> myGroups = new ArrayList<>();
    public CancellableTask<List<MyDataEntity>> getGroup;

    /**
     * One GroupInfo per group with its tick state, shared by the group dialog adapter, getGroup
     * and saveGroupSelection.
     */
    public List<GroupInfo> groupList = new ArrayList<>();
    public GroupSelectAdapter groupAdapter;
    public RecyclerView rvGroupList;
    public IndexAdapter indexAdapter;
    public TextView tvGroupCancel, tvGroupOk;


    /**
     * Binds member-stock rows, using the fragment's favourite codes and sort state to colour names
     * and set the header arrows.
     */
    public class BlockStockAdapter extends BaseRecyclerAdapter<BlockStocksObject.DataBean> {

        public BlockStockAdapter(List<BlockStocksObject.DataBean> data) {
            super(data);
        }

        @Override
        public int getRowType(int position) {
            return 0;
        }

        @Override
        public int getLayoutId(int position) {

            return R.layout.block_line_rv_item;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 viewHolder, final int position, final BlockStocksObject.DataBean data, int viewType) {
            TextView textView = viewHolder.getView(R.id.tv_a);// 名称
            // Names of stocks found in the current group's codes get the favourite colour; others
            // get the default style.
            if (favoriteCodes != null && favoriteCodes.contains(data.code)) {
                textView.setTextColor(getResources().getColor(R.color.my_stock));
            } else {
                textView.setTextAppearance(getActivity(), R.style.code_color);

            }
            viewHolder.setText2(R.id.tv_a, data.name);// 名称
            viewHolder.setText2(R.id.tv_b1, StockUtils.stripMarketPrefix(data.code));// 代码

            viewHolder.setText2(R.id.tv_b2, NumberFormatter.formatTwoDecimalsFloat((float) (data.close) / 1000));
            viewHolder.setText2(R.id.tv4, data.mCount);
            // Each bind resets both header arrows from the shared sort state, so the arrows follow
            // the sort even when they were set inside a comparator.
            if (isSortingByCount) {
                imageSortArrowRate.setImageResource(R.mipmap.pull_down_arrow_title);
                imageSortArrowCount.setImageResource(countArrowUp ? R.mipmap.blue_arrow_up : R.mipmap.blue_arrow_down);
            } else {
                imageSortArrowRate.setImageResource(sortDescending ? R.mipmap.blue_arrow_down : R.mipmap.blue_arrow_up);
                imageSortArrowCount.setImageResource(R.mipmap.pull_down_arrow_title);
            }
            TextView textView1 = viewHolder.getView(R.id.tv_b);// 涨跌幅
            // The colour is chosen from the formatted text, so a percentage whose two-decimal text
            // parses as zero is grey rather than red or green; only a positive value gets a "+"
            // sign.
            if (Double.parseDouble(NumberFormatter.formatTwoDecimalsFloat((float) (data.incrate) / 1000)) > 0) {
                textView1.setTextColor(getResources().getColor(R.color.stock_up_red));
                textView1.setText("+" + NumberFormatter.formatTwoDecimalsFloat((float) (data.incrate) / 1000) + "%");
            } else if (Double.parseDouble(NumberFormatter.formatTwoDecimalsFloat((float) (data.incrate) / 1000)) < 0) {
                textView1.setTextColor(getResources().getColor(R.color.stock_down_green));
                textView1.setText(NumberFormatter.formatTwoDecimalsFloat((float) (data.incrate) / 1000) + "%");
            } else {
                textView1.setTextColor(Color.parseColor("#666666"));
                textView1.setText(NumberFormatter.formatTwoDecimalsFloat((float) (data.incrate) / 1000) + "%");

            }


            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<KLineActivity.StockEntry> stocks = new ArrayList<>();
                    // Passes every row in its current order plus the tapped position, so the chart
                    // screen can page through the sector's stocks from the tapped one.
                    for (BlockStocksObject.DataBean item : getData4()) {
                        KLineActivity.StockEntry entry = new KLineActivity.StockEntry();
                        entry.code = item.code;
                        entry.name = item.name;
                        stocks.add(entry);
                    }
                    StockUtils.startKLine(getActivity(), position, stocks);

                }
            });

        }

    }

    /**
     * Turns a row's count text into an int for sorting; empty or null becomes 0 and is written
     * back as "0", and unparsable text becomes 0 but keeps its text.
     */
    public final Integer parseCount(BlockStocksObject.DataBean data) {
        Integer count = 0;
        if (!TextUtils.isEmpty(data.mCount)) {
            try {
                count = Integer.valueOf(data.mCount);
            } catch (NumberFormatException e) {

            }
        } else data.mCount = "0";
        return count;
    }

    /**
     * 点击加自选
     */
    private void toggleFavorite(View v) {
        // Adds to or removes from group 0 depending on the cached flag; the callbacks re-check
        // with checkFavorite, which sets the final label and flag.
        if (isFavorite) {
            // 删除
            StockLocalDao.removeStock(getActivity(), stockCode, 0L, new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(MyApplication.context, "移除成功");
                    btnFavorite.setText("+自选");
                    checkFavorite();
                }
            });
        } else {
            StockLocalDao.addStock(getActivity(), stockCode, stockName, 0L, new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(MyApplication.context, "添加成功");
                    btnFavorite.setText("-自选");
                    checkFavorite();
                }
            });

        }
        // Flipped at once, before the store's callback runs, so a second press acts on the new
        // state.
        isFavorite = !isFavorite;
    }

    /**
     * Applies the favourite state to the button: a filled primary background with white text when
     * held, otherwise a day or night title background with primary text.
     */
    public final void setFavoriteState(boolean isFav) {
        isFavorite = isFav;
        if (isFav) {
            btnFavorite.setText("删自选");
            btnFavorite.getHelper().setBackgroundColorNormal(getResources().getColor(R.color.colorPrimary));
            btnFavorite.setTextColor(getResources().getColor(R.color.white));
        } else {
            if (StockUtils.isNightMode())
                btnFavorite.getHelper().setBackgroundColorNormal(getResources().getColor(R.color.fragment_bg_title_night));
            else
                btnFavorite.getHelper().setBackgroundColorNormal(getResources().getColor(R.color.fragment_bg_title));
            btnFavorite.setText("加自选");
            btnFavorite.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * 选择周期
     *
     */
    private void onPeriodChanged(String tabTag) {
        // Only the visible detail chart is redrawn; the minute chart is left to its own listener.
        if (layoutLineChart.getVisibility() == View.VISIBLE) {
            chartDetail.refreshViews();

        }


    }

    /**
     * Hides the detail chart and puts the minute chart back in mode 0. Whether details and the
     * toggle show depends on Constants.fuTu.
     */
    private void onChartModeClick(View v) {
        // Returns to the single-chart view: the detail chart is hidden and the minute chart is put
        // back in mode 0.
        layoutLineChart.setVisibility(View.GONE);
        chartMinute.setChartMode(0);
        // With fuTu non-zero the extra panels and the toggle are shown, with fuTu 0 they are
        // hidden.
        chartMinute.toggleFtPanels(Constants.fuTu != 0 ? true : false);
        updateChartVisibility(Constants.fuTu != 0 ? true : false);
    }

    /**
     * Runs one refresh of the minute chart, the sector quote, the member list and the index strip;
     * the tasks come from loadData.
     */
    public final void loadAllData() {
        /* 分时线*/
        chartMinute.runMinuteRefresh();
        if (netreal == null) {
            ToastUtils.showToastWithAppContext("netreal ==null");
        }
        /* 实时 报价*/
        netreal.run();
        // 底部连板股
        netshare.run();
        // 底部index
        netIndex.run();
    }

    /**
     * show is inverted for the helper, so true asks it to show the toggle area and false to hide
     * it.
     */
    public final void updateChartVisibility(boolean show) {
        StockUtils.toggleChartHeight(getContext(), layoutChartToggle, !show, chartMinute);
    }

    private void showIndexSheet(View v) {
        sheetDialog.show();
    }

    /**
     * needCodeBack makes the search screen return a code and name, which onActivityResult passes
     * to loadStock.
     */
    private void openStockSearch(View v) {
        Intent intent = new Intent(getContext(), StockSearchActivity.class);
        intent.putExtra("needCodeBack", true);
        startActivityForResult(intent, REQUEST_CODE_SEARCH);
    }

    private void onShanghaiClick(View v) {
        loadStock("sh000001", "上证指数");
    }

    private void onShenzhenClick(View v) {
        loadStock("sz399001", "深证成指");
    }

    private void onSz50Click(View v) {
        loadStock("sh000016", "上证50");
    }

    private void onChiNextClick(View v) {
        loadStock("sz399006", "创业板");
    }

    private void closeSheet(View v) {
        if (sheetDialog != null)
            sheetDialog.dismiss();
    }

    private void onRefreshClick(View v) {
        // Opens the group dialog only for a logged-in user; otherwise the helper shows its login
        // prompt and nothing else happens.
        if (StockHelper.INSTANCE.showLoginDialogIfNeeded(getActivity()))
            return;
        getGroup.run();
    }

    /**
     * Runs on a pool thread. The group id used is Constants.currentGroupId.
     */
    private void loadFavoriteCodes() {
        // Reads the codes of the current group so bindData can colour rows for stocks already
        // held.
        favoriteCodes = StockLocalDao.getStockCodesByGroup(Constants.currentGroupId);
    }

    /**
     * Opens the detail chart for an index or searched stock beside the minute chart, puts both
     * charts in mode 1, then fetches that code's quote for the title and closes the sheet if open.
     */
    public final void loadStock(String code, String name) {
        StockUtils.getMarketType(code);
        // When Constants.fuTu is non-zero, the toggle keeps whatever visibility it
        // already has.
        int modeForNextDay = Constants.fuTu != 0 ? 1 : 0;
        // With fuTu 0 the toggle area is shown; otherwise its visibility is left as it was.
        if (modeForNextDay == 0)
            updateChartVisibility(true);
        chartMinute.setChartMode(1);
        chartDetail.setChartMode(1);
        chartMinute.toggleFtPanels(false);
        chartMinute.setSoldAndBuyVisible(false);
        // The detail chart is now visible, so setRefresh and onPeriodChanged will also refresh it.
        layoutLineChart.setVisibility(View.VISIBLE);
        // Stored before the task is built because the task reads currentCode when it runs in the
        // background.
        currentCode = code;
        chartDetail.setStock(name, code);
        tvChartTitle.setText(name);
        chartDetail.hideFloatViews();
        // Copies the minute chart's buy/sell panel setting so both charts match.
        chartDetail.setSoldAndBuyShow(chartMinute.isSoldAndBuyShown());
        chartDetail.refreshViews();


        // The title text is built from the close and previous close as "price (change percent%)"
        // with signs, while the colour follows the quote's increase field.
        quoteDialogTask = new CancellableTask<Stock.Quote>(getLogTag(), false) {
            @Override
            public void onResult(Stock.Quote rsp) {
                if (rsp != null) {
                    StockUtils.setChangeTextColorNoIcon(rsp.getIncrease(), tvQuotePrice);
                    String price = NumberFormatter.formatTwoDecimalsFloat((float) (rsp.getClose()) / 1000);
                    String change = NumberFormatter.formatWithSignFloat((float) (rsp.getClose() - rsp.getPreClose()) / 1000);
                    String rate = NumberFormatter.formatWithSignFloat((float) rsp.getIncrease() / 1000) + "%";
                    float[] hsList = StockUtils.calcChangeAndPercent((float) (rsp.getClose()) / 1000,
                            (float) (rsp.getPreClose()) / 1000);
                    String priceText = NumberFormatter.formatTwoDecimalsFloat((float) (rsp.getClose()) / 1000);
                    String changeText = NumberFormatter.formatWithSignFloat(hsList[0]);
                    String percentText = NumberFormatter.formatWithSignFloat(hsList[1]) + "%";
                    tvQuotePrice.setText(priceText + " (" + changeText + " " + percentText + ")");

                    chartDetail.getMinuteChart().setOpenAndHigh((float)(rsp.getOpen())/1000, (float)(rsp.getHigh())/1000);
                }
            }

            @Override
            public Stock.Quote doInBackground() throws ChartException {
                // Uses currentCode at run time, so a later loadStock call changes which code a
                // rerun fetches.
                return StockRepository.INSTANCE.getQuote(currentCode.toLowerCase());
            }
        };
        quoteDialogTask.run();
        // Closing the sheet here covers both the sheet options and the search result path.
        if (sheetDialog.isShowing())
            sheetDialog.dismiss();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            DebugLog.warn("code =" + stockCode + " 当前可见");
            // stockCode is null until loadData reads the arguments, so visibility changes before
            // that neither start nor stop the refresh cycle.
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

    private void openInvestNote(View v) {
        // An empty teacherPermissionsCache means no login, so the user is sent to the login screen
        // instead of the notes page.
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
     * Builds a new dialog over the shared groupList each time, with add-group, cancel and save
     * buttons; getGroup's onResult calls this after filling the list.
     */
    public final void showGroupDialog() {

        // The dialog is replaced on each call, so the groupDialog field refers to the newest one
        // that getGroup and saveGroupSelection check.
        groupDialog = new AlertDialog.Builder(getActivity()).create();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_stock_edit_group, null);
        view.findViewById(R.id.tv_add_group).setOnClickListener(this::openNewGroup);
        rvGroupList = (RecyclerView) view.findViewById(R.id.rclv_group_list);
        tvGroupCancel = (TextView) view.findViewById(R.id.tv_dialog_group_cancle);
        tvGroupCancel.setOnClickListener(this::dismissGroupDialog);
        tvGroupOk = (TextView) view.findViewById(R.id.tv_dialog_group_ok);
        tvGroupOk.setOnClickListener(this::saveGroupSelection);

        groupAdapter = new GroupSelectAdapter(groupList);
        rvGroupList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvGroupList.setAdapter(groupAdapter);
        if (groupDialog != null) {
            groupDialog.setView(view);
            groupDialog.show();
        }
    }

    /**
     * Creating a group needs a login; new groups appear in an open dialog on the next getGroup
     * run, which appends unseen ids.
     */
    private void openNewGroup(View v) {
        if (StockHelper.INSTANCE.showLoginDialogIfNeeded(getActivity()))
            return;
        startActivity(new Intent(getActivity(), NewGroupActivity.class));

    }

    private void dismissGroupDialog(View v) {
        if (null != groupDialog)
            groupDialog.dismiss();
    }

    /*
    保存自选分组选择
    */
    private void saveGroupSelection(View v) {
        // Saves the ticks: if any group is ticked, each group's membership is brought in line with
        // its tick; if none is, the stock is removed from every group.
        if (groupDialog != null) {
            boolean hasSelect = false;
            for (int i = 0; i < groupList.size(); i++) {
                if (groupList.get(i).checked) {
                    hasSelect = true;
                    break;
                }
            }
            // The server and local store change only where the tick differs from the current local
            // membership.
            if (hasSelect) {
                // 添加到自选
                groupDialog.dismiss();
                // Copies the list so the background loop sees a fixed set of groups even if
                // getGroup appends to groupList meanwhile.
                final List<GroupInfo> editedGroups = new ArrayList<>(groupList);
                new CancellableTask<Boolean>(false) {
                    @Override
                    public void onResult(@Nullable Boolean aBoolean) {
                        if (aBoolean != null && aBoolean) {
                            ToastUtils.showToastWithAppContext("修改完成");
                        } else {
                            ToastUtils.showToastWithAppContext("修改失败");
                        }
                        checkFavorite();
                    }

                    @Nullable
                    @Override
                    public Boolean doInBackground() throws ChartException {
                        List<String> codeSet;
                        boolean ok = true;
                        // For each ticked group without the stock, the server add must succeed
                        // before the local add; for each unticked group with it, the server delete
                        // must succeed before the local delete.
                        for (GroupInfo info : editedGroups) {
                            if (info.checked) {
                                // 检测本地是否有此股票
                                boolean hasStockInThisGroup = StockLocalDao.isStockInGroup(stockCode, info.id);
                                // Already held locally, so no server call is made for this group.
                                if (hasStockInThisGroup)
                                    continue;

                                // 本地保存
                                if (MyStockApi.modifyStock(Constants.teacherPermissionsCache,
                                        info.id, stockCode, "add", 0, null) != null) {
                                    StockLocalDao.addStockToGroup(stockName, stockCode, info.id);
                                } else {
                                    ok = false;
                                }

                            } else {
                                // deleteGroupStocks takes a list of codes, so this one code is
                                // wrapped in a list.
                                codeSet = new ArrayList<>();
                                codeSet.add(stockCode);
                                // 这里做删除操作 // 网络请求
                                boolean hasStockInThisGroup = StockLocalDao.isStockInGroup(stockCode, info.id);
                                // Not held locally, so there is nothing to delete for this group.
                                if (!hasStockInThisGroup)
                                    continue;
                                //  移除本地中此code
                                if (MyStockApi.multiModifyStocks(Constants.teacherPermissionsCache,
                                        info.id, "del", stockCode, null) != null)
                                    StockLocalDao.deleteGroupStocks(codeSet, info.id);
                                else
                                    ok = false;
                            }

                        }

                        // False if any server call returned null, so "修改完成" is shown only when
                        // every change was accepted.
                        return ok;
                    }
                }.run();

            } else {
                // With nothing ticked, saving removes the stock from every group and then
                // re-checks the favourite button.
                groupDialog.dismiss();
                // 全部取消收藏,移除
                StockLocalDao.removeStockFromAllGroups(getActivity(), stockCode, new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(MyApplication.context, "移除成功");
                        checkFavorite();
                    }
                });
            }

        }
    }

    /**
     * Binds one row per group with a checkbox, a held marker and a name coloured by tick state;
     * taps change the tick in groupList, which saveGroupSelection reads.
     */
    public class GroupSelectAdapter extends BaseRecyclerAdapter<GroupInfo> {

        public GroupSelectAdapter(@NonNull List<GroupInfo> list) {
            super(list);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_own_stock_group_change;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 viewHolder, final int position, final GroupInfo item, int viewType) {
            CheckBox checkBox = viewHolder.getView(R.id.checkbox);
            checkBox.setVisibility(View.VISIBLE);
            TextView tv_has = viewHolder.getView(R.id.tv_has);
            TextView tv_name = viewHolder.getView(R.id.tv_name);
            checkBox.setChecked(item.checked);
            viewHolder.setText2(R.id.tv_name, item.title);
            // The held marker shows only for groups that held the stock when the list was built,
            // and stays in place when the tick changes.
            if (item.localHas)
                tv_has.setVisibility(View.VISIBLE);
            else tv_has.setVisibility(View.INVISIBLE);
            checkBox.setChecked(item.checked);
            if (item.checked) {
                tv_name.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.colorPrimary));
            } else {
                if (StockUtils.isNightMode())
                    tv_name.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.stock_title_name_night));
                else
                    tv_name.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.stock_title_name));

            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap writes the new tick to groupList and to the bound item and recolours
                    // the name at once, without notifying the adapter.
                    if (item.checked) {
                        groupList.get(position).checked = false;
                        item.checked = false;
                        checkBox.setChecked(false);
                        if (StockUtils.isNightMode())
                            tv_name.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.stock_title_name_night));
                        else
                            tv_name.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.stock_title_name));
                    } else {
                        groupList.get(position).checked = true;
                        item.checked = true;
                        checkBox.setChecked(true);
                        tv_name.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.colorPrimary));
                    }
                }
            });

        }

    }



}
