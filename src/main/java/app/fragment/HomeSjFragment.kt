/*
 * Builds a home screen with a pull-to-refresh news list and a header view that holds shortcut
 * buttons, a search entry and an image banner with dot indicators. loadData creates two background
 * tasks, one fetching news for the current page and one fetching ad images, and starts both. Their
 * onResult callbacks fill dataList and bannerList, then notify the adapters that wrap those same
 * lists. Pull-to-refresh resets page to 1 and reruns both tasks, which replaces the news, while
 * load-more increments page and starts a LoadMoreNewsTask that appends to dataList. Each header
 * click logs an event through StatisManager, then opens an activity or posts an EventHome on
 * EventBus.
 */
package app.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.api.MarketApi
import app.api.StatisManager
import app.api.ZljApi
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util2.DateUtils
import app.util2.ImageLoader
import app.util2.StockUtils
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.LiveFreeActivity
import com.syvenex.zlj.activity.V2MyLessonActivity
import com.syvenex.zlj.activity.StockAndZFBActivity
import com.syvenex.zlj.activity.StockSearchActivity
import com.syvenex.zlj.activity.YanBaoSjActivity
import com.syvenex.zlj.activity.home.DetailSjActivity
import com.syvenex.zlj.activity.market.HotIndustryActivity
import com.syvenex.zlj.model.AppAdImagesList
import com.syvenex.zlj.model.EventHome
import com.syvenex.zlj.model.HomeNewsObject
import com.syvenex.zlj.view.CircleTextView
import com.syvenex.zlj.view.MyRecyclerView
import `in`.srain.cube.views.ptr.PtrFrameLayout
import java.text.SimpleDateFormat
import java.util.Locale
import org.greenrobot.eventbus.EventBus

class HomeSjFragment : BaseLazyFragment() {

    /**
     * Assigned in loadData; the refresh listener reruns these same task objects, so loadData must
     * have run before a pull-to-refresh.
     */
    private lateinit var netRefresh: CancellableTask<HomeNewsObject>
    private lateinit var netBanner: CancellableTask<List<AppAdImagesList.ListBean>>
    /**
     * Inflated in initViews; bindHeader, initListeners and updateIndicator all look up views
     * inside it, so it must be set before they run.
     */
    private lateinit var headerView: View
    /**
     * Shared by reference with newsAdapter and LoadMoreNewsTask; refresh replaces its contents,
     * load-more appends to it, and openNewsDetail indexes it by click position.
     */
    val dataList: ArrayList<HomeNewsObject.DataEntity> = ArrayList()
    /**
     * Lazy, so the adapter is built on first use in loadData and captures the fragment's context
     * at that moment.
     */
    val newsAdapter by lazy { NewsAdapter(context, dataList, true) }
    /**
     * Page requested by the next fetch: reset to 1 on refresh and incremented before each
     * load-more, which reads it later in the background.
     */
    var page: Int = 1

    val bannerList: ArrayList<AppAdImagesList.ListBean> = ArrayList()
    /**
     * Wraps the same bannerList object, so clearing and refilling that list in the banner task
     * changes what the pager shows after notifyDataSetChanged.
     */
    val bannerAdapter: BannerPagerAdapter = BannerPagerAdapter(bannerList)

    override fun getLayoutResId(): Int {
        return R.layout.fragment_home_sj
    }

