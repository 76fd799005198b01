/*
 * Builds a market screen: a header with a grid of index quotes, an up/down breadth summary with an
 * animated bar chart, and three six-item block rankings, plus a tabbed stock ranking list below
 * it, filtered by market type. initViews inflates headerView and initMagicIndicator sets up the
 * tabs. loadData, which uses headerView at once and so needs initViews to have run first, wires
 * the RecyclerViews and creates six CancellableTask objects. Each task fetches from
 * StockRepository in doInBackground and writes into shared lists and views in onResult.
 * refreshTask reruns most of these tasks and, once the ranking task finishes, schedules itself
 * again unless setPause has set rankRefreshPaused. Tab clicks refill rankDataList from the cached
 * collection, while market radio changes and refreshes fetch new data.
 */
package market

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.api.StockRepository
import app.chart.StockHelper
import app.fragment.BaseLazyFragment
import app.http.HttpUtil
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util.ToastUtils
import app.util2.NumberFormatter
import app.util2.PrefsStore
import app.util2.ScreenUtils
import app.util2.StockUtils
import app.util2.ViewClickBinder

import com.syvenex.zlj.MyApplication
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.market.HotIndustryActivity
import com.syvenex.zlj.activity.market.KLineActivity
import com.syvenex.zlj.activity.market.MarketIndexQuoteActivity
import com.syvenex.zlj.activity.market.StockBangdanActivity
import com.syvenex.zlj.model.CollectionObject
import com.syvenex.zlj.model.EventHome
import com.syvenex.zlj.model.IncreaseTopList
import com.syvenex.zlj.model.IndexList
import com.syvenex.zlj.model.IndustryTopList
import com.syvenex.zlj.view.JZADScoreTextView
import com.syvenex.zlj.view.PtrLogoFrameLayout
import com.syvenex.zlj.view.StickyScrollView
import com.syvenex.zlj.view.StockMarketItemView

import com.melrilio.mytest.view.ZhangDieView

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

import java.util.ArrayList

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import stock.Stock

/**
 * Fields are declared near the end of the class, but Kotlin runs property initializers in
 * declaration order, so indexAdapter and rankAdapter wrap the exact list instances that the tasks
 * later clear and refill. Those lists must be refilled in place, never reassigned, or the adapters
 * would keep showing the old instances.
 */
class HushenMarketFragment : BaseLazyFragment() {

    /**
     * Created in loadData; doInBackground of netIndex reads it with ?., so a null prefs yields no
     * saved codes and the fetch falls back to the single appended code.
     */
    private var prefs: PrefsStore? = null

    override fun getLayoutResId(): Int {
        return R.layout.v2_fragment_market_hushen
    }

