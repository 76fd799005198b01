/*
 * Shows one stock group as a landscape table: a fixed name column and a horizontally scrolling
 * data grid, both drawn from the same stockList, with a sortable title row above them. Each
 * onResume and each pull-to-refresh runs netMyStockList in the background. It syncs the group's
 * codes into StockLocalDao when Constants.teacherPermissionsCache is non-empty, fetches quotes and
 * fills the lists, and a non-null result posts refreshTask. refreshTask then re-runs
 * netLineDataList on a timer, which fetches quotes for the locally stored codes only. When a task
 * yields no rows, both fall back to the stored stock infos, and loaded rows are re-sorted with the
 * current sortField and sortMode.
 */
package com.syvenex.zlj.activity.market

import app.adapter.StockDataAdapter
import app.adapter.StockLandNameAdapter
import app.adapter.StockNameListAdapter
import app.adapter.StockSortTitleAdapter
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.OrientationEventListener
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.MyStockApi
import app.api.StockRepository
import app.chart.Constants
import app.chart.StockHelper
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.model.EventOwn
import com.syvenex.zlj.model.StockDataObject
import com.syvenex.zlj.model.StockInfo
import com.syvenex.zlj.model.StockObj
import com.syvenex.zlj.view.PtrLogoFrameLayout
import com.syvenex.zlj.view.StockLineView
import com.syvenex.zlj.view.SyncHorizontalScrollView
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import java.util.Collections
import java.util.Comparator
import app.localstore.StockLocalDao
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util2.StockUtils
import app.util.CancellableTask
import app.util.DebugLog
import app.util.PermissionHelper

/**
 * netMyStockList and netLineDataList are lateinit and only assigned in initNet, called from
 * initData, so initData must have run before onResume, a pull-to-refresh or refreshTask touches
 * either task.
 */
class OwnStockLandActivity : BaseActivity() {

    var quoteAdapter: StockNameListAdapter? = null
    /**
     * 0 orders rows by hot, 1 sorts descending by sortField, 2 sorts ascending; onTitleClick
     * cycles 0 to 1 to 2 and back to 0.
     */
    var sortMode = 0
    /**
     * The three adapters are created in initViews; until then every `?.` call on them is skipped,
     * including the listener setup in initListeners.
     */
    var titleAdapter: StockSortTitleAdapter? = null
    var nameAdapter: StockLandNameAdapter? = null
    var dataAdapter: StockDataAdapter? = null

    /**
     * Full load: optional server sync of the group's codes, then quotes. Its non-null result
     * starts the auto-refresh loop.
     */
    lateinit var netMyStockList: CancellableTask<List<StockInfo>>
    /**
     * Periodic load: quotes for the locally stored codes only, wrapped in a StockGroup so a result
     * for another group can be dropped.
     */
    lateinit var netLineDataList: CancellableTask<StockGroup>

    /**
     * Millisecond timestamp of the last netLineDataList start. At 0, the first refreshTask run
     * always passes the interval check, because the current time is far larger than any interval.
     */
    var lastRefreshTime: Long = 0
    /**
     * Created in initData but enabled only by enableOrientationTask, 5000 ms after onResume, and
     * disabled again in onPause.
     */
    var orientationListener: OrientationEventListener? = null
    /**
     * A single stored Runnable, so onPause can remove exactly the instance that onResume posted.
     */
    private val enableOrientationTask = Runnable { enableOrientation() }
    /**
     * Column number parsed from titleList in onTitleClick. At -1, before any tap, both compare
     * functions fall to their else branch and use increase.
     */
    var sortField = -1
    /**
     * Both row adapters are built on this same instance. It is only changed in place (clear,
     * addAll, sort) and never reassigned, so the adapters see each change after
     * notifyDataSetChanged.
     */
    val stockList: ArrayList<StockInfo> = ArrayList()
    /**
     * Holds the last non-empty network list from either task. Both tasks clear it on a null
     * result, and netLineDataList also clears it when its list is empty.
     */
    val cachedStockList: ArrayList<StockInfo> = ArrayList()

    /**
     * Shared by the title row and StockDataAdapter. onTitleClick parses each entry with toInt() as
     * a sortField value and ignores the entry "18".
     */
    val titleList: ArrayList<String> by lazy { StockHelper.getStockTitles() }

