/*
 * Shows a ranked stock list as two side-by-side lists, names and data columns, filled from
 * StockRepository by a sort column and a follow flag. open() passes a type and a category;
 * initData maps the type to a starting sort column and builds netTask. onResume, pull-to-refresh,
 * title clicks and the auto-refresh runnable all rerun that task. Its background step turns
 * repository entries into IncreaseTopList.DataBean items, and its result step replaces the shared
 * dataList that both adapters read, then restarts auto-refresh while the page is resumed. The two
 * lists scroll together vertically, and the header and data rows scroll together horizontally.
 */
package com.syvenex.zlj.activity.market

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.IncreaseTopAdapter
import app.adapter.IncreaseTopListAdapter
import app.adapter.StockSortTitleAdapter
import app.api.StockRepository
import app.chart.Constants
import app.chart.StockHelper
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util.ToastUtils
import app.util2.StockUtils
import com.gyf.immersionbar.ImmersionBar
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.model.IncreaseTopList
import com.syvenex.zlj.view.MyRecyleview
import com.syvenex.zlj.view.PtrLogoFrameLayout
import com.syvenex.zlj.view.SyncHorizontalScrollView
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

class StockBangdanActivity : BaseActivity() {
    /**
     * Assigned only in initNet, which initData calls; any run(), such as the one in onResume,
     * reached before that throws UninitializedPropertyAccessException.
     */
    private lateinit var netTask: CancellableTask<List<IncreaseTopList.DataBean>>
    private var sortTitleAdapter: StockSortTitleAdapter? = null
    private var stockNameAdapter: IncreaseTopAdapter? = null
    private var stockDataAdapter: IncreaseTopListAdapter? = null
    private var lastRefreshTime = 0L
    /**
     * Sent to the repository with every request and flipped together with sortOrder: true when
     * sortOrder is 2, false when it is 1.
     */
    private var followOnly = false
    /**
     * Set in onResume and cleared in onPause; onResult checks it so a request that finishes after
     * the page is paused does not restart auto-refresh.
     */
    private var pageResumed = false

