/*
 * Shows a ranked list of market instruments: a futures list fetched whole and sorted on the
 * device, or a server-sorted ranking whose category comes from the "type" argument. The type sets
 * the prefix of the sort field. The two header clicks flip one shared ascending flag, then either
 * re-sort the list in place or set the server field and fetch again; pull-to-refresh and load-more
 * change how many rows are requested. Each fetch is a CancellableTask built in onViewReady, which
 * must run before netRunnable is used, and its result replaces the dataList that RankAdapter
 * renders. While resumed, a Runnable posted on appState keeps re-running the fetch, and pausing
 * removes it.
 */
package market

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.api.StockRepository
import app.fragment.BaseLazyFragment
import app.http.HttpUtil
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util2.NumberFormatter
import app.util2.StockUtils
import com.syvenex.zlj.MyApplication
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.market.KLineActivity
import com.syvenex.zlj.model.IncreaseTopList
import com.syvenex.zlj.view.MyRecyclerView
import `in`.srain.cube.views.ptr.PtrFrameLayout

/**
 * The fragment reads its category from arguments, so it should be created through newInstance;
 * loadData dereferences arguments with !! and throws when they are absent.
 */
class FuturesIncreaseFragment : BaseLazyFragment() {
    /**
     * Server-side sort key sent to StockRepository.getIncreasesList. It is a category prefix plus
     * "increase" or "amount", for example "etfamount", and loadData and the two click handlers
     * overwrite it.
     */
    private var sortField = "kcincrease"
    /**
     * Number of rows requested from the first row on. Refresh and sort changes reset it to 20, and
     * each load-more adds 20, so the whole longer page is fetched again rather than appended.
     */
    private var pageSize = 20
    /**
     * Built by onViewReady; running it before onViewReady has been called throws because the
     * property is lateinit.
     */
    private lateinit var netRunnable: CancellableTask<List<IncreaseTopList.DataBean>>;
    private var sortType = TYPE_DEFAULT
    /**
     * Tells onResult which column to re-sort by for the default type, so a timed refresh keeps the
     * order the user picked.
     */
    private var sortColumn = 0 // 当前排序列: 0=涨跌, 1=金额/等
    /**
     * One flag is shared by both columns. For example, after clicking the change column it is true
     * (ascending); clicking the amount column then flips it to false, so that column starts out
     * descending.
     */
    private var sortAscending = false // 升序/降序切换标志
    /**
     * Both adapters wrap this same list instance; onResult clears and refills it in place, and
     * notifyDataSetChanged then shows the new rows.
     */
    private val dataList = arrayListOf<IncreaseTopList.DataBean>()
    private val simpleAdapter: SimpleRankAdapter = SimpleRankAdapter(dataList)
    private val rankAdapter: RankAdapter = RankAdapter(dataList)
    /**
     * Handles a click on the change-rate header: it flips the direction, marks column 0 and then
     * either sorts locally or asks the server for the matching "increase" field.
     */
    private fun onChangeRateSortClick(v: View?) {
        sortAscending = !sortAscending
        sortColumn = 0
        // Resets the other column's arrow to neutral, so only the active column shows a direction.
        requireView().findViewById<ImageView>(R.id.ivArrow1).setImageResource(R.mipmap.stock_sort)
        if (sortAscending) {
            requireView().findViewById<ImageView>(R.id.ivArrow).setImageResource(R.mipmap.stock_sort_up) // 升序图标
        } else {
            requireView().findViewById<ImageView>(R.id.ivArrow).setImageResource(R.mipmap.stock_sort_down) // 降序图标
        }
        when (sortType) {
            // The default list is fetched unsorted as a whole, so clicks re-sort it here with no
            // network call.
            TYPE_DEFAULT -> {
                if (sortAscending) {
                    // 升序：从低到高
                    if (dataList.size > 1) {
                        dataList.sortWith(Comparator { a, b ->
                            compareValues(a.incrate, b.incrate)
                        })
                    }
                } else {
                    // 降序：从高到低
                    if (dataList.size > 1) {
                        dataList.sortWith(Comparator { a, b ->
                            compareValues(b.incrate, a.incrate)
                        })
                    }
                }
                // The list was reordered in place, so the whole adapter is refreshed.
                rankAdapter.notifyDataSetChanged()
            }

            TYPE_KC -> {
                // Going back to 20 rows makes a new sort order start from its first page.
                pageSize = 20
                sortField = "kcincrease"
                // Runs the current task again; it reads sortField, sortAscending and pageSize when
                // it runs, so these must be set first.
                netRunnable.run()
            }

            TYPE_BJ -> {
                pageSize = 20
                sortField = "bjincrease"
                netRunnable.run()
            }

            TYPE_ETF -> {
                pageSize = 20
                sortField = "etfincrease"
                netRunnable.run()
            }

           TYPE_SQ -> {
                pageSize = 20
                sortField = "sqincrease"
                netRunnable.run()
            }

            TYPE_DL -> {
                pageSize = 20
                sortField = "dlincrease"
                netRunnable.run()
            }

            TYPE_ZZ -> {
                pageSize = 20
                sortField = "zzincrease"
                netRunnable.run()
            }

            TYPE_IN -> {
                pageSize = 20
                sortField = "inincrease"
                netRunnable.run()
            }

            TYPE_GF -> {
                pageSize = 20
                sortField = "gfincrease"
                netRunnable.run()
            }

        }
    }

