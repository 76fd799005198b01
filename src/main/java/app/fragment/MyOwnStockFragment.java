/*
 * Shows the user's watchlist of stocks for one selected group. Stock codes come from an in-memory
 * cache, the local store, or a version-checked server sync when Constants.teacherPermissionsCache
 * is non-empty, which the code treats as logged in; quotes for those codes become StockInfo rows
 * in the shared stocks list. Every background load is tagged with Constants.currentGroupId when it
 * starts, and results for a group that is no longer current are dropped. An edit mode lets the
 * user check, delete, move, drag and pin rows, and leaving it saves the new order locally and
 * uploads it. While the list is in its normal state, refreshRunnable repeatedly polls fresh quotes
 * for the displayed codes.
 */
package app.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.GroupAdapter;
import app.adapter.ListItemAnimator;
import app.api.MyStockApi;
import app.api.StockRepository;
import app.chart.Constants;
import app.chart.NetRequester;
import app.error.ChartException;
import app.http.HttpParam;
import app.localstore.StockLocalDao;
import app.recycler.DragSwipeCallback;
import app.recycler.ItemClickListener;
import app.util.BackgroundTask;
import app.util.CancellableTask;
import app.util.DebugLog;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.util2.NumberFormatter;
import app.util2.PrefsStore;
import app.util2.StockUtils;

import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.NewGroupActivity;
import com.syvenex.zlj.activity.StockSearchActivity;
import com.syvenex.zlj.activity.market.KLineActivity;
import com.syvenex.zlj.activity.mine.LoginMessageActivity;
import com.syvenex.zlj.model.EventHome;
import com.syvenex.zlj.model.GroupListObject;
import com.syvenex.zlj.model.MyStockListObject;
import com.syvenex.zlj.model.NetActionObject;
import com.syvenex.zlj.model.StockActionObject;
import com.syvenex.zlj.model.StockInfo;
import com.syvenex.zlj.model.StockObj;
import com.syvenex.zlj.view.PtrLogoFrameLayout;
import com.syvenex.zlj.view.PullRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stock.Stock;

import androidx.collection.LongSparseArray;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的自选
 */
public class MyOwnStockFragment extends BaseLazyFragment {
    /**
     * These values play two roles: as mode (0 normal list, 1 group list being edited, 2 stock rows
     * being edited, 3 group panel open) and as sortMode (0 by hot, 1 descending, 2 ascending);
     * some are also posted inside EventHome when the edit state changes.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_DESC = 1;
    public static final int MODE_ASC = 2;
    public static final int MODE_ALT = 3;
    public static final int MAX_COUNT = Integer.MAX_VALUE;

    // 分组显示
    public View searchButton;
    public View searchLayout;
    public TextView editText;
    public TextView editRightText;
    public TextView groupNameText;
    public View groupBar; // 点击 分组名称 时显示
    public GroupAdapter groupAdapter;
    /**
     * Backing list of groupAdapter. refreshTask replaces it wholesale, and a background stock sync
     * adds a default group 0 only when it is still empty.
     */
    public List<GroupListObject.MyDataEntity> groups = new ArrayList<>();
    public TextView moveText;
    /**
     * Current screen state as one of the MODE_ values. refreshRunnable polls only while it is
     * MODE_DEFAULT, and exitEditMode and handleBack treat MODE_ASC (stock edit mode) specially.
     */
    public int mode = MODE_DEFAULT;
    /**
     * The same list object is handed to StockListAdapter as its items, so every clear, addAll,
     * sort or remove here changes the rows directly and must be followed by an adapter notify.
     */
    public List<StockInfo> stocks = new ArrayList<>();
    /**
     * Last loaded rows per group id. It is a fallback whenever a quote fetch fails or the server
     * reports no change, and setPause writes all of it to the local store.
     */
    public LongSparseArray<List<StockInfo>> stockCache = new LongSparseArray<>();
    /**
     * Group id to the version number returned by the stock sync, handed to StockLocalDao when
     * groups are saved or synced.
     */
    public Map<Long, Integer> versionMap = new HashMap<>();
    //股票列表相关
    public View emptyLayout;
    public PullRecyclerView listView;
    public StockListAdapter stockAdapter;
    public PtrLogoFrameLayout refreshLayout;
    /**
     * Kept as a field because edit mode swaps in a DefaultItemAnimator and leaving edit mode must
     * put this one back.
     */
    public ListItemAnimator itemAnimator;
    public TextView selectAllText;
    public TextView deleteText;
    /**
     * Number of rows whose checked flag is set. Row taps, select-all, delete, move and
     * StockListAdapter.setEditing(false) each update it so it matches the flags.
     */
    public int checkedCount;
    public View toTopView, dragView;
    public View clockView, sortButton, changeSortButton;
    public View priceTitleView;
    public TextView recentText, sortTitleText;
    public View topView;
    public View recentLayout;
    public ImageView changeArrow, hotArrow;
    public View titleBar;
    public View editBar;
    // 排序
    public int sortMode = 0;
    /**
     * Which value the second column shows and sorts by: 0 change (increase), 1 volume, 2 turnover
     * rate. Tapping a row's value cycles it.
     */
    public int sortField = 0;
    /**
     * True when the last sort was by price, false when it was by the sortField column; each sort
     * button restarts the cycle when the user switches columns.
     */
    public boolean sortReversed;
    public CancellableTask refreshTask;
    /**
     * Full loader for the current group. Step 0 reads only the cache or local store; any other
     * step (2 is the one used) may sync with the server and always tries fresh quotes.
     */
    public BackgroundTask pager;
    public CancellableTask loadTask;
    /**
     * Written on the UI side by refreshRunnable and read inside loadTask's background method. The
     * field is always replaced with a new list, never modified, so a reader that grabs the
     * reference sees a stable snapshot.
     */
    private volatile List<String> pollCodes = new ArrayList<>();
    public PrefsStore prefs;
    public boolean afterEdit;
    /**
     * Set when the group panel was opened by the Move button, so a tap on a group moves the
     * checked rows instead of switching groups.
     */
    public boolean groupPicking;
    /**
     * 用于自选股搜索
     */
    public Bundle searchExtras = null;
    public long animDuration = 300L;

    public MyOwnStockFragment() {
    }

    /**
     * Returns to the default group 0 and starts a network load for it; the name is shared through
     * Constants so other code sees the same selection.
     */
    public void resetGroup() {
        Constants.currentGroupId = 0;
        Constants.currentGroupName = "自选";
        setGroupNameText(Constants.currentGroupName);
        pager.start(2);
    }

    /**
     * Each label setter posts an UpdateEvent with its own type number (0 here, 1 and 2 in the next
     * two) plus the text on the default EventBus, so any subscriber gets the same change the local
     * TextView does.
     */
    public final void setEditText(String title) {
        MyStockFragment.UpdateEvent eventObj = new MyStockFragment.UpdateEvent();
        eventObj.type = 0;
        eventObj.text = title;
        EventBus.getDefault().post(eventObj);
        editText.setText(title);
        editText.setVisibility(View.VISIBLE);
    }

    public final void setEditRightText(String text) {
        MyStockFragment.UpdateEvent eventObj = new MyStockFragment.UpdateEvent();
        eventObj.type = 1;
        eventObj.text = text;
        EventBus.getDefault().post(eventObj);
        editRightText.setText(text);
    }

    public final void setGroupNameText(String text) {
        MyStockFragment.UpdateEvent eventObj = new MyStockFragment.UpdateEvent();
        eventObj.type = 2;
        eventObj.text = text;
        EventBus.getDefault().post(eventObj);
        groupNameText.setText(text);
    }