    /**
     * Only netQuote is started here. The index, block and ranking tasks first run when refreshTask
     * is posted from setResume or pull-to-refresh, or when an index-edit event arrives.
     */
    override fun loadData() {
        prefs = PrefsStore(activity, "sp_setting")
        // Three columns, so the at most six index entries kept by netIndex fill two rows.
        headerView.findViewById<RecyclerView>(R.id.rclv_marktet_hushen).setLayoutManager(GridLayoutManager(activity, 3))
        // With nested scrolling off, the grid scrolls as part of the enclosing scroll view instead
        // of handling scroll gestures itself.
        headerView.findViewById<RecyclerView>(R.id.rclv_marktet_hushen).setNestedScrollingEnabled(false)
        headerView.findViewById<RecyclerView>(R.id.rclv_marktet_hushen).setAdapter(indexAdapter)
        requireView().findViewById<RecyclerView>(R.id.hushen).setLayoutManager(LinearLayoutManager(activity))
        // The adapter's rankType controls how rows are formatted, while currentRankType decides
        // which cached list is shown, so the two must always be set together.
        rankAdapter.setRankType(rankUp)
        currentRankType = rankUp
        requireView().findViewById<RecyclerView>(R.id.hushen).setNestedScrollingEnabled(false)
        // FOCUS_BLOCK_DESCENDANTS stops the ranking rows from taking focus.
        requireView().findViewById<RecyclerView>(R.id.hushen).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
        requireView().findViewById<RecyclerView>(R.id.hushen).setAdapter(rankAdapter)

        netIndex = object : CancellableTask<List<IndexList.DataBean>>(tag, false) {
            override fun doInBackground(): List<IndexList.DataBean>? {
                // The saved value is a comma-separated list of index codes edited elsewhere; when
                // nothing is saved, the default string from StockHelper is used instead.
                val indexCodes = prefs?.getStringWithDefault("martket_indext_quote", StockHelper.getIndexCodeString())
                var codes: MutableList<String> = ArrayList()
                // A null or empty string leaves codes empty, so the request below is made for
                // "bj899050" alone.
                if (!TextUtils.isEmpty(indexCodes)) {
                    if (indexCodes!!.contains(",")) {
                        codes.addAll(indexCodes.split(","))
                    } else {
                        codes.add(indexCodes)
                    }
                }
                // With six or more codes, "bj899050" is inserted at position 5 if it is absent,
                // then the list is cut to six. For example, codes a,b,c,d,e,f,g become
                // a,b,c,d,e,bj899050. A "bj899050" that is already present at position 6 or later
                // is removed by the cut.
                if (codes.size >= 6) {
                    if (!codes.contains("bj899050")) {
                        codes.add(5, "bj899050")
                    }
                    codes = (codes.subList(0, 6))
                } else {
                    // With fewer than six codes, it is appended instead, so three saved codes
                    // become a request for four.
                    if (!codes.contains("bj899050")) {
                        codes.add("bj899050")
                    }
                }
                return StockRepository.getIndexListByCodes(codes)
            }

            // A null result is treated as a network failure and only shows a toast, leaving the
            // grid as it was.
            override fun onResult(dataBeans: List<IndexList.DataBean>?) {
                if (dataBeans != null) {

                    // 任一指数的code和name都为空且close为0时不显示数据
                    var isShow = true
                    for (i in dataBeans.indices) {
                        val bean = dataBeans[i]
                        if (TextUtils.isEmpty(bean.code) && TextUtils.isEmpty(bean.name)) {
                            if (bean.close == 0.0) {
                                isShow = false
                                break
                            }
                        }
                    }
                    // When the check fails, indexList is not touched, so the grid keeps showing
                    // its previous entries instead of going blank.
                    if (isShow) {
                        // Caps the grid at six entries; for example, eight returned beans show
                        // only the first six.
                        if (dataBeans.size >= 6) {
                            // The list is cleared and refilled rather than replaced, because
                            // indexAdapter holds this same instance.
                            indexList.clear()
                            indexList.addAll(dataBeans.subList(0, 6))
                            indexAdapter.notifyDataSetChanged()
                        } else {
                            indexList.clear()
                            indexList.addAll(dataBeans)
                            indexAdapter.notifyDataSetChanged()
                        }
                    }
                } else {
                    ToastUtils.showToast(activity, "网络异常，请稍后再试")
                }
            }
        }

        netQuote = object : CancellableTask<Stock.Stats>(tag, false) {
            override fun onResult(statsResult: Stock.Stats?) {
                if (statsResult != null) {
                    // udStatsList must have at least three entries. Index 0 is used as the falling
                    // count, index 2 as the rising count, and index 1 only as the middle value for
                    // ZhangDieView. Anything shorter switches to the no-data state: bars removed,
                    // breadth views hidden and tvNoData shown.
                    if (statsResult.udStatsList == null || statsResult.udStatsList.size < 3) {
                        headerView.findViewById<LinearLayout>(R.id.llQuote).removeAllViews()
                        headerView.findViewById<LinearLayout>(R.id.ll_zd_data).setVisibility(View.GONE)
                        headerView.findViewById<ZhangDieView>(R.id.zdv).setVisibility(View.GONE)
                        headerView.findViewById<TextView>(R.id.tvNoData).setVisibility(View.VISIBLE)
                        headerView.findViewById<TextView>(R.id.tvUp).setVisibility(View.GONE)
                        headerView.findViewById<TextView>(R.id.tvDown).setVisibility(View.GONE)
                        return
                    }
                    val udStats = statsResult.udStatsList
                    if (udStats != null) {
                        headerView.findViewById<LinearLayout>(R.id.ll_zd_data).setVisibility(View.VISIBLE)
                        headerView.findViewById<ZhangDieView>(R.id.zdv).setVisibility(View.VISIBLE)
                        headerView.findViewById<TextView>(R.id.tvUp).setVisibility(View.VISIBLE)
                        headerView.findViewById<TextView>(R.id.tvDown).setVisibility(View.VISIBLE)
                        headerView.findViewById<TextView>(R.id.tvNoData).setVisibility(View.GONE)

                        // ZhangDieView receives rising, middle and falling counts in that order,
                        // which is the reverse of the list order.
                        headerView.findViewById<ZhangDieView>(R.id.zdv).setValues(udStats[2].num, udStats[1].num, udStats[0].num)
                        headerView.findViewById<TextView>(R.id.tvDown).setText("跌 ${udStats[0].num}")
                        headerView.findViewById<TextView>(R.id.tvUp).setText("涨 ${udStats[2].num}")

                        // The limit-down count is taken from the first segment bucket and the
                        // limit-up count from the last one, with 0 when the list is missing or
                        // empty. Html.fromHtml renders the number in green or red.
                        headerView.findViewById<TextView>(R.id.tvDown0).setText(Html.fromHtml("跌停<font color='#00C000'>${statsResult.segStatsList?.firstOrNull()?.num ?: 0}</font>家"))
                        headerView.findViewById<TextView>(R.id.tvDown00).setText(Html.fromHtml("下跌<font color='#00C000'>${udStats[0].num}</font>家"))
                        headerView.findViewById<TextView>(R.id.tvUp00).setText(Html.fromHtml("涨停<font color='#FF0000'>${statsResult.segStatsList?.lastOrNull()?.num ?: 0}</font>家"))
                        headerView.findViewById<TextView>(R.id.tvUp0).setText(Html.fromHtml("上涨<font color='#FF0000'>${udStats[2].num}</font>家"))
                    }

                    // maxCount is the largest bucket count and scales every bar. A null or
                    // all-zero segment list gives 0, which falls back to the no-data state even
                    // though the breadth views were just made visible.
                    var maxCount = 0
                    val segStats = statsResult.segStatsList
                    if (segStats != null) {
                        for (item in segStats) {
                            if (item.num > maxCount) {
                                maxCount = item.num
                            }
                        }
                    }
                    if (maxCount == 0) {
                        headerView.findViewById<LinearLayout>(R.id.llQuote).removeAllViews()
                        headerView.findViewById<LinearLayout>(R.id.ll_zd_data).setVisibility(View.GONE)
                        headerView.findViewById<ZhangDieView>(R.id.zdv).setVisibility(View.GONE)
                        headerView.findViewById<TextView>(R.id.tvNoData).setVisibility(View.VISIBLE)
                        headerView.findViewById<TextView>(R.id.tvUp).setVisibility(View.GONE)
                        headerView.findViewById<TextView>(R.id.tvDown).setVisibility(View.GONE)
                        return
                    }

                    // Old bars are removed first so that repeated results, for example from
                    // resumes or pulls, do not stack extra bars.
                    headerView.findViewById<LinearLayout>(R.id.llQuote).removeAllViews()
                    val from = LayoutInflater.from(context)
                    val segStatsList = statsResult.segStatsList
                    if (segStatsList != null) {
                        for ((i, item) in segStatsList.withIndex()) {
                            // Passing llQuote as the parent with attachToRoot false lets the item
                            // get LinearLayout params before addView. The cast below expects
                            // flHeight to sit inside a LinearLayout in item_home_quote_statis.
                            val vRoot = from.inflate(R.layout.item_home_quote_statis, headerView.findViewById<LinearLayout>(R.id.llQuote), false)
                            // colors has 11 entries indexed by bucket position, so the segment
                            // list is expected to hold at most 11 buckets. The shades run from
                            // green at the first, limit-down bucket to red at the last, limit-up
                            // bucket.
                            vRoot.findViewById<View>(R.id.vHeight).setBackgroundColor(colors[i])
                            val params = vRoot.findViewById<FrameLayout>(R.id.flHeight).getLayoutParams() as LinearLayout.LayoutParams
                            if (maxCount > 0) {
                                // Each bar's weight is its integer percentage of the tallest
                                // bucket, raised to at least 5 so that tiny buckets stay visible.
                                // For example, num 3 with max 120 gives 300/120 = 2, which becomes
                                // 5; num 60 gives 50; the tallest bucket gives 100.
                                var per = item.num * 100 / maxCount
                                if (per < 5) {
                                    per = 5
                                }
                                params.weight = per.toFloat()
                            }
                            vRoot.findViewById<TextView>(R.id.tvValue).setText(item.num.toString())
                            vRoot.findViewById<JZADScoreTextView>(R.id.tvName).setText(item.name)
                            headerView.findViewById<LinearLayout>(R.id.llQuote).addView(vRoot)
                        }
                    }
                    // 加载动画
                    val count = headerView.findViewById<LinearLayout>(R.id.llQuote).getChildCount()
                    // Animates every bar just added, after all of them are in place, so they rise
                    // together.
                    for (pos in 0 until count) {
                        val vRoot = headerView.findViewById<LinearLayout>(R.id.llQuote).getChildAt(pos)
                        val params = vRoot.findViewById<FrameLayout>(R.id.flHeight).getLayoutParams() as LinearLayout.LayoutParams
                        val vHeight = vRoot.findViewById<View>(R.id.vHeight)
                        // Each bar starts pushed down by its weight's share of 140dp; for example,
                        // weight 50 starts 70dp lower. It then slides to 0 over 300 ms, and its
                        // value label stays invisible until that bar's animation ends.
                        vHeight.setTranslationY(ScreenUtils.dpToPxTypedValue(context, 140f) * params.weight / 100)
                        vRoot.findViewById<TextView>(R.id.tvValue).setVisibility(View.INVISIBLE)
                        vHeight.animate().translationY(0f).setDuration(300).setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                vRoot.findViewById<TextView>(R.id.tvValue).setVisibility(View.VISIBLE)
                            }
                        }).start()
                    }
                } else {
                    // A null stats result shows the same no-data state as the short or all-zero
                    // cases above.
                    headerView.findViewById<LinearLayout>(R.id.llQuote).removeAllViews()
                    headerView.findViewById<LinearLayout>(R.id.ll_zd_data).setVisibility(View.GONE)
                    headerView.findViewById<ZhangDieView>(R.id.zdv).setVisibility(View.GONE)
                    headerView.findViewById<TextView>(R.id.tvNoData).setVisibility(View.VISIBLE)
                    headerView.findViewById<TextView>(R.id.tvUp).setVisibility(View.GONE)
                    headerView.findViewById<TextView>(R.id.tvDown).setVisibility(View.GONE)
                }
            }

            override fun doInBackground(): Stock.Stats? {
                return StockRepository.getStats()
            }
        }
        // The breadth summary loads as soon as loadData runs. Afterwards it reloads only on
        // resume, on pull-to-refresh or from the refresh icon; refreshTask does not include it.
        netQuote.run()

        // The industryList is replaced on every non-null result, but the six header items are
        // rebound only when at least six entries arrive. With fewer, the views keep their old
        // content while their click handlers read the new list.
        netIndustry = object : CancellableTask<ArrayList<IndustryTopList.DataBean>>(false) {
            override fun doInBackground(): ArrayList<IndustryTopList.DataBean>? {
                val repository = StockRepository
                return repository.getBib1BlockRanking()
            }

            override fun onResult(result: ArrayList<IndustryTopList.DataBean>?) {
                if (result != null) {
                    industryList.clear()
                    industryList.addAll(result)
                    if (industryList.size >= 6) {
                        StockMarketItemView.bindData(headerView.findViewById<StockMarketItemView>(R.id.item0), industryList, 0)
                        StockMarketItemView.bindData(headerView.findViewById<StockMarketItemView>(R.id.item1), industryList, 1)
                        StockMarketItemView.bindData(headerView.findViewById<StockMarketItemView>(R.id.item2), industryList, 2)
                        StockMarketItemView.bindData(headerView.findViewById<StockMarketItemView>(R.id.item3), industryList, 3)
                        StockMarketItemView.bindData(headerView.findViewById<StockMarketItemView>(R.id.item4), industryList, 4)
                        StockMarketItemView.bindData(headerView.findViewById<StockMarketItemView>(R.id.item5), industryList, 5)
                    }
                }
            }
        }
        // Same flow as netIndustry, using a different repository ranking, conceptList and the
        // item00 to item05 views.
        netConcept = object : CancellableTask<ArrayList<IndustryTopList.DataBean>>(false) {
            override fun doInBackground(): ArrayList<IndustryTopList.DataBean>? {
                val repository = StockRepository
                return repository.getBibiBlockRanking()
            }

            override fun onResult(result: ArrayList<IndustryTopList.DataBean>?) {
                if (result != null) {
                    conceptList.clear()
                    conceptList.addAll(result)
                    if (conceptList.size >= 6) {
                        StockMarketItemView.bindData(headerView.findViewById<StockMarketItemView>(R.id.item00), conceptList, 0)
                        StockMarketItemView.bindData(headerView.findViewById<StockMarketItemView>(R.id.item01), conceptList, 1)
                        StockMarketItemView.bindData(headerView.findViewById<StockMarketItemView>(R.id.item02), conceptList, 2)
                        StockMarketItemView.bindData(headerView.findViewById<StockMarketItemView>(R.id.item03), conceptList, 3)
                        StockMarketItemView.bindData(headerView.findViewById<StockMarketItemView>(R.id.item04), conceptList, 4)
                        StockMarketItemView.bindData(headerView.findViewById<StockMarketItemView>(R.id.item05), conceptList, 5)
                    }
                }
            }
        }
        // Same flow again, using conceptNewList and the smivConceptNew0 to smivConceptNew5 views.
        netConceptNew = object : CancellableTask<ArrayList<IndustryTopList.DataBean>>(false) {
            override fun doInBackground(): ArrayList<IndustryTopList.DataBean>? {
                val repository = StockRepository
                return repository.getBib2BlockRanking()
            }

            override fun onResult(result: ArrayList<IndustryTopList.DataBean>?) {
                if (result != null) {
                    conceptNewList.clear()
                    conceptNewList.addAll(result)
                    if (conceptNewList.size >= 6) {
                        StockMarketItemView.bindData(headerView.findViewById<StockMarketItemView>(R.id.smivConceptNew0), conceptNewList, 0)
                        StockMarketItemView.bindData(headerView.findViewById<StockMarketItemView>(R.id.smivConceptNew1), conceptNewList, 1)
                        StockMarketItemView.bindData(headerView.findViewById<StockMarketItemView>(R.id.smivConceptNew2), conceptNewList, 2)
                        StockMarketItemView.bindData(headerView.findViewById<StockMarketItemView>(R.id.smivConceptNew3), conceptNewList, 3)
                        StockMarketItemView.bindData(headerView.findViewById<StockMarketItemView>(R.id.smivConceptNew4), conceptNewList, 4)
                        StockMarketItemView.bindData(headerView.findViewById<StockMarketItemView>(R.id.smivConceptNew5), conceptNewList, 5)
                    }
                }
            }
        }

        // Fetches five rankings of nine stocks each for the marketType current at run time. All
        // five land in one CollectionObject, so switching tabs afterwards needs no further
        // request.
        netRunnable = object : CancellableTask<CollectionObject?>(false) {
            override fun doInBackground(): CollectionObject? {
                val rankings = CollectionObject()
                rankings.up = StockRepository.getStockUpList(marketType, false, 9)
                rankings.down = StockRepository.getStockUpList(marketType, true, 9)
                rankings.mHsl = StockRepository.getTurnoverRateRanking(marketType, false, 9)
                rankings.mLb = (StockRepository.getQuoteRateRanking(marketType, false, 9))
                rankings.mVol = StockRepository.getVolumeRanking(marketType, false, 9)
                return rankings
            }

            override fun onResult(result: CollectionObject?) {
                // The progress dialog is dismissed first. The view check then returns early when
                // the fragment's view is gone, because requireView below would throw.
                PermissionHelper.dismissProgress()
                if (this@HushenMarketFragment.view?.findViewById<PtrLogoFrameLayout>(R.id.pfl) == null) {
                    return
                }
                requireView().findViewById<PtrLogoFrameLayout>(R.id.pfl).refreshComplete()
                // A null result becomes an empty collection, so every tab then shows an empty list
                // instead of stale rows.
                collection = result ?: CollectionObject()
                // Each branch fills rankDataList from the cached list that matches currentRankType
                // and replaces a null list with an empty one so that addAll never receives null.
                // The mapping is the same as in onTabClick.
                if (currentRankType == rankUp) {
                    requireView().findViewById<TextView>(R.id.ranktitle_tv3).setText("涨跌幅")
                    if (collection.up == null) {
                        collection.up = ArrayList()
                    }
                    rankDataList.clear()
                    rankDataList.addAll(collection.up)
                    rankAdapter.setRankType(rankUp)
                    rankAdapter.notifyDataSetChanged()
                } else if (currentRankType == rankDown) {
                    requireView().findViewById<TextView>(R.id.ranktitle_tv3).setText("涨跌幅")
                    if (collection.down == null) {
                        collection.down = ArrayList()
                    }
                    rankDataList.clear()
                    rankDataList.addAll(collection.down)
                    rankAdapter.setRankType(rankDown)
                    rankAdapter.notifyDataSetChanged()
                } else if (currentRankType == rankTurnoverRate) {
                    requireView().findViewById<TextView>(R.id.ranktitle_tv3).setText("换手率")
                    if (collection.mHsl == null) {
                        collection.mHsl = ArrayList()
                    }
                    rankDataList.clear()
                    rankDataList.addAll(collection.mHsl)
                    rankAdapter.setRankType(rankTurnoverRate)
                    rankAdapter.notifyDataSetChanged()
                } else if (currentRankType == rankVolumeRatio) {
                    requireView().findViewById<TextView>(R.id.ranktitle_tv3).setText("量比")
                    if (collection.mLb == null) {
                        collection.mLb = ArrayList()
                    }
                    rankDataList.clear()
                    rankDataList.addAll(collection.mLb)
                    rankAdapter.setRankType(rankVolumeRatio)
                    rankAdapter.notifyDataSetChanged()
                } else if (currentRankType == rankVolume) {
                    requireView().findViewById<TextView>(R.id.ranktitle_tv3).setText("成交量")
                    if (collection.mVol == null) {
                        collection.mVol = ArrayList()
                    }
                    rankDataList.clear()
                    rankDataList.addAll(collection.mVol)
                    rankAdapter.setRankType(rankVolume)
                    rankAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Inflates the header, adds it above the ranking list and builds the tabs. This must happen
     * before loadData, which reads headerView directly.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?, inflater: LayoutInflater) {
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this)
        // llRoot is passed only so the header's root layout attributes become LayoutParams; the
        // header is then added to ll_hushen_top instead.
        headerView = inflater.inflate(R.layout.v2_header_market_hushen, requireView().findViewById<LinearLayout>(R.id.llRoot), false)
        requireView().findViewById<LinearLayout>(R.id.ll_hushen_top).addView(headerView)
        // initMagicIndicator uses requireView, so it can only run once the fragment's view exists,
        // as it does here.
        initMagicIndicator()

    }

    override fun initListeners() {
        // Click callbacks arrive as position then view and are forwarded in the order the handlers
        // expect.
        indexAdapter.setOnItemClickListener2 { position, v ->
            onIndexItemClick(
                v,
                position
            )
        }
        rankAdapter.setOnItemClickListener2 { position, v ->
            onRankItemClick(
                v,
                position
            )
        }
        requireView().findViewById<FrameLayout>(R.id.fl_rank_more).setOnClickListener { v ->
            onRankMoreClick(v)
        }
        requireView().findViewById<RadioGroup>(R.id.rg_hushen_cat).setOnCheckedChangeListener { group, checkedId ->
            onCheckedChanged(group, checkedId)
        }
        requireView().findViewById<RecyclerView>(R.id.hushen).setNestedScrollingEnabled(false)

        // 设置刷新头部
        requireView().findViewById<PtrLogoFrameLayout>(R.id.pfl).setLastUpdateTimeRelateObject(this)
        // refreshComplete for the pull header is called from netRunnable.onResult, so the spinner
        // stays up until the ranking fetch returns.
        requireView().findViewById<PtrLogoFrameLayout>(R.id.pfl).setPtrHandler(object : PtrDefaultHandler() {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // The StickyScrollView is checked instead of the content view the library passes
                // in, so a pull starts a refresh only when that scroll view cannot scroll further
                // up.
                return super.checkCanDoRefresh(frame, requireView().findViewById<StickyScrollView>(R.id.sslv), header)
            }

            // Runs every task, including netQuote, then reposts refreshTask. Removing it first
            // keeps a single pending copy, and posting it restarts the auto-refresh cycle, whose
            // own run repeats the index, block and ranking fetches.
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                netIndex.run()
                netQuote.run()
                netIndustry.run()
                netConcept.run()
                netConceptNew.run()
                netRunnable.run()
                appState.removeCallbacks(refreshTask)
                appState.post(refreshTask)
            }

        })
        // The refresh icon reloads only the breadth summary; see onRefreshClick.
        headerView.findViewById<ImageView>(R.id.ivRefresh).setOnClickListener { v ->
            onRefreshClick(v)
        }
        ViewClickBinder.setOnClick(headerView.findViewById<FrameLayout>(R.id.fl_dapan_all)) {
            startActivity(Intent(context, MarketIndexQuoteActivity::class.java))
        }
        ViewClickBinder.setOnClick(headerView.findViewById<ImageView>(R.id.iv1)) {
            val intent = Intent(context, HotIndustryActivity::class.java)
            // The type extra is 0, 1 or 2 for the three "more" buttons. These are the same values
            // as hotTypeIndustry, hotTypeConcept and hotTypeConceptNew.
            intent.putExtra("type", 0)
            startActivity(intent)
        }
        ViewClickBinder.setOnClick(headerView.findViewById<ImageView>(R.id.iv2)) {
            val intent = Intent(context, HotIndustryActivity::class.java)
            intent.putExtra("type", 1)
            startActivity(intent)
        }
        ViewClickBinder.setOnClick(headerView.findViewById<ImageView>(R.id.ivConceptNewMore)) {
            val intent = Intent(context, HotIndustryActivity::class.java)
            intent.putExtra("type", 2)
            startActivity(intent)
        }
        // item0 uses the plain click binder, while every other block item goes through
        // setOnDebounceClick with 2000. Each one opens the K-line screen with its row's list and
        // its own index.
        ViewClickBinder.setOnClick(headerView.findViewById<StockMarketItemView>(R.id.item0)) {
            StockMarketItemView.openKLine(context, industryList, 0)
        }
        ViewClickBinder.setOnDebounceClick(headerView.findViewById<StockMarketItemView>(R.id.item1), 2000) {
            StockMarketItemView.openKLine(context, industryList, 1)
        }
        ViewClickBinder.setOnDebounceClick(headerView.findViewById<StockMarketItemView>(R.id.item2), 2000) {
            StockMarketItemView.openKLine(context, industryList, 2)
        }
        ViewClickBinder.setOnDebounceClick(headerView.findViewById<StockMarketItemView>(R.id.item3), 2000) {
            StockMarketItemView.openKLine(context, industryList, 3)
        }
        ViewClickBinder.setOnDebounceClick(headerView.findViewById<StockMarketItemView>(R.id.item4), 2000) {
            StockMarketItemView.openKLine(context, industryList, 4)
        }
        ViewClickBinder.setOnDebounceClick(headerView.findViewById<StockMarketItemView>(R.id.item5), 2000) {
            StockMarketItemView.openKLine(context, industryList, 5)
        }
        ViewClickBinder.setOnDebounceClick(headerView.findViewById<StockMarketItemView>(R.id.item00), 2000) {
            StockMarketItemView.openKLine(context, conceptList, 0)
        }
        ViewClickBinder.setOnDebounceClick(headerView.findViewById<StockMarketItemView>(R.id.item01), 2000) {
            StockMarketItemView.openKLine(context, conceptList, 1)
        }
        ViewClickBinder.setOnDebounceClick(headerView.findViewById<StockMarketItemView>(R.id.item02), 2000) {
            StockMarketItemView.openKLine(context, conceptList, 2)
        }
        ViewClickBinder.setOnDebounceClick(headerView.findViewById<StockMarketItemView>(R.id.item03), 2000) {
            StockMarketItemView.openKLine(context, conceptList, 3)
        }
        ViewClickBinder.setOnDebounceClick(headerView.findViewById<StockMarketItemView>(R.id.item04), 2000) {
            StockMarketItemView.openKLine(context, conceptList, 4)
        }
        ViewClickBinder.setOnDebounceClick(headerView.findViewById<StockMarketItemView>(R.id.item05), 2000) {
            StockMarketItemView.openKLine(context, conceptList, 5)
        }
        ViewClickBinder.setOnDebounceClick(headerView.findViewById<StockMarketItemView>(R.id.smivConceptNew0), 2000) {
            StockMarketItemView.openKLine(context, conceptNewList, 0)
        }
        ViewClickBinder.setOnDebounceClick(headerView.findViewById<StockMarketItemView>(R.id.smivConceptNew1), 2000) {
            StockMarketItemView.openKLine(context, conceptNewList, 1)
        }
        ViewClickBinder.setOnDebounceClick(headerView.findViewById<StockMarketItemView>(R.id.smivConceptNew2), 2000) {
            StockMarketItemView.openKLine(context, conceptNewList, 2)
        }
        ViewClickBinder.setOnDebounceClick(headerView.findViewById<StockMarketItemView>(R.id.smivConceptNew3), 2000) {
            StockMarketItemView.openKLine(context, conceptNewList, 3)
        }
        ViewClickBinder.setOnDebounceClick(headerView.findViewById<StockMarketItemView>(R.id.smivConceptNew4), 2000) {
            StockMarketItemView.openKLine(context, conceptNewList, 4)
        }
        ViewClickBinder.setOnDebounceClick(headerView.findViewById<StockMarketItemView>(R.id.smivConceptNew5), 2000) {
            StockMarketItemView.openKLine(context, conceptNewList, 5)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Every resume goes through setResume, which restarts the polling.
     */
    override fun onResume() {
        super.onResume()
        setResume()
    }

    /**
     * rankRefreshPaused stops an in-flight ranking task from scheduling the next refresh when it
     * completes, because its callback checks the flag at that moment.
     */
    override fun setPause() {
        super.setPause()
        appState.removeCallbacks(refreshTask)
        rankRefreshPaused = true
    }

    /**
     * This needs loadData to have assigned netQuote and initMagicIndicator to have created the
     * navigator; otherwise the lateinit access or the !! would throw. The navigator and rank
     * adapters are notified so that the tab titles and rows are rebuilt on resume.
     */
    override fun setResume() {
        super.setResume()
        rankRefreshPaused = false
        netQuote.run()
        appState.removeCallbacks(refreshTask)
        appState.post(refreshTask)
        navigator!!.getAdapter().notifyDataSetChanged()
        rankAdapter.notifyDataSetChanged()
    }

    /**
     * Called only after netRunnable finishes. How long to wait before refreshTask runs again on
     * appState is decided inside StockUtils.scheduleAutoRefresh, keyed by "market".
     */
    private fun scheduleRefresh() {
        StockUtils.scheduleAutoRefresh(true, appState, refreshTask, "market")
    }

    /**
     * Bar colours indexed by segment bucket position in the netQuote result.
     */
    val colors: Array<Int> = arrayOf(
        Color.parseColor("#00C000"), Color.parseColor("#00CE00"), Color.parseColor("#4ADA54"),
        Color.parseColor("#8EE790"), Color.parseColor("#C9F3C9"), Color.parseColor("#898989"),
        Color.parseColor("#FFCACB"), Color.parseColor("#FF9396"), Color.parseColor("#FF5860"),
        Color.parseColor("#FF0020"), Color.parseColor("#FF0000"),
    )

    /**
     * Delivered on the main thread. Only the index-edit action reloads the grid, and netIndex
     * re-reads the saved codes from prefs when it runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventHome) {
        if(event.action==EventHome.EVENT_EDIT_INDEX_QUOTE){
            netIndex.run()
        }
    }

    /**
     * Prices and changes arrive scaled by 1000, so close 3050123 is shown as 3050.12. The
     * percentage incrate is shown without scaling, and the leading plus sign on both tv4 and tv5
     * depends on inc, not on incrate.
     */
    inner class IndexAdapter(private val indexList: List<IndexList.DataBean>) : BaseRecyclerAdapter<IndexList.DataBean>(indexList) {

        override fun bindData(holder: BaseViewHolder2, position: Int, bean: IndexList.DataBean, rowType: Int) {
            holder.setText2(R.id.tv1, bean.name)
            // Text colours are set more than once. The night or day block at the end has the final
            // say for tv1, tv4 and tv5, so only tv2 keeps the red, gray or green colour from
            // setIncrateColor.
            holder.getView<TextView>(R.id.tv1).setTextColor(resources.getColor(R.color.black))
            setIncrateColor(holder.getView<TextView>(R.id.tv2), bean.incrate)
            setIncrateColor(holder.getView<TextView>(R.id.tv4), bean.incrate)
            setIncrateColor(holder.getView<TextView>(R.id.tv5), bean.incrate)
            holder.setText2(R.id.tv2, NumberFormatter.formatTwoDecimals(bean.close / 1000f))
            if (bean.inc > 0.0) {
                holder.setText2(R.id.tv4, "+" + NumberFormatter.formatTwoDecimals(bean.inc / 1000f))
                holder.setText2(R.id.tv5, "+" + NumberFormatter.formatTwoDecimals(bean.incrate) + "%")
            } else {
                holder.setText2(R.id.tv4, NumberFormatter.formatTwoDecimals(bean.inc / 1000f))
                holder.setText2(R.id.tv5, NumberFormatter.formatTwoDecimals(bean.incrate) + "%")
            }
            // Rising items get a red-tinted background and falling items a green one, each with a
            // separate night-mode shade. Exactly zero gets a transparent background, which also
            // clears a tint left on a recycled view.
            if (bean.incrate > 0.0) {
                holder.getView<TextView>(R.id.tv1).setTextColor(resources.getColor(R.color.black))
                holder.itemView.setBackgroundColor(Color.parseColor("#FFEFF0"))
                if(StockUtils.isNightMode()){
                    holder.itemView.setBackgroundColor(Color.parseColor("#821F23"))
                }else{
                    holder.itemView.setBackgroundColor(Color.parseColor("#FFEFF0"))
                }
            } else if (bean.incrate < 0.0) {
                holder.getView<TextView>(R.id.tv1).setTextColor(resources.getColor(R.color.black))

                if(StockUtils.isNightMode()){
                    holder.itemView.setBackgroundColor(Color.parseColor("#1E5705"))

                }else{
                    holder.itemView.setBackgroundColor(Color.parseColor("#E7FBEF"))
                }
            }else{
                holder.itemView.setBackgroundColor(Color.parseColor("#00000000"))
            }

            if(StockUtils.isNightMode()){
                holder.getView<TextView>(R.id.tv1).setTextColor(resources.getColor(R.color.stock_title_name_night))
                holder.getView<TextView>(R.id.tv4).setTextColor(resources.getColor(R.color.stock_title_name_night))
                holder.getView<TextView>(R.id.tv5).setTextColor(resources.getColor(R.color.stock_title_name_night))
            }else{
                holder.getView<TextView>(R.id.tv1).setTextColor(resources.getColor(R.color.stock_title_name))
                holder.getView<TextView>(R.id.tv4).setTextColor(resources.getColor(R.color.stock_title_name))
                holder.getView<TextView>(R.id.tv5).setTextColor(resources.getColor(R.color.stock_title_name))
            }

        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.stock_market_item_view
        }

        /**
         * Above 0 is red, exactly 0.0 is gray and below 0 is green. NaN passes none of the
         * comparisons and leaves the previous colour on the recycled view.
         */
        fun setIncrateColor(textView: TextView, incrate: Double) {
            if (incrate > 0) {
                textView.setTextColor(resources.getColor(R.color.lt_text_red))
            } else if (incrate == 0.0) {
                textView.setTextColor(resources.getColor(R.color.market_incrate0_gray))
            } else if (incrate < 0) {
                textView.setTextColor(resources.getColor(R.color.lt_text_green))
            }
        }
    }

    /**
     * One adapter serves every ranking tab. rankType selects how column tv3 formats the bean, and
     * most tabs put their metric in the incrate field.
     */
    inner class RankAdapter(dataList: List<IncreaseTopList.DataBean>) : BaseRecyclerAdapter<IncreaseTopList.DataBean>(dataList) {
        private var rankType = 0

        fun getRankType(): Int {
            return rankType
        }

        fun setRankType(rankType: Int) {
            this.rankType = rankType
        }

        override fun bindData(holder: BaseViewHolder2, position: Int, bean: IncreaseTopList.DataBean, rowType: Int) {
            // The stripe alternates relative to headerCount, so the first data row always gets
            // bg_item0 whatever the header count.
            if ((position - headerCount) % 2 == 0) {
                holder.itemView.setBackgroundResource(R.drawable.bg_item0)
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_item1)
            }
            holder.setText2(2131297615, bean.name)
            holder.setText2(R.id.tv1, StockUtils.stripMarketPrefix(bean.code))
            // close is scaled by 1000 here too; for example, 11000 is shown as 11.00.
            holder.setText2(R.id.tv2, NumberFormatter.formatTwoDecimalsFloat(bean.close / 1000f))
            val tvBtn = holder.getView<TextView>(R.id.tv3)
            val tvPrice = holder.getView<TextView>(R.id.tv2)
            tvPrice.setTextColor(resources.getColor(R.color.lt_text_gray))
            // The up and down tabs show a signed percentage of incrate/1000; for example, 10020
            // becomes about 10.02%. A red badge marks a stock whose close has reached a non-zero
            // upperLimit, and a green badge one at or below a non-zero lowerLimit. A limit of 0
            // never produces a badge.
            if (rankType == rankUp || rankType == rankDown) {
                if (bean.incrate > 0) {
                    if ((bean.upperLimit > 0 || bean.upperLimit < 0) && bean.close >= bean.upperLimit) {
                        //涨停
                        tvBtn.setBackgroundResource(R.drawable.bg_red_radius)
                        tvBtn.setTextColor(resources.getColor(R.color.white))
                    } else {
                        tvBtn.setTextColor(resources.getColor(R.color.input_text))
                        // Clearing the background and resetting the text colour matters because
                        // recycled rows may still carry a badge from another stock.
                        tvBtn.setBackgroundColor(0)
                    }
                } else {
                    if ((bean.lowerLimit > 0 || bean.lowerLimit < 0) && bean.close <= bean.lowerLimit) {
                        //跌停
                        tvBtn.setBackgroundResource(R.drawable.bg_green_radius)
                        tvBtn.setTextColor(resources.getColor(R.color.white))
                    } else {
                        tvBtn.setTextColor(resources.getColor(R.color.input_text))
                        tvBtn.setBackgroundColor(0)
                    }
                }
                tvBtn.setText(NumberFormatter.formatWithSignFloat(bean.incrate / 1000f) + "%")
                if (bean.incrate > 0) {
                    tvPrice.setTextColor(resources.getColor(R.color.lt_text_red))
                } else {
                    tvPrice.setTextColor(resources.getColor(R.color.lt_text_green))
                }
            } else if (rankType == rankVolume) {
                tvBtn.setTextColor(resources.getColor(R.color.lt_text_gray))
                tvBtn.setBackgroundColor(0)
                // Volume ranks show incrate through the large-number formatter, and volume-ratio
                // ranks show it raw with two decimals.
                tvBtn.setText(NumberFormatter.formatLargeNumber(bean.incrate.toDouble()))
            } else if (rankType == rankVolumeRatio) {
                tvBtn.setTextColor(resources.getColor(R.color.lt_text_gray))
                tvBtn.setBackgroundColor(0)
                tvBtn.setText(NumberFormatter.formatTwoDecimals(bean.incrate.toDouble()))
            } else if (rankType == rankAmount) {
                tvBtn.setTextColor(resources.getColor(R.color.lt_text_gray))
                tvBtn.setBackgroundColor(0)
                // The amount rank is the only branch that reads bean.amount instead of incrate.
                tvBtn.setText(NumberFormatter.formatLargeFloat(bean.amount))
            } else {
                tvBtn.setTextColor(resources.getColor(R.color.lt_text_gray))
                tvBtn.setBackgroundColor(0)
                tvBtn.setText(NumberFormatter.formatWithSignFloat(bean.incrate / 1000f) + "%")
            }
        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.zfb_rv_item
        }
    }

    /**
     * Rebuilds the dots from scratch each time. Nothing is added when count is 0 or selectedIndex
     * is not below count, and a negative selectedIndex draws every dot unchecked.
     */
    fun updateIndicatorDots(indicatorLayout: LinearLayout, selectedIndex: Int, count: Int) {
        indicatorLayout.removeAllViews()
        if (selectedIndex < count && count > 0) {
            for (i in 0 until count) {
                val dot = ImageView(context)
                dot.setPadding(10, 0, 10, 0)
                if (i == selectedIndex) {
                    dot.setImageResource(R.mipmap.indicator_checked)
                } else {
                    dot.setImageResource(R.mipmap.indicator_uncheck)
                }
                indicatorLayout.addView(dot)
            }
        }
    }

    /**
     * These lists back the adapters and the click handlers, and onResult methods refill them in
     * place.
     */
    private val indexList = ArrayList<IndexList.DataBean>()
    private var industryList = ArrayList<IndustryTopList.DataBean>()
    private var conceptList = ArrayList<IndustryTopList.DataBean>()
    private var conceptNewList = ArrayList<IndustryTopList.DataBean>()
    private var increaseList = ArrayList<IncreaseTopList.DataBean>()
    private var rankDataList = ArrayList<IncreaseTopList.DataBean>()
    private lateinit var headerView: View

    /**
     * Built during property initialization, after the lists above, so each adapter wraps the list
     * that is filled later.
     */
    private val indexAdapter: IndexAdapter = IndexAdapter(indexList)
    private val rankAdapter: RankAdapter = RankAdapter(rankDataList)

    private val checkedLists = SparseArray<MutableList<IncreaseTopList.DataBean>>()
    private val checkedStates = SparseBooleanArray()
    /**
     * Set to "hs", "cyb", "kc" or "bj" by the radio group. It is passed to every ranking request
     * and to StockBangdanActivity.
     */
    private var marketType = "hs"
    /**
     * The last ranking fetch. Tab clicks read from it without any network request, so a tab shows
     * data from the most recent fetch for the current marketType.
     */
    private var collection: CollectionObject = CollectionObject()

    var hotTypeIndustry = 0
    val hotTypeConcept = 1
    val hotTypeConceptNew = 2

    /**
     * Tab indices 0 to 4 map to these values in onTabClick. currentRankType is also passed to
     * StockBangdanActivity.open. rankAmount is handled only by RankAdapter formatting.
     */
    val rankUp = 0
    val rankDown = 1
    val rankTurnoverRate = 2
    val rankVolumeRatio = 3
    val rankVolume = 4
    val rankAmount = 8
    private var currentRankType = rankUp
    /**
     * Set by setPause and cleared by setResume; read in the refreshTask callback to decide whether
     * to schedule again.
     */
    private var rankRefreshPaused = false

    /**
     * All six tasks are assigned in loadData. Any run() before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var netIndex: CancellableTask<List<IndexList.DataBean>>

    private lateinit var netQuote: CancellableTask<Stock.Stats>

    private lateinit var netIndustry: CancellableTask<ArrayList<IndustryTopList.DataBean>>

    private lateinit var netConcept: CancellableTask<ArrayList<IndustryTopList.DataBean>>

    private lateinit var netConceptNew: CancellableTask<ArrayList<IndustryTopList.DataBean>>

    private lateinit var netRunnable: CancellableTask<CollectionObject?>

    // 有网络时刷新行情数据，排行加载完成后再安排下一次自动刷新
    private val refreshTask: Runnable by lazy {
        // The lazy delegate creates one Runnable, so removeCallbacks and post always refer to the
        // same instance. With no network, nothing reschedules it, so polling stops until the next
        // resume or pull. netQuote is not part of this cycle.
        Runnable {
            if (HttpUtil.getNetworkType(MyApplication.context) != -1) {
                netIndex.run()
                netIndustry.run()
                netConcept.run()
                netConceptNew.run()
                // The callback runs after the ranking task and checks the pause flag at that
                // moment, so pausing mid-fetch still stops the chain.
                netRunnable.executeWithCallback { if (!rankRefreshPaused) scheduleRefresh() }
            }
        }
    }

    /**
     * Ignores positions beyond the grid. It passes every index as a name and code entry together
     * with the tapped position.
     */
    private fun onIndexItemClick(view: View?, position: Int) {
        if (position <= indexList.size - 1) {
            val selection: MutableList<KLineActivity.StockEntry> = ArrayList()
            for (data in indexList) {
                selection.add(KLineActivity.StockEntry(data.name, data.code))
            }
            StockUtils.startKLine(context, position, ArrayList(selection))
        }
    }

    /**
     * The position indexes rankDataList directly, and the whole current ranking is passed along
     * with it.
     */
    private fun onRankItemClick(view: View?, position: Int) {
        val dataBean = rankDataList.get(position)
        val selection: MutableList<KLineActivity.StockEntry> = ArrayList()
        for (data in rankDataList) {
            selection.add(KLineActivity.StockEntry(data.name, data.code))
        }
        StockUtils.startKLine(context, position, ArrayList(selection))
    }

    /**
     * Any checked id outside the four cases leaves marketType unchanged, but the ranking is still
     * fetched again.
     */
    private fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rb_hushen_cat_hs -> {
                marketType = "hs"
            }

            R.id.rb_hushen_cat_cyb -> {
                marketType = "cyb"
            }

            R.id.rb_hushen_cat_kcb -> {
                marketType = "kc"
            }

            R.id.rb_hushen_bjs -> {
                marketType = "bj"
            }
        }
        // A market change refetches all five rankings. onResult then shows the list for the tab
        // that is currently selected.
        netRunnable.run()
    }

    private fun onRefreshClick(v: View?) {
        // Spins the icon 360 degrees over 500 ms and then resets the rotation to 0. Without the
        // reset, the next click would animate to 360 from 360 and not move.
        headerView.findViewById<ImageView>(R.id.ivRefresh).animate().rotation(360f).setDuration(500).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                headerView.findViewById<ImageView>(R.id.ivRefresh).setRotation(0f)
            }
        }).start()
        // Starts the stats fetch only when none is in progress, so repeated taps do not overlap
        // requests.
        if (!netQuote.isRunning()) {
            netQuote.run()
        }
    }

    private fun onRankMoreClick(v: View?) {
        // Opens the full list for the current market and tab type.
        StockBangdanActivity.open(context, marketType, currentRankType)
    }

    /**
     * The array order fixes the tab index that onTabClick maps to a rank type.
     */
    private val titles = arrayOf(
        "涨幅榜",
        "跌幅榜", "换手率榜", "量比榜", "成交量榜"
    )

    private var navigator: CommonNavigator? = null


    /**
     * There is no ViewPager: each tab click moves the indicator by hand and swaps the list itself.
     */
    fun initMagicIndicator() {
        navigator = CommonNavigator(activity)
        navigator!!.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val tabTitleView = CommonPagerTitleView(activity)
                tabTitleView.setContentView(R.layout.v2_market_bd_tab_item)
                // Every tab after the first gets 80 px of left padding, which matches the
                // indicator's padding below.
                if(index>0) {
                    tabTitleView.setPadding(80,0,0,0)
                }
                val tv_tab_item_title = tabTitleView.findViewById<TextView>(R.id.tv_tab_item_title)
                tv_tab_item_title.text = titles[index]
                tv_tab_item_title.paint.isFakeBoldText = true
                tv_tab_item_title.textSize = 13f
                val tv_tab_item_tip = tabTitleView.findViewById<View>(R.id.tv_tab_item_tip)
                tabTitleView.setOnClickListener { v -> onTabClick(index, v) }
                // PagerTitleChangeListener receives the tip view and the title so it can restyle
                // them when the tab is selected or deselected.
                tabTitleView.setOnPagerTitleChangeListener(PagerTitleChangeListener(tv_tab_item_tip, tv_tab_item_title))
                return tabTitleView
            }

            // 指示器只做配置，不返回给导航栏
            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.setMode(2)
                indicator.setRoundRadius(5f)
                indicator.setPadding(80,0,0,0)
                indicator.setLineWidth(UIUtil.dip2px(context, 15.0).toFloat())
                indicator.setColors(resources.getColor(R.color.indicator_color))
                return null
            }

            // onPageSelected plus onPageScrolled with a zero offset moves the selection and the
            // indicator to tab i. The matching cached list then replaces rankDataList, with null
            // lists turned into empty ones, and the list scrolls back to the top.
            fun onTabClick(i: Int, v: View?) {
                val magicIndicator = requireView().findViewById<MagicIndicator>(R.id.mi_market_hushen_magic_indicator)
                magicIndicator.onPageSelected(i)
                magicIndicator.onPageScrolled(i,0f,0)
                if (i == 0) {
                    requireView().findViewById<TextView>(R.id.ranktitle_tv3).setText("涨跌幅")
                    if (collection.up == null) {
                        collection.up = ArrayList()
                    }
                    rankAdapter.setRankType(rankUp)
                    currentRankType = rankUp
                    rankDataList.clear()
                    rankDataList.addAll(collection.up)
                    rankAdapter.notifyDataSetChanged()
                    requireView().findViewById<RecyclerView>(R.id.hushen).scrollToPosition(0)
                } else if (i == 1) {
                    requireView().findViewById<TextView>(R.id.ranktitle_tv3).setText("涨跌幅")
                    if (collection.down == null) {
                        collection.down = ArrayList()
                    }
                    rankAdapter.setRankType(rankDown)
                    currentRankType = rankDown
                    rankDataList.clear()
                    rankDataList.addAll(collection.down)
                    rankAdapter.notifyDataSetChanged()
                    requireView().findViewById<RecyclerView>(R.id.hushen).scrollToPosition(0)
                } else if (i == 2) {
                    requireView().findViewById<TextView>(R.id.ranktitle_tv3).setText("换手率")
                    if (collection.mHsl == null) {
                        collection.mHsl = ArrayList()
                    }
                    rankAdapter.setRankType(rankTurnoverRate)
                    currentRankType = rankTurnoverRate
                    rankDataList.clear()
                    rankDataList.addAll(collection.mHsl)
                    rankAdapter.notifyDataSetChanged()
                    requireView().findViewById<RecyclerView>(R.id.hushen).scrollToPosition(0)
                } else if (i == 3) {
                    requireView().findViewById<TextView>(R.id.ranktitle_tv3).setText("量比")
                    if (collection.mLb == null) {
                        collection.mLb = ArrayList()
                    }
                    rankAdapter.setRankType(rankVolumeRatio)
                    currentRankType = rankVolumeRatio
                    rankDataList.clear()
                    rankDataList.addAll(collection.mLb)
                    rankAdapter.notifyDataSetChanged()
                    requireView().findViewById<RecyclerView>(R.id.hushen).scrollToPosition(0)
                } else if (i == 4) {
                    requireView().findViewById<TextView>(R.id.ranktitle_tv3).setText("成交量")
                    if (collection.mVol == null) {
                        collection.mVol = ArrayList()
                    }
                    rankAdapter.setRankType(rankVolume)
                    currentRankType = rankVolume
                    rankDataList.clear()
                    rankDataList.addAll(collection.mVol)
                    rankAdapter.notifyDataSetChanged()
                    requireView().findViewById<RecyclerView>(R.id.hushen).scrollToPosition(0)
                }
            }
        })
        // Selecting tab 0 at setup matches the initial currentRankType of rankUp set in loadData.
        requireView().findViewById<MagicIndicator>(R.id.mi_market_hushen_magic_indicator).setNavigator(navigator)
        requireView().findViewById<MagicIndicator>(R.id.mi_market_hushen_magic_indicator).onPageSelected(0)
        requireView().findViewById<MagicIndicator>(R.id.mi_market_hushen_magic_indicator).onPageScrolled(0,0f,0)
    }

}