    /**
     * Mirror of onChangeRateSortClick for the second column: locally it sorts by inc, and on the
     * server it uses the "amount" fields.
     */
    private fun onAmountSortClick(v: View?) {
        sortAscending = !sortAscending
        sortColumn = 1
        // Clears the change column's arrow while this column shows the direction.
        requireView().findViewById<ImageView>(R.id.ivArrow).setImageResource(R.mipmap.stock_sort)
        if (sortAscending) {
            requireView().findViewById<ImageView>(R.id.ivArrow1).setImageResource(R.mipmap.stock_sort_up) // 升序图标
        } else {
            requireView().findViewById<ImageView>(R.id.ivArrow1).setImageResource(R.mipmap.stock_sort_down) // 降序图标
        }
        when (sortType) {
            // Sorting by inc uses the same shared flag, so its first direction depends on the last
            // click on either column.
            TYPE_DEFAULT -> {
                if (sortAscending) {
                    // 升序：从低到高
                    if (dataList.size > 1) {
                        dataList.sortWith(Comparator { a, b ->
                            compareValues(a.inc, b.inc)
                        })
                    }
                } else {
                    // 降序：从高到低
                    if (dataList.size > 1) {
                        dataList.sortWith(Comparator { a, b ->
                            compareValues(b.inc, a.inc)
                        })
                    }
                }
                rankAdapter.notifyDataSetChanged()
            }

            // Each server category only swaps the prefix of the "amount" key; the page size resets
            // so the new order starts from the top.
            TYPE_KC -> {
                pageSize = 20
                sortField = "kcamount"
                netRunnable.run()
            }
            TYPE_BJ -> {
                pageSize = 20
                sortField = "bjamount"
                netRunnable.run()
            }

            TYPE_ETF -> {
                pageSize = 20
                sortField = "etfamount"
                netRunnable.run()
            }

            TYPE_SQ -> {
                pageSize = 20
                sortField = "sqamount"
                netRunnable.run()
            }

            TYPE_DL -> {
                pageSize = 20
                sortField = "dlamount"
                netRunnable.run()
            }

            TYPE_ZZ -> {
                pageSize = 20

                sortField = "zzamount"
                netRunnable.run()
            }
            TYPE_IN -> {
                pageSize = 20
                sortField = "inamount"
                netRunnable.run()

            }
            TYPE_GF -> {
                pageSize = 20
                sortField = "gfamount"
                netRunnable.run()
            }

        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.v2_fragment_market_qihuo
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Starts the amount column's arrow as neutral; the change column's arrow is left as the layout
     * defines it.
     */
    override fun initViews(view: View, bundle: Bundle?, inflater: LayoutInflater) {
        requireView().findViewById<ImageView>(R.id.ivArrow1)
            .setImageResource(R.mipmap.stock_sort)

    }

    /**
     * Attaches RankAdapter, reads the category and sets the initial sortField and the second
     * column's title ("涨跌额" for the default list, "成交额" otherwise). Load-more is on only for the
     * server-sorted types.
     */
    override fun loadData() {
        requireView().findViewById<MyRecyclerView>(R.id.mrv).setAdapter(rankAdapter)
        // The default argument of 5 maps to TYPE_DEFAULT when the "type" key is missing.
        sortType = arguments!!.getInt("type", TYPE_DEFAULT)
        requireView().findViewById<MyRecyclerView>(R.id.mrv).setEnableLoadMore(false)
        // Every type except TYPE_DEFAULT is listed here, so only the locally sorted futures list
        // never pages.
        if (sortType == TYPE_ETF || sortType == TYPE_KC || sortType == TYPE_BJ || sortType == TYPE_SQ || sortType == TYPE_DL || sortType == TYPE_ZZ ||
            sortType == TYPE_IN || sortType == TYPE_GF
        ) {
            requireView().findViewById<MyRecyclerView>(R.id.mrv).setEnableLoadMore(true)
        }
        // Each branch sets the "increase" key, so the first fetch for a server category is ranked
        // by change.
        if (sortType == TYPE_DEFAULT) {
            requireView().findViewById<TextView>(R.id.tvSortTitle1).setText("涨跌额")
        } else if (sortType == TYPE_ETF) {
            sortField = "etfincrease"
            requireView().findViewById<TextView>(R.id.tvSortTitle1).setText("成交额")
            requireView().findViewById<MyRecyclerView>(R.id.mrv).setEnableLoadMore(true)
        } else if (sortType == TYPE_BJ) {
            sortField = "bjincrease"
            requireView().findViewById<TextView>(R.id.tvSortTitle1).setText("成交额")
            requireView().findViewById<MyRecyclerView>(R.id.mrv).setEnableLoadMore(true)
        } else if (sortType == TYPE_KC) {
            sortField = "kcincrease"
            requireView().findViewById<TextView>(R.id.tvSortTitle1).setText("成交额")

        } else if (sortType == TYPE_SQ) {
            sortField = "sqincrease"
            requireView().findViewById<TextView>(R.id.tvSortTitle1).setText("成交额")
            requireView().findViewById<MyRecyclerView>(R.id.mrv).setEnableLoadMore(true)
        } else if (sortType == TYPE_DL) {
            sortField = "dlincrease"
            requireView().findViewById<TextView>(R.id.tvSortTitle1).setText("成交额")
            requireView().findViewById<MyRecyclerView>(R.id.mrv).setEnableLoadMore(true)
        } else if (sortType == TYPE_ZZ) {
            sortField = "zzincrease"
            requireView().findViewById<TextView>(R.id.tvSortTitle1).setText("成交额")
            requireView().findViewById<MyRecyclerView>(R.id.mrv).setEnableLoadMore(true)
        } else if (sortType == TYPE_IN) {
            sortField = "inincrease"
            requireView().findViewById<TextView>(R.id.tvSortTitle1).setText("成交额")
            requireView().findViewById<MyRecyclerView>(R.id.mrv).setEnableLoadMore(true)
        } else if (sortType == TYPE_GF) {
            sortField = "gfincrease"
            requireView().findViewById<TextView>(R.id.tvSortTitle1).setText("成交额")
            requireView().findViewById<MyRecyclerView>(R.id.mrv).setEnableLoadMore(true)
        }
    }

    override fun setResume() {
        super.setResume()
    }

    /**
     * Wires both sort headers and the list's pull-to-refresh and load-more callbacks.
     */
    override fun initListeners() {
        requireView().findViewById<LinearLayout>(R.id.llSort)
            .setOnClickListener { view -> onChangeRateSortClick(view) }
        requireView().findViewById<LinearLayout>(R.id.llSort1)
            .setOnClickListener { view -> onAmountSortClick(view) }
        requireView().findViewById<MyRecyclerView>(R.id.mrv)
            .setOnRefreshAndLoadMoreListener(object : MyRecyclerView.OnRefreshAndLoadMoreListener {

                // A pull resets to the first 20 rows and builds a new task before running it.
                override fun onRefresh(frame: PtrFrameLayout) {
                    pageSize = 20
                    onViewReady()
                    netRunnable.run()
                }

                // Grows the request by 20 each time. For example, two load-mores after a refresh
                // ask for 60 rows, and that result replaces the list.
                override fun onLoadMore() {
                    pageSize += 20
                    onViewReady()
                    netRunnable.run()
                }

            })
    }

    /**
     * Builds a new fetch task; everything it sends to the server is read from the fragment's
     * fields when it runs.
     */
    override fun onViewReady() {
        super.onViewReady()
        netRunnable = object : CancellableTask<List<IncreaseTopList.DataBean>>(logTag) {
            override fun doInBackground(): List<IncreaseTopList.DataBean>? {
                // This local list shadows the field, so the fetch builds its own list and leaves
                // the field alone until onResult copies the rows in.
                val dataList = arrayListOf<IncreaseTopList.DataBean>()
                // typeDefault is the companion getter for TYPE_DEFAULT; this type loads the full
                // futures list with no paging or server sort.
                if (sortType == typeDefault) {
                    val dataBeans = StockRepository.getFutureList()
                    // A null from the repository leaves the list empty, and onResult then clears
                    // the rows on screen.
                    if (dataBeans != null) {
                        dataList.addAll(dataBeans)
                    }
                }else if (sortType == TYPE_KC) {
                    val dataBeans = StockRepository.getIncreasesList(sortField, sortAscending, pageSize)
                    if (dataBeans != null) {
                        dataList.addAll(dataBeans)
                    }
                } else if (sortType == TYPE_ETF) {
                    val dataBeans = StockRepository.getIncreasesList(sortField, sortAscending, pageSize)
                    if (dataBeans != null) {
                        dataList.addAll(dataBeans)
                    }
                } else if (sortType == TYPE_BJ) {
                    val dataBeans = StockRepository.getIncreasesList(sortField, sortAscending, pageSize)
                    if (dataBeans != null) {
                        dataList.addAll(dataBeans)
                    }
                } else if (sortType == TYPE_SQ || sortType == TYPE_DL || sortType == TYPE_ZZ || sortType == TYPE_IN || sortType == TYPE_GF) {
                    val dataBeans = StockRepository.getIncreasesList(sortField, sortAscending, pageSize)
                    if (dataBeans != null) {
                        dataList.addAll(dataBeans)
                    }
                }
                return dataList
            }

            // Ends the pull-to-refresh spinner and the loading dialog shown by lazyInit, then
            // swaps in the new rows.
            override fun onResult(list: List<IncreaseTopList.DataBean>?) {
                requireView().findViewById<MyRecyclerView>(R.id.mrv)
                    .refreshComplete()
                PermissionHelper.dismissProgress()

                // A non-null list, even an empty one, replaces the current rows; a null result
                // leaves them as they were.
                if (list != null) {
                    dataList.clear()
                    dataList.addAll(list)
                    // The repository returns the default list unsorted, so the last chosen column
                    // and direction are applied again here. For example, after sorting by inc
                    // ascending, every refresh stays ascending by inc.
                    if (sortType == typeDefault) {
                        if (sortColumn == 0) {
                            if (sortAscending) {
                                // 升序：从低到高
                                if (dataList.size > 1) {
                                    dataList.sortWith(Comparator { a, b ->
                                        compareValues(a.incrate, b.incrate)
                                    })
                                }
                            } else {
                                // 降序：从高到低
                                if (dataList.size > 1) {
                                    dataList.sortWith(Comparator { a, b ->
                                        compareValues(b.incrate, a.incrate)
                                    })
                                }
                            }
                        } else {
                            if (sortAscending) {
                                // 升序：从低到高
                                if (dataList.size > 1) {
                                    dataList.sortWith(Comparator { a, b ->
                                        compareValues(a.inc, b.inc)
                                    })
                                }
                            } else {
                                // 降序：从高到低
                                if (dataList.size > 1) {
                                    dataList.sortWith(Comparator { a, b ->
                                        compareValues(b.inc, a.inc)
                                    })
                                }
                            }
                        }
                    }else{
                        // Server-sorted categories get the tap-to-load-more footer after each
                        // page.
                        requireView().findViewById<MyRecyclerView>(R.id.mrv)
                            .showClickToLoadMore()
                    }
                    rankAdapter.notifyDataSetChanged()
                }
            }

        }
    }

    /**
     * Polling loop: if the network type is not -1 it runs the fetch through execute2, with a block
     * that schedules this same Runnable again on appState under the key "<type>market", for
     * example "7market" for ETF. With no network nothing is scheduled, so polling stops until the
     * next onResume posts it again.
     */
    val refreshRunnable: Runnable  by lazy {
        Runnable {
            if (HttpUtil.getNetworkType(MyApplication.context) != -1) {
                netRunnable.execute2 {
                    StockUtils.scheduleAutoRefresh(
                        true,
                        appState,
                        refreshRunnable,
                        "${sortType}market"
                    )
                }

            }
        }
    }


    /**
     * Removes any pending post so no fetch runs while the fragment is paused.
     */
    override fun setPause() {
        super.setPause()
        appState.removeCallbacks(refreshRunnable)
    }

    override fun onResume() {
        super.onResume()
        // Removing before posting means several resumes still leave only one polling loop queued.
        appState.removeCallbacks(refreshRunnable)
        appState.post(refreshRunnable)
        requireView().findViewById<MyRecyclerView>(R.id.mrv).updateTheme()

    }

    /**
     * First load: show the loading dialog, build the task, then run it once; onResult dismisses
     * the dialog.
     */
    override fun lazyInit() {
        super.lazyInit()
        PermissionHelper.showLoading(activity)
        onViewReady()
        netRunnable.run()
    }


    companion object {
        /**
         * Stores the category under "type", the key loadData reads back.
         */
        fun newInstance(type: Int): FuturesIncreaseFragment {
            val fragment = FuturesIncreaseFragment()
            //Bundle传递一些值
            val bundle = Bundle()
            bundle.putInt("type", type)

            fragment.arguments = bundle
            return fragment
        }
        /**
         * Public read-only access to the private type codes, for callers that pass one to
         * newInstance.
         */
        val typeDefault: Int
            get() = TYPE_DEFAULT

        val typeKc: Int
            get() = TYPE_KC
        val typeBj: Int
            get() = TYPE_BJ
        val typeEtf: Int
            get() = TYPE_ETF
        val typeSq: Int
            get() = TYPE_SQ
        val typeDl: Int
            get() = TYPE_DL
        val typeZz: Int
            get() = TYPE_ZZ
        val typeIn: Int
            get() = TYPE_IN
        val typeGf: Int
            get() = TYPE_GF




        /**
         * Type codes run from 5 to 13; loadData and both click handlers switch on them.
         */
        private const val TYPE_DEFAULT = 5
        private const val TYPE_KC = 6
        private const val TYPE_ETF = 7
        private const val TYPE_BJ = 8
        private const val TYPE_SQ = 9

        private const val TYPE_DL = 10
        private const val TYPE_ZZ = 11
        private const val TYPE_IN = 12
        private const val TYPE_GF = 13

    }


    /**
     * 实时行情 Adapter
     */
    inner class RankAdapter(dataList: List<IncreaseTopList.DataBean>) : BaseRecyclerAdapter<IncreaseTopList.DataBean>(dataList) {
        /**
         * Every row uses the same view type and layout.
         */
        override fun getRowType(pos: Int): Int {
            return 0
        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_rv_future
        }

        /**
         * Fills one row; because rows are recycled, every branch that can add a limit badge also
         * sets the background back to transparent.
         */
        override fun bindData(holder: BaseViewHolder2, position: Int, bean: IncreaseTopList.DataBean, viewType: Int) {
            // Even and odd positions alternate between two backgrounds.
            if (position % 2 == 0) {
                holder.itemView.setBackgroundResource(R.drawable.bg_item0)
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_item1)
            }
            holder.setText2(R.id.tv_name, bean.name)
            // Shows the code with its market prefix removed.
            holder.setText2(R.id.tv1, StockUtils.stripMarketPrefix(bean.code))
            // close is divided by 1000 before formatting; for example, 12345 is shown as 12.345 or
            // rounded by formatPriceDefault.
            holder.setText2(R.id.tv2, StockUtils.formatPriceDefault(bean.code, bean.close / 1000f))
            val tv_increase = holder.getView(R.id.tv3) as TextView
            val tv2 = holder.getView(R.id.tv4) as TextView
            tv2.visibility = View.VISIBLE
            // The default list shows percent change and the change amount; other categories show
            // percent change and turnover from bean.amount.
            if (sortType == TYPE_DEFAULT) {
                if (bean.incrate > 0) {
                    tv_increase.setTextColor(resources.getColor(R.color.stock_up_red))

                } else if (bean.incrate == 0f) {
                    tv_increase.setTextColor(Color.GRAY)
                } else {
                    tv_increase.setTextColor(resources.getColor(R.color.stock_down_green))
                }
                tv_increase.text = StockUtils.formatPrice(bean.code, bean.incrate, true) + "%"
                tv2.text = NumberFormatter.formatTwoDecimalsFloat(
                    (bean.inc)
                )
            }else if (sortType == TYPE_KC) {
                // A limit of 0 counts as "no limit", so the badge is only drawn when the limit is
                // non-zero and close has reached it.
                val upper = bean.upperLimit
                val lower = bean.lowerLimit
                if (bean.incrate > 0f) {
                    // At the upper limit the change is drawn as white text on a red rounded badge;
                    // otherwise it is plain red text.
                    if ((upper > 0 || upper < 0) && bean.close >= upper) {
                        // 达到涨停
                        tv_increase.setBackgroundResource(R.drawable.bg_red_radius)
                        tv_increase.setTextColor(resources.getColor(R.color.white))
                    }else{
                        tv_increase.setTextColor(resources.getColor(R.color.stock_up_red))
                        tv_increase.setBackgroundColor(Color.TRANSPARENT)
                    }
                } else if (bean.incrate < 0f) {
                    // At a non-zero lower limit with close at or below it, the change gets a green
                    // badge with white text.
                    if ((lower > 0 || lower < 0) && bean.close <= lower) {
                        // 达到跌停
                        tv_increase.setBackgroundResource(R.drawable.bg_green_radius)
                        tv_increase.setTextColor(resources.getColor(R.color.white))
                    }else{
                        tv_increase.setTextColor(resources.getColor(R.color.stock_down_green))
                        tv_increase.setBackgroundColor(Color.TRANSPARENT)
                    }
                } else {
                    tv_increase.setTextColor(Color.GRAY)
                    tv_increase.setBackgroundColor(Color.TRANSPARENT)
                }
                tv_increase.text = StockUtils.formatPrice(bean.code, bean.incrate, true) + "%"
                tv2.text = NumberFormatter.formatLargeFloat(bean.amount)
            }
            else if (sortType == TYPE_BJ) {
                // Same limit-badge rules as the KC branch.
                val upper = bean.upperLimit
                val lower = bean.lowerLimit
                if (bean.incrate > 0f) {
                    if ((upper > 0 || upper < 0) && bean.close >= upper) {
                        // 达到涨停
                        tv_increase.setBackgroundResource(R.drawable.bg_red_radius)
                        tv_increase.setTextColor(resources.getColor(R.color.white))
                    }else{
                        tv_increase.setTextColor(resources.getColor(R.color.stock_up_red))
                        tv_increase.setBackgroundColor(Color.TRANSPARENT)
                    }
                } else if (bean.incrate < 0f) {
                    if ((lower > 0 || lower < 0) && bean.close <= lower) {
                        // 达到跌停
                        tv_increase.setBackgroundResource(R.drawable.bg_green_radius)
                        tv_increase.setTextColor(resources.getColor(R.color.white))
                    }else{
                        tv_increase.setTextColor(resources.getColor(R.color.stock_down_green))
                        tv_increase.setBackgroundColor(Color.TRANSPARENT)
                    }
                } else {
                    tv_increase.setTextColor(Color.GRAY)
                    tv_increase.setBackgroundColor(Color.TRANSPARENT)
                }
                tv_increase.text = StockUtils.formatPrice(bean.code, bean.incrate, true) + "%"
                tv2.text = NumberFormatter.formatLargeFloat(bean.amount)
            } else if (sortType == TYPE_ETF) {
                // ETF rows are coloured by the sign of the change only, with no limit check.
                if (bean.incrate > 0f) {
                    tv_increase.setTextColor(resources.getColor(R.color.stock_up_red))
                    tv_increase.setBackgroundColor(Color.TRANSPARENT)
                } else if (bean.incrate < 0f) {
                    tv_increase.setTextColor(resources.getColor(R.color.stock_down_green))
                    tv_increase.setBackgroundColor(Color.TRANSPARENT)
                } else {
                    tv_increase.setTextColor(Color.GRAY)
                    tv_increase.setBackgroundColor(Color.TRANSPARENT)
                }
                tv_increase.text = StockUtils.formatPrice(bean.code, bean.incrate, true) + "%"
                tv2.text = NumberFormatter.formatLargeFloat(bean.amount)
            } else {
                    // The remaining server categories only set the text here.
                    tv_increase.text = StockUtils.formatPrice(bean.code, bean.incrate, true) + "%"
                    tv2.text = NumberFormatter.formatLargeFloat(bean.amount)
                }


            // Colours the price cell by the sign of the change rate.
            StockUtils.setChangeTextColorNoIcon(bean.incrate, holder.getView(R.id.tv2) as TextView)
            // A tap passes the whole list and this row's position, so the chart screen opens on
            // this instrument.
            holder.itemView.setOnClickListener(View.OnClickListener {
                val stockEntries: java.util.ArrayList<KLineActivity.StockEntry> = java.util.ArrayList()
                for (dataBean in data) {
                    stockEntries.add(KLineActivity.StockEntry(dataBean.name, dataBean.code))
                }
                StockUtils.startKLine(this@FuturesIncreaseFragment.activity, position, stockEntries)
            })
        }
    }

    /**
     * Alternative row binding on a different layout, with its own colours and scaling.
     */
    inner class SimpleRankAdapter(dataList: List<IncreaseTopList.DataBean>) : BaseRecyclerAdapter<IncreaseTopList.DataBean>(dataList) {
        override fun getRowType(pos: Int): Int {
            return 0
        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.stock_market_item_view
        }

        /**
         * Shows name, price, change amount and change rate, all three coloured by the sign of
         * incrate.
         */
        override fun bindData(holder: BaseViewHolder2, position: Int, bean: IncreaseTopList.DataBean, viewType: Int) {

            holder.setText2(R.id.tv1, bean.name)
            val tvClose = holder.getView(R.id.tv2) as TextView
            applyChangeColor(tvClose, bean.incrate)
            val tvInc = holder.getView(R.id.tv4) as TextView
            applyChangeColor(tvInc, bean.incrate)
            val tvIncRate = holder.getView(R.id.tv5) as TextView
            applyChangeColor(tvIncRate, bean.incrate)
            // Like RankAdapter, close and inc are divided by 1000; for example, inc 2500 is shown
            // as 2.50.
            holder.setText2(R.id.tv2, NumberFormatter.formatTwoDecimalsFloat(bean.close / 1000f))
            // Only a strictly positive inc gets an explicit "+". Negative values keep their own
            // minus sign, and zero is shown unsigned.
            if (bean.inc > 0f) {
                holder.setText2(R.id.tv4, "+" + NumberFormatter.formatTwoDecimalsFloat(bean.inc / 1000f))
                holder.setText2(
                    R.id.tv5,
                    "+" + NumberFormatter.formatTwoDecimalsFloat(bean.incrate) + "%"
                )
            } else {
                holder.setText2(R.id.tv4, NumberFormatter.formatTwoDecimalsFloat(bean.inc / 1000f))
                holder.setText2(R.id.tv5, NumberFormatter.formatTwoDecimalsFloat(bean.incrate) + "%")
            }
            // Same chart launch as RankAdapter: the whole list plus this row's position.
            holder.itemView.setOnClickListener(View.OnClickListener {
                val stockEntries: java.util.ArrayList<KLineActivity.StockEntry> = java.util.ArrayList()
                for (dataBean in data) {
                    stockEntries.add(KLineActivity.StockEntry(dataBean.name, dataBean.code))
                }
                StockUtils.startKLine(this@FuturesIncreaseFragment.activity, position, stockEntries)
            })

        }

        /**
         * Red for positive values, green for negative and gray for exactly zero.
         */
        fun applyChangeColor(tv: TextView, value: Float) {
            if (value > 0f) {
                tv.setTextColor(this@FuturesIncreaseFragment.resources.getColor(R.color.lt_text_red))
            } else if (value < 0f) {
                tv.setTextColor(this@FuturesIncreaseFragment.resources.getColor(R.color.lt_text_green))
            } else {
                tv.setTextColor(this@FuturesIncreaseFragment.resources.getColor(R.color.lt_text_gray))
            }
        }
    }

}