    /**
     * A self-rescheduling loop. It is lazy so the lambda can refer to refreshTask itself. If less
     * than refreshInterval * 1000 ms have passed since lastRefreshTime, it only reschedules. For
     * example, with an interval of 5, a run 3000 ms after the last fetch skips. Otherwise it
     * starts netLineDataList and hands the reschedule to executeWithCallback as its callback.
     */
    val refreshTask: Runnable by lazy {
        Runnable {
            DebugLog.error("可见$groupId")
            // 距上次刷新未满间隔则跳过
            if (System.currentTimeMillis() - lastRefreshTime < Constants.refreshInterval * 1000) {
                // A run already queued (e.g. before a pull) is replaced, so one loop remains.
                PermissionHelper.getMainHandler().removeCallbacks(refreshTask)
                StockUtils.scheduleAutoRefresh(true, PermissionHelper.getMainHandler(), refreshTask, getNetTag())
                return@Runnable
            }
            netLineDataList.executeWithCallback(Runnable {
                StockUtils.scheduleAutoRefresh(true, PermissionHelper.getMainHandler(), refreshTask, getNetTag())
            })
            // The stamp is taken when the fetch is started, not when it returns, so the interval
            // is measured from request start.
            lastRefreshTime = System.currentTimeMillis()
        }
    }

    /**
     * Stays -1 until initData reads the "groupId" extra, which becomes 0 if the intent or the
     * extra is missing. It feeds getNetTag, both background loads and the stale-result check in
     * netLineDataList.
     */
    var groupId: Long = -1
    /**
     * Index 0 is attached to rlv_name and index 1 to rlv_stock_data. Keeping them in an array lets
     * each listener detach and re-attach the other one.
     */
    val scrollListeners = arrayOfNulls<RecyclerView.OnScrollListener>(2)

    /**
     * Appends the group, so group 12 yields the base tag followed by "-12". refreshTask passes
     * this tag to scheduleAutoRefresh.
     */
    override fun getNetTag(): String {
        return super.getNetTag() + "-" + groupId
    }