    override fun loadData() {
        requireView().findViewById<MyRecyclerView>(R.id.mrv).setAdapter(newsAdapter)
        netRefresh =
            object : CancellableTask<HomeNewsObject>(logTag) {
                override fun onResult(news: HomeNewsObject?) {
                    // refreshComplete runs whether or not data arrived; when news or its data is
                    // null, the current list stays unchanged.
                    requireView().findViewById<MyRecyclerView>(R.id.mrv).refreshComplete()
                    news?.data?.let {
                        dataList.clear()
                        dataList.addAll(it)
                        newsAdapter.notifyDataSetChanged()
                    }
                }

                override fun doInBackground(): HomeNewsObject? {
                    return MarketApi.getHomeNews(page)
                }
            }.also { it.run() }

        netBanner =
            object : CancellableTask<List<AppAdImagesList.ListBean>>(logTag) {
                override fun onResult(news: List<AppAdImagesList.ListBean>?) {
                    // The list is always rebuilt from scratch, and both branches below leave at
                    // least one entry, so the pager never ends up empty.
                    bannerList.clear()
                    if (news != null) {
                        // Two passes: first keep entries whose res_name is home_banner_1, then
                        // drop those with an empty src. For example, 4 ads with 2 matching, one of
                        // which has an empty src, leave 1 banner.
                        val tepList = ArrayList<AppAdImagesList.ListBean>()

                        for (bean in news) {
                            // 获取首页Banner
                            if (bean.res_name == "home_banner_1") {
                                tepList.add(bean)
                            }
                        }

                        for (bean in tepList) {
                            if (!TextUtils.isEmpty(bean.src)) {
                                bannerList.add(bean)
                            }
                        }

                        if (bannerList.isEmpty()) {
                            val bean = AppAdImagesList.ListBean()
                            bean.src = "res:///2131624034"
                            bannerList.add(bean)
                        }
                    } else {
                        val bean = AppAdImagesList.ListBean()
                        bean.src = "res:///2131624034"
                        bannerList.add(bean)
                    }
                    bannerAdapter.notifyDataSetChanged()
                    // Redraws the dots for the pager's current page, because the page count may
                    // have changed without onPageSelected firing.
                    updateIndicator(headerView.findViewById<ViewPager>(R.id.vpBanner).currentItem)
                }

                override fun doInBackground(): List<AppAdImagesList.ListBean>? {
                    return ZljApi.getAdImages()
                }
            }.also { it.run() }
    }

