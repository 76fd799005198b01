/*
 * Drives a stock detail screen that shows a header of quote figures, a minute chart with an
 * optional comparison chart, a strip of three index quotes, tabbed web pages for the stock, and
 * watchlist and group controls. Background work runs through CancellableTask objects:
 * doInBackground fetches from StockRepository, MyStockApi or StockLocalDao, and onResult writes to
 * the views. loadData reads the "name" and "code" arguments and then calls onViewReady, which
 * builds the quote, compare-quote, index-list and group-list tasks. refreshAllData runs those
 * tasks, and it is triggered both by pull-to-refresh and by refreshRunnable, which is posted on
 * appState. groupInfos holds the check state that the group dialog's adapter edits and that
 * saveGroupChanges reads back.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.NewGroupActivity;
import com.syvenex.zlj.activity.StockSearchActivity;
import com.syvenex.zlj.activity.WebViewActivity;
import com.syvenex.zlj.activity.market.EarlyWarningActivity;
import com.syvenex.zlj.activity.market.KLineActivity;
import com.syvenex.zlj.activity.mine.LoginMessageActivity;
import com.syvenex.zlj.activity.nouse.BlockRelateMoreActivity;
import com.syvenex.zlj.model.EventVpEnable;
import com.syvenex.zlj.model.GroupInfo;
import com.syvenex.zlj.model.GroupListObject;
import com.syvenex.zlj.model.IndexList;
import com.syvenex.zlj.model.SearchStockObj;
import com.syvenex.zlj.model.StockRelateTopObject;
import com.syvenex.zlj.model.ThemeEvent;
import com.syvenex.zlj.view.PtrLogoFrameLayout;
import com.syvenex.zlj.view.ScrollLinearLayoutManager;
import com.syvenex.zlj.view.StockLineView;
import com.syvenex.zlj.view.WebViewCors;
import com.syvenex.zlj.view.shape.RTextView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.adapter.IndexAdapter;
import app.api.F10UrlConfig;
import app.api.MyStockApi;
import app.api.StockRepository;
import app.chart.Constants;
import app.chart.StockHelper;
import app.error.ChartException;
import app.localstore.StockLocalDao;
import app.util.CancellableTask;
import app.util.DebugLog;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.util2.NumberFormatter;
import app.util2.PrefsStore;
import app.util2.ScreenUtils;
import app.util2.StockUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import stock.Stock;

public class StockDetailFragment extends BaseLazyFragment {

    /**
     * Request code passed to startActivityForResult in openSearch. onActivityResult only reacts to
     * this code with RESULT_OK, and then switches the comparison chart to the returned stock.
     */
    public static final int REQUEST_CODE_SEARCH = 1;

    private View headerLayout;
    private View titleLayout;
    private View bottomTitleLayout;
    private TabLayout tabLayout;
    private WebViewCors webView;
    private View sheetButton;
    private TextView warningButton;
    private View noteButton;
    private RTextView watchlistButton;
    private View compareLayout;
    private TextView tvTitle2;
    private View periodLayout;
    private View totalLayout;
    private TextView tvMore;
    private TextView tvPrice;
    private View floatButton0;

    /**
     * Header quote cells. quoteTask.onResult fills them from one Stock.Quote, dividing most values
     * by a fixed scale before formatting.
     */
    private AutofitTextView tvChange, tvChangeRate, tvOpen, tvVolume, tvHigh, tvAmount,
            tvLow, tvQtRate, tvPreClose, tvInts, tvAvgVol, tvUpperLimit, tvAmplitude,
            tvOuts, tvPeRate, tvIncome, tvLowerLimit, tvToRate, tvCurrency, tvMarketValue;

    private PtrLogoFrameLayout refreshLayout;
    private NestedScrollView scrollView;

    private InformationFragment priceFragment;
    private StockFinancialFragment klineFragment;
    private StockAnalyseFragment tradeFragment;
    private Fragment pageFragment;

    // 顶部行情文本
    private String priceText = "", changeText = "", changeRateText = "";
    // 顶部标题栏状态
    private int currentSection = 1;
    /**
     * currentSection flips between 1 and 2 while targetSection stays at 2. The scroll listener
     * compares the two so that it posts a QuoteEvent only when the header is crossed, not on every
     * scroll step.
     */
    private int targetSection = 2;

    private AlertDialog mGroupDialog;
    private TextView cancelButton;
    private TextView confirmButton;
    private RecyclerView groupRecycler;
    private GroupCheckAdapter groupAdapter;

    /**
     * This exact list instance is handed to indexAdapter. indexListTask clears it and refills it
     * in place, so the adapter keeps seeing the same list.
     */
    private List<IndexList.DataBean> indexList = new ArrayList<>();
    private IndexAdapter indexAdapter;

    /**
     * Set by the scroll listener to true once the scroll position passes the header's height.
     * quoteTask reads it to choose between price text and bare code text for its QuoteEvent.
     */
    private boolean klineVisible;
    private CancellableTask<List<IndexList.DataBean>> indexListTask;
    private GestureDetector detector;

    private CancellableTask groupListTask;
    private PrefsStore prefs;
    /**
     * Group records from the latest groupListTask result, copied over in full on each result
     * before groupInfos is rebuilt or merged from them.
     */
    private List<GroupListObject.MyDataEntity> groupEntities = new ArrayList<>();
    /**
     * One GroupInfo per group, holding id, title and checked state. The dialog adapter toggles
     * entries here, and saveGroupChanges reads the final state.
     */
    private List<GroupInfo> groupInfos = new ArrayList<>();
    private CancellableTask quoteTask;
    private CancellableTask compareQuoteTask;
    private TextView tvTitle;
    private StockLineView minuteChart;
    private StockLineView compareChart;
    private RecyclerView bottomRecycler;
    private View noticeView;

    private String stockName, stockCode;
    /**
     * Code shown in the comparison chart. switchStock sets it, and it stays null until then;
     * compare-quote tasks lowercase it when they fetch.
     */
    private String selectedCode;
    /**
     * Host of the URL last loaded by loadWebUrl. StockWebViewClient keeps links to this host
     * inside the WebView and sends all other http(s) links out.
     */
    private String pageHost;

    /**
     * True when the stock is in group id 0. It is set by the initial check, by checkFavoriteState
     * and by updateFavoriteButton, and toggleWatchlist reads it to decide between add and remove.
     */
    private boolean favorite;

    // 底部More次级弹框
    private BottomSheetDialog moreSheet;

    /**
     * Target position for the auto-scrolling index list. It grows by one on each visible tick and
     * is never reset.
     */
    private int scrollAttempts;

    // 滚动底部指标列表
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // When the fragment is not visible the scroll step is skipped, but the loop below
            // keeps re-posting itself.
            if (getUserVisibleHint()) {
                bottomRecycler.smoothScrollToPosition(scrollAttempts++);
            }
            // Re-posts itself every 3.5 seconds no matter what. onDestroy is the only place in
            // this class that removes it.
            appState.postDelayed(scrollRunnable, 3500L);
        }
    };

    // 定时刷新行情
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Refreshes first, then passes the current visibility, the handler and this runnable
            // to StockUtils.scheduleAutoRefresh for the next tick. setPause removes any pending
            // tick.
            refreshAllData();
            StockUtils.scheduleAutoRefresh(getUserVisibleHint(), appState, refreshRunnable, stockCode);
        }
    };

    /**
     * Rows of the edit-group dialog: a checkbox, the group title and a marker for groups that
     * already contain the stock. Tapping a row toggles its checked state and its title colour.
     */
    public class GroupCheckAdapter extends BaseRecyclerAdapter<GroupInfo> {
        public GroupCheckAdapter(@NonNull List<GroupInfo> data) {
            super(data);
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, GroupInfo item, int itemType) {
            CheckBox checkBox = holder.getView(R.id.cb_group_select1);
            checkBox.setVisibility(View.VISIBLE);
            TextView localNeedToggleView = holder.getView(R.id.tv_has);
            TextView titleView = holder.getView(R.id.tv_title_item);

            checkBox.setChecked(item.checked);
            holder.setText2(R.id.tv_title_item, item.title);
            // localHas comes from StockLocalDao.isStockInGroup when groupInfos was built, so the
            // marker reflects membership at dialog load time, not the pending edits.
            if (item.localHas) {
                localNeedToggleView.setVisibility(View.VISIBLE);
            } else
                localNeedToggleView.setVisibility(View.INVISIBLE);

            checkBox.setChecked(item.checked);

            // Checked rows use colorPrimary. Unchecked rows use the title colour for the current
            // night or day mode, the same choice the click handler makes below.
            if (item.checked) {
                titleView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorPrimary));
            } else {
                if (StockUtils.isNightMode()) {
                    titleView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.stock_title_name_night));
                } else
                    titleView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.stock_title_name));
            }
            // The click writes both the bound item and the entry at the bound position in
            // groupInfos, which saveGroupChanges reads. The position is the one captured at bind
            // time.
            holder.itemView.setOnClickListener(v -> {

                if (item.checked) {
                    groupInfos.get(position).checked = false;
                    item.checked = false;
                    checkBox.setChecked(false);
                    if (StockUtils.isNightMode()) {
                        titleView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.stock_title_name_night));
                    } else
                        titleView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.stock_title_name));

                } else {
                    groupInfos.get(position).checked = true;
                    item.checked = true;
                    checkBox.setChecked(true);
                    titleView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorPrimary));
                }
            });
        }

        @Override
        public int getLayoutId(int itemType) {
            return R.layout.item_own_stock_group_change;
        }
    }

    /**
     * Rows for related concept beans: name, rate, income, average and a coloured ranking. Tapping
     * a row opens the K-line screen with every row loaded, starting at the tapped one.
     */
    public class ConceptAdapter extends BaseRecyclerAdapter<StockRelateTopObject.ConceptBean> {
        public ConceptAdapter(List<StockRelateTopObject.ConceptBean> data) {
            super(data);
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, StockRelateTopObject.ConceptBean item, int itemType) {
            holder.setText2(R.id.tv_price, item.name);
            holder.setText2(R.id.tv_change, item.incrate + "%");
            holder.setText2(R.id.tv_change_rate, item.income + "元");
            holder.setText2(R.id.tv_open, item.avg + "元");
            // 排名格式为 "名次/总数"，前一半显示红色
            String[] ranks = item.ranking.split("/");
            // Any ranking that does not split into exactly two parts skips setting tv4.
            if (ranks.length == 2) {
                String rank = ranks[0];
                String total = ranks[1];
                if (Integer.valueOf(rank).intValue() < Integer.valueOf(total).intValue() / 2) {
                    holder.setText2(R.id.tv4,
                            Html.fromHtml("<font color=\"#e13939\">" + ranks[0] + "</font> <font color=\"#666666\">/ "
                                    + ranks[1] + "</font>"));
                } else {
                    holder.setText2(R.id.tv4,
                            Html.fromHtml("<font color=\"#008222\">" + ranks[0] + "</font> <font color=\"#666666\">/ "
                                    + ranks[1] + "</font>"));
                }
            }
            // Builds a code and name entry for every bean in this adapter's data, so the K-line
            // screen can page across all concepts, and passes the tapped position as the start
            // index.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<KLineActivity.StockEntry> list = new ArrayList<>();
                    for (StockRelateTopObject.ConceptBean bean : data) {
                        KLineActivity.StockEntry stockItem = new KLineActivity.StockEntry();
                        stockItem.code = bean.code;
                        stockItem.name = bean.name;
                        list.add(stockItem);
                    }
                    StockUtils.startKLine(getActivity(), position, list);
                }
            });
        }

        @Override
        public int getRowType(int position) {
            return 0;
        }

        @Override
        public int getLayoutId(int itemType) {
            return R.layout.stock_line_rv_item;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_stock_line;
    }

    /**
     * Appends stockCode so that each stock's fragment has its own tag. The tag is used for the
     * tasks and as the charts' net tag; before loadData sets stockCode, string concatenation
     * appends "null".
     */
    @Override
    public String getLogTag() {
        return super.getLogTag() + stockCode;
    }

    @Override
    public void loadData() {
        // Preferences file "sp_user" holds "group_version", which groupListTask reads and updates.
        prefs = new PrefsStore(getActivity(), "sp_user");
        // 5. 下拉刷新
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // A pull starts refreshAllData. The spinner is cleared later by quoteTask.onResult calling
        // refreshComplete.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshAllData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes scrollView instead of the library's content view, so the library's
                // can-refresh check is made against the scroll view.
                return super.checkCanDoRefresh(frame, scrollView, header);
            }
        });
        // 6. 定时滚动
        appState.post(scrollRunnable);
        // 8. 初始化参数
        Bundle args = getArguments();
        // The fragment must be created with arguments holding "name" and "code"; getArguments
        // returning null would throw here.
        stockName = args.getString("name");
        stockCode = args.getString("code");

        // Reads membership of group id 0 in the background, which is the group the watchlist
        // button adds to and removes from, and sets the button state from the result.
        new CancellableTask<Boolean>(getLogTag()) {

            @Override
            public void onResult(@Nullable Boolean data) {
                // A null result counts as not in the watchlist.
                if (null != data && data) {
                    favorite = true;
                    updateFavoriteButton(true);
                } else {
                    favorite = false;
                    updateFavoriteButton(favorite);
                }
            }

            @Nullable
            @Override
            public Boolean doInBackground() throws ChartException {
                return StockLocalDao.isStockInGroup(stockCode, 0L);
            }
        }.run();
        minuteChart.setStock(stockName, stockCode);

        // Loads tab 0's page; theme -1 means it follows the current night-mode setting.
        loadWebUrl(0, -1);

        bottomRecycler.setLayoutManager(new ScrollLinearLayoutManager(getContext()));
        indexAdapter = new IndexAdapter(indexList);
        bottomRecycler.setAdapter(indexAdapter);

        // Called last so that stockCode is already set when the quote and group tasks are built,
        // because their doInBackground methods read it.
        onViewReady();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListeners() {
        // Watches drags on the header. A drag that moves more than 10 px sideways from the press
        // point, with a vertical step of at most 10 px, posts EventVpEnable. For example, pressing
        // at x = 300 and dragging to x = 280 with distanceY = 3 gives 20 > 10, so
        // EVENT_SCROLLER_RIGHT is posted.
        detector = new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {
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
                // When the chart period key is "time", header drags post nothing.
                if (TextUtils.equals(StockLineView.periodKey, "time")) {
                    return false;
                }

                // distanceY is the step since the last scroll callback, not the total. A step of
                // more than 10 px counts as a vertical drag and posts nothing.
                if (Math.abs(distanceY) > 10) {
                    return false;
                }

                // e1 is the initial press and e2 is the current point. A leftward movement posts
                // SCROLLER_RIGHT and a rightward movement posts SCROLLER_LEFT.
                if (e1.getX() - e2.getX() > 10) {
                    EventBus.getDefault().post(new EventVpEnable(EventVpEnable.EVENT_SCROLLER_RIGHT));
                    return false;
                }
                if (e2.getX() - e1.getX() > 10) {
                    EventBus.getDefault().post(new EventVpEnable(EventVpEnable.EVENT_SCROLLER_LEFT));
                }
                // Every branch returns false, so the detector never claims the gesture.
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

        // Feeds each touch to the detector but returns false, so the header and its parents still
        // get the normal touch handling.
        headerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                DebugLog.error("ll_title0  setOnTouchListener  ==============");
                return false;
            }
        });

        StockUtils.bindPanelListeners(headerLayout, titleLayout, bottomTitleLayout, totalLayout, scrollView);

        // Each tab position maps to one page in loadWebUrl, with theme -1 so the page follows the
        // current mode.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                loadWebUrl(position, -1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), BlockRelateMoreActivity.class);
                intent.putExtra("code", stockCode);
                startActivity(intent);
            }
        });

        // Uses the header's measured height as the threshold. For example, with a 400 px header,
        // scrollY 401 posts the price text once and sets currentSection to 1, and scrolling back
        // to 400 or less posts the code without its market prefix once and sets it back to 2.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > headerLayout.getMeasuredHeight()) {
                    if (currentSection == targetSection) {
                        EventBus.getDefault().post(new KLineActivity.QuoteEvent(stockCode, priceText + " " + changeText + " " + changeRateText, 0L));
                        currentSection = 1;
                    }
                    klineVisible = true;
                } else {
                    if (currentSection != targetSection) {
                        EventBus.getDefault().post(new KLineActivity.QuoteEvent(stockCode, StockUtils.stripMarketPrefix(stockCode), 0L));
                        currentSection = 2;
                    }
                    klineVisible = false;
                }
            }
        });

        sheetButton.setOnClickListener(this::showMoreSheet);

        // Returning true consumes every touch, so the list cannot be dragged by hand. Action 1 is
        // ACTION_UP, so lifting a finger opens the more-sheet through sheetButton.
        bottomRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == 1) {
                    sheetButton.performClick();
                }
                return true;
            }
        });

        // Routes through sheetButton's click so there is a single path to the more-sheet.
        floatButton0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheetButton.performClick();
            }
        });

        // 预警
        warningButton.setOnClickListener(this::openEarlyWarning);
        // 笔记
        noteButton.setOnClickListener(this::openNoteEditor);
        // 自选
        watchlistButton.setOnClickListener(this::toggleWatchlist);
        minuteChart.setOnPeriodChangedListener(this::onPeriodChanged);
    }

    /**
     * Builds the tasks but runs none of them. refreshAllData, switchStock and reloadGroups run
     * them later, so those callers depend on this having been called first.
     */
    @Override
    public void onViewReady() {
        //编辑分组
        groupListTask = new CancellableTask<List<GroupListObject.MyDataEntity>>() {
            @Nullable
            @Override
            public List<GroupListObject.MyDataEntity> doInBackground() throws ChartException {
                List<GroupListObject.MyDataEntity> list = new ArrayList<>();
                // An empty permissions cache is treated as logged out, and the server is skipped
                // entirely.
                if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    GroupListObject.DataEntity groupListObj = MyStockApi.syncGroups(Constants.teacherPermissionsCache, prefs.getInt("group_version"));
                    if (groupListObj != null) {
                        // A refresh flag of 1 means the server has a newer list. The new version
                        // is stored so the next sync sends it, and a non-empty list is written to
                        // the local table.
                        if (1 == groupListObj.getRefresh()) {
                            // 后端有新数据，写入本地表
                            prefs.putInt("group_version", groupListObj.getVersion());
                            list = groupListObj.getData();
                            if (null != list && list.size() > 0) StockLocalDao.saveGroups(list, null);
                        }
                    }
                }
                // Covers a skipped sync, a refresh flag other than 1, a null response and an empty
                // server list: in each case the local table is read instead.
                if (null == list || list.size() == 0)// 没有新数据时从本地表取数据
                    list = StockLocalDao.getGroupList();
                if (null != list) StockUtils.removeDuplicateGroups(list);
                return list;
            }

            @Override
            public void onResult(@Nullable List<GroupListObject.MyDataEntity> data) {
                List<GroupListObject.MyDataEntity> tempList = new ArrayList<>();
                // An empty or null result is replaced by one default group with id 0 and title
                // "自选". As a result, tempList is never empty and the branch below is always taken.
                if (null == data || data.size() == 0) {
                    GroupListObject.MyDataEntity own = new GroupListObject.MyDataEntity();
                    own.setId(0L);
                    own.setTitle("自选");
                    tempList.add(own);
                } else
                    tempList.addAll(data);

                if (tempList.size() > 0) {
                    // If any group's id equals Constants.currentGroupId, its title is stored as
                    // the current group name; if none matches, the name is left as it was.
                    for (GroupListObject.MyDataEntity d : tempList) {
                        if (d.getId() == Constants.currentGroupId) {
                            Constants.currentGroupName = d.getTitle();
                        }
                    }
                    // 先都清空再赋值
                    groupEntities.clear();
                    groupEntities.addAll(tempList);

                    // 自选分组弹框已打开（数据到达晚于弹框打开）：增量更新内存组列表，补齐新增分组
                    if (mGroupDialog != null && mGroupDialog.isShowing()) {
                        for (GroupListObject.MyDataEntity item : groupEntities) {
                            boolean exists = false;
                            for (int i = 0; i < groupInfos.size(); i++) {
                                if (item.getId() == groupInfos.get(i).id) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (!exists) {
                                boolean has = StockLocalDao.isStockInGroup(stockCode, item.getId());
                                // A new group starts checked exactly when the stock is already in
                                // it locally; the same value fills both flags.
                                groupInfos.add(new GroupInfo(item.getId(), item.getTitle(), has, has));
                            }
                        }
                        if (groupAdapter != null) groupAdapter.notifyDataSetChanged();
                    } else {
                        // 弹框未打开：清空组列表并重建
                        groupInfos.clear();
                        for (GroupListObject.MyDataEntity item : groupEntities) {
                            // 比较每一个自选分组是否在本地数据库的分组中
                            boolean localHasToggle = StockLocalDao.isStockInGroup(stockCode, item.getId());
                            groupInfos.add(new GroupInfo(item.getId(), item.getTitle(), localHasToggle, localHasToggle));
                        }
                        showGroupDialog();
                    }
                }
            }
        };

        // 更新价格走势和点差额
        quoteTask = new CancellableTask<Stock.Quote>(getLogTag(), false) {
            @Override
            public void onResult(Stock.Quote quote) {
                // A quote can arrive after the view fields are gone or before they are set; in
                // that case it is dropped.
                if (refreshLayout == null) {
                    // 等待加载
                    return;
                }

                // Ends a pull-to-refresh started by the PtrHandler in loadData.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                if (quote != null) {
                    // Price and change colours follow quote.getIncrease(). Open and high are
                    // coloured by their own difference from the previous close.
                    StockUtils.setChangeTextColorNoIcon(quote.getIncrease(), tvPrice, tvChange, tvChangeRate);
                    StockUtils.setChangeTextColorNoIcon(quote.getOpen() - quote.getPreClose(), tvOpen);
                    StockUtils.setChangeTextColorNoIcon(quote.getHigh() - quote.getPreClose(), tvHigh);
                    // Raw prices are divided by 1000 before formatting. For example, close 12345
                    // becomes 12.345f and preClose 12000 gives a change of 0.345f.
                    priceText = NumberFormatter.formatTwoDecimalsFloat(quote.getClose() / 1000f);
                    changeText = NumberFormatter.formatWithSignFloat((quote.getClose() - quote.getPreClose()) / 1000f);
                    // This value is only temporary: the assignment from calcChangeAndPercent below
                    // replaces it before it is read.
                    changeRateText = NumberFormatter.formatWithSign(quote.getAmplitude() / 1000.0) + "%";

                    tvPrice.setText(priceText);
                    // A close of 0 shows "0" instead of a large negative change; with preClose
                    // 10000 the computed text would be about -10. changeText itself keeps the
                    // computed value, and the QuoteEvent uses it.
                    if (quote.getClose() == 0) {
                        tvChange.setText("0");
                    } else
                        tvChange.setText(changeText);

                    // Only the second element of the result, which is shown with a percent sign,
                    // is read here.
                    float[] result = StockUtils.calcChangeAndPercent(quote.getClose(), quote.getPreClose());
                    changeRateText = NumberFormatter.formatWithSign(result[1]) + "%";
                    tvChangeRate.setText(NumberFormatter.formatWithSign(result[1]) + "%");

                    // This mirrors the scroll listener, so that refreshes keep the title bar in
                    // the same mode the scroll position selected.
                    if (klineVisible) {
                        // 顶部有k线时显示价格信息
                        EventBus.getDefault().post(new KLineActivity.QuoteEvent(stockCode, priceText + " " + changeText + " " + changeRateText, 0L));
                    } else {
                        // 顶部没有k线时显示股票代码
                        EventBus.getDefault().post(new KLineActivity.QuoteEvent(quote.getCode(), StockUtils.stripMarketPrefix(stockCode), 0L));
                    }

                    tvOpen.setText(NumberFormatter.formatTwoDecimalsFloat(quote.getOpen() / 1000f));
                    // Volume is divided by 100 and turned into a string before being formatted as
                    // a large number.
                    tvVolume.setText(NumberFormatter.formatLargeText(String.valueOf(quote.getVolume() / 100f)));
                    tvHigh.setText(NumberFormatter.formatTwoDecimalsFloat(quote.getHigh() / 1000f));
                    tvAmount.setText(NumberFormatter.formatLargeFloat(quote.getAmount()));
                    tvLow.setText(NumberFormatter.formatTwoDecimalsFloat(quote.getLow() / 1000f));
                    tvQtRate.setText(NumberFormatter.formatTwoDecimalsFloat(quote.getQtRate() / 1000f));
                    tvPreClose.setText(NumberFormatter.formatTwoDecimalsFloat(quote.getPreClose() / 1000f));

                    // Integer division by 100L truncates; for example, 12345 becomes 123 before
                    // formatting. tvOuts below does the same.
                    tvInts.setText(NumberFormatter.formatLargeFloat(quote.getInts() / 100L));
                    tvAvgVol.setText(NumberFormatter.formatLargeFloat(quote.getAvgVol()));
                    tvUpperLimit.setText(NumberFormatter.formatTwoDecimalsFloat(quote.getUpperLimit() / 1000f));
                    tvLowerLimit.setText(NumberFormatter.formatTwoDecimalsFloat(quote.getLowerLimit() / 1000f));
                    tvAmplitude.setText(NumberFormatter.formatLargeFloat(quote.getAmplitude() / 1000f) + "%");
                    tvOuts.setText(NumberFormatter.formatLargeFloat(quote.getOuts() / 100L));
                    tvPeRate.setText("" + NumberFormatter.formatTwoDecimalsFloat(quote.getPeRate() / 1000f));
                    tvIncome.setText(NumberFormatter.formatTwoDecimalsFloat(quote.getInCome() / 1000f));
                    // The turnover rate uses a larger divisor than prices: 10,000,000 instead of
                    // 1000.
                    tvToRate.setText(NumberFormatter.formatTwoDecimalsFloat(quote.getToRate() / 10000000f) + "%");
                    tvCurrency.setText(NumberFormatter.formatLargeFloat(quote.getCurrency()) + "");
                    // Market value is computed as price times total equity. For example, close
                    // 12345 and equity 1,000,000 give 12.345 × 1,000,000 = 12,345,000 before
                    // formatting.
                    tvMarketValue.setText(NumberFormatter.formatLargeFloat((quote.getClose() / 1000f) * quote.getTotalEquity()) + "");

                    minuteChart.getMinuteChart().setOpenAndHigh(quote.getOpen() / 1000f, quote.getHigh() / 1000f);

                    // Needs at least five ask/bid levels. The array holds 21 strings: asks from
                    // level 5 down to level 1, then bids from level 1 up to level 5, each as a
                    // price and volume pair, and finally the previous close. With fewer levels the
                    // chart's order book is not updated.
                    List<Stock.AskBid> askBidList = quote.getAskBidListList();
                    if (askBidList != null && askBidList.size() > 4) {
                        String[] aSellBuyData = new String[]{
                                NumberFormatter.formatTwoDecimalsFloat(askBidList.get(4).getAsk() / 1000f), NumberFormatter.formatLargeNumber(askBidList.get(4).getAskVolume() / 1000f),
                                NumberFormatter.formatTwoDecimalsFloat(askBidList.get(3).getAsk() / 1000f), NumberFormatter.formatLargeNumber(askBidList.get(3).getAskVolume() / 1000f),
                                NumberFormatter.formatTwoDecimalsFloat(askBidList.get(2).getAsk() / 1000f), NumberFormatter.formatLargeNumber(askBidList.get(2).getAskVolume() / 1000f),
                                NumberFormatter.formatTwoDecimalsFloat(askBidList.get(1).getAsk() / 1000f), NumberFormatter.formatLargeNumber(askBidList.get(1).getAskVolume() / 1000f),
                                NumberFormatter.formatTwoDecimalsFloat(askBidList.get(0).getAsk() / 1000f), NumberFormatter.formatLargeNumber(askBidList.get(0).getAskVolume() / 1000f),
                                NumberFormatter.formatTwoDecimalsFloat(askBidList.get(0).getBid() / 1000f), NumberFormatter.formatLargeNumber(askBidList.get(0).getBidVolume() / 1000f),
                                NumberFormatter.formatTwoDecimalsFloat(askBidList.get(1).getBid() / 1000f), NumberFormatter.formatLargeNumber(askBidList.get(1).getBidVolume() / 1000f),
                                NumberFormatter.formatTwoDecimalsFloat(askBidList.get(2).getBid() / 1000f), NumberFormatter.formatLargeNumber(askBidList.get(2).getBidVolume() / 1000f),
                                NumberFormatter.formatTwoDecimalsFloat(askBidList.get(3).getBid() / 1000f), NumberFormatter.formatLargeNumber(askBidList.get(3).getBidVolume() / 1000f),
                                NumberFormatter.formatTwoDecimalsFloat(askBidList.get(4).getBid() / 1000f), NumberFormatter.formatLargeNumber(askBidList.get(4).getBidVolume() / 1000f),
                                NumberFormatter.formatTwoDecimalsFloat(quote.getPreClose() / 1000f),
                        };
                        minuteChart.setSoldAndBuy(aSellBuyData);
                    }
                }
            }

            @Override
            public Stock.Quote doInBackground() throws ChartException {
                return StockRepository.INSTANCE.getQuote(stockCode);
            }
        };

        // Captured once, when this task is built, from whatever selectedCode holds at that moment.
        // switchStock builds a fresh task that uses the new code's type.
        final int marketType = StockUtils.getMarketType(selectedCode);

        compareQuoteTask = new CancellableTask<Stock.Quote>(getLogTag(), false) {
            @Override
            public void onResult(Stock.Quote quote) {
                if (quote != null) {
                    StockUtils.setChangeTextColorNoIcon(quote.getIncrease(), tvTitle);
                    String text = NumberFormatter.formatTwoDecimalsFloat(quote.getClose() / 1000f);
                    String text2 = NumberFormatter.formatWithSign((quote.getClose() - quote.getPreClose()) / 1000f);
                    String text3 = NumberFormatter.formatWithSign(quote.getIncrease() / 1000f) + "%";
                    // The title reads "price (change percent%)". Here the percent is getIncrease
                    // divided by 1000; the task built in switchStock computes it differently.
                    tvTitle.setText(text + " (" + text2 + " " + text3 + ")");
                    compareChart.getMinuteChart().setOpenAndHigh(quote.getOpen() / 1000f, quote.getHigh() / 1000f);

                    switch (marketType) {

                        // Market type 2 gets a ten-field summary: high, low, open, previous close,
                        // volume, amount, a dash, up count, down count and a dash.
                        case 2:
                            String[] hkStockData = new String[]{
                                    NumberFormatter.formatTwoDecimalsFloat(quote.getHigh() / 1000f),
                                    NumberFormatter.formatTwoDecimalsFloat(quote.getLow() / 1000f),
                                    NumberFormatter.formatTwoDecimalsFloat(quote.getOpen() / 1000f),
                                    NumberFormatter.formatTwoDecimalsFloat(quote.getPreClose() / 1000f),
                                    NumberFormatter.formatLargeNumber(quote.getVolume() / 100f),
                                    NumberFormatter.formatLargeNumber(quote.getAmount()),
                                    "-",
                                    String.valueOf(quote.getUpperNumer()),
                                    String.valueOf(quote.getLowerNumer()),
                                    "-"
                            };
                            compareChart.setSoldAndBuy(hkStockData);
                            break;
                        // Market type 1 gets the same layout, except that amplitude replaces the
                        // first dash and the equal count replaces the second.
                        case 1:
                            String[] usStockData = new String[]{
                                    NumberFormatter.formatTwoDecimalsFloat(quote.getHigh() / 1000f),
                                    NumberFormatter.formatTwoDecimalsFloat(quote.getLow() / 1000f),
                                    NumberFormatter.formatTwoDecimalsFloat(quote.getOpen() / 1000f),
                                    NumberFormatter.formatTwoDecimalsFloat(quote.getPreClose() / 1000f),
                                    NumberFormatter.formatLargeNumber(quote.getVolume() / 100f),
                                    NumberFormatter.formatLargeNumber(quote.getAmount()),
                                    NumberFormatter.formatTwoDecimalsFloat(quote.getAmplitude() / 1000f) + "%",
                                    String.valueOf(quote.getUpperNumer()),
                                    String.valueOf(quote.getLowerNumer()),
                                    String.valueOf(quote.getEqualNumber())
                            };
                            compareChart.setSoldAndBuy(usStockData);
                            break;
                        // Any other type uses the same 21-entry order-book layout as quoteTask,
                        // and only when there are at least five levels.
                        default:
                            List<Stock.AskBid> askBidList = quote.getAskBidListList();
                            if (askBidList.size() > 4) {
                                String[] aSellBuyData = new String[]{
                                        NumberFormatter.formatTwoDecimalsFloat(askBidList.get(4).getAsk() / 1000f),
                                        NumberFormatter.formatLargeNumber(askBidList.get(4).getAskVolume() / 1000f),
                                        NumberFormatter.formatTwoDecimalsFloat(askBidList.get(3).getAsk() / 1000f),
                                        NumberFormatter.formatLargeNumber(askBidList.get(3).getAskVolume() / 1000f),
                                        NumberFormatter.formatTwoDecimalsFloat(askBidList.get(2).getAsk() / 1000f),
                                        NumberFormatter.formatLargeNumber(askBidList.get(2).getAskVolume() / 1000f),
                                        NumberFormatter.formatTwoDecimalsFloat(askBidList.get(1).getAsk() / 1000f),
                                        NumberFormatter.formatLargeNumber(askBidList.get(1).getAskVolume() / 1000f),
                                        NumberFormatter.formatTwoDecimalsFloat(askBidList.get(0).getAsk() / 1000f),
                                        NumberFormatter.formatLargeNumber(askBidList.get(0).getAskVolume() / 1000f),
                                        NumberFormatter.formatTwoDecimalsFloat(askBidList.get(0).getBid() / 1000f),
                                        NumberFormatter.formatLargeNumber(askBidList.get(0).getBidVolume() / 1000f),
                                        NumberFormatter.formatTwoDecimalsFloat(askBidList.get(1).getBid() / 1000f),
                                        NumberFormatter.formatLargeNumber(askBidList.get(1).getBidVolume() / 1000f),
                                        NumberFormatter.formatTwoDecimalsFloat(askBidList.get(2).getBid() / 1000f),
                                        NumberFormatter.formatLargeNumber(askBidList.get(2).getBidVolume() / 1000f),
                                        NumberFormatter.formatTwoDecimalsFloat(askBidList.get(3).getBid() / 1000f),
                                        NumberFormatter.formatLargeNumber(askBidList.get(3).getBidVolume() / 1000f),
                                        NumberFormatter.formatTwoDecimalsFloat(askBidList.get(4).getBid() / 1000f),
                                        NumberFormatter.formatLargeNumber(askBidList.get(4).getBidVolume() / 1000f),
                                        NumberFormatter.formatTwoDecimalsFloat(quote.getPreClose() / 1000f),
                                };
                                compareChart.setSoldAndBuy(aSellBuyData);
                            }
                            break;

                    }
                }
            }

            @Override
            public Stock.Quote doInBackground() throws ChartException {
                // Lowercased before the fetch. Because this reads selectedCode at run time, it
                // fetches whatever code is selected when the task runs.
                return StockRepository.INSTANCE.getQuote(selectedCode.toLowerCase());
            }
        };
        // 更新底部指数列表
        indexListTask = new CancellableTask<List<IndexList.DataBean>>() {
            @Nullable
            @Override
            public List<IndexList.DataBean> doInBackground() throws ChartException {
                List<IndexList.DataBean> list = new ArrayList<>();
                List<String> codes = Arrays.asList("sh000001", "sz399001", "sz399006");
                List<Stock.BaseQuote> quotes = StockRepository.INSTANCE.getBaseQuotes(codes);
                for (Stock.BaseQuote bq : quotes) {
                    IndexList.DataBean temp = new IndexList.DataBean();
                    temp.name = bq.getName();
                    temp.code = bq.getCode();
                    // Prices are divided by 1000 before calcChangeAndPercent. The first element of
                    // the result is stored as inc and the second as incrate, while close is stored
                    // unscaled.
                    float[] result = StockUtils.calcChangeAndPercent(bq.getClose() / 1000f, bq.getPreClose() / 1000f);
                    temp.close = bq.getClose();
                    temp.inc = result[0];
                    temp.incrate = result[1];
                    list.add(temp);
                }
                return list;
            }

            @Override
            public void onResult(@Nullable List<IndexList.DataBean> data) {
                if (data != null) {
                    indexList.clear();
                    // Caps the list at three rows. For example, five returned rows keep the first
                    // three; a null result leaves the current rows as they are.
                    List<IndexList.DataBean> newData = data.size() > 3 ? data.subList(0, 3) : data;
                    indexList.addAll(newData);
                    indexAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public void initViews(@NonNull View rootView, Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        // Paired with the unregister in onDestroy. Registration is needed for onEventBus to
        // receive ThemeEvent.
        EventBus.getDefault().register(this);

        tvMore = rootView.findViewById(R.id.tv);
        tvPrice = rootView.findViewById(R.id.tv_price);
        tvChange = rootView.findViewById(R.id.tv_change);
        tvChangeRate = rootView.findViewById(R.id.tv_change_rate);

        tvHigh = rootView.findViewById(R.id.tv5);
        tvAmount = rootView.findViewById(R.id.tv6);
        tvOpen = rootView.findViewById(R.id.tv_open);
        tvVolume = rootView.findViewById(R.id.tv4);
        tvLow = rootView.findViewById(R.id.tv7);
        tvQtRate = rootView.findViewById(R.id.tv8);
        tvPreClose = rootView.findViewById(R.id.tv00);
        tvInts = rootView.findViewById(R.id.tv01);
        tvAvgVol = rootView.findViewById(R.id.tv02);
        tvUpperLimit = rootView.findViewById(R.id.tv003);
        tvAmplitude = rootView.findViewById(R.id.tv03);
        tvOuts = rootView.findViewById(R.id.tv04);
        tvPeRate = rootView.findViewById(R.id.tv05);
        tvIncome = rootView.findViewById(R.id.tv005);
        tvLowerLimit = rootView.findViewById(R.id.tv006);
        tvToRate = rootView.findViewById(R.id.tv06);
        tvCurrency = rootView.findViewById(R.id.tv07);
        tvMarketValue = rootView.findViewById(R.id.tvzsz);

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        scrollView = rootView.findViewById(R.id.scrollView);
        minuteChart = rootView.findViewById(R.id.minuteChart);
        // Both charts share this fragment's log tag as their net tag.
        minuteChart.setNetTag(getLogTag());
        compareChart = rootView.findViewById(R.id.compareLine);
        compareChart.setNetTag(getLogTag());

        headerLayout = rootView.findViewById(R.id.ll_title0);
        titleLayout = rootView.findViewById(R.id.ll_title1);
        bottomTitleLayout = rootView.findViewById(R.id.ll_title2);

        tabLayout = rootView.findViewById(R.id.tl);
        totalLayout = rootView.findViewById(R.id.llTotal);
        webView = rootView.findViewById(R.id.web);
        sheetButton = rootView.findViewById(R.id.fl_btn_more);
        bottomRecycler = rootView.findViewById(R.id.rvBottom);

        warningButton = rootView.findViewById(R.id.tvFloat1);
        noteButton = rootView.findViewById(R.id.tvFloat2);
        // The note button is forced visible here, whatever the layout file sets.
        noteButton.setVisibility(View.VISIBLE);

        floatButton0 = rootView.findViewById(R.id.tvFloat0);
        watchlistButton = rootView.findViewById(R.id.tvFloat3);

        compareLayout = rootView.findViewById(R.id.flCompare);

        tvTitle2 = rootView.findViewById(R.id.tv_title1);
        tvTitle = rootView.findViewById(R.id.tv_current_index);
        periodLayout = rootView.findViewById(R.id.ll_pressed);
        noticeView = rootView.findViewById(R.id.llMessage);

        // The index list's own view state is not saved and restored along with its parent, so its
        // scroll position is not restored from saved state.
        bottomRecycler.setSaveFromParentEnabled(false);

        rootView.findViewById(R.id.tvTitle3).setOnClickListener(v -> switchToMinuteChart(v));
        rootView.findViewById(R.id.tvFloat5).setOnClickListener(v -> reloadGroups(v));

        // The sheet content is inflated once with no parent and reused by moreSheet every time it
        // is shown. Its first four options switch the comparison chart to a fixed index, and the
        // fifth opens search.
        View sheetView = inflater.inflate(R.layout.bottow_sheet_view, null);
        sheetView.findViewById(R.id.fl_sz).setOnClickListener(v -> switchToShanghaiIndex(v));

        sheetView.findViewById(R.id.fl_sc).setOnClickListener(v -> switchToShenzhenIndex(v));

        sheetView.findViewById(R.id.fl_zx).setOnClickListener(v -> switchToSse50(v));

        sheetView.findViewById(R.id.fl_cy).setOnClickListener(v -> switchToChiNext(v));

        sheetView.findViewById(R.id.fl_select).setOnClickListener(v -> openSearch(v));

        sheetView.findViewById(R.id.flBottomSheet).setOnClickListener(v -> dismissMoreSheet(v));

        moreSheet = new BottomSheetDialog(getContext());
        moreSheet.setContentView(sheetView);

        // A margin of 0 is applied to the tab indicator before the WebView is configured.
        StockUtils.setTabIndicatorMargin(tabLayout, 0);
        setupWebView(webView);
    }

    /**
     * Hides each non-null child fragment whose slot differs from index (0 price, 1 kline, 2 trade,
     * 3 page). The caller must show the chosen fragment and commit the transaction.
     */
    public final void hideOtherFragments(FragmentTransaction transaction, int index) {
        if (priceFragment != null && index != 0) {
            transaction.hide(priceFragment);
        }
        if (klineFragment != null && index != 1) {
            transaction.hide(klineFragment);
        }
        if (tradeFragment != null && index != 2) {
            transaction.hide(tradeFragment);
        }
        if (pageFragment != null && index != 3) {
            transaction.hide(pageFragment);
        }
    }

    public final void setupWebView(WebViewCors webView) {
        Resources res = getResources();
        // The WebView is sized to the space left between the title bar and the bottom bar.
        int headerHeight = res.getDimensionPixelSize(R.dimen.page_title_height);
        int footerHeight = res.getDimensionPixelSize(R.dimen.stock_bottom_height);

        int screenHeight = res.getDisplayMetrics().heightPixels;
        int availableHeight = screenHeight - headerHeight - footerHeight;

        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        // With a cutout, only the navigation bar is subtracted; otherwise the status bar is
        // subtracted too. For example, a 2000 px screen with a 120 px title, a 150 px bottom bar,
        // a 100 px navigation bar and a 60 px status bar gives 1570 without a cutout and 1630 with
        // one.
        if (ScreenUtils.hasDisplayCutout(getActivity()))
            layoutParams.height = availableHeight - ScreenUtils.getNavigationBarHeight(getContext());
        else
            layoutParams.height = availableHeight - ScreenUtils.getNavigationBarHeight(getContext()) - ScreenUtils.getStatusBarHeight(getContext());

        webView.setLayoutParams(layoutParams);
        WebSettings webViewData = webView.getSettings();
        webViewData.setJavaScriptEnabled(true);
        webViewData.setAllowFileAccess(true);
        webViewData.setCacheMode(WebSettings.LOAD_DEFAULT);
        webViewData.setDomStorageEnabled(true);
        // Pages loaded here can call the JsBridge methods through the name "jsInterface".
        webView.addJavascriptInterface(new JsBridge(), "jsInterface");
        // Consuming long clicks stops the WebView's default long-press handling.
        webView.setOnLongClickListener(v -> true);
        webView.setWebViewClient(new StockWebViewClient());
        // These two flags are set again after applySettings and applyCors, so they end up false
        // whatever those calls set.
        webViewData.setAllowUniversalAccessFromFileURLs(false);
        webViewData.setAllowFileAccessFromFileURLs(false);
        webView.applySettings();

        int currentVersion = Build.VERSION.SDK_INT;
        webView.applyCors();
        webViewData.setAllowUniversalAccessFromFileURLs(false);
        webViewData.setAllowFileAccessFromFileURLs(false);
        // Applies from API level 22 upward. Compatibility mode lets pages load some insecure
        // sub-resources.
        if (currentVersion > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setNestedScrollingEnabled(true);
        // Checks on every touch where the WebView sits. With its top at y = 300 (≤ 500), nested
        // scrolling is on; at y = 800 it is off. Returning false lets the WebView still handle the
        // touch.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int[] location = new int[2];
                webView.getLocationInWindow(location);

                if (location[1] <= 500) {
                    //允许嵌套滑动
                    webView.setNestedScrollingEnabled(true);
                } else {
                    //禁止嵌套滑动
                    webView.setNestedScrollingEnabled(false);
                }
                return false;
            }
        });
    }

    // 切换显示其他股票信息
    public final void switchStock(String newCode, String title2Text) {
        // The market type is computed from the new code and captured by the task built below.
        int marketType = StockUtils.getMarketType(newCode);

        // When fuTu is 0, the chart area is expanded to make room for the comparison chart.
        if (Constants.fuTu == 0) {
            setMinuteChartVisible(true);
        }
        // Both charts are put into mode 1 and the main chart's order book is hidden while the
        // comparison is shown.
        minuteChart.setChartMode(1);
        compareChart.setChartMode(1);
        minuteChart.toggleFtPanels(false);
        // sell and buy
        minuteChart.setSoldAndBuyVisible(false);
        compareLayout.setVisibility(View.VISIBLE);

        selectedCode = newCode;
        compareChart.setStock(title2Text, newCode);
        tvTitle2.setText(title2Text);

        compareChart.hideFloatViews();
        // The comparison chart copies the main chart's order-book visibility.
        compareChart.setSoldAndBuyShow(minuteChart.isSoldAndBuyShown());
        compareChart.refreshViews();

        compareQuoteTask = new CancellableTask<Stock.Quote>(getLogTag(), false) {

            @Override
            public void onResult(Stock.Quote quote) {
                if (quote != null) {
                    StockUtils.setChangeTextColorNoIcon(quote.getIncrease(), tvTitle);
                    String stockPrice = NumberFormatter.formatTwoDecimalsFloat(quote.getClose() / 1000f);
                    String stockChange = NumberFormatter.formatWithSign((quote.getClose() - quote.getPreClose()) / 1000f);
                    String stockChangeRate = NumberFormatter.formatWithSign(quote.getIncrease() / 1E6f);

                    // Both prices are divided by 1000 first. For example, close 10500 and preClose
                    // 10000 are passed as 10.5 and 10.0. The title is built from this result, not
                    // from the three strings computed just above.
                    float[] result = StockUtils.calcChangeAndPercent(quote.getClose()/1000f, quote.getPreClose()/1000f);

                    String priceStr = NumberFormatter.formatTwoDecimalsFloat(quote.getClose() / 1000f);
                    String incStr = NumberFormatter.formatWithSignFloat(result[0]);
                    String incRateStr = NumberFormatter.formatWithSignFloat(result[1]) + "%";

                    tvTitle.setText(priceStr + " (" + incStr + " " + incRateStr + ")");
                    // Matched by value, so listing default first changes nothing. Types 2 and 1
                    // use the ten-field summaries and all other types use the 21-entry order book,
                    // as in onViewReady's task.
                    switch (marketType) {
                        default:
                            List<Stock.AskBid> askBidList = quote.getAskBidListList();
                            if (askBidList.size() > 4) {
                                String[] aSellBuyData = new String[]{
                                        NumberFormatter.formatTwoDecimalsFloat(askBidList.get(4).getAsk() / 1000f), NumberFormatter.formatLargeNumber(askBidList.get(4).getAskVolume() / 1000f),
                                        NumberFormatter.formatTwoDecimalsFloat(askBidList.get(3).getAsk() / 1000f), NumberFormatter.formatLargeNumber(askBidList.get(3).getAskVolume() / 1000f),
                                        NumberFormatter.formatTwoDecimalsFloat(askBidList.get(2).getAsk() / 1000f), NumberFormatter.formatLargeNumber(askBidList.get(2).getAskVolume() / 1000f),
                                        NumberFormatter.formatTwoDecimalsFloat(askBidList.get(1).getAsk() / 1000f), NumberFormatter.formatLargeNumber(askBidList.get(1).getAskVolume() / 1000f),
                                        NumberFormatter.formatTwoDecimalsFloat(askBidList.get(0).getAsk() / 1000f), NumberFormatter.formatLargeNumber(askBidList.get(0).getAskVolume() / 1000f),
                                        NumberFormatter.formatTwoDecimalsFloat(askBidList.get(0).getBid() / 1000f), NumberFormatter.formatLargeNumber(askBidList.get(0).getBidVolume() / 1000f),
                                        NumberFormatter.formatTwoDecimalsFloat(askBidList.get(1).getBid() / 1000f), NumberFormatter.formatLargeNumber(askBidList.get(1).getBidVolume() / 1000f),
                                        NumberFormatter.formatTwoDecimalsFloat(askBidList.get(2).getBid() / 1000f), NumberFormatter.formatLargeNumber(askBidList.get(2).getBidVolume() / 1000f),
                                        NumberFormatter.formatTwoDecimalsFloat(askBidList.get(3).getBid() / 1000f), NumberFormatter.formatLargeNumber(askBidList.get(3).getBidVolume() / 1000f),
                                        NumberFormatter.formatTwoDecimalsFloat(askBidList.get(4).getBid() / 1000f), NumberFormatter.formatLargeNumber(askBidList.get(4).getBidVolume() / 1000f),
                                        NumberFormatter.formatTwoDecimalsFloat(quote.getPreClose() / 1000f),
                                };
                                compareChart.setSoldAndBuy(aSellBuyData);
                            }
                            break;
                        case 2:
                            String[] hkStockData = new String[]{
                                    NumberFormatter.formatTwoDecimalsFloat(quote.getHigh() / 1000f),
                                    NumberFormatter.formatTwoDecimalsFloat(quote.getLow() / 1000f),
                                    NumberFormatter.formatTwoDecimalsFloat(quote.getOpen() / 1000f),
                                    NumberFormatter.formatTwoDecimalsFloat(quote.getPreClose() / 1000f),
                                    NumberFormatter.formatLargeNumber(quote.getVolume() / 100f),
                                    NumberFormatter.formatLargeNumber(quote.getAmount()),
                                    "-",
                                    String.valueOf(quote.getUpperNumer()),
                                    String.valueOf(quote.getLowerNumer()),
                                    "-"
                            };
                            compareChart.setSoldAndBuy(hkStockData);
                            break;
                        case 1:
                            String[] usStockData = new String[]{
                                    NumberFormatter.formatTwoDecimalsFloat(quote.getHigh() / 1000f),
                                    NumberFormatter.formatTwoDecimalsFloat(quote.getLow() / 1000f),
                                    NumberFormatter.formatTwoDecimalsFloat(quote.getOpen() / 1000f),
                                    NumberFormatter.formatTwoDecimalsFloat(quote.getPreClose() / 1000f),
                                    NumberFormatter.formatLargeNumber(quote.getVolume() / 100f),
                                    NumberFormatter.formatLargeNumber(quote.getAmount()),
                                    NumberFormatter.formatTwoDecimalsFloat(quote.getAmplitude() / 1000f) + "%",
                                    String.valueOf(quote.getUpperNumer()),
                                    String.valueOf(quote.getLowerNumer()),
                                    String.valueOf(quote.getEqualNumber())
                            };
                            compareChart.setSoldAndBuy(usStockData);
                            break;

                    }
                }
            }

            @Override
            public Stock.Quote doInBackground() throws ChartException {
                // Reads selectedCode at run time, so reruns from refreshAllData fetch the
                // currently selected code.
                return StockRepository.INSTANCE.getQuote(selectedCode.toLowerCase());
            }
        };
        // Fetches once right away. After that, refreshAllData reruns this task while the compare
        // layout is visible.
        compareQuoteTask.run();
        // A switch started from the more-sheet closes the sheet.
        if (moreSheet.isShowing()) {
            moreSheet.dismiss();
        }
    }

    private void onPeriodChanged(final String period) {
        // Period changes come from the main chart; the comparison chart is refreshed only while it
        // is on screen.
        if (compareLayout.getVisibility() == View.VISIBLE) {
            compareChart.refreshViews();
        }
    }

    /**
     * Undoes switchStock: it hides the comparison and returns the main chart to mode 0. The panels
     * and the expanded height both depend on whether fuTu is non-zero.
     */
    private void switchToMinuteChart(View paramView) {
        compareLayout.setVisibility(View.GONE);
        minuteChart.setChartMode(0);
        minuteChart.toggleFtPanels(Constants.fuTu != 0);
        setMinuteChartVisible(Constants.fuTu != 0);
    }

    private void reloadGroups(View view) {
        // When a login dialog is shown, the group list is not loaded.
        if (StockHelper.INSTANCE.showLoginDialogIfNeeded(getActivity())) {
            return;
        }
        // The task's onResult builds groupInfos and opens the group dialog, or merges into the
        // dialog if it is already open.
        groupListTask.run();
    }

    private void openSearch(View v) {
        Intent intent = new Intent(getContext(), StockSearchActivity.class);
        // Asks the search screen to return a code, which onActivityResult reads as "code" and
        // "name".
        intent.putExtra("needCodeBack", true);
        startActivityForResult(intent, REQUEST_CODE_SEARCH);
    }

    private void dismissMoreSheet(View paramView) {
        if (moreSheet != null) {
            moreSheet.dismiss();
        }
    }

    // 上证50
    private void switchToSse50(View paramView) {
        String code = "sh000016";
        String name = "上证50";
        switchStock(code, name);
    }

    // 创业板
    private void switchToChiNext(View v) {
        String code = "sz399006";
        String name = "创业板";
        switchStock(code, name);
    }

    /**
     * New groups need a login; once logged in, the group creation screen is opened.
     */
    private void openNewGroup(View view) {
        if (StockHelper.INSTANCE.showLoginDialogIfNeeded(getActivity())) {
            return;
        }

        Intent intent = new Intent(getActivity(), NewGroupActivity.class);
        startActivity(intent);
    }

    private void dismissGroupDialog(View view) {
        if (null != mGroupDialog) mGroupDialog.dismiss();
    }

    /**
     * Applies the dialog's check marks. If at least one group is checked, it adds or removes the
     * stock per group on the server and then locally; if none are checked, it removes the stock
     * from every group.
     */
    private void saveGroupChanges(View view) {
        if (null == mGroupDialog) return;
        boolean allUnCheck = true;
        for (int i = 0; i < groupInfos.size(); i++) {
            if (groupInfos.get(i).checked) {
                allUnCheck = false;
                break;
            }
        }
        if (!allUnCheck) {
            mGroupDialog.dismiss();
            // Copies the list so the background loop works on a fixed set of entries; the
            // GroupInfo objects themselves are shared with groupInfos.
            final List<GroupInfo> editedGroups = new ArrayList<>(groupInfos);
            CancellableTask<Boolean> task = new CancellableTask<Boolean>(false) {
                @Nullable
                @Override
                public Boolean doInBackground() throws ChartException {
                    boolean ok = true;
                    // Only differences from local membership are sent. For example, group A
                    // checked but not held is added, group B unchecked but held is deleted, and
                    // group C checked and already held is skipped.
                    for (GroupInfo groupInfo : editedGroups) {
                        if (groupInfo.checked) {
                            if (!StockLocalDao.isStockInGroup(stockCode, groupInfo.id)) {
                                // 本地不存在：请求服务器添加，成功后写入本地
                                if (MyStockApi.modifyStock(Constants.teacherPermissionsCache, groupInfo.id,
                                        stockCode, "add", 0, null) != null) {
                                    StockLocalDao.addStockToGroup(stockName, stockCode, groupInfo.id);
                                } else {
                                    ok = false;
                                }
                            }
                        } else {
                            List<String> stockCodes = new ArrayList<>();
                            stockCodes.add(stockCode);
                            if (StockLocalDao.isStockInGroup(stockCode, groupInfo.id)) {
                                // 本地存在：请求服务器删除，成功后删除本地
                                if (MyStockApi.multiModifyStocks(Constants.teacherPermissionsCache,
                                        groupInfo.id, "del", stockCode, null) != null) {
                                    StockLocalDao.deleteGroupStocks(stockCodes, groupInfo.id);
                                } else {
                                    ok = false;
                                }
                            }
                        }
                    }
                    // False if any single server call returned null, even when the others
                    // succeeded.
                    return ok;
                }

                @Override
                public void onResult(@Nullable Boolean data) {
                    if (null != data && data)
                        ToastUtils.showToastWithAppContext("修改完成");
                    else
                        ToastUtils.showToastWithAppContext("修改失败");
                   // Group 0 may have changed, so the watchlist button is re-read from the local
                   // table.
                   checkFavoriteState();
                }
            };
            task.run();
        } else {// 全不勾选，逻辑同移除自选

            // All check marks cleared is handled like removing the stock from the watchlist: it
            // goes through removeStockFromAllGroups, and the button is refreshed in its callback.
            mGroupDialog.dismiss();
            StockLocalDao.removeStockFromAllGroups(getActivity(), stockCode, () -> {
                ToastUtils.showToast(MyApplication.context, "移除成功");
                checkFavoriteState();
            });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful search result with a data intent switches the comparison chart.
        if (requestCode == REQUEST_CODE_SEARCH && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                String code = data.getStringExtra("code");
                String name = data.getStringExtra("name");
                switchStock(code, name);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the auto-scroll loop started in loadData. refreshRunnable is removed in setPause
        // instead.
        appState.removeCallbacks(scrollRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The chart is expanded when a comparison is showing or when fuTu is 1.
        setMinuteChartVisible(compareLayout.getVisibility() == View.VISIBLE || Constants.fuTu == 1);
        // setRefresh posts refreshRunnable, which performs a refresh immediately and hands
        // scheduling of the next tick to StockUtils.
        setRefresh();
        StockUtils.setVisibilityForUser(noticeView, stockCode);
    }

    /**
     * 刷新行情、分时图和相关指数。
     */
    public final void refreshAllData() {
        // The main chart and quote are refreshed on every call. The comparison chart and its quote
        // are refreshed only while the compare layout is visible.
        minuteChart.runMinuteRefresh();
        if (compareLayout.getVisibility() == View.VISIBLE) {
            compareChart.runMinuteRefresh();
            if(compareQuoteTask != null){
                compareQuoteTask.run();
            }
        }
        // quoteTask and indexListTask are built in onViewReady, which must have run before this is
        // called.
        quoteTask.run();
        indexListTask.run();
    }

    @Override
    public void setPause() {
        super.setPause();
        // Removes pending refresh ticks so that no scheduled refresh runs while paused.
        appState.removeCallbacks(refreshRunnable);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            DebugLog.warn("code =" + stockCode + stockName + " 当前可见");
            // A null stockCode means loadData has not read the arguments yet, so starting or
            // stopping refresh is skipped.
            if (null != stockCode) setRefresh();

        } else {
            DebugLog.warn("code =" + stockCode + stockName + " 不可见");
            if (null != stockCode) setPause();
        }
    }

    @Override
    public void setRefresh() {
        super.setRefresh();
        // Posts the refresh loop and redraws the main chart; the comparison chart is redrawn only
        // while it is visible.
        appState.post(refreshRunnable);
        minuteChart.refreshViews();
        if (compareLayout.getVisibility() == View.VISIBLE) {
            compareChart.refreshViews();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(ThemeEvent event) {
        // Reloads the current tab with the event's action as the theme: -1 follows night mode, 0
        // forces day and any other value forces night.
        loadWebUrl(tabLayout.getSelectedTabPosition(), event.action);
    }

    private void openEarlyWarning(View v) {
        Intent intent = new Intent(getContext(), EarlyWarningActivity.class);
        startActivity(intent);
    }

    /**
     * Decides where links clicked inside the page go, comparing their host to pageHost.
     */
    public class StockWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String scheme = url == null ? null : Uri.parse(url).getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                String host = Uri.parse(url).getHost();
                // The host match ignores case. A null pageHost never matches, so every http(s)
                // link then opens outside the WebView.
                if (host != null && host.equalsIgnoreCase(pageHost)) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }
            return false;
        }
    }

    private void openNoteEditor(View v) {
        // Notes need a login: an empty permissions cache shows a toast and opens the login screen
        // instead.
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
     * Removes the stock from group 0 when it is a favourite and adds it otherwise. In each
     * callback, updateFavoriteButton replaces the button text set just before it.
     */
    private void toggleWatchlist(View v) {
        if (favorite) {
            StockLocalDao.removeStock(getActivity(), stockCode, 0L, () -> {
                ToastUtils.showToast(MyApplication.context, "移除成功");
                watchlistButton.setText("+自选");
                favorite = false;
                updateFavoriteButton(favorite);
            });
        } else {
            StockLocalDao.addStock(getActivity(), stockCode, stockName, 0L, () -> {
                ToastUtils.showToast(MyApplication.context, "添加成功");
                watchlistButton.setText("-自选");
                favorite = true;
                updateFavoriteButton(favorite);
            });

        }

        favorite = !favorite;
    }

    /**
     * Methods the page script can call. Methods annotated with JavascriptInterface run on a
     * WebView thread, not the UI thread, so each one hands its UI work to the main thread.
     */
    public class JsBridge {

        @JavascriptInterface
        public void goToNewWeb(String url, String title) {
            DebugLog.debug("js goToNewWeb");
            // The two-argument form opens the page without a login requirement.
            goToNewWeb(url, title, false);
        }

        @JavascriptInterface
        public void goToNewWeb(String url, String title, boolean requiresLogin) {
            DebugLog.debug("js goToNewWeb");
            PermissionHelper.runOnMainThread(() -> openWebOrLogin(requiresLogin, url, title));
        }

        @JavascriptInterface
        public void goToStockV1(String name, String code, String s3) {
            DebugLog.debug("js goToStock");
            // Both name and code must be non-empty; the third argument is ignored.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(code)) {
                PermissionHelper.runOnMainThread(() -> openStockByName(name, code));
            }
        }

        @JavascriptInterface
        public void goToStockV1(String name, String s2) {
            DebugLog.debug("js goToStock");
            if (TextUtils.isEmpty(name)) {
                return;
            }
            // Looks up the code by name in the local store. A null code becomes an empty string
            // before the K-line screen is opened.
            SearchStockObj stock = StockLocalDao.findSearchStock(name);
            String code = stock.getCode() == null ? "" : stock.getCode();
            PermissionHelper.runOnMainThread(() -> openStockByCode(name, code));
        }

        private void openWebOrLogin(boolean requiresLogin, String url, String title) {
            // A login is required only when the caller passes requiresLogin as true.
            if (requiresLogin && TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                ToastUtils.showToast(MyApplication.context, "请登录");
                startActivity(new Intent(getContext(), LoginMessageActivity.class));
                return;
            }
            WebViewActivity.startWithUrl(getContext(), url, title);
        }

        private void openStockByName(final String name, final String code) {
            StockUtils.openSingleKLine(getContext(), name, code);
        }

        private void openStockByCode(String name, String code) {
            StockUtils.openSingleKLine(getContext(), name, code);
        }
    }

    public final void setMinuteChartVisible(final boolean show) {
        StockUtils.toggleChartHeight(getContext(), periodLayout, show, minuteChart);
    }

    // theme 为 -1 时按当前夜间模式，否则 0 为日间
    public final void loadWebUrl(int position, int theme) {
        String url;
        boolean night = StockUtils.isNightMode();

        // For example, theme 0 gives day pages and theme 1 gives night pages; -1 leaves the
        // night-mode setting in charge.
        if (theme != -1) {
            night = theme != 0;
        }

        if (night) {
            switch (position) {
                case 0:
                    url = String.format(F10UrlConfig.INSTANCE.getGeneralBlackUrl(), stockCode);
                    break;
                case 1:
                    url = String.format(F10UrlConfig.INSTANCE.getFinancialBlackUrl(), stockCode);
                    break;
                case 2:
                    url = String.format(F10UrlConfig.INSTANCE.getInfomationBlackUrl(), stockCode);
                    break;
                case 3:
                    url = String.format(F10UrlConfig.INSTANCE.getJianKuangBlackUrl(), stockCode);
                    break;
                case 4:
                    url = String.format(F10UrlConfig.INSTANCE.getSaoleiBlackUrl(), stockCode);
                    break;
                default:
                    url = String.format(F10UrlConfig.INSTANCE.getGeneralBlackUrl(), stockCode);
                    break;

            }

        } else {
            switch (position) {
                case 0:
                    url = String.format(F10UrlConfig.INSTANCE.getGeneralUrl(), stockCode);
                    break;
                case 1:
                    url = String.format(F10UrlConfig.INSTANCE.getFinancialUrl(), stockCode);
                    break;
                case 2:
                    url = String.format(F10UrlConfig.INSTANCE.getInfomationPageUrl(), stockCode);
                    break;
                case 3:
                    url = String.format(F10UrlConfig.INSTANCE.getJianKuangUrl(), stockCode);
                    break;
                case 4:
                    url = String.format(F10UrlConfig.INSTANCE.getSaoleiUrl(), stockCode);
                    break;
                default:
                    url = String.format(F10UrlConfig.INSTANCE.getGeneralUrl(), stockCode);
                    break;
            }
        }
        // pageHost is updated before loading, so StockWebViewClient already compares links against
        // the new page's host.
        pageHost = Uri.parse(url).getHost();
        webView.loadUrl(url);
    }

    private void showMoreSheet(View v) {
        moreSheet.show();
    }

    /**
     * Re-reads membership of group 0 in the background and syncs favorite and the button with it;
     * a null result counts as not a favourite.
     */
    public final void checkFavoriteState() {
        new CancellableTask<Boolean>() {

            @Override
            public void onResult(@Nullable Boolean data) {
                if (null != data && data) {
                    favorite = true;
                    updateFavoriteButton(favorite);
                } else {
                    favorite = false;
                    updateFavoriteButton(favorite);
                }
            }

            @Nullable
            @Override
            public Boolean doInBackground() throws ChartException {
                return StockLocalDao.isStockInGroup(stockCode, 0L);
            }
        }.run();
    }

    private void switchToShenzhenIndex(View v) {
        String code = "sz399001";
        String name = "深证成指";
        switchStock(code, name);

    }

    private void switchToShanghaiIndex(View v) {
        String code = "sh000001";
        String name = "上证指数";
        switchStock(code, name);

    }

    /**
     * Also writes favorite, so callers that pass a value keep the field and the button in step.
     * Added shows a filled primary-colour button; not added shows a title-colour background that
     * depends on night mode.
     */
    public final void updateFavoriteButton(boolean added) {
        favorite = added;
        if (added) {
            watchlistButton.setText("删自选");
            watchlistButton.getHelper().setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
            watchlistButton.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            watchlistButton.setText("加自选");
            if (StockUtils.isNightMode())
                watchlistButton.getHelper().setBackgroundColor(getContext().getResources().getColor(R.color.fragment_bg_title_night));
            else
                watchlistButton.getHelper().setBackgroundColor(getContext().getResources().getColor(R.color.fragment_bg_title));
            watchlistButton.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        }

    }

    /**
     * Builds a new dialog on every call and binds its adapter to groupInfos, so row taps change
     * the same list that saveGroupChanges reads. Cancel only dismisses the dialog, and confirm
     * saves.
     */
    public final void showGroupDialog() {
        mGroupDialog = new AlertDialog.Builder(getActivity()).create();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_stock_edit_group, null);
        TextView addGroup = (TextView) view.findViewById(R.id.tv_add_group);
        addGroup.setOnClickListener(this::openNewGroup);
        groupRecycler = (RecyclerView) view.findViewById(R.id.rclv_group_list);
        cancelButton = (TextView) view.findViewById(R.id.tv_dialog_group_cancle);
        cancelButton.setOnClickListener(this::dismissGroupDialog);
        confirmButton = (TextView) view.findViewById(R.id.tv_dialog_group_ok);
        confirmButton.setOnClickListener(this::saveGroupChanges);

        groupAdapter = new GroupCheckAdapter(groupInfos);
        groupRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        groupRecycler.setAdapter(groupAdapter);
        if (mGroupDialog != null) {
            mGroupDialog.setView(view);
            mGroupDialog.show();
        }
    }

}