    override fun useCustomDelegate(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_own_stock_land
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Only prepares state: groupId, the still-disabled orientation listener, and the two tasks.
     */
    override fun initData() {
        val intent = intent
        groupId = intent?.getLongExtra("groupId", 0) ?: 0

        // When StockHelper.isFlippedOrientation reports 1 for a sensor reading, the screen
        // finishes and returns to the previous one.
        orientationListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                val flipped = StockHelper.isFlippedOrientation(orientation)
                if (flipped == 1) {
                    finish()
                }
            }
        }
        // Builds the tasks and shows the loading dialog; nothing is fetched until onResume runs
        // netMyStockList.
        initNet()
    }

    /**
     * Relies on initViews having created the adapters first; otherwise the three `?.` calls attach
     * nothing.
     */
    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_change_orientation).setOnClickListener { this.onBackClick(it) }
        titleAdapter?.setOnItemClickListener2 { position, view -> this.onTitleClick(position, view) }
        nameAdapter?.setOnItemClickListener2 { position, view -> this.onNameItemClick(position, view) }
        dataAdapter?.setOnItemClickListener2 { position, view -> this.onDataItemClick(position, view) }
    }

    override fun initViews(bundle: Bundle?) {
        // Required for onEvent to receive EventOwn; onDestroy unregisters it.
        EventBus.getDefault().register(this)

        // Each scroll view is given the other, pairing the title header with the data grid in both
        // directions.
        findViewById<SyncHorizontalScrollView>(R.id.header_horizontal).setScrollView(findViewById(R.id.data_horizontal))
        findViewById<SyncHorizontalScrollView>(R.id.data_horizontal).setScrollView(findViewById(R.id.header_horizontal))

        findViewById<RecyclerView>(R.id.hlv_stock_title).isNestedScrollingEnabled = false
        findViewById<PtrLogoFrameLayout>(R.id.pfl).setLastUpdateTimeRelateObject(this)
        // A pull re-runs the full sync task, not just the quote refresh.
        findViewById<PtrLogoFrameLayout>(R.id.pfl).setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(ptrFrameLayout: PtrFrameLayout) {
                netMyStockList.run()
            }

            // Passes rlv_name as the content to the default check, so a pull is accepted according
            // to the name list's scroll position rather than the given content view.
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return super.checkCanDoRefresh(frame, findViewById<RecyclerView>(R.id.rlv_name), header)
            }
        })
        titleAdapter = StockSortTitleAdapter(titleList)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.hlv_stock_title).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.hlv_stock_title).adapter = titleAdapter
        // The name adapter and the data adapter below share stockList, so row i in both columns is
        // always the same stock, including after a sort.
        nameAdapter = StockLandNameAdapter(stockList)
        findViewById<RecyclerView>(R.id.rlv_name).layoutManager = LinearLayoutManager(this)
        val layoutManager = findViewById<RecyclerView>(R.id.rlv_name).layoutManager
        (layoutManager as LinearLayoutManager).isAutoMeasureEnabled = false
        findViewById<RecyclerView>(R.id.rlv_name).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rlv_name).adapter = nameAdapter
        findViewById<RecyclerView>(R.id.rlv_stock_data).layoutManager = LinearLayoutManager(this)
        val dataLayoutManager = findViewById<RecyclerView>(R.id.rlv_stock_data).layoutManager
        (dataLayoutManager as LinearLayoutManager).isAutoMeasureEnabled = false
        findViewById<RecyclerView>(R.id.rlv_stock_data).isNestedScrollingEnabled = false
        dataAdapter = StockDataAdapter(stockList, titleList)
        findViewById<RecyclerView>(R.id.rlv_stock_data).adapter = dataAdapter
        // 同步名称和数据列表的滚动
        scrollListeners[0] = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Removing the partner's listener before scrollBy stops the mirrored scroll from
                // firing back into this list and bouncing between the two. It is re-added right
                // after.
                findViewById<RecyclerView>(R.id.rlv_stock_data).removeOnScrollListener(scrollListeners[1]!!)
                findViewById<RecyclerView>(R.id.rlv_stock_data).scrollBy(dx, dy)
                findViewById<RecyclerView>(R.id.rlv_stock_data).addOnScrollListener(scrollListeners[1]!!)
            }
        }
        scrollListeners[1] = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                findViewById<RecyclerView>(R.id.rlv_name).removeOnScrollListener(scrollListeners[0]!!)
                findViewById<RecyclerView>(R.id.rlv_name).scrollBy(dx, dy)
                findViewById<RecyclerView>(R.id.rlv_name).addOnScrollListener(scrollListeners[0]!!)
            }
        }
        findViewById<RecyclerView>(R.id.rlv_name).addOnScrollListener(scrollListeners[0]!!)
        findViewById<RecyclerView>(R.id.rlv_stock_data).addOnScrollListener(scrollListeners[1]!!)
    }

    /**
     * Copies the whole list, in its current sorted order, into Constants.klineEntries, replacing
     * the previous entries. It posts a StockDataObject for the tapped row and opens
     * KlineLandscapeActivity with from=1. position indexes stockList, which matches both columns
     * because they render the same list.
     */
    fun goKline(position: Int) {
        val list = ArrayList<KLineActivity.StockEntry>()
        for (stockInfo in stockList) {
            list.add(KLineActivity.StockEntry(stockInfo.name, stockInfo.code))
        }
        Constants.klineEntries.clear()
        Constants.klineEntries.addAll(list)
        val stockDataObject = StockDataObject()
        stockDataObject.name = stockList[position].name
        stockDataObject.code = stockList[position].code
        // The chart opens with the period currently stored in StockLineView.periodKey.
        stockDataObject.lineType = StockLineView.periodKey
        EventBus.getDefault().post(stockDataObject)
        startActivity(Intent(this, KlineLandscapeActivity::class.java).putExtra("from", 1))
    }

    fun initNet() {
        PermissionHelper.showLoadingDefault(this, true)
        // onResult ends any pull-to-refresh and dismisses the loading dialog before it looks at
        // the data.
        netLineDataList = object : CancellableTask<StockGroup>(false) {
            override fun onResult(stockArray: StockGroup?) {
                if (findViewById<View>(R.id.pfl) != null) {
                    findViewById<PtrLogoFrameLayout>(R.id.pfl).refreshComplete()
                }
                PermissionHelper.dismissProgress()
                // With a null result, the table shows the stored stock infos for the group,
                // sorted, or stays empty if none are stored.
                if (stockArray == null) {
                    stockList.clear()
                    cachedStockList.clear()
                    val stockInfos = StockLocalDao.getStockInfosByGroup(groupId)
                    if (stockInfos != null && stockInfos.size > 0) {
                        stockList.clear()
                        stockList.addAll(stockInfos)
                        sortStockList(sortMode)
                    }
                    nameAdapter?.notifyDataSetChanged()
                    dataAdapter?.notifyDataSetChanged()
                } else {
                    // A stale result is dropped. For example, a result for group 5 arriving while
                    // groupId is 7 returns here, after the dialog is already dismissed and before
                    // the lists are touched.
                    if (stockArray.groupId != groupId) {
                        return
                    }
                    val arrayList: List<StockInfo>? = stockArray.stocks
                    stockList.clear()
                    cachedStockList.clear()
                    // An empty quote list falls back to the stored rows, sorted the same way.
                    if (arrayList != null && arrayList.size > 0) {
                        cachedStockList.clear()
                        cachedStockList.addAll(arrayList)
                        stockList.clear()
                        stockList.addAll(arrayList)
                        sortStockList(sortMode)
                    } else {
                        val stockInfos = StockLocalDao.getStockInfosByGroup(groupId)
                        if (stockInfos != null && stockInfos.size > 0) {
                            stockList.clear()
                            stockList.addAll(stockInfos)
                            sortStockList(sortMode)
                        }
                    }
                    nameAdapter?.notifyDataSetChanged()
                    dataAdapter?.notifyDataSetChanged()
                }
            }

            // Reads codes only from StockLocalDao; no server sync happens here. With no codes or a
            // null quote list, the StockGroup holds an empty list and onResult falls back to
            // stored rows.
            override fun doInBackground(): StockGroup {
                val arrayList = ArrayList<StockInfo>()
                val codeList: MutableList<String> = ArrayList<String>()
                if (codeList.isEmpty()) {
                    val codes = StockLocalDao.getStockCodesByGroup(groupId)
                    codeList.addAll(codes)
                }
                if (codeList.size > 0) {
                    val quotes = StockRepository.getQuotesByCodes(codeList)
                    if (quotes != null) {
                        arrayList.clear()

                        var index = 0
                        for (stockQuote in quotes) {
                            // Quotes with an empty code are skipped. hot counts only the kept
                            // quotes, so it runs 0..n-1 in quote order, and sort mode 0 restores
                            // that order.
                            if (!TextUtils.isEmpty(stockQuote.code)) {
                                val stockInfo = StockInfo()
                                stockInfo.code = stockQuote.code
                                stockInfo.name = stockQuote.name
                                // Price fields are integers scaled down by 1000: close 12345
                                // becomes 12.345f.
                                stockInfo.price = stockQuote.close / 1000.0f
                                // calcChangeAndPercent is called twice with the same inputs;
                                // element 1 goes to increase and element 0 to increaseE.
                                stockInfo.increase = StockUtils.calcChangeAndPercent(stockQuote.close / 1000.0f, stockQuote.preClose / 1000.0f)[1]
                                stockInfo.increaseE = StockUtils.calcChangeAndPercent(stockQuote.close / 1000.0f, stockQuote.preClose / 1000.0f)[0]
                                // stockInfo.vol is a Long (compareDescending multiplies it
                                // straight into a Long key), so this is integer division that
                                // truncates: 12399 becomes 123.
                                stockInfo.vol = stockQuote.volume / 100
                                stockInfo.open = stockQuote.open / 1000.0f
                                stockInfo.close = stockQuote.close / 1000.0f
                                stockInfo.preClose = stockQuote.preClose / 1000.0f
                                stockInfo.high = stockQuote.high / 1000.0f
                                stockInfo.low = stockQuote.low / 1000.0f
                                stockInfo.upperLimit = stockQuote.upperLimit / 1000.0f
                                stockInfo.lowerLimit = stockQuote.lowerLimit / 1000.0f
                                stockInfo.amount = stockQuote.amount.toFloat()
                                stockInfo.qtRate = stockQuote.qtRate / 1000.0f
                                stockInfo.amplitude = stockQuote.amplitude / 1000f
                                // Divides by ten million: 25000000 becomes 2.5f.
                                stockInfo.toRate = stockQuote.toRate / 10000000f
                                stockInfo.avgVol = stockQuote.avgVol.toFloat()
                                stockInfo.currency = stockQuote.currency.toFloat()
                                stockInfo.peRate = stockQuote.peRate / 1000f
                                stockInfo.inCome = stockQuote.inCome / 1000f
                                // Both values multiply the scaled close by a share count. A close
                                // of 10000 (10.0) with totalEquity 500 gives stockVol 5000.0.
                                stockInfo.stockVol = stockQuote.close / 1000f * stockQuote.totalEquity
                                stockInfo.aStockVol = stockQuote.close / 1000f * stockQuote.currency
                                stockInfo.isFinance = stockQuote.isFinance
                                stockInfo.isNew = stockQuote.isNew
                                stockInfo.hot = index++
                                arrayList.add(stockInfo)
                            }
                        }
                    }
                }

                // groupId is read when the load runs, so onResult compares it with the groupId
                // current when the result arrives.
                return StockGroup(groupId, arrayList)
            }
        }
        // onResult also ends the pull-to-refresh and dismisses the loading dialog first.
        netMyStockList = object : CancellableTask<List<StockInfo>>(true) {
            override fun onResult(arrayList: List<StockInfo>?) {
                if (findViewById<View>(R.id.pfl) != null) {
                    findViewById<PtrLogoFrameLayout>(R.id.pfl).refreshComplete()
                }
                PermissionHelper.dismissProgress()
                // A null result clears both lists and refills stockList from the store if it can.
                // refreshTask is not posted on this path, so the auto-refresh loop does not start
                // from it.
                if (arrayList == null) {
                    stockList.clear()
                    cachedStockList.clear()
                    nameAdapter?.notifyDataSetChanged()
                    dataAdapter?.notifyDataSetChanged()
                    val stockInfos = StockLocalDao.getStockInfosByGroup(groupId)
                    if (stockInfos != null && stockInfos.size > 0) {
                        stockList.clear()
                        stockList.addAll(stockInfos)
                        nameAdapter?.notifyDataSetChanged()
                        dataAdapter?.notifyDataSetChanged()
                        sortStockList(sortMode)
                    }
                } else {
                    // A non-empty result replaces both lists. An empty one shows the stored rows
                    // but leaves cachedStockList as it was.
                    if (arrayList.isNotEmpty()) {
                        cachedStockList.clear()
                        cachedStockList.addAll(arrayList)
                        stockList.clear()
                        stockList.addAll(arrayList)
                        nameAdapter?.notifyDataSetChanged()
                        dataAdapter?.notifyDataSetChanged()
                        sortStockList(sortMode)
                    } else {
                        val stockInfos = StockLocalDao.getStockInfosByGroup(groupId)
                        if (stockInfos != null && stockInfos.size > 0) {
                            stockList.clear()
                            stockList.addAll(stockInfos)
                            nameAdapter?.notifyDataSetChanged()
                            dataAdapter?.notifyDataSetChanged()
                            sortStockList(sortMode)
                        }
                    }
                    // On the first pass lastRefreshTime is 0, so this post makes refreshTask start
                    // netLineDataList at once.
                    PermissionHelper.getMainHandler().post(refreshTask)
                }
            }

            // The sync step runs only when Constants.teacherPermissionsCache is non-empty. The
            // server list replaces the local group only if isRefresh() is true and codes remain
            // after filtering. Otherwise the stored codes are used.
            override fun doInBackground(): List<StockInfo>? {
                val arrayList = ArrayList<StockInfo>()
                val codeList: MutableList<String> = ArrayList<String>()
                if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    // The stored group version is sent with the request; dataEntity.isRefresh()
                    // decides whether its data replaces the codes.
                    val groupVersion = StockLocalDao.getGroupVersion(groupId)
                    val dataEntity = MyStockApi.syncStocks(groupId, groupVersion)
                    if (dataEntity != null && dataEntity.isRefresh()) {
                        codeList.addAll(dataEntity.data)
                        // 剔除市场类型为4的代码
                        val questionableCodeList: MutableList<String> = ArrayList<String>()
                        for (code in codeList) {
                            if (StockUtils.getMarketType(code) == 4) {
                                questionableCodeList.add(code)
                            }
                        }
                        // Codes to drop are collected first and removed in a second loop, because
                        // removing from codeList while a for-each iterates it would throw
                        // ConcurrentModificationException.
                        for (code in questionableCodeList) {
                            codeList.remove(code)
                        }
                        if (codeList.isNotEmpty()) {
                            val stockObjList = ArrayList<StockObj>()
                            // Stored order numbers start at 1, while the hot values given to quote
                            // rows below start at 0.
                            var index = 1
                            for (code in codeList) {
                                val stockObj = StockObj()
                                stockObj.code = code
                                stockObj.hot = index
                                index++
                                stockObjList.add(stockObj)
                            }
                            // The version and the stocks are written together only when the
                            // filtered list is non-empty. If every code is filtered out, neither
                            // changes and the next sync sends the old version again.
                            StockLocalDao.updateGroupVersion(groupId, dataEntity.version)
                            StockLocalDao.replaceGroupStocks(stockObjList, groupId)
                        }
                    }
                }
                // Reached when the sync is skipped, returns nothing new, or leaves no codes after
                // filtering. For example, a server list made only of market-type-4 codes ends up
                // using the stored codes.
                if (codeList.isEmpty()) {
                    val codes = StockLocalDao.getStockCodesByGroup(groupId)
                    codeList.addAll(codes)
                }
                if (codeList.size > 0) {
                    // Same field mapping as netLineDataList.doInBackground; a change to one
                    // mapping must be copied to the other.
                    val quotes = StockRepository.getQuotesByCodes(codeList)
                    if (quotes != null) {
                        arrayList.clear()
                        var index = 0
                        for (stockQuote in quotes) {
                            if (!TextUtils.isEmpty(stockQuote.code)) {
                                val stockInfo = StockInfo()
                                stockInfo.code = stockQuote.code
                                stockInfo.name = stockQuote.name
                                stockInfo.price = stockQuote.close / 1000.0f
                                stockInfo.increase = StockUtils.calcChangeAndPercent(stockQuote.close / 1000.0f, stockQuote.preClose / 1000.0f)[1]
                                stockInfo.increaseE = StockUtils.calcChangeAndPercent(stockQuote.close / 1000.0f, stockQuote.preClose / 1000.0f)[0]
                                stockInfo.vol = stockQuote.volume / 100
                                stockInfo.hot = index++
                                stockInfo.open = stockQuote.open / 1000.0f
                                stockInfo.close = stockQuote.close / 1000.0f
                                stockInfo.preClose = stockQuote.preClose / 1000.0f
                                stockInfo.high = stockQuote.high / 1000.0f
                                stockInfo.low = stockQuote.low / 1000.0f
                                stockInfo.upperLimit = stockQuote.upperLimit / 1000.0f
                                stockInfo.lowerLimit = stockQuote.lowerLimit / 1000.0f
                                stockInfo.amount = stockQuote.amount.toFloat()
                                stockInfo.qtRate = stockQuote.qtRate / 1000.0f
                                stockInfo.amplitude = stockQuote.amplitude / 1000f
                                stockInfo.toRate = stockQuote.toRate / 10000000f
                                stockInfo.avgVol = stockQuote.avgVol.toFloat()
                                stockInfo.currency = stockQuote.currency.toFloat()
                                stockInfo.peRate = stockQuote.peRate / 1000f
                                stockInfo.inCome = stockQuote.inCome / 1000f
                                stockInfo.stockVol = stockQuote.close / 1000f * stockQuote.totalEquity
                                stockInfo.aStockVol = stockQuote.close / 1000f * stockQuote.currency
                                stockInfo.isFinance = stockQuote.isFinance
                                stockInfo.isNew = stockQuote.isNew
                                arrayList.add(stockInfo)
                            }
                        }
                    }
                }
                // Empty when there are no codes or the quotes are null; onResult then shows the
                // stored rows.
                return arrayList
            }
        }

    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread. Only EVENT_CLOSE_LAND is handled; other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventOwn: EventOwn) {
        when (eventOwn.action) {
            EventOwn.EVENT_CLOSE_LAND -> finish()
        }
    }

    /**
     * Cancels the delayed orientation enable, stops orientation callbacks and removes a queued
     * refreshTask. Tasks already running are not cancelled here.
     */
    override fun onPause() {
        super.onPause()
        PermissionHelper.getMainHandler().removeCallbacks(enableOrientationTask)
        orientationListener?.disable()
        PermissionHelper.getMainHandler().removeCallbacks(refreshTask)
    }

    override fun onResume() {
        super.onResume()
        // For the first 5000 ms after resuming, orientation changes cannot finish the screen.
        PermissionHelper.getMainHandler().postDelayed(enableOrientationTask, 5000)
        // Each resume does a full load, which also restarts the auto-refresh loop that onPause
        // stopped.
        netMyStockList.run()
        // Both branches set the same window flags and differ only in the color resource used for
        // the status bar, navigation bar and background.
        if (StockUtils.isNightMode()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.bg_title_theme_night)
            window.navigationBarColor = resources.getColor(R.color.bg_title_theme_night)
            window.decorView.setBackgroundColor(resources.getColor(R.color.bg_title_theme_night))
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.bg_title_theme)
            window.navigationBarColor = resources.getColor(R.color.bg_title_theme)
            window.decorView.setBackgroundColor(resources.getColor(R.color.bg_title_theme))
        }
    }

    /**
     * i chooses the comparator (callers pass sortMode), while the compare functions read
     * sortField. Collections.sort is stable, so rows with equal keys keep their current relative
     * order.
     */
    fun sortStockList(i: Int) {
        val stockComparator: Comparator<StockInfo>?
        stockComparator = when (i) {
            // Ascending hot returns the rows to the order in which their quotes were loaded.
            0 -> Comparator { stockInfo, stockInfo2 -> compareByHot(stockInfo, stockInfo2) }
            1 -> Comparator { stockInfo, stockInfo2 -> compareDescending(stockInfo, stockInfo2) }
            2 -> Comparator { stockInfo, stockInfo2 -> compareAscending(stockInfo, stockInfo2) }
            else -> null
        }
        Collections.sort(stockList, stockComparator)
        nameAdapter?.notifyDataSetChanged()
        dataAdapter?.notifyDataSetChanged()
        // Gives the title row the current column and mode after every sort, including sorts
        // triggered by reloads.
        titleAdapter?.setSortState(sortField, sortMode)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * The mode cycles no matter which column is tapped. For example, after one tap on column 0
     * (mode 1, descending), a tap on column 3 gives mode 2, ascending by column 3. A third tap
     * returns to mode 0, hot order, whatever sortField holds.
     */
    private fun onTitleClick(position: Int, view: View) {
        val title = titleList[position]
        if (title == "18") {
            return
        }
        sortField = title.toInt()
        sortMode = when (sortMode) {
            0 -> 1
            1 -> 2
            2 -> 0
            else -> sortMode
        }
        sortStockList(sortMode)
    }

    /**
     * Tapping either column opens the same row, since both share one index.
     */
    private fun onNameItemClick(position: Int, view: View) {
        goKline(position)
    }

    private fun onDataItemClick(position: Int, view: View) {
        goKline(position)
    }

    private fun enableOrientation() {
        orientationListener?.enable()
    }

    /**
     * Ascending by hot, compared as plain integers.
     */
    private fun compareByHot(stockInfo: StockInfo, stockInfo2: StockInfo): Int {
        val hot = stockInfo.hot
        val hot2 = stockInfo2.hot
        return if (hot < hot2) -1 else if (hot == hot2) 0 else 1
    }

    /**
     * Keys are scaled by 1000 and truncated to Long, so values that differ below 0.001 tie. For
     * example, 1.2341 and 1.2349 both become 1234 and keep their prior order. vol is already a
     * Long and is only multiplied. Fields above 17, and -1, fall back to increase.
     */
    private fun compareDescending(stockInfo: StockInfo, stockInfo2: StockInfo): Int {
        val stockInfoC1: Long
        val stockInfoC2: Long
        when (sortField) {
            0 -> {
                stockInfoC1 = (stockInfo.price * 1000).toLong()
                stockInfoC2 = (stockInfo2.price * 1000).toLong()
            }
            1 -> {
                stockInfoC1 = (stockInfo.increase * 1000).toLong()
                stockInfoC2 = (stockInfo2.increase * 1000).toLong()
            }
            2 -> {
                stockInfoC1 = (stockInfo.increaseE * 1000).toLong()
                stockInfoC2 = (stockInfo2.increaseE * 1000).toLong()
            }
            3 -> {
                stockInfoC1 = (stockInfo.preClose * 1000).toLong()
                stockInfoC2 = (stockInfo2.preClose * 1000).toLong()
            }
            4 -> {
                stockInfoC1 = (stockInfo.open * 1000).toLong()
                stockInfoC2 = (stockInfo2.open * 1000).toLong()
            }
            5 -> {
                stockInfoC1 = (stockInfo.high * 1000).toLong()
                stockInfoC2 = (stockInfo2.high * 1000).toLong()
            }
            6 -> {
                stockInfoC1 = (stockInfo.low * 1000).toLong()
                stockInfoC2 = (stockInfo2.low * 1000).toLong()
            }
            7 -> {
                stockInfoC1 = stockInfo.vol * 1000
                stockInfoC2 = stockInfo2.vol * 1000
            }
            8 -> {
                stockInfoC1 = (stockInfo.amount * 1000).toLong()
                stockInfoC2 = (stockInfo2.amount * 1000).toLong()
            }
            9 -> {
                stockInfoC1 = (stockInfo.qtRate * 1000).toLong()
                stockInfoC2 = (stockInfo2.qtRate * 1000).toLong()
            }
            10 -> {
                stockInfoC1 = (stockInfo.amplitude * 1000).toLong()
                stockInfoC2 = (stockInfo2.amplitude * 1000).toLong()
            }
            11 -> {
                stockInfoC1 = (stockInfo.toRate * 1000).toLong()
                stockInfoC2 = (stockInfo2.toRate * 1000).toLong()
            }
            12 -> {
                stockInfoC1 = (stockInfo.avgVol * 1000).toLong()
                stockInfoC2 = (stockInfo2.avgVol * 1000).toLong()
            }
            13 -> {
                stockInfoC1 = (stockInfo.currency * 1000).toLong()
                stockInfoC2 = (stockInfo2.currency * 1000).toLong()
            }
            14 -> {
                stockInfoC1 = (stockInfo.peRate * 1000).toLong()
                stockInfoC2 = (stockInfo2.peRate * 1000).toLong()
            }
            15 -> {
                stockInfoC1 = (stockInfo.inCome * 1000).toLong()
                stockInfoC2 = (stockInfo2.inCome * 1000).toLong()
            }
            16 -> {
                stockInfoC1 = (stockInfo.stockVol * 1000).toLong()
                stockInfoC2 = (stockInfo2.stockVol * 1000).toLong()
            }
            17 -> {
                stockInfoC1 = (stockInfo.aStockVol * 1000).toLong()
                stockInfoC2 = (stockInfo2.aStockVol * 1000).toLong()
            }
            else -> {
                stockInfoC1 = (stockInfo.increase * 1000).toLong()
                stockInfoC2 = (stockInfo2.increase * 1000).toLong()
            }
        }

        // The larger key comes first: it returns -1 when the first item's
        // key is bigger. Sort mode 1 therefore lists high values at the top.
        return if (stockInfoC2 < stockInfoC1) -1 else if (stockInfoC2 == stockInfoC1) 0 else 1
    }

    /**
     * Uses the same field-to-key mapping as compareDescending; a new column must be added to both
     * when statements.
     */
    private fun compareAscending(stockInfo: StockInfo, stockInfo2: StockInfo): Int {
        val stockInfoC1: Long
        val stockInfoC2: Long
        when (sortField) {
            0 -> {
                stockInfoC1 = (stockInfo.price * 1000).toLong()
                stockInfoC2 = (stockInfo2.price * 1000).toLong()
            }
            1 -> {
                stockInfoC1 = (stockInfo.increase * 1000).toLong()
                stockInfoC2 = (stockInfo2.increase * 1000).toLong()
            }
            2 -> {
                stockInfoC1 = (stockInfo.increaseE * 1000).toLong()
                stockInfoC2 = (stockInfo2.increaseE * 1000).toLong()
            }
            3 -> {
                stockInfoC1 = (stockInfo.preClose * 1000).toLong()
                stockInfoC2 = (stockInfo2.preClose * 1000).toLong()
            }
            4 -> {
                stockInfoC1 = (stockInfo.open * 1000).toLong()
                stockInfoC2 = (stockInfo2.open * 1000).toLong()
            }
            5 -> {
                stockInfoC1 = (stockInfo.high * 1000).toLong()
                stockInfoC2 = (stockInfo2.high * 1000).toLong()
            }
            6 -> {
                stockInfoC1 = (stockInfo.low * 1000).toLong()
                stockInfoC2 = (stockInfo2.low * 1000).toLong()
            }
            7 -> {
                stockInfoC1 = stockInfo.vol * 1000
                stockInfoC2 = stockInfo2.vol * 1000
            }
            8 -> {
                stockInfoC1 = (stockInfo.amount * 1000).toLong()
                stockInfoC2 = (stockInfo2.amount * 1000).toLong()
            }
            9 -> {
                stockInfoC1 = (stockInfo.qtRate * 1000).toLong()
                stockInfoC2 = (stockInfo2.qtRate * 1000).toLong()
            }
            10 -> {
                stockInfoC1 = (stockInfo.amplitude * 1000).toLong()
                stockInfoC2 = (stockInfo2.amplitude * 1000).toLong()
            }
            11 -> {
                stockInfoC1 = (stockInfo.toRate * 1000).toLong()
                stockInfoC2 = (stockInfo2.toRate * 1000).toLong()
            }
            12 -> {
                stockInfoC1 = (stockInfo.avgVol * 1000).toLong()
                stockInfoC2 = (stockInfo2.avgVol * 1000).toLong()
            }
            13 -> {
                stockInfoC1 = (stockInfo.currency * 1000).toLong()
                stockInfoC2 = (stockInfo2.currency * 1000).toLong()
            }
            14 -> {
                stockInfoC1 = (stockInfo.peRate * 1000).toLong()
                stockInfoC2 = (stockInfo2.peRate * 1000).toLong()
            }
            15 -> {
                stockInfoC1 = (stockInfo.inCome * 1000).toLong()
                stockInfoC2 = (stockInfo2.inCome * 1000).toLong()
            }
            16 -> {
                stockInfoC1 = (stockInfo.stockVol * 1000).toLong()
                stockInfoC2 = (stockInfo2.stockVol * 1000).toLong()
            }
            17 -> {
                stockInfoC1 = (stockInfo.aStockVol * 1000).toLong()
                stockInfoC2 = (stockInfo2.aStockVol * 1000).toLong()
            }
            else -> {
                stockInfoC1 = (stockInfo.increase * 1000).toLong()
                stockInfoC2 = (stockInfo2.increase * 1000).toLong()
            }
        }

        // The inverse of compareDescending, so sort mode 2 lists small values at the top.
        return if (stockInfoC2 < stockInfoC1) 1 else if (stockInfoC2 == stockInfoC1) 0 else -1
    }

    /**
     * Tags a quote list with the group it was fetched for, so netLineDataList.onResult can drop
     * results for another group. As a data class, equality covers both fields.
     */
    data class StockGroup(
            var groupId: Long,
            var stocks: ArrayList<StockInfo>?
    ) {
        override fun toString(): String {
            return "MyListObject(group=$groupId, data=$stocks)"
        }
    }
}