    /**
     * Switches between the list and the empty layout. Pull-to-refresh is disabled while empty, and
     * only the empty case posts an event (type 5 carrying the text "true").
     */
    public final void setEmptyState(boolean empty) {
        if (empty) {
            editText.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            refreshLayout.setEnabled(false);
            MyStockFragment.UpdateEvent eventObj = new MyStockFragment.UpdateEvent();
            eventObj.type = 5;
            eventObj.text = String.valueOf(empty);
            EventBus.getDefault().post(eventObj);
        } else {
            emptyLayout.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            refreshLayout.setEnabled(true);
        }
    }

    @Override
    public void loadData() {
        refreshLayout.setAllowChildEventWhenRefresh(true);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrame) {
                // A pull always runs the network path of the loader, never the local-only step 0.
                pager.start(2);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes listView rather than the given content view, so the can-refresh check is
                // made against the list's own scroll position.
                return super.checkCanDoRefresh(frame, listView, header);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(manager);
        listView.setEnableSeparateFromTop(true);
        itemAnimator = new ListItemAnimator();
        itemAnimator.setRotateEnabled(true);
        itemAnimator.setAnimDuration(animDuration);
        listView.setItemAnimator(itemAnimator);
        // The adapter shares the stocks list rather than copying it, which is why the loaders only
        // need to refill stocks and notify.
        stockAdapter = new StockListAdapter(stocks);
        listView.setAdapter(stockAdapter);
        stockAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View widget) {
                // Builds one entry per displayed row in its current sorted order, so the chart
                // screen receives the whole list plus the index that was tapped.
                ArrayList<KLineActivity.StockEntry> entries = new ArrayList<>();
                for (StockInfo stock : stocks) {
                    KLineActivity.StockEntry entry = new KLineActivity.StockEntry();
                    entry.code = stock.code;
                    entry.name = stock.name;
                    entries.add(entry);
                }
                StockUtils.startKLine(getActivity(), position, entries);
            }
        });
        // Drag is allowed up and down only and the swipe flags are 0. The helper is also given to
        // the adapter so a drag can be started from a row's move icon.
        ItemTouchHelper.Callback callback = new DragSwipeCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0, stockAdapter, false);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(listView);
        stockAdapter.setTouchHelper(helper);
        pager = new BackgroundTask<VersionedList<StockInfo>>() {
            @Override
            public VersionedList<StockInfo> doInBackground(int step) throws ChartException {
                // The version is the group id at the moment the task starts; onResult compares it
                // with the group id at delivery time.
                VersionedList<StockInfo> result = new VersionedList<>();
                result.setVersion(Constants.currentGroupId);
                List<StockInfo> newStocks = null;
                List<StockInfo> sourceStocks = null;
                // Step 0 never touches the network: cached rows first, then the rows saved in the
                // local store.
                if (step == 0) {
                    if (stockCache != null && stockCache.size() > 0) {
                        sourceStocks = stockCache.get(Constants.currentGroupId);
                    }
                    if (sourceStocks == null) {
                        sourceStocks = StockLocalDao.getStockInfosByGroup(Constants.currentGroupId);
                    }
                } else {
                    List<String> codes = null;
                    // Not logged in: there is no server list, so the codes come from the cached
                    // rows only.
                    if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                        if (stockCache != null && stockCache.size() > 0) {
                            sourceStocks = stockCache.get(Constants.currentGroupId);
                        }
                        if (sourceStocks != null) {
                            codes = new ArrayList<>();
                            for (StockInfo info : sourceStocks) {
                                codes.add(info.code);
                            }
                        }
                    } else {
                        // Logged in: the locally stored group version is sent with the sync, and
                        // the server's refresh flag says whether a newer list came back.
                        int groupVersion = StockLocalDao.getGroupVersion(Constants.currentGroupId);
                        MyStockListObject.DataEntity syncRes = MyStockApi.syncStocks(Constants.currentGroupId, groupVersion);
                        if (syncRes != null && syncRes.isRefresh()) {
                            codes = syncRes.getData();
                            // The new version is recorded in versionMap and, below, in the local
                            // store.
                            versionMap.put(Constants.currentGroupId, syncRes.getVersion());
                            // The group list is touched through appState.post instead of directly
                            // in this background method. The default group 0 is added only if no
                            // groups are known yet.
                            appState.post(() -> {
                                if (groups.size() == 0) {
                                    GroupListObject.MyDataEntity group = new GroupListObject.MyDataEntity();
                                    group.setId(0L);
                                    group.setTitle("自选");
                                    groups.add(group);
                                    groupAdapter.notifyDataSetChanged();
                                }
                            });
                            // Codes whose market type is 4 are collected first and removed in a
                            // second loop, because removing from codes while iterating it would
                            // throw ConcurrentModificationException. A code listed twice is
                            // collected twice, so both copies go.
                            List<String> removeList = null;
                            if (codes != null) {
                                removeList = new ArrayList<>();
                                for (String code : codes) {
                                    if (StockUtils.getMarketType(code) == 4) {
                                        removeList.add(code);
                                    }
                                }
                                for (String code : removeList) {
                                    codes.remove(code);
                                }
                                List<StockObj> res = new ArrayList<>();
                                // Stored order starts at 1: a server list of three codes is saved
                                // with hot 1, 2 and 3, replacing the group's rows in the local
                                // store.
                                int order = 1;
                                for (String code : codes) {
                                    StockObj g = new StockObj();
                                    g.code = code;
                                    g.hot = order;
                                    res.add(g);
                                    order++;
                                }
                                StockLocalDao.updateGroupVersion(Constants.currentGroupId, syncRes.getVersion());
                                StockLocalDao.replaceGroupStocks(res, Constants.currentGroupId);
                            }
                            sourceStocks = null;
                        }

                    }
                    // No new server list (sync failed or reported no change): fall back to the
                    // codes of the cached rows.
                    if (codes == null) {
                        if (stockCache != null && stockCache.size() > 0) {
                            sourceStocks = stockCache.get(Constants.currentGroupId);
                        }
                        if (sourceStocks != null) {
                            codes = new ArrayList<>();
                            for (StockInfo info : sourceStocks) {
                                codes.add(info.code);
                            }
                        }
                    }
                    // Last fallback is the codes saved for this group. If there are still none,
                    // sourceStocks is null or an empty cached list and onResult shows the empty
                    // state.
                    if (codes == null || codes.size() == 0) {
                        codes = StockLocalDao.getStockCodesByGroup(Constants.currentGroupId);
                    }
                    if (codes.size() > 0) {
                        // Quotes are fetched in one call for all codes; a null result means the
                        // fetch failed.
                        List<Stock.Quote> quotes = StockRepository.INSTANCE.getQuotesByCodes(codes);
                        // On failure the last known rows are shown, from the cache or the local
                        // store, so a network error does not blank the list.
                        if (quotes == null) {
                            if (stockCache != null && stockCache.size() > 0) {
                                sourceStocks = stockCache.get(Constants.currentGroupId);
                            }
                            if (sourceStocks == null) {
                                sourceStocks = StockLocalDao.getStockInfosByGroup(Constants.currentGroupId);
                            }
                        } else {
                            newStocks = new ArrayList<>();
                            newStocks.clear();
                            int count = 0;
                            for (Stock.Quote code : quotes) {
                                // Quotes without a code are skipped and count is not advanced, so
                                // hot stays contiguous from 0.
                                if (!TextUtils.isEmpty(code.getCode())) {
                                    StockInfo stockInfo = new StockInfo();
                                    stockInfo.code = code.getCode();
                                    stockInfo.name = code.getName();
                                    // Prices arrive as integers scaled by 1000: a close of 12345
                                    // becomes 12.345.
                                    stockInfo.price = code.getClose() / 1000.0F;
                                    // The change value is the element at index 1 of the pair
                                    // calcChangeAndPercent returns for the scaled close and
                                    // previous close.
                                    stockInfo.increase = StockUtils.calcChangeAndPercent(code.getClose() / 1000.0F, code.getPreClose() / 1000.0F)[1];
                                    // Integer division drops the remainder: a volume of 123456
                                    // becomes 1234.
                                    stockInfo.vol = code.getVolume() / 100L;
                                    // hot is the row's position in the quote order, starting at 0;
                                    // sorting with sortMode 0 restores this order.
                                    stockInfo.hot = count;
                                    // The turnover rate is divided by 10,000,000: a raw 25,000,000
                                    // becomes 2.5, shown later as "2.50%".
                                    stockInfo.turnRate = code.getToRate() / 1E07F;
                                    newStocks.add(stockInfo);
                                    count++;
                                }
                            }
                            sourceStocks = newStocks;
                        }
                    }
                }
                // The items may still be null when neither codes nor cached rows existed; onResult
                // then treats the group as empty.
                result.setItems(sourceStocks);
                return result;
            }

            @Override
            public void onResult(VersionedList<StockInfo> result, int step) {
                // Drops a result whose group no longer matches the current one. The version is
                // Constants.currentGroupId captured when the task started, and the group
                // click handler assigns a group id to that field. If the user switches from group
                // 0 to group 5 while a load for group 0 is running, the late group-0 list is
                // ignored instead of replacing group 5's rows. A failed load still ends the pull.
                if (result == null && refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                if (result == null || result.getVersion() != Constants.currentGroupId) {
                    return;
                }
                List<StockInfo> sourceStocks = result.getItems();
                if (sourceStocks != null && sourceStocks.size() > 0) {
                    // Any queued poll is cancelled and reposted after the new rows are in place,
                    // so only one poll cycle is pending and it restarts from fresh data.
                    appState.removeCallbacks(refreshRunnable);
                    setEmptyState(false);
                    // The new list object itself is cached; stocks receives copies of its
                    // references, so clearing stocks later does not empty the cache entry.
                    stockCache.put(Constants.currentGroupId, sourceStocks);
                    stocks.clear();
                    stocks.addAll(sourceStocks);
                    // Re-applies the user's current sort so a reload does not reset the visible
                    // order.
                    sortStocks(sortReversed, sortMode);
                    appState.post(refreshRunnable);
                } else {
                    // An empty result removes the cache entry, so later fallbacks go to the local
                    // store instead of an empty cached list.
                    stockCache.remove(Constants.currentGroupId);
                    setEmptyState(true);
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
            }
        };
        // Lightweight poll loader: it re-quotes the codes currently displayed and, unlike pager,
        // never syncs with the server.
        loadTask = new CancellableTask<VersionedList<StockInfo>>(logTag, false) {
            @Nullable
            @Override
            public VersionedList<StockInfo> doInBackground() throws ChartException {
                VersionedList<StockInfo> result = new VersionedList<>();
                // Tagged with the group id at start, like pager's result, so onResult can drop it
                // after a group switch.
                result.setVersion(Constants.currentGroupId);
                List<StockInfo> newStocks = null;
                List<String> codes = new ArrayList<>();
                int count = 0;
                // The volatile field is read once into a local so the whole copy comes from one
                // snapshot even if refreshRunnable replaces the field meanwhile.
                List<String> shownCodes = pollCodes;
                for (int i = 0; i < shownCodes.size(); i++) {
                    codes.add(shownCodes.get(i));
                }
                // No displayed codes yet: the group's saved codes are quoted instead.
                if (codes.size() == 0) {
                    codes = StockLocalDao.getStockCodesByGroup(Constants.currentGroupId);
                }
                if (codes.size() > 0) {
                    List<Stock.Quote> quotes = StockRepository.INSTANCE.getQuotesByCodes(codes);
                    if (quotes != null) {
                        newStocks = new ArrayList<StockInfo>();
                        newStocks.clear();
                        for (Stock.Quote code : quotes) {
                            if (!TextUtils.isEmpty(code.getCode())) {
                                StockInfo stockInfo = new StockInfo();
                                stockInfo.code = code.getCode();
                                stockInfo.name = code.getName();
                                stockInfo.price = code.getClose() / 1000.0F;
                                stockInfo.increase = StockUtils.calcChangeAndPercent(code.getClose() / 1000.0F, code.getPreClose() / 1000.0F)[1];
                                stockInfo.vol = code.getVolume() / 100L;
                                stockInfo.turnRate = code.getToRate() / 1E07F;
                                // hot is renumbered from 0 in quote order on every poll.
                                stockInfo.hot = count;
                                count++;
                                newStocks.add(stockInfo);
                            }
                        }
                    } else {
                        // Quote failure falls back to cached rows, then to the local store, as in
                        // pager.
                        if (stockCache != null && stockCache.size() > 0) {
                            newStocks = stockCache.get(Constants.currentGroupId);
                        }
                        if (newStocks == null) {
                            newStocks = StockLocalDao.getStockInfosByGroup(Constants.currentGroupId);
                        }
                    }
                }
                result.setItems(newStocks);
                return result;
            }

            @Override
            public void onResult(@Nullable VersionedList<StockInfo> result) {
                if (result == null || result.getVersion() != Constants.currentGroupId) {
                    return;
                }
                List<StockInfo> newStocks = result.getItems();
                // An empty or missing list leaves the displayed rows untouched, so a failed poll
                // never switches the screen to the empty state.
                if (newStocks != null && newStocks.size() > 0) {
                    stockCache.put(Constants.currentGroupId, newStocks);
                    stocks.clear();
                    stocks.addAll(newStocks);
                    sortStocks(sortReversed, sortMode);
                }
            }
        };
        // Must be created before refreshTask runs, because the group sync reads and writes the
        // stored group version through it.
        prefs = new PrefsStore(getActivity(), "sp_user");
        // Loads the group list; its background method never returns null or an empty list.
        refreshTask = new CancellableTask<List<GroupListObject.MyDataEntity>>() {
            @Override
            public List<GroupListObject.MyDataEntity> doInBackground() throws ChartException {
                GroupListObject.DataEntity result = null;
                List<GroupListObject.MyDataEntity> newGroups = null;
                // The last stored group version goes to the server, which answers with refresh
                // equal to 1 when it has a newer list.
                result = MyStockApi.syncGroups(Constants.teacherPermissionsCache, prefs.getInt("group_version"));
                if (result != null && result.getRefresh() == 1) {
                    // The version is stored before the groups are saved, and groups are written to
                    // the local store only when the server sent a non-empty list.
                    prefs.putInt("group_version", result.getVersion());
                    newGroups = result.getData();
                    if (newGroups != null && newGroups.size() > 0) {
                        StockLocalDao.saveGroups(newGroups, versionMap);
                    }
                }
                // No new server groups: use the groups saved locally.
                if (newGroups == null || newGroups.size() == 0) {
                    newGroups = StockLocalDao.getGroupList();
                }
                // Nothing anywhere: a single default group with id 0 is returned so the panel
                // always has one entry.
                if (newGroups == null || newGroups.size() == 0) {
                    newGroups = new ArrayList<>();
                    GroupListObject.MyDataEntity group = new GroupListObject.MyDataEntity();
                    group.setId(0L);
                    group.setTitle("自选");
                    newGroups.add(group);
                }
                return newGroups;
            }

            @Override
            public void onResult(List<GroupListObject.MyDataEntity> newGroups) {

                if (newGroups != null && newGroups.size() > 0) {
                    for (GroupListObject.MyDataEntity group : newGroups) {
                        // Picks up a renamed title for the group currently shown; if the current
                        // id is not in the list the old name stays.
                        if (group.getId() == Constants.currentGroupId) {
                            Constants.currentGroupName = group.getTitle();
                        }
                    }
                    groups.clear();
                    groups.addAll(newGroups);
                    groupAdapter.notifyDataSetChanged();
                }
            }
        };
        setRefresh();
    }

    @Override
    public void initListeners() {
        selectAllText.setOnClickListener(view -> onSelectAll(view));
        moveText.setOnClickListener(view -> onMoveClick(view));
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens unless at least one row is checked, and the rows are removed
                // only after the dialog is confirmed.
                if (checkedCount > 0) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage("确定删除选中股票？")
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Not logged in: delete only from the local store and the list,
                            // synchronously, with no server call.
                            if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                                List<String> codes = new ArrayList<>();
                                List<StockInfo> removed = new ArrayList<>();
                                for (StockInfo info : stocks) {
                                    if (info.checked) {
                                        codes.add(info.code);
                                        removed.add(info);
                                    }
                                }
                                StockLocalDao.deleteGroupStocks(codes, Constants.currentGroupId);
                                for (StockInfo info : removed) {
                                    stocks.remove(info);
                                }
                                ToastUtils.showToast(MyApplication.context, "删除成功");
                                stockAdapter.notifyDataSetChanged();
                                checkedCount = 0;
                                updateSelectionButtons(0);
                                return;
                            }
                            PermissionHelper.showLoadingWithMessage(getActivity(), "请稍后...");
                            new CancellableTask<Boolean>() {
                                // Filled in the background method and read in onResult, so only
                                // rows that were part of the server request leave the list.
                                private final List<StockInfo> removed = new ArrayList<>();

                                @Override
                                public Boolean doInBackground() throws ChartException {
                                    List<String> codes = new ArrayList<>();
                                    // Codes are joined with a trailing comma: checked codes A and
                                    // B are sent as "A,B,".
                                    StringBuilder builder = new StringBuilder();
                                    for (StockInfo info : stocks) {
                                        if (info.checked) {
                                            builder.append(info.code);
                                            builder.append(",");
                                            codes.add(info.code);
                                            removed.add(info);
                                        }
                                    }
                                    // A one-element array because the anonymous NetRequester can
                                    // only capture effectively final locals; its onOffline sets
                                    // the flag.
                                    boolean[] offline = new boolean[1];
                                    StockActionObject.DataEntity result = MyStockApi.stockAction(Constants.teacherPermissionsCache,
                                            Constants.currentGroupId, "del", builder.toString(), new NetRequester() {
                                        @Override
                                        public void onOffline() {
                                            offline[0] = true;
                                        }
                                    });
                                    // A failed request with a reachable network is a failure and
                                    // nothing is removed; when offline, the delete is still
                                    // applied locally and reported as success.
                                    if (result == null && !offline[0]) {
                                        return Boolean.FALSE;
                                    }
                                    // The group version is updated only when the server actually
                                    // answered.
                                    if (result != null) {
                                        StockLocalDao.updateGroupVersion(Constants.currentGroupId, result.getVersion());
                                    }
                                    StockLocalDao.deleteGroupStocks(codes, Constants.currentGroupId);
                                    return Boolean.TRUE;
                                }

                                @Override
                                public void onResult(Boolean success) {
                                    // The progress dialog is dismissed on both success and
                                    // failure.
                                    PermissionHelper.dismissProgress();
                                    if (success != null && success) {
                                        for (StockInfo info : removed) {
                                            stocks.remove(info);
                                        }
                                        ToastUtils.showToast(MyApplication.context, "删除成功");
                                        stockAdapter.notifyDataSetChanged();
                                        checkedCount = 0;
                                        updateSelectionButtons(0);
                                    }
                                }
                            }.run();
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
                }
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), StockSearchActivity.class);
                // Extra search arguments are attached only when searchExtras has been set;
                // otherwise the search screen opens plain.
                Bundle extras = searchExtras;
                if (extras != null) {
                    intent.putExtras(extras);
                }
                startActivity(intent);
            }
        });
        changeSortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the last sort was by price, the cycle restarts so the first tap on this
                // column gives descending. For example, price ascending (sortMode 2) followed by a
                // tap gives sortMode 1 here.
                if (sortReversed) {
                    sortMode = 0;
                }
                switch (sortMode) {
                    case 0:
                        sortMode = 1;
                        break;
                    case 1:
                        sortMode = 2;
                        break;
                    case 2:
                        sortMode = 0;
                        break;
                }
                // false selects the sortField column comparators inside sortStocks.
                sortStocks(false, sortMode);
            }
        });
        sortButton.setOnClickListener(view -> onSortClick(view));
        recentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        editText.setOnClickListener(view -> onEditTextClick(view));
        groupNameText.setOnClickListener(view -> onGroupNameClick(view));
        editRightText.setOnClickListener(view -> onEditRightClick(view));
        searchButton.setOnClickListener(view -> onSearchClick(view));
    }

    /**
     * Builds the group panel list and its adapter, which shares the groups list, and routes taps
     * either to switching groups or to moving checked rows.
     */
    public final void initGroupList(View contentView) {
        groupBar = contentView.findViewById(R.id.ll_group);
        RecyclerView groupList = contentView.findViewById(2131297428);
        // Request code 0 is what onActivityResult checks to reload the groups after a new group is
        // created.
        contentView.findViewById(R.id.tv_new).setOnClickListener(view -> onNewGroupClick(view));
        groupAdapter = new GroupAdapter(getActivity(), groups, this);
        groupList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        groupList.setAdapter(groupAdapter);
        groupAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View widget) {
                // Guards against a tap arriving after the group list changed size.
                if (groups.size() > 0 && position < groups.size()) {
                    GroupListObject.MyDataEntity group = groups.get(position);
                    if (groupPicking) {
                        groupPicking = false;
                        // Moving into the group already shown is refused; the early return skips
                        // the common exitEditMode call, so it is called here.
                        if (Constants.currentGroupId == group.getId()) {
                            exitEditMode();
                            ToastUtils.showToast(MyApplication.context, "已在当前分组");
                            return;
                        }
                        new CancellableTask<Boolean>() {
                            private final List<StockInfo> moved = new ArrayList<>();

                            @Override
                            public Boolean doInBackground() throws ChartException {
                                List<String> codes = new ArrayList<>();
                                StringBuilder builder = new StringBuilder();
                                for (StockInfo info : stocks) {
                                    if (info.checked) {
                                        builder.append(info.code);
                                        builder.append(",");
                                        codes.add(info.code);
                                        moved.add(info);
                                    }
                                }
                                boolean[] offline = new boolean[1];
                                // 先加入目标分组，成功后再从当前分组删除
                                if (MyStockApi.stockAction(Constants.teacherPermissionsCache, group.getId(), "add",
                                        builder.toString(), new NetRequester()) != null) {
                                    StockActionObject.DataEntity result = MyStockApi.stockAction(Constants.teacherPermissionsCache,
                                            Constants.currentGroupId, "del", builder.toString(), new NetRequester() {
                                        @Override
                                        public void onOffline() {
                                            super.onOffline();
                                            offline[0] = true;
                                        }
                                    });
                                    // As with delete, being offline counts as success: the local
                                    // store moves the rows even though the server delete was not
                                    // confirmed.
                                    if (result != null || offline[0]) {
                                        if (result != null) {
                                            StockLocalDao.updateGroupVersion(Constants.currentGroupId, result.getVersion());
                                        }
                                        // The group version is updated only from a real server
                                        // answer, while the local move always happens on success.
                                        StockLocalDao.moveStocksToGroup(codes, Constants.currentGroupId, group.getId());
                                        return Boolean.TRUE;
                                    }
                                }
                                return Boolean.FALSE;
                            }

                            @Override
                            public void onResult(Boolean success) {
                                // Moved rows leave this group's list only after the background
                                // step succeeded.
                                if (success != null && success) {
                                    for (StockInfo info : moved) {
                                        stocks.remove(info);
                                    }
                                    ToastUtils.showToast(MyApplication.context, "移动成功");
                                    stockAdapter.notifyDataSetChanged();
                                    checkedCount = 0;
                                    updateSelectionButtons(0);
                                }
                            }
                        }.run();
                    } else {
                        // Switching groups: the selected group id becomes
                        // Constants.currentGroupId, which tags every later load.
                        Constants.currentGroupId = group.getId();
                        Constants.currentGroupName = group.getTitle();
                        setGroupNameText(group.getTitle());
                        // The old group's rows are dropped before the load, and the load result is
                        // tagged with the new id.
                        stocks.clear();
                        pager.start(2);
                    }
                    // Runs for both branches; for a move it runs right after the task is started,
                    // not after it finishes.
                    exitEditMode();
                }
            }
        });
        // Groups can be reordered by dragging, the same way stocks are.
        ItemTouchHelper helper = new ItemTouchHelper(new DragSwipeCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0, groupAdapter, false));
        helper.attachToRecyclerView(groupList);
        groupAdapter.setTouchHelper(helper);
    }

    @Override
    public void setRefresh() {
        super.setRefresh();
        if (pager != null) {
            pager.start(2);
        }
    }

    @Override
    public void initViews(@NonNull View contentView, Bundle savedInstanceState,
                          @NonNull LayoutInflater inflater) {
        topView = contentView.findViewById(R.id.view_top);
        refreshLayout = contentView.findViewById(R.id.refresh);
        listView = contentView.findViewById(R.id.rl_recycler);
        recentText = contentView.findViewById(R.id.tv_recent);
        titleBar = contentView.findViewById(R.id.cb_title);
        editBar = contentView.findViewById(R.id.ll_edit);
        priceTitleView = contentView.findViewById(R.id.tv_title_price);
        changeSortButton = contentView.findViewById(R.id.ll_sort_increase);
        sortButton = contentView.findViewById(R.id.ll_sort_increase_price);
        clockView = contentView.findViewById(R.id.tv_clock);
        dragView = contentView.findViewById(R.id.tv_drag);
        toTopView = contentView.findViewById(R.id.tv_to_top);
        recentLayout = contentView.findViewById(R.id.rl_recent);
        selectAllText = contentView.findViewById(R.id.tv_all);
        moveText = contentView.findViewById(R.id.tv_move);
        deleteText = contentView.findViewById(R.id.tv_del);
        emptyLayout = contentView.findViewById(R.id.ll_empty);
        searchLayout = contentView.findViewById(R.id.ll_search);
        changeArrow = contentView.findViewById(R.id.iv_change_arrow);
        hotArrow = contentView.findViewById(R.id.iv_hot_arrow);
        sortTitleText = contentView.findViewById(R.id.tv_increase_title);
        editText = contentView.findViewById(R.id.tv_edit);
        groupNameText = contentView.findViewById(R.id.tv_group_name);
        editRightText = contentView.findViewById(R.id.tv_edit_right);
        searchButton = contentView.findViewById(R.id.iv_topRight_search);
        initGroupList(contentView);
    }

    /**
     * Negative counts are ignored. With three rows all checked, the labels become "取消", "删除(3)"
     * and "移动(3)".
     */
    public final void updateSelectionButtons(int count) {
        if (count < 0) {
            return;
        }
        // Compares the field checkedCount, not the argument, with the row count, so the select-all
        // label reads "取消" only when every row is checked.
        if (count == 0 || checkedCount != stocks.size()) {
            selectAllText.setText("全选");
        } else {
            selectAllText.setText("取消");
        }
        if (count == 0) {
            deleteText.setText("删除");
            moveText.setText("移动");
        } else {
            deleteText.setText("删除(" + count + ")");
            moveText.setText("移动(" + count + ")");
        }
    }

    /**
     * Drops all rows, cached groups and the group list, and points the current group back to 0.
     */
    public void clearData() {
        List<StockInfo> list = stocks;
        if (list != null) {
            list.clear();
            stockAdapter.notifyDataSetChanged();
        }
        LongSparseArray<List<StockInfo>> cache = stockCache;
        if (cache != null) {
            cache.clear();
        }
        List<GroupListObject.MyDataEntity> groupList = groups;
        if (groupList != null) {
            groupList.clear();
        }
        Constants.currentGroupId = 0L;
    }

    /**
     * Returns true when back was consumed: the open group panel is closed first, then stock edit
     * mode is left (which saves the order); otherwise the caller handles back.
     */
    public boolean handleBack() {
        if (groupBar.getVisibility() == View.VISIBLE) {
            exitEditMode();
            return true;
        } else if (mode == MODE_ASC) {
            setEditState(MODE_DEFAULT);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_own_stock;
    }

    /**
     * 对自选股排序
     *
     * @param reverse true按价格排序，false按 sortField 选中的列（涨跌幅、成交量、换手率）排序
     * @param field   0:按 hot 排序，1:降序，2:升序
     */
    public final void sortStocks(boolean reverse, final int field) {

        // In the normal state the edit label doubles as a reset: any non-hot sort shows "取消排序",
        // which handleEditText turns back into hot order.
        if (mode == MODE_DEFAULT) {
            if (field != 0) {
                setEditText("取消排序");
            } else {
                setEditText("编辑");
            }
        }
        sortReversed = reverse;
        Comparator<StockInfo> c = null;


        // Price sort: the value-column arrow goes neutral and the price arrow shows the direction.
        if (reverse) {
            changeArrow.setImageResource(R.mipmap.corner_bottom);
            switch (field) {
                // Ascending price; equal prices compare as 0 so they keep their earlier relative
                // order.
                case 2:
                    hotArrow.setImageResource(R.mipmap.arrow_up_gold);
                    c = new Comparator<StockInfo>() {
                        @Override
                        public int compare(StockInfo v1, StockInfo v2) {
                            if (v1.price < v2.price) return -1;
                            return v1.price == v2.price ? 0 : 1;
                        }
                    };
                    break;
                case 1:
                    hotArrow.setImageResource(R.mipmap.arrow_down_gold);
                    c = new Comparator<StockInfo>() {
                        @Override
                        public int compare(StockInfo v1, StockInfo v2) {
                            if (v1.price > v2.price) return -1;
                            return v1.price == v2.price ? 0 : 1;
                        }
                    };
                    break;
                case 0:
                    // Direction 0 restores the stored order by hot, smallest first.
                    hotArrow.setImageResource(R.mipmap.corner_bottom);
                    c = new Comparator<StockInfo>() {
                        @Override
                        public int compare(StockInfo v1, StockInfo v2) {
                            if (v1.hot < v2.hot) return -1;
                            return v1.hot == v2.hot ? 0 : 1;
                        }
                    };
                    break;
            }
        } else {
            // Value-column sort: the price arrow goes neutral and the value arrow shows the
            // direction.
            hotArrow.setImageResource(R.mipmap.corner_bottom);
            switch (field) {
                case 2:
                    changeArrow.setImageResource(R.mipmap.arrow_up_gold);
                    // The compared field follows sortField at compare time; volume is compared as
                    // is, rate and change are scaled by 1000 and truncated.
                    c = (v1, v2) -> {
                        long f1, f2;
                        switch (sortField) {
                            case 1:
                                f1 = v1.vol;
                                f2 = v2.vol;
                                break;
                            case 2:
                                // Truncation makes values closer than 0.001 compare equal: 1.2345
                                // and 1.2349 both become 1234.
                                f1 = (long) (v1.turnRate * 1000.0F);
                                f2 = (long) (v2.turnRate * 1000.0F);
                                break;
                            default:
                                f1 = (long) (v1.increase * 1000.0F);
                                f2 = (long) (v2.increase * 1000.0F);
                                break;
                        }
                        // Returns -1 when the first value is smaller, giving ascending order.
                        return f2 >= f1 ? f2 == f1 ? 0 : -1 : 1;
                    };
                    break;
                case 1:
                    changeArrow.setImageResource(R.mipmap.arrow_down_gold);
                    c = (v1, v2) -> {
                        long f1, f2;
                        switch (sortField) {
                            case 1:
                                f1 = v1.vol;
                                f2 = v2.vol;
                                break;
                            case 2:
                                f1 = (long) (v1.turnRate * 1000.0F);
                                f2 = (long) (v2.turnRate * 1000.0F);
                                break;
                            default:
                                f1 = (long) (v1.increase * 1000.0F);
                                f2 = (long) (v2.increase * 1000.0F);
                                break;
                        }
                        // Returns -1 when the first value is larger, giving descending order.
                        return f2 < f1 ? -1 : f2 == f1 ? 0 : 1;
                    };
                    break;
                case 0:
                    changeArrow.setImageResource(R.mipmap.corner_bottom);
                    c = new Comparator<StockInfo>() {
                        @Override
                        public int compare(StockInfo v1, StockInfo v2) {
                            if (v1.hot < v2.hot) return -1;
                            return v1.hot == v2.hot ? 0 : 1;
                        }
                    };
                    break;
            }
        }
        // Collections.sort is stable, so rows with equal keys keep the order they had before this
        // sort.
        Collections.sort(stocks, c);
        // During a pull-refresh the rows are rebound at once, and on most devices again after 500
        // ms with range-change animations.
        if (refreshLayout.isRefreshing()) {
            stockAdapter.notifyDataSetChanged();
            // The delayed animated pass is skipped only when Build.MANUFACTURER in lower case
            // equals the literal in this check.
            if (!TextUtils.equals(android.os.Build.MANUFACTURER.toLowerCase(), "huawei")) {
                appState.postDelayed(() -> notifyStocksChanged(), 500L);
            }
        } else {
            stockAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns the rotate effect back on and marks all rows changed, so the list animator can animate
     * the new values instead of a plain full rebind.
     */
    private void notifyStocksChanged() {
        itemAnimator.setRotateEnabled(true);
        stockAdapter.notifyItemRangeChanged(0, stocks.size());
    }

    /**
     * Toggles all rows. When everything is already checked (including an empty list, where 0
     * equals 0) it unchecks all and leaves the count at 0; otherwise it checks all and the count
     * ends equal to the row count.
     */
    private void onSelectAll(View view) {
        int checked = checkedCount;
        int all = stocks.size();
        checkedCount = 0;
        if (checked == all) {
            //当前已经全选了，取消全选
            for (StockInfo s : stocks) {
                s.checked = false;
            }
        } else {
            //当前没有全选，全选
            for (StockInfo s : stocks) {
                s.checked = true;
                checkedCount++;
            }
        }
        stockAdapter.notifyDataSetChanged();
        updateSelectionButtons(checkedCount);
    }

    /**
     * Closes the group panel. The header is reset and polling restarted only when not in stock
     * edit mode, so after a move the user stays in stock edit mode with the panel closed.
     */
    public final void exitEditMode() {
        if (mode != MODE_ASC) {
            EventBus.getDefault().post(new EventHome(MODE_DESC));
            mode = MODE_DEFAULT;
            // Cancelling before posting keeps exactly one pending poll.
            appState.removeCallbacks(refreshRunnable);
            appState.post(refreshRunnable);
            MyStockFragment.UpdateEvent eventObj = new MyStockFragment.UpdateEvent();
            eventObj.type = 4;
            EventBus.getDefault().post(eventObj);
            editText.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            editRightText.setVisibility(View.GONE);
        }
        // These steps run in every mode, so the panel, the group edit state and the group title
        // always return to normal.
        groupBar.setVisibility(View.GONE);
        setEditRightText("编辑");
        groupAdapter.setEditMode(false);
        setGroupNameText(Constants.currentGroupName);

    }

    /**
     * Opens the group panel in picking mode. mode is set to MODE_ASC after
     * ensureLoggedInAndRefresh, overriding the MODE_ALT it sets, so the later exitEditMode keeps
     * stock edit mode.
     */
    private void onMoveClick(View view) {
        if (checkedCount > 0) {
            groupPicking = true;
            ensureLoggedInAndRefresh();
            mode = MODE_ASC;
        }
    }

    /**
     * Not logged in: shows a toast and the login screen and leaves the panel closed; otherwise
     * opens the panel and reloads the group list.
     */
    public void ensureLoggedInAndRefresh() {
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            ToastUtils.showToast(MyApplication.context, "请登录");
            startActivity(new Intent(getActivity(), LoginMessageActivity.class));
            return;
        }
        mode = MODE_ALT;
        EventBus.getDefault().post(new EventHome(MODE_DEFAULT));
        groupBar.setVisibility(View.VISIBLE);
        refreshTask.run();
    }

    /**
     * Dispatches on the label's current text, so the label strings are the state: changing them
     * here or in the setters breaks the dispatch.
     */
    public void handleEditText(String hint) {
        switch (hint) {
            case "编辑":
                setEditState(MODE_ASC);
                break;
            // Resets to hot order; passing true also marks the last sort as a price sort.
            case "取消排序":
                sortMode = 0;
                sortStocks(true, 0);
                break;
            // Any other text is "完成": either cancel group picking or leave stock edit mode, which
            // saves and uploads the order.
            default:
                if (groupPicking) {
                    groupPicking = false;
                    exitEditMode();
                } else {
                    setEditState(MODE_DEFAULT);
                }
                break;
        }
    }

    /**
     * Toggles group edit mode by the right label's text; finishing writes the edited group list to
     * the local store together with versionMap.
     */
    public void handleEditRightText(String hint) {
        if (hint.equals("完成")) {
            StockLocalDao.syncGroups(groups, versionMap);
            setEditRightText("编辑");
            mode = MODE_DEFAULT;
            groupAdapter.setEditMode(false);
        } else {
            setEditRightText("完成");
            mode = MODE_DESC;
            groupAdapter.setEditMode(true);
        }
    }

    private void saveStocks() {
        StockLocalDao.saveStockInfos(stocks, Constants.currentGroupId);
    }

    /**
     * 切换编辑状态
     *
     * @param state 0:退出编辑，保存顺序并刷新；2:进入编辑状态
     */
    public void setEditState(int state) {
        mode = state;
        if (mode != MODE_DEFAULT) //编辑
        {
            if (mode == MODE_ASC) {
                setEditText("完成");
                EventBus.getDefault().post(new EventHome(MODE_DEFAULT));
                EventBus.getDefault().post(new MyStockFragment.UpdateEvent(6));
                sortButton.setVisibility(View.GONE);
                changeSortButton.setVisibility(View.GONE);
                recentLayout.setVisibility(View.GONE);
                titleBar.setVisibility(View.INVISIBLE);
                editBar.setVisibility(View.VISIBLE);
                clockView.setVisibility(View.GONE);
                dragView.setVisibility(View.VISIBLE);
                toTopView.setVisibility(View.VISIBLE);
                // Pull-to-refresh is off and the plain DefaultItemAnimator is used while rows are
                // dragged and checked.
                refreshLayout.setEnabled(false);
                stockAdapter.setEditing(true);
                listView.setEnableSeparateFromTop(false);
                listView.setItemAnimator(new DefaultItemAnimator());
                // Moving needs server groups, so the move button is disabled and greyed out when
                // not logged in.
                if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    moveText.setEnabled(false);
                    moveText.setTextColor(getResources().getColor(R.color.lt_text_gray));
                } else {
                    moveText.setEnabled(true);
                    moveText.setTextColor(getResources().getColor(R.color.text_title));
                }

            }
        } else {
            setEditText("编辑");
            EventBus.getDefault().post(new EventHome(MODE_DESC));
            EventBus.getDefault().post(new MyStockFragment.UpdateEvent(7));
            editBar.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
            clockView.setVisibility(View.GONE);
            dragView.setVisibility(View.GONE);
            toTopView.setVisibility(View.GONE);
            sortButton.setVisibility(View.VISIBLE);
            changeSortButton.setVisibility(View.VISIBLE);
            refreshLayout.setEnabled(true);
            stockAdapter.setEditing(false);
            listView.setEnableSeparateFromTop(true);
            listView.setItemAnimator(itemAnimator);
            if (stocks.size() > 0) {
                if (stocks.size() > MAX_COUNT) {
                    recentLayout.setVisibility(View.VISIBLE);
                }
                // Codes are joined in display order with a trailing comma, the same format the
                // delete and move requests use.
                StringBuilder codes = new StringBuilder();
                int order = 1;
                for (StockInfo info : stocks) {
                    codes.append(info.code).append(",");
                    // The displayed order, including any sort currently applied, becomes the
                    // stored order: the first row gets hot 1.
                    info.hot = order;
                    order++;
                }
                // A copy of the rows and the group id are captured first, so the background save
                // is unaffected by later reloads or a group switch.
                final List<StockInfo> savedStocks = new ArrayList<>(stocks);
                final long savedGroup = Constants.currentGroupId;
                PermissionHelper.runOnThreadPool(() -> StockLocalDao.saveStockInfos(savedStocks, savedGroup));
                if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    new CancellableTask<StockActionObject.DataEntity>() {

                        @Override
                        public StockActionObject.DataEntity doInBackground() throws ChartException {
                            // The whole ordered list is sent in one request; nothing is done with
                            // the reply.
                            StockActionObject.DataEntity result = MyStockApi.fullCreateStocks(Constants.teacherPermissionsCache, Constants.currentGroupId, codes.toString(), new NetRequester() {
                                @Override
                                public <T> void onRequest(String method, String url, List<HttpParam> params, Type type) {
                                    NetActionObject item = new NetActionObject();
                                    item.setUrl(url);
                                    item.setParam(params);
                                    StockLocalDao.deleteCache("sort" + Constants.currentGroupId);
                                    StockLocalDao.saveCache("sort" + Constants.currentGroupId, PermissionHelper.toJson(item));
                                }
                            });
                            return result;
                        }

                        @Override
                        public void onResult(StockActionObject.DataEntity result) {

                        }
                    }.run();
                }
                setEmptyState(false);
            } else {
                setEmptyState(true);
            }
            // A copy goes into the cache because the next load clears stocks, which would
            // otherwise empty the cached entry too.
            List<StockInfo> infos = new ArrayList<>();
            infos.addAll(stocks);
            stockCache.put(Constants.currentGroupId, infos);
            // Reloads from the network so the rows show fresh quotes in the saved order.
            pager.start(2);
        }
    }

    private void onSortClick(View view) {
        // If the last sort was by the value column, the cycle restarts so the first tap on price
        // gives descending.
        if (!sortReversed) {
            sortMode = 0;
        }
        switch (sortMode) {
            case MODE_DEFAULT:
                sortMode = MODE_DESC;
                break;
            case MODE_DESC:
                sortMode = MODE_ASC;
                break;
            case MODE_ASC:
                sortMode = MODE_DEFAULT;
                break;
        }
        sortStocks(true, sortMode);
    }

    /**
     * Opens or closes the group panel and returns whether it ended up visible; when not logged in
     * it stays closed and false is returned.
     */
    public boolean toggleGroupPanel() {
        View panel = this.groupBar;
        if (panel == null) {
            return false;
        }
        if (panel.getVisibility() == View.GONE) {
            ensureLoggedInAndRefresh();
        } else {
            exitEditMode();
        }
        return this.groupBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.warn("onActivityResult");
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                refreshTask.run();
            }
        }
    }

    @Override
    public void setPause() {
        // Nothing to save before the view exists; the fields used below are set in initViews and
        // loadData.
        if (!viewCreated) {
            return;
        }
        super.setPause();
        // Polling stops here, then the group list and every cached group's rows are written to the
        // local store on the thread pool.
        appState.removeCallbacks(refreshRunnable);
        PermissionHelper.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                StockLocalDao.syncGroups(groups, versionMap);
                if (stockCache != null && stockCache.size() > 0) {
                    StockLocalDao.syncAllGroupStocks(stockCache);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void onEditTextClick(View view) {
        String hint = editText.getText().toString();
        handleEditText(hint);
    }

    private void onEditRightClick(View view) {
        handleEditRightText(editRightText.getText().toString());
    }

    private void onNewGroupClick(View view) {
        Intent intent = new Intent(getActivity(), NewGroupActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * The header shows the right-hand edit label only while the panel is open, and the edit label
     * and search button otherwise.
     */
    private void onGroupNameClick(View view) {
        if (toggleGroupPanel()) {
            editText.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            editRightText.setVisibility(View.VISIBLE);
        } else {
            editText.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            editRightText.setVisibility(View.GONE);
        }
    }

    private void onSearchClick(View view) {
        startActivity(new Intent(getActivity(), StockSearchActivity.class));
    }

    public void scrollToTop() {
        listView.scrollToPosition(0);
    }

    /**
     * Holds one row's views; both the normal and edit layouts live in the same row and are
     * switched by visibility in onBindViewHolder.
     */
    public static class StockViewHolder extends RecyclerView.ViewHolder {
        public View stockRow;
        public View riseRow;
        public TextView nameText;
        public TextView codeText;
        public TextView priceText;
        public TextView riseText;
        public CheckBox checkBox;
        public ImageView clockIcon;
        public ImageView topIcon;
        public ImageView moveIcon;

        public StockViewHolder(View itemView) {
            super(itemView);
            stockRow = itemView.findViewById(R.id.ll_stock);
            riseRow = itemView.findViewById(R.id.ll_rise);
            nameText = itemView.findViewById(R.id.tv_name);
            codeText = itemView.findViewById(R.id.tv_code);
            priceText = itemView.findViewById(R.id.tv_last_price);
            riseText = itemView.findViewById(R.id.tv_rise);
            checkBox = itemView.findViewById(R.id.cb);
            clockIcon = itemView.findViewById(R.id.iv_clock);
            topIcon = itemView.findViewById(R.id.iv_top);
            moveIcon = itemView.findViewById(R.id.iv_move);
        }
    }

    /**
     * Pairs a loaded list with the group id current when its load started, so onResult can discard
     * lists for a group the user has left.
     */
    public static class VersionedList<T> {

        public long version;

        public List<T> items;

        public List<T> getItems() {
            return items;
        }

        public long getVersion() {
            return version;
        }

        public void setItems(List<T> items) {
            this.items = items;
        }

        public void setVersion(long version) {
            this.version = version;
        }
    }

    /**
     * Polls quotes only in MODE_DEFAULT; in any other mode it neither polls nor reschedules, and
     * exitEditMode or a pager result posts it again.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (mode == MODE_DEFAULT) {
                List<String> current = new ArrayList<>();
                for (StockInfo info : stocks) {
                    current.add(info.code);
                }
                // A new list is assigned rather than changing the old one, because loadTask's
                // background method may be reading the previous list.
                pollCodes = current;
                loadTask.run();
                // Hands itself and appState to StockUtils.scheduleAutoRefresh under the "myStock"
                // key for the next round.
                StockUtils.scheduleAutoRefresh(true, appState, refreshRunnable, "myStock");
            }
        }
    };

    /**
     * Adapter over the same list object as stocks. Drag moves and the pin icon reorder that list,
     * so leaving edit mode saves exactly what the user sees.
     */
    public class StockListAdapter extends RecyclerView.Adapter<StockViewHolder> implements DragSwipeCallback.MoveSwipeListener {
        public List<StockInfo> items;

        public boolean editing;

        public boolean editingStarted;

        public ItemTouchHelper touchHelper;

        public ItemClickListener itemClickListener;

        public StockListAdapter(List<StockInfo> items) {
            this.items = items;
        }

        /**
         * Leaving edit mode clears every checked flag and resets the count and labels, so later
         * edit sessions start with nothing selected.
         */
        public void setEditing(boolean editing) {
            this.editing = editing;
            if (editing) {
                editingStarted = true;
            } else {
                checkedCount = 0;
                updateSelectionButtons(0);
                for (StockInfo s : items) {
                    s.checked = false;
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public StockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StockViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_stock, parent, false));
        }

        @Override
        public void onSwiped(int position) {
            items.remove(position);
            this.notifyItemRemoved(position);
        }

        @Override
        public void onMoved(int fromPos, int toPos) {
            if (toPos < 0) {
                toPos = 0;
            }
            Collections.swap(items, fromPos, toPos);
            notifyItemMoved(fromPos, toPos);
        }

        @Override
        public void onMoveFinished(int fromPos, int toPos) {

        }

        @Override
        public void onBindViewHolder(StockViewHolder holder, int position) {
            StockInfo s = items.get(position);
            holder.nameText.setText(StockUtils.toLowerCaseSafe(s.name));
            holder.codeText.setText(StockUtils.stripMarketPrefix(s.code));
            // Alternating row colours by position in normal mode; edit mode overrides this with a
            // single colour.
            holder.itemView.setBackgroundResource(position % 2 == 0 ? R.color.fragment_bg : R.color.bg_my_stock_title);
            if (itemClickListener != null) {
                // The adapter position is read at click time, so the chart opens on the right row
                // even after moves; taps are ignored while editing.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!editing) {
                            itemClickListener.onItemClick(holder.getAdapterPosition(), holder.itemView);
                        }
                    }
                });
            }
            if (editing) {
                holder.itemView.setBackgroundResource(R.color.fragment_bg);
                holder.priceText.setVisibility(View.GONE);
                holder.riseText.setVisibility(View.GONE);
                holder.riseRow.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.clockIcon.setVisibility(View.GONE);
                holder.moveIcon.setVisibility(View.VISIBLE);
                holder.topIcon.setVisibility(View.VISIBLE);
                if (touchHelper != null) {
                    // Any touch on the move icon starts a drag, and returning false lets the touch
                    // continue to other handlers.
                    holder.moveIcon.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            touchHelper.startDrag(holder);
                            return false;
                        }
                    });
                }
                holder.clockIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                            ToastUtils.showToast(getActivity(), "请登录");
                        }
                    }
                });
                holder.topIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editingStarted = false;
                        // Pins the row: it is removed at its current position and inserted at
                        // index 0 with a move animation, so a row at position 4 becomes position
                        // 0.
                        int position = holder.getAdapterPosition();
                        StockInfo stockInfo = items.remove(position);
                        items.add(0, stockInfo);
                        notifyItemMoved(position, 0);
                    }
                });
                if (s.checked) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
                // Tapping the row toggles its checked flag, its checkbox and checkedCount
                // together, then refreshes the button labels.
                holder.stockRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (s.checked) {
                            s.checked = false;
                            holder.checkBox.setChecked(false);
                            checkedCount--;
                            updateSelectionButtons(checkedCount);
                        } else {
                            s.checked = true;
                            holder.checkBox.setChecked(true);
                            checkedCount++;
                            updateSelectionButtons(checkedCount);
                        }
                    }
                });
            } else {
                holder.priceText.setVisibility(View.VISIBLE);
                holder.riseText.setVisibility(View.VISIBLE);
                holder.riseRow.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                holder.clockIcon.setVisibility(View.GONE);
                holder.moveIcon.setVisibility(View.GONE);
                holder.topIcon.setVisibility(View.GONE);
                // Rows recycled from edit mode still carry the toggle listener; making this view
                // non-clickable lets taps reach itemView's listener, which opens the chart.
                holder.stockRow.setClickable(false);
                holder.priceText.setText(NumberFormatter.formatTwoDecimalsFloat(s.price));
                StockUtils.setChangeTextColorNoIcon(s.increase, holder.riseText);
                // The value shown follows sortField, and the column title is rewritten on each
                // bind to match it.
                switch (sortField) {
                    case 1:
                        holder.riseText.setText(NumberFormatter.formatLargeFloat(s.vol));
                        sortTitleText.setText("成交量");
                        break;
                    case 2:
                        holder.riseText.setText(NumberFormatter.formatTwoDecimalsFloat(s.turnRate) + "%");
                        sortTitleText.setText("换手率");
                        break;
                    case 0:
                        holder.riseText.setText(NumberFormatter.formatTwoDecimalsFloat(s.increase) + "%");
                        sortTitleText.setText("涨跌幅");
                        break;
                }
                holder.riseText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a value cycles the column 0→1→2→0 and re-sorts with the same
                        // direction, so an active value sort follows the new column.
                        switch (sortField) {
                            case 0:
                                sortField = 1;
                                break;
                            case 1:
                                sortField = 2;
                                break;
                            case 2:
                                sortField = 0;
                                break;
                        }
                        sortStocks(sortReversed, sortMode);
                    }
                });
            }
        }

        public void setTouchHelper(ItemTouchHelper touchHelper) {
            this.touchHelper = touchHelper;
        }

        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