    companion object {
        /**
         * Public read-only views of the private TYPE_ constants, for callers passing a type to
         * open(); initData compares against these getters.
         */
        val typeFollow: Int get() = TYPE_FOLLOW
        val typePriceRise: Int get() = TYPE_PRICE_RISE
        val typeVolume: Int get() = TYPE_VOLUME
        val typeHighTurnover: Int get() = TYPE_HIGH_TURNOVER
        val typeAmount: Int get() = TYPE_AMOUNT
        val typeVolumeRatio: Int get() = TYPE_VOLUME_RATIO
        val typeDefault: Int get() = TYPE_DEFAULT

        val typeAmountSort: Int  get() = TYPE_AMOUNT_SORT
        val typeTurnoverRate: Int get() = TYPE_TURNOVER_RATE

        private const val TYPE_DEFAULT = 0
        private const val TYPE_FOLLOW = 1
        private const val TYPE_HIGH_TURNOVER = 2 //换手率
        private const val TYPE_VOLUME_RATIO = 3
        private const val TYPE_VOLUME = 4 //放量
        private const val TYPE_PRICE_RISE = 5
        private const val TYPE_AMOUNT = 6
        private const val TYPE_TURNOVER_RATE = 7
        private const val TYPE_AMOUNT_SORT = 8


        /**
         * A null context returns without starting anything; initData reads back both extras, and
         * the "cat" extra is required there.
         */
        fun open(context: Context?, cat: String,type: Int) {
            context ?: return
            val intent = Intent(context, StockBangdanActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("cat", cat)
            context.startActivity(intent)
        }
    }


    /**
     * Lazy so the lambda can refer to refreshRunnable itself when it asks StockUtils to schedule
     * the next run.
     */
    private val refreshRunnable: Runnable by lazy {
        Runnable {

            val currentTimeMillis = System.currentTimeMillis()
            // Throttle: with refreshInterval 5 the window is 5000 ms, so a call 3000 ms after the
            // last request returns without requesting or rescheduling.
            if (currentTimeMillis - lastRefreshTime < Constants.refreshInterval * 1000) {
                return@Runnable
            }
            netTask.executeWithCallback(Runnable {

                StockUtils.scheduleAutoRefresh(true, PermissionHelper.getMainHandler(), refreshRunnable, netTag)
            })
            // Stamped after the request is started, so the throttle window counts from when this
            // run issued it.
            lastRefreshTime = System.currentTimeMillis()
        }
    }


    /**
     * One list instance is shared by both list adapters and goKline; onResult refills it in place
     * so the adapters keep the same reference.
     */
    private val dataList = ArrayList<IncreaseTopList.DataBean>()
    /**
     * Column ids as strings; onTitleClick parses them as the sort column, and the same list is
     * handed to the title and data adapters.
     */
    val titleList: ArrayList<String> by lazy { StockHelper.getDefaultFilterIds() }

    /**
     * Slot 0 is attached to rlv_name and slot 1 to rlv_stock_bd_data; each listener detaches the
     * other one while mirroring a scroll.
     */
    val scrollListeners = arrayOfNulls<RecyclerView.OnScrollListener>(2)

    /**
     * Only 1 and 2 are ever assigned; it is passed to the title adapter as the sort state after
     * each successful load.
     */
    private var sortOrder = 1
    /**
     * -1 until initData or a title click sets it; any value without its own branch in initNet, -1
     * included, requests the "increase" key.
     */
    private var sortColumn = -1
    private var category = "hs"

    private fun onBackClick(v: View?) {
        finish()
    }

    private fun onRefreshClick(v: View?) {
        netTask.run()
    }

    /**
     * Any click, even on a new column, flips the order and the follow flag; from the start state
     * (1, false) a click gives (2, true).
     */
    private fun onTitleClick(position: Int, v: View?) {
        val colType = titleList[position]
        // Clicks on column "18" are ignored; any other id must parse as an integer or toInt()
        // throws.
        if (colType == "18") {
            return
        }
        sortColumn = colType.toInt()
        if (sortOrder == 1) {
            sortOrder = 2
            followOnly = true
        } else if (sortOrder == 2) {
            sortOrder = 1
            followOnly = false
        }
        netTask.run()
    }

    private fun onNameClick(position: Int, view: View?) {
        goKline(position)
    }

    private fun onDataClick(position: Int, v: View?) {
        goKline(position)
    }


    override fun initData() {
        val type = intent.getIntExtra("type", 0)
        // The !! throws when the activity is started without a "cat" extra; open() always supplies
        // one.
        category = intent.getStringExtra("cat")!!

        (findViewById<View>(R.id.tv_topTitle) as TextView).text = "热门榜单"



        // Types with no branch here (price rise, amount, turnover rate) keep sortColumn -1, which,
        // like column 1 for the default type, ends in the "increase" key.
        if (type == typeDefault) {
            sortColumn = 1
        } else if (type == typeFollow) {

            sortOrder = 2
            followOnly = true
            sortColumn = 1
        } else if (type == typeVolume) {
            sortColumn = 7
        } else if (type == typeHighTurnover) {
            sortColumn = 11
        } else if (type == typeVolumeRatio) {
            sortColumn = 9
        } else if (type == typeAmountSort) {
            sortColumn = 8
        }

        initNet()

    }

    /**
     * Adapters are created in initViews; if it has not run yet, the ?. calls attach no item
     * listeners.
     */
    override fun initListeners() {
        // iv_topRight is set GONE in initViews, so this listener only fires once the icon is shown
        // again.
        findViewById<ImageView>(R.id.iv_topRight).setOnClickListener { v: View -> onRefreshClick(v) }
        findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener { v: View -> onBackClick(v) }
        sortTitleAdapter?.setOnItemClickListener2 { position: Int, v: View -> onTitleClick(position, v) }

        stockNameAdapter?.setOnItemClickListener2 { position: Int, v: View -> onNameClick(position, v) }

        stockDataAdapter?.setOnItemClickListener2 { position: Int, v: View -> onDataClick(position, v) }


    }

    override fun initViews(savedInstanceState: Bundle?) {

        // 头部 横向滚动条
        findViewById<SyncHorizontalScrollView>(R.id.header_horizontal).setScrollView(findViewById<SyncHorizontalScrollView>(R.id.data_horizontal))
        findViewById<SyncHorizontalScrollView>(R.id.data_horizontal).setScrollView(findViewById<SyncHorizontalScrollView>(R.id.header_horizontal))

        findViewById<MyRecyleview>(R.id.hlv_stock_title).isNestedScrollingEnabled = false

        findViewById<PtrLogoFrameLayout>(R.id.pfl).setLastUpdateTimeRelateObject(this)
        findViewById<PtrLogoFrameLayout>(R.id.pfl).setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                netTask.run()
            }

            // The pull decision uses rlv_name instead of the content view passed in, so a pull
            // only refreshes when the name list is at its top.
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return super.checkCanDoRefresh(frame, findViewById<RecyclerView>(R.id.rlv_name), header)
            }
        })


        sortTitleAdapter = StockSortTitleAdapter(titleList)
        val titleLayoutManager = LinearLayoutManager(this)
        titleLayoutManager.orientation = RecyclerView.HORIZONTAL
        findViewById<MyRecyleview>(R.id.hlv_stock_title).layoutManager = titleLayoutManager
        findViewById<MyRecyleview>(R.id.hlv_stock_title).adapter = sortTitleAdapter


        findViewById<ImageView>(R.id.iv_topRight).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_topRight).setImageResource(R.mipmap.home_refresh)

        stockNameAdapter = IncreaseTopAdapter(dataList)
        findViewById<RecyclerView>(R.id.rlv_name).layoutManager = LinearLayoutManager(this)
        (findViewById<RecyclerView>(R.id.rlv_name).layoutManager as LinearLayoutManager).isAutoMeasureEnabled = false
        findViewById<RecyclerView>(R.id.rlv_name).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rlv_name).adapter = stockNameAdapter


        findViewById<RecyclerView>(R.id.rlv_stock_bd_data).layoutManager = LinearLayoutManager(this)
        (findViewById<RecyclerView>(R.id.rlv_stock_bd_data).layoutManager as LinearLayoutManager).isAutoMeasureEnabled = false
        findViewById<RecyclerView>(R.id.rlv_stock_bd_data).isNestedScrollingEnabled = false
        stockDataAdapter = IncreaseTopListAdapter(dataList, titleList)
        findViewById<RecyclerView>(R.id.rlv_stock_bd_data).adapter = stockDataAdapter


        // Removing the peer listener before scrollBy stops the mirrored scroll from calling back
        // into this one and bouncing between the two lists.
        scrollListeners[0] = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                findViewById<RecyclerView>(R.id.rlv_stock_bd_data).removeOnScrollListener(scrollListeners[1]!!)
                findViewById<RecyclerView>(R.id.rlv_stock_bd_data).scrollBy(dx, dy)
                findViewById<RecyclerView>(R.id.rlv_stock_bd_data).addOnScrollListener(scrollListeners[1]!!)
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


        // Both slots are filled before either listener is attached, so the !! lookups find a
        // listener.
        findViewById<RecyclerView>(R.id.rlv_name).addOnScrollListener(scrollListeners[0]!!)
        findViewById<RecyclerView>(R.id.rlv_stock_bd_data).addOnScrollListener(scrollListeners[1]!!)

    }


    /**
     * Passes every loaded row in list order together with the tapped position, so the K-line
     * screen gets the whole ranking, not only one stock.
     */
    fun goKline(position: Int) {
        val stockIdList = ArrayList<KLineActivity.StockEntry>()
        for (item in dataList) stockIdList.add(KLineActivity.StockEntry(item.name, item.code))
        StockUtils.startKLine(this, position, stockIdList)
    }


    override fun useCustomDelegate(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_stock_bd
    }

    override fun onPause() {
        super.onPause()
        pageResumed = false
        // Removes any pending auto-refresh; onResume's run() and onResult restart it.
        PermissionHelper.getMainHandler().remove(refreshRunnable)
    }

    override fun onResume() {
        super.onResume()
        pageResumed = true
        // Reloads on every resume, including the first one after creation.
        netTask.run()
        if (StockUtils.isNightMode()) {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.bg_title_theme_night)
                    .navigationBarColor(R.color.bg_title_theme_night)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(false).init()
        } else {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.bg_title_theme)
                    .navigationBarColor(R.color.bg_title_theme)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(true).init()
        }
    }

    fun initNet() {
        netTask = object : CancellableTask<List<IncreaseTopList.DataBean>>() {
            override fun doInBackground(): List<IncreaseTopList.DataBean>? {
                val resultList = ArrayList<IncreaseTopList.DataBean>()
                var keyFine = "currency"
                // Maps the column id to a key suffix; for example category "hs" with column 7
                // requests "hsvolume", and column 1 requests "hsincrease".
                when (sortColumn) {
                    0 -> keyFine = "price"
                    2 -> keyFine = "incprice"
                    3 -> keyFine = "preclose"
                    4 -> keyFine = "open"
                    5 -> keyFine = "high"
                    6 -> keyFine = "low"
                    7 -> keyFine = "volume"
                    8 -> keyFine = "amount"
                    9 -> keyFine = "qtrate"
                    10 -> keyFine = "amplitude"
                    11 -> keyFine = "torate"
                    12 -> keyFine = "avgvol"
                    // keep "currency"
                    13, 17 -> {}
                    14 -> keyFine = "perateKey"
                    15 -> keyFine = "income"
                    16 -> keyFine = "stockvol"
                    else -> keyFine = "increase"
                }

                val txjy = StockRepository.getQuotesByReq(
                        category + keyFine
                        , followOnly, 150)

                // A null response leaves resultList empty, which onResult reports with a toast and
                // keeps the old rows.
                if (txjy != null) {
                    for (e in txjy) {
                        val item = IncreaseTopList.DataBean()
                        item.code = e.code
                        item.name = e.name
                        item.upperLimit = e.upperLimit.toFloat()
                        item.lowerLimit = e.lowerLimit.toFloat()

                        // Raw integers are scaled to floats here; for example close 10500 and
                        // preClose 10000 become 10.5 and 10.0.
                        item.incrate = e.increase / 1000000f
                        // increase takes element 1 and increaseE element 0 of the same
                        // calcChangeAndPercent result on the scaled close and previous close.
                        item.increase = StockUtils.calcChangeAndPercent(e.close/ 1000f, e.preClose/ 1000f)[1]
                        item.increaseE = StockUtils.calcChangeAndPercent(e.close/ 1000f, e.preClose/ 1000f)[0]
                        item.vol = e.volume/100
                        item.open = e.open/1000f
                        item.close = e.close/1000f
                        item.preClose = e.preClose/1000f
                        item.high = e.high/1000f
                        item.low = e.low/1000f
                        item.upperLimit = e.upperLimit/1000f
                        item.lowerLimit = e.lowerLimit/1000f
                        item.amount = e.amount.toFloat()
                        item.qtRate = e.qtRate/1000f
                        item.amplitude = e.amplitude/1000f
                        item.toRate = e.toRate/10000000f

                        item.avgVol = e.avgVol.toFloat()
                        item.currency = e.currency.toFloat()
                        item.peRate = e.peRate/1000f
                        item.inCome = e.inCome/1000f
                        // Both values multiply the scaled close price, by totalEquity for stockVol
                        // and by currency for aStockVol.
                        item.stockVol = e.close/1000f * e.totalEquity
                        item.aStockVol = e.close/1000f * e.currency


                        item.isFinance = e.isFinance
                        item.isNew = e.isNew
                        resultList.add(item)
                    }
                }
                return resultList
            }

            override fun onResult(txjy: List<IncreaseTopList.DataBean>?) {
                // Ends the pull-to-refresh animation and dismisses any progress, whether or not
                // data arrived.
                findViewById<PtrLogoFrameLayout>(R.id.pfl).refreshComplete()
                PermissionHelper.dismissProgress()
                if (txjy != null && txjy.isNotEmpty()) {

                    dataList.clear()
                    dataList.addAll(txjy)
                    stockNameAdapter?.notifyDataSetChanged()
                    stockDataAdapter?.notifyDataSetChanged()
                    // The sort indicator is updated only on a non-empty result, so it matches the
                    // rows on screen.
                    sortTitleAdapter?.setSortState(sortColumn, sortOrder)
                    val horizontalScrollView = findViewById<SyncHorizontalScrollView>(R.id.data_horizontal)
                    val headerScrollView = findViewById<SyncHorizontalScrollView>(R.id.header_horizontal)
                    // After the rows are rebuilt, the data rows are scrolled to the header's
                    // horizontal offset so the columns stay aligned with their titles.
                    horizontalScrollView.scrollTo(headerScrollView.scrollX, headerScrollView.scrollY)
                } else {
                    ToastUtils.showToastWithAppContext("没有获取到榜单数据")
                }
                val mainHandler = PermissionHelper.getMainHandler()
                // Auto-refresh is restarted after every finished load, empty or not, but only
                // while the page is resumed.
                if (pageResumed) mainHandler.restartAutoRefresh(refreshRunnable)
            }
        }
    }
}