    override fun initListeners() {
        headerView.findViewById<ViewPager>(R.id.vpBanner)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Only page selection matters here; it keeps the dot row in step with swipes.
                override fun onPageSelected(position: Int) {
                    updateIndicator(position)
                }
            })

        requireView().findViewById<MyRecyclerView>(R.id.mrv).setOnRefreshAndLoadMoreListener(object : MyRecyclerView.OnRefreshAndLoadMoreListener {
            override fun onRefresh(frame: PtrFrameLayout?) {
                // Refresh restarts at page 1 and reloads news and banner. Its onResult replaces
                // dataList, while load-more appends to it.
                page = 1
                netRefresh.run()
                netBanner.run()
            }

            override fun onLoadMore() {
                // page is incremented before the task starts, and the task reads it later in
                // doInBackground.
                page++
                LoadMoreNewsTask(this@HomeSjFragment, logTag).also { it.run() }
            }
        })

        // The click position is used directly as an index into dataList in openNewsDetail.
        requireView().findViewById<MyRecyclerView>(R.id.mrv).setOnItemClickListener {
                position, view -> openNewsDetail(position, view)
        }
    }

    override fun initViews(view: View, saveInstanceState: Bundle?, inflater: LayoutInflater) {
        // Inflated with the list as parent for layout params but not attached; the list receives
        // it through addFooterView.
        headerView = inflater.inflate(R.layout.header_home_sj_fragment, requireView().findViewById<MyRecyclerView>(R.id.mrv), false)
        bindHeader(headerView)
        requireView().findViewById<MyRecyclerView>(R.id.mrv).addFooterView(headerView)
    }

    private fun bindHeader(header: View) {
        header.findViewById<View>(R.id.tvIcon0).setOnClickListener { openMarketIndex(it) }
        header.findViewById<View>(R.id.tvIcon1).setOnClickListener { openHotIndustry(it) }
        header.findViewById<View>(R.id.tvIcon2).setOnClickListener { openHotConcept(it) }
        header.findViewById<View>(R.id.tvIcon3).setOnClickListener { openRiseRank(it) }
        header.findViewById<View>(R.id.tvIcon4).setOnClickListener { openResearchReport(it) }
        header.findViewById<View>(R.id.tvIcon5).setOnClickListener { openLive(it) }
        header.findViewById<View>(R.id.tvIcon6).setOnClickListener { openStockPicker(it) }
        header.findViewById<View>(R.id.tvIcon7).setOnClickListener { openLessonTraining(it) }
        header.findViewById<View>(R.id.tvSearch).setOnClickListener { openSearch(it) }

        val viewPager = header.findViewById<ViewPager>(R.id.vpBanner)
        // Attaches the shared banner adapter; pages appear once the banner task fills bannerList.
        viewPager.adapter = bannerAdapter
    }

    private
    /**
     * Rebuilds the dot row on every call: one ImageView per banner, with the one at position using
     * the selected image. With 3 banners and position 1, the row is unselected, selected,
     * unselected. If position is not below the count, the row is left empty.
     */
    fun updateIndicator(position: Int) {
        val count = bannerList.size
        val llIndicator = headerView.findViewById<LinearLayout>(R.id.llIndicator)
        llIndicator.removeAllViews()
        if (count > 0 && position < count) {
            for (i in 0 until count) {
                val imageView = ImageView(context)
                imageView.setPadding(10, 0, 10, 0)
                if (i == position) {
                    imageView.setImageResource(R.mipmap.banner_point_select)
                } else {
                    imageView.setImageResource(R.mipmap.banner_point_unselect)
                }
                headerView.findViewById<LinearLayout>(R.id.llIndicator).addView(imageView)
            }
        }
    }

    /**
     * Binds every news row from one layout; isHome decides whether the source initial and the
     * source text are shown.
     */
    class NewsAdapter(var context: Context?, dataList: List<HomeNewsObject.DataEntity>, var isHome: Boolean) : BaseRecyclerAdapter<HomeNewsObject.DataEntity>(dataList) {

        companion object Types {
            val typeNone = 0
            val typeOne = 1
            val typeTwo = 2
            val typeThree = 3
            val typeFour = 4
            val typeFive = 5
        }

        /**
         * This pattern parses exactly 19 characters, which is why bindData checks the length
         * before parsing.
         */
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

        override fun bindData(holder: BaseViewHolder2, position: Int, data: HomeNewsObject.DataEntity?, rowType: Int) {
            if (data != null) {
                var date = data.pub_date
                // Only full "yyyy-MM-dd HH:mm:ss" timestamps are reformatted
                if (date != null && date.length == 19) {
                    // Dates of other lengths, and null dates, are shown as they arrive.
                    date = DateUtils.formatSmartDate(DateUtils.parseWithFormat(data.pub_date, dateFormat))
                }

                var newsSource = data.source
                // An empty source falls back to code_name, which then feeds both the source text
                // and the circle's initial.
                if (TextUtils.isEmpty(newsSource)) {
                    newsSource = data.code_name
                }

                holder.setText2(R.id.base_txt0, newsSource).setText2(R.id.base_txt1, data.title).setText2(
                    R.id.base_txt2, date)

                val ivImage = holder.getView<ImageView>(R.id.base_img0)
                val tvCircle = holder.getView<CircleTextView>(R.id.circleTv)
                if (!TextUtils.isEmpty(newsSource)) {
                    // The circle shows the first character of the source; when there is no source,
                    // this code does not set its text.
                    tvCircle.text = newsSource.first().toString()
                }

                // The cover and image views are hidden on every bind; on home rows, only the
                // circle stays visible.
                holder.getView<View>(R.id.ivCover).visibility = View.GONE
                ivImage.visibility = View.GONE
                tvCircle.visibility = View.VISIBLE

                // Outside home, the circle and the source text are hidden too, leaving the title
                // and date.
                if (!isHome) {
                    tvCircle.visibility = View.GONE
                    holder.getView<View>(R.id.base_txt0).visibility = View.GONE
                    ivImage.visibility = View.GONE
                }
            }
        }

        /**
         * Every view type maps to the same row layout.
         */
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_home_sj
        }
    }

    /**
     * Inner class, so it can use the fragment's context to build ImageViews and to handle clicks.
     */
    inner class BannerPagerAdapter(var list: List<AppAdImagesList.ListBean>) : PagerAdapter() {
        override fun getCount(): Int = list.size

        /**
         * instantiateItem returns the ImageView itself as the page key, so a page matches a view
         * only when both are that same object.
         */
        override fun isViewFromObject(view: View, any: Any): Boolean = view == any

        /**
         * Creates a new ImageView for each page, stretched with FIT_XY, loads bean.src into it and
         * adds it to the container; a click opens bean.onclick through StockUtils.openWebUrl.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val bean = list[position]
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            ImageLoader.loadUrl(bean.src, imageView, 1)
            imageView.setOnClickListener { onBannerClick(bean, it) }
            container.addView(imageView)
            return imageView
        }

        private fun onBannerClick(bean: AppAdImagesList.ListBean, view: View) {
            StockUtils.openWebUrl(context, bean.onclick)
        }

        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            // The key is the ImageView returned by instantiateItem, so casting it back to View
            // removes that page.
            container.removeView(any as View)
        }
    }

    private
    fun openNewsDetail(position: Int, view: View?) {
        val entity = dataList[position]
        val intent = Intent(context, DetailSjActivity::class.java)
        // Only the item id and typeNews are passed to DetailSjActivity.
        intent.putExtra(DetailSjActivity.idKey, entity.id)
        intent.putExtra(DetailSjActivity.typeKey, DetailSjActivity.typeNews)
        startActivity(intent)
    }

    private
    fun openMarketIndex(view: View?) {
        StatisManager.addEvent("大盘指数")
        // Starts no activity itself; it posts an EventHome with ALL_FUNCTION_EDIT for an EventBus
        // subscriber to handle.
        EventBus.getDefault().post(EventHome(EventHome.ALL_FUNCTION_EDIT))
    }

    private
    fun openHotIndustry(view: View?) {
        StatisManager.addEvent("热门行业")
        val intent = Intent(context, HotIndustryActivity::class.java)
        // HotIndustryActivity also serves openHotConcept; the two entries differ only in this
        // isIndustry flag.
        intent.putExtra("isIndustry", true)
        startActivity(intent)
    }

    private
    fun openHotConcept(view: View?) {
        StatisManager.addEvent("热点概念")
        val intent = Intent(context, HotIndustryActivity::class.java)
        intent.putExtra("isIndustry", false)
        startActivity(intent)
    }

    private
    fun openRiseRank(view: View?) {
        StatisManager.addEvent("涨幅榜")
        val intent = Intent(context, StockAndZFBActivity::class.java)
        intent.putExtra("position", 1)
        startActivity(intent)
    }

    private
    fun openResearchReport(view: View?) {
        StatisManager.addEvent("研究报告")
        val intent = Intent(context, YanBaoSjActivity::class.java)
        startActivity(intent)
    }

    private
    fun openLive(view: View?) {
        StatisManager.addEvent("盘中直播")
        // The event is logged first; when PermissionHelper.ensureLogin returns true, the method
        // returns without opening LiveFreeActivity.
        if (PermissionHelper.ensureLogin(context)) return
        val intent = Intent(context, LiveFreeActivity::class.java)
        startActivity(intent)
    }

    private
    fun openStockPicker(view: View?) {
        StatisManager.addEvent("选股器")
        // Like openMarketIndex, this hands off through EventBus, here with HOME_FUNC.
        EventBus.getDefault().post(EventHome(EventHome.HOME_FUNC))
    }

    private
    fun openLessonTraining(view: View?) {
        StatisManager.addEvent("培训课程")
        val intent = Intent(context, V2MyLessonActivity::class.java)
        startActivity(intent)
    }

    private
    fun openSearch(view: View?) {
        StatisManager.addEvent("首页搜索")
        val intent = Intent(context, StockSearchActivity::class.java)
        startActivity(intent)
    }

    fun scrollToTop() {
        // Scrolls the inner recyclerView, not the MyRecyclerView wrapper, to the first position.
        requireView().findViewById<MyRecyclerView>(R.id.mrv).recyclerView.scrollToPosition(0)
    }

}
