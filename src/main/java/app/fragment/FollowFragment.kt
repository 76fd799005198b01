/*
 * Builds a follow screen from one header view and one list view (mrv) that shows either a list of
 * teachers or a feed, depending on whether the user follows any listed teacher. onViewReady fills
 * the header banners from ad images and runs teacherTask, which fetches teachers and, when a token
 * exists, the followed ids, setting hasPurchased. Its result picks a header state and an adapter;
 * in followed mode it also runs homeRefreshTask for the feed, and it runs roleTask to show the
 * crown icon. The adapters hold allTeachers, headerTeachers and homeItems and see them change in
 * place. Views are reached through a cache that onDestroyView clears.
 */
package app.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.api.ZljApi
import app.chart.Constants
import app.util.CancellableTask
import app.util2.ImageLoader
import app.util2.PrefsStore
import app.util2.ScreenUtils
import app.util2.StockUtils
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.StockSearchActivity
import com.syvenex.zlj.activity.TeacherHomePageActivity
import com.syvenex.zlj.activity.TeacherListActivity
import com.syvenex.zlj.activity.UserCenterActivity
import com.syvenex.zlj.activity.mine.LoginMessageActivity
import com.syvenex.zlj.model.AppAdImagesList
import com.syvenex.zlj.model.EventHome
import com.syvenex.zlj.model.HomeObj
import com.syvenex.zlj.model.HomeRefreshObj
import com.syvenex.zlj.model.PermissionInfoObject
import com.syvenex.zlj.model.StatsObject
import com.syvenex.zlj.model.TeacherList
import com.syvenex.zlj.view.MyRecyclerView
import `in`.srain.cube.views.ptr.PtrFrameLayout
import org.greenrobot.eventbus.EventBus

class FollowFragment : BaseLazyFragment() {
    /**
     * True only after teacherTask finds at least one listed teacher among the followed ids;
     * cleared whenever no token is found. It gates header state 2, load-more, and the scroll
     * handling that keeps the title bar background fixed.
     */
    private var hasPurchased = false
    lateinit var headerView: View
    lateinit var teacherListAdapter: FollowTeacherAdapter
    lateinit var homeAdapter: HomeAdapter
    private lateinit var headerTeacherAdapter: HeaderTeacherAdapter
    lateinit var teacherTask: CancellableTask<List<TeacherList.ListBean>?>
    lateinit var homeRefreshTask: CancellableTask<HomeRefreshObj?>
    private var roleTask: CancellableTask<Boolean?>? = null
    /**
     * Sum of scroll dy since the list was last at its top; scrollRange is the distance over which
     * the title bar fades from clear to opaque.
     */
    private var scrollOffset = 0
    private var scrollRange = 200
    /**
     * Size of the followed-teacher list last applied in followed mode, or -1 once the teacher-list
     * adapter is applied; teacherTask compares against it to skip redoing an adapter that is
     * already shown, and onRefresh sets it to 0 so either mode is applied again.
     */
    var listSize = 0
    /**
     * Starts at -1 so the first updateHeaderState call with 0, 1 or 2 always applies its views.
     */
    private var headerState = -1
    /**
     * Keyed by view id; holds only views found in the current fragment view, so it must be cleared
     * when that view goes away.
     */
    private val viewCache: MutableMap<Int?, View?> = LinkedHashMap()
    @JvmField
    var allTeachers: MutableList<TeacherList.ListBean> = ArrayList<TeacherList.ListBean>()
    @JvmField
    var headerTeachers: MutableList<TeacherList.ListBean> = ArrayList<TeacherList.ListBean>()
    @JvmField
    var homeItems: MutableList<HomeObj> = ArrayList<HomeObj>()
    private val userPrefs by lazy { PrefsStore(context, "sp_user") }
    private val settingPrefs by lazy { PrefsStore(context, "sp_setting") }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_follow
    }

    override fun initViews(view: View, savedInstanceState: Bundle?, inflater: LayoutInflater) {
        // The frame is passed only for layout params; with false the header is not attached there
        // but is later added to the adapters.
        headerView = inflater.inflate(
            R.layout.header_follow_fragment,
            getViewById(R.id.fl) as FrameLayout?,
            false
        )
    }

    override fun loadData() {
        val args = arguments
        // The "notify" argument decides the red dot; without arguments it is hidden.
        setRedDotVisible(args != null && args.getBoolean("notify", false))
        this.homeAdapter = HomeAdapter(homeItems, context, false)
        this.teacherListAdapter = FollowTeacherAdapter(allTeachers, activity, true, this)
        this.headerTeacherAdapter = HeaderTeacherAdapter(headerTeachers, context)
        // The same header view is added to both adapters; only one of them is set on mrv at a
        // time, so the header is shown once.
        this.teacherListAdapter.addHeaderView(headerView)
        this.homeAdapter.addHeaderView(headerView)
        val footerView = LayoutInflater.from(context)
            .inflate(R.layout.header_rv_footer, getViewById(R.id.fl) as FrameLayout?, false)
        // The footer after the horizontal teacher row opens the full teacher list.
        footerView.setOnClickListener { v: View? -> onHeaderClick(v) }
        headerView.findViewById<RecyclerView?>(R.id.rvHeaderHadBuy)
            .setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        headerTeacherAdapter.setFooterView(footerView)
        val headerHadBuy = headerView.findViewById<RecyclerView?>(R.id.rvHeaderHadBuy)
        headerHadBuy.setAdapter(headerTeacherAdapter)
    }

    override fun onViewReady() {
        // Fetches ad images and runs at once; it only touches the header, so it does not depend on
        // the teacher tasks.
        object : CancellableTask<List<AppAdImagesList.ListBean?>?>() {
            override fun doInBackground(): List<AppAdImagesList.ListBean?>? {
                return ZljApi.getAdImages()
            }

            override fun onResult(imageList: List<AppAdImagesList.ListBean?>?) {
                if (imageList != null) {
                    // the first entry with the matching name wins
                    val attentionReport: AppAdImagesList.ListBean? =
                        imageList.firstOrNull { "attention_banner" == it!!.res_name }
                    // The banner image and its click target are set only when the matching entry
                    // has a non-empty src; otherwise the banner is left as laid out.
                    if (!TextUtils.isEmpty(attentionReport?.src)) {
                        ImageLoader.loadUrlDefault(
                            attentionReport?.src,
                            headerView.findViewById(R.id.sdvAttentionBanner)
                        )
                        headerView.findViewById<ImageView>(R.id.sdvAttentionBanner)
                            .setOnClickListener { v: View? ->
                                StockUtils.openWebUrl(
                                    context,
                                    attentionReport?.onclick
                                )
                            }
                    }
                    val eventAd: AppAdImagesList.ListBean? =
                        imageList.firstOrNull { "attention_event" == it!!.res_name }
                    // The event frame is shown only when an entry named for it exists and has a
                    // non-empty src; a missing entry, an empty src or a null list all hide it.
                    if (eventAd != null) {
                        headerView.findViewById<ImageView>(R.id.sdvAttentionEvent)
                            .setOnClickListener { v: View? ->
                                StockUtils.openWebUrl(
                                    context,
                                    eventAd.onclick
                                )
                            }
                        if (!TextUtils.isEmpty(eventAd.src)) {
                            headerView.findViewById<FrameLayout>(R.id.flAttentionEvent).visibility =
                                View.VISIBLE
                            ImageLoader.loadUrlDefault(
                                eventAd.src,
                                headerView.findViewById(R.id.sdvAttentionEvent)
                            )
                        } else {
                            headerView.findViewById<FrameLayout>(R.id.flAttentionEvent).visibility =
                                View.GONE
                        }
                    } else {
                        headerView.findViewById<FrameLayout>(R.id.flAttentionEvent).visibility =
                            View.GONE
                    }
                } else {
                    headerView.findViewById<FrameLayout>(R.id.flAttentionEvent).visibility = View.GONE
                }
            }
        }.run()

        // Runs on create, on pull-to-refresh and on setRefresh; its result decides the screen
        // mode.
        teacherTask = object : CancellableTask<List<TeacherList.ListBean>?>(logTag) {
            override fun doInBackground(): List<TeacherList.ListBean> {
                val result: MutableList<TeacherList.ListBean> = ArrayList()
                val allTeachers = ZljApi.getTeacherList(4)
                if (allTeachers != null) {
                    result.addAll(allTeachers)
                    // Without a token every fetched teacher is returned and the screen stays in
                    // teacher-list mode.
                    if (TextUtils.isEmpty(Constants.uToken)) {
                        hasPurchased = false
                    } else {
                        try {
                            val followIds = ZljApi.getFollowIds(
                                "teacher",
                                Constants.uToken
                            )
                            // result starts as every teacher; the first followed match clears it,
                            // and then only followed teachers are added in list order. Example:
                            // teachers A, B, C with followed ids {C} give [C] and hasPurchased
                            // true; ids {X} leave [A, B, C] and hasPurchased false.
                            if (followIds != null && !followIds.isEmpty()) {
                                var hasFollow = false
                                for (listBean in allTeachers) {
                                    if (followIds.contains(listBean!!.info!!.id)) {
                                        if (!hasFollow) {
                                            result.clear()
                                        }
                                        hasFollow = true
                                        result.add(listBean)
                                    }
                                }
                                hasPurchased = hasFollow
                            } else {
                                hasPurchased = false
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
                return result
            }

            override fun onResult(result: List<TeacherList.ListBean>?) {
                if (result != null && !result.isEmpty()) {
                    // roleTask is only run when teachers came back and a token exists; it is null
                    // until onViewReady assigns it.
                    if (roleTask != null && !TextUtils.isEmpty(Constants.uToken)) {
                        roleTask!!.run()
                    }
                    if (hasPurchased) {
                        updateHeaderState(2)
                        // The adapter swap, feed refresh and header-row update happen only when
                        // the size differs from listSize. Coming from teacher-list mode (-1) or a
                        // pull refresh (0), any non-empty result differs; a repeat result of the
                        // same size changes nothing.
                        if (listSize != result.size) {
                            val mrv = getViewById(R.id.mrv) as MyRecyclerView?
                            mrv!!.setAdapter(homeAdapter)
                            (getViewById(R.id.mrv) as MyRecyclerView?)!!.setEnableLoadMore(true)
                            headerTeachers.clear()
                            headerTeachers.addAll(result)
                            listSize = headerTeachers.size
                            headerTeacherAdapter.notifyDataSetChanged()
                            homeRefreshTask.run()
                        }
                    } else {
                        // State 0 is signed out and state 1 is signed in without a followed
                        // teacher; both use the teacher-list adapter with load-more off.
                        if (TextUtils.isEmpty(Constants.uToken)) {
                            updateHeaderState(0)
                        } else {
                            updateHeaderState(1)
                        }
                        // The -1 sentinel makes the teacher list apply once per entry into this
                        // mode; later results stay ignored until listSize changes.
                        if (listSize != -1) {
                            (getViewById(R.id.mrv) as MyRecyclerView?)!!.refreshComplete()
                            listSize = -1
                            val mrv = getViewById(R.id.mrv) as MyRecyclerView?
                            mrv!!.setAdapter(teacherListAdapter)
                            (getViewById(R.id.mrv) as MyRecyclerView?)!!.setEnableLoadMore(false)
                            allTeachers.clear()
                            allTeachers.addAll(result)
                            teacherListAdapter.notifyDataSetChanged()
                        }
                    }
                } else {
                    (getViewById(R.id.mrv) as MyRecyclerView?)!!.refreshComplete()
                }
            }
        }
        teacherTask.run()
        homeRefreshTask = object : CancellableTask<HomeRefreshObj?>(logTag) {
            // Kept across runs of this task: each result's non-null version is stored and sent
            // with the next request.
            var version = ""
            override fun doInBackground(): HomeRefreshObj? {
                return ZljApi.getHomeRefresh(
                    (if (homeItems.isEmpty()) 0 else lastRefreshTime),
                    Constants.uToken, true, version
                )
            }

            override fun onResult(result: HomeRefreshObj?) {
                (getViewById(R.id.mrv) as MyRecyclerView?)!!.refreshComplete()
                // The badge-hide event is posted on every result, even a null one.
                EventBus.getDefault().post(EventHome(EventHome.EVENT_HIDE_BADGE_VIEW1))
                if (result != null) {
                    if (result.version != null) {
                        version = result.version
                    }
                    // A refresh result replaces the feed; otherwise the new items are put in front
                    // of the existing ones at index 0.
                    if (result.refresh) {
                        homeItems.clear()
                        homeItems.addAll(result.list)
                    } else {
                        homeItems.addAll(0, result.list)
                    }
                    homeAdapter.notifyDataSetChanged()
                    homeAdapter.refreshStats(homeItems)
                }
            }
        }
        // Returns true as soon as one teacher role passes StockUtils.isValidTeacherRole; no info
        // or no roles gives false.
        roleTask = object : CancellableTask<Boolean?>(logTag) {
            override fun doInBackground(): Boolean {
                val info =
                    ZljApi.getPermissionDataDefault(Constants.uToken, "")
                var validRole: PermissionInfoObject.TeacherRolesBean? = null
                if (info != null) {
                    val roles = info.teacher_roles
                    if (roles != null) {
                        for (role in roles) {
                            if (StockUtils.isValidTeacherRole(role)) {
                                validRole = role
                                break
                            }
                        }
                    }
                }
                return validRole != null
            }

            override fun onResult(result: Boolean?) {
                // The crown needs both a true result and a token that is still present; INVISIBLE
                // keeps its space in the title bar.
                if (result != null && result && !TextUtils.isEmpty(Constants.uToken)) {
                    (getViewById(R.id.ivCrown) as ImageView?)!!.visibility = View.VISIBLE
                } else {
                    (getViewById(R.id.ivCrown) as ImageView?)!!.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Does nothing when state equals headerState. 0 shows the no-follow header and the login text
     * and hides the avatar, crown and red dot; 1 shows the no-follow header and the avatar; 2
     * shows the followed-teacher row and pads the list top by 50dp. State 1 leaves the crown and
     * red dot as they were. Other values are stored but change no view.
     */
    fun updateHeaderState(state: Int) {
        if (headerState != state) {
            headerState = state
            if (state == 0) {
                headerView.findViewById<FrameLayout>(R.id.flHeaderNoBuy).visibility =
                    View.VISIBLE
                headerView.findViewById<LinearLayout>(R.id.llHeaderHadBuy).visibility =
                    View.GONE
                (getViewById(R.id.tvLogin) as TextView?)!!.visibility = View.VISIBLE
                (getViewById(R.id.ivAvatar) as ImageView?)!!.visibility = View.GONE
                (getViewById(R.id.ivCrown) as ImageView?)!!.visibility = View.INVISIBLE
                // The search icon margin is set on the next draw, after layout params are in
                // place.
                updateSearchLayout(state)
                (getViewById(R.id.ivRedDot) as ImageView?)!!.visibility = View.GONE
                (getViewById(R.id.mrv) as MyRecyclerView?)!!.setPadding(
                    0,
                    0,
                    0,
                    0
                )
            } else if (state == 1) {
                headerView.findViewById<FrameLayout>(R.id.flHeaderNoBuy).visibility =
                    View.VISIBLE
                headerView.findViewById<LinearLayout>(R.id.llHeaderHadBuy).visibility =
                    View.GONE
                (getViewById(R.id.tvLogin) as TextView?)!!.visibility = View.GONE
                (getViewById(R.id.ivAvatar) as ImageView?)!!.visibility = View.VISIBLE
                updateSearchLayout(state)
                (getViewById(R.id.mrv) as MyRecyclerView?)!!.setPadding(
                    0,
                    0,
                    0,
                    0
                )
            } else if (state == 2) {
                headerView.findViewById<FrameLayout>(R.id.flHeaderNoBuy).visibility = View.GONE
                headerView.findViewById<LinearLayout>(R.id.llHeaderHadBuy).visibility =
                    View.VISIBLE
                (getViewById(R.id.tvLogin) as TextView?)!!.visibility = View.GONE
                (getViewById(R.id.ivAvatar) as ImageView?)!!.visibility = View.VISIBLE
                updateSearchLayout(state)
                (getViewById(R.id.mrv) as MyRecyclerView?)!!
                    .setPadding(
                        0,
                        ScreenUtils.dpToPx(
                            context,
                            50f
                        ),
                        0,
                        0
                    )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Signing out while away is noticed here: the header goes to state 0 and hasPurchased is
        // cleared before any scroll or load-more reads it.
        if (TextUtils.isEmpty(Constants.uToken)) {
            updateHeaderState(0)
            hasPurchased = false
        } else {
            // Constants.cachedAvatar is passed to the image loader as the avatar source.
            ImageLoader.loadUrlDefault(
                Constants.cachedAvatar,
                getViewById(R.id.ivAvatar) as ImageView?
            )
        }
        (getViewById(R.id.ivFont) as ImageView).setImageResource(
            if (Constants.fontBigSizeEnabled) R.mipmap.font_large else R.mipmap.font_small
        )
    }

    override fun initListeners() {
        // 切换字号大小
        (getViewById(R.id.ivFont) as ImageView).setOnClickListener {
            // The flag is shared through Constants, saved under "font_big_size", and announced
            // with an event so other screens can resize text.
            Constants.fontBigSizeEnabled = !Constants.fontBigSizeEnabled
            (getViewById(R.id.ivFont) as ImageView).setImageResource(
                if (Constants.fontBigSizeEnabled) R.mipmap.font_large else R.mipmap.font_small
            )
            settingPrefs.putBoolean("font_big_size", Constants.fontBigSizeEnabled)
            EventBus.getDefault().post(EventHome(EventHome.EVENT_CHANGE_TEXT_SIZE))
        }
        (getViewById(R.id.tvLogin) as TextView).setOnClickListener { v: View? ->
            onLoginClick(
                v
            )
        }
        (getViewById(R.id.ivSearch) as ImageView).setOnClickListener { v: View? ->
            onSearchClick(
                v
            )
        }
        (getViewById(R.id.ivTxtSearch) as ImageView).setOnClickListener { v: View? ->
            onSearchTextClick(
                v
            )
        }
        (getViewById(R.id.tvLogin) as TextView).setOnClickListener { v: View? ->
            onLoginTextClick(
                v
            )
        }
        (getViewById(R.id.ivAvatar) as ImageView).setOnClickListener { v: View? ->
            onAvatarClick(
                v
            )
        }
        (getViewById(R.id.mrv) as MyRecyclerView).recyclerView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // Only a signed-in user in followed mode passes true, which keeps the title bar
            // background fixed while scrolling.
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                if (TextUtils.isEmpty(Constants.uToken)) {
                    scrollHeader(dy, false)
                } else if (hasPurchased) {
                    scrollHeader(dy, true)
                } else {
                    scrollHeader(dy, false)
                }
            }
        })
        (getViewById(R.id.mrv) as MyRecyclerView).setOnRefreshScrollListener(
            com.syvenex.zlj.view.PtrLogoFrameLayout.OnRefreshScrollListener { dy: Int ->
                onRefreshScroll(
                    dy
                )
            }
        )
        (getViewById(R.id.mrv) as MyRecyclerView).setOnRefreshAndLoadMoreListener(object :
            MyRecyclerView.OnRefreshAndLoadMoreListener {
            override fun onRefresh(ptrFrameLayout: PtrFrameLayout?) {
                // Resetting to 0 makes the next teacherTask result differ from listSize in either
                // mode, so the adapter and data are applied again and, in followed mode, the feed
                // is refreshed.
                listSize = 0
                teacherTask.run()
            }

            override fun onLoadMore() {
                // Load-more is only used for the feed; in teacher-list mode it returns at once.
                if (!hasPurchased) {
                    return
                }
                // A new task is made per load, holding this fragment for its result.
                HomeMoreLoadTask(this@FollowFragment, logTag).run()
            }
        })
    }

    private fun scrollHeader(dy: Int, isTrial: Boolean) {
        onHeaderScrolled(dy, isTrial)
    }

    /**
     * When the red dot view is not found, as before the fragment view exists, nothing happens.
     */
    fun setRedDotVisible(show: Boolean) {
        if (show) {
            val iv = getViewById(R.id.ivRedDot) as ImageView?
            iv?.visibility = View.VISIBLE
        } else {
            val iv = getViewById(R.id.ivRedDot) as ImageView?
            iv?.visibility = View.GONE
        }
    }

    val lastItemId: Long
        get() = if (homeItems.isEmpty()) 0 else homeItems.last().id

    /**
     * Shared by every instance: homeRefreshTask reads lastRefreshTime and HomeMoreLoadTask reads
     * lastLoadTime.
     */
    companion object {
        var lastRefreshTime: Long = 0
        var lastLoadTime: Long = 0
    }

    override fun setRefresh() {
        super.setRefresh()
        // Reloading teachers re-checks follow state and, in followed mode, may refresh the feed.
        teacherTask.run()
    }

    private fun onHeaderClick(v: View?) {
        startActivity(Intent(context, TeacherListActivity::class.java))
    }

    private fun onLoginClick(v: View?) {
        startActivity(Intent(context, LoginMessageActivity::class.java))
    }

    private fun onSearchClick(v: View?) {
        startActivity(Intent(context, StockSearchActivity::class.java))
    }

    private fun onSearchTextClick(v: View?) {
        startActivity(Intent(context, StockSearchActivity::class.java))
    }

    private fun onLoginTextClick(v: View?) {
        startActivity(Intent(context, LoginMessageActivity::class.java))
    }

    private fun onAvatarClick(v: View?) {
        startActivity(Intent(context, UserCenterActivity::class.java))
    }

    class HomeMoreLoadTask(private val fragment: FollowFragment, tag: String?) :
        CancellableTask<List<HomeObj>?>(tag) {
        override fun doInBackground(): List<HomeObj>? {
            // Returns null without a network call when the feed is empty, so load-more does
            // nothing before the first feed result.
            if (fragment.homeItems.isEmpty()) {
                return null
            }
            return ZljApi.getFeedList(
                lastLoadTime, Constants.uToken, true
            )
        }

        override fun onResult(result: List<HomeObj>?) {
            val mrv =
                fragment.getViewById(R.id.mrv) as MyRecyclerView?
            mrv!!.showClickToLoadMore()
            if (result != null && result.size > 0) {
                fragment.homeItems.addAll(result)
                fragment.homeAdapter.notifyDataSetChanged()
                // Only the new items are passed for stats, not the whole feed.
                fragment.homeAdapter.refreshStats(result)
            }
        }
    }

    /**
     * Binds the horizontal row of followed teachers in the header; all rows use one layout and one
     * row type.
     */
    class HeaderTeacherAdapter(
        dataList: List<TeacherList.ListBean>,
        context: Context?
    ) :
        BaseRecyclerAdapter<TeacherList.ListBean>(dataList) {
        var context: Context? = context
        override fun bindData(
            holder: BaseViewHolder2,
            position: Int,
            itemData: TeacherList.ListBean,
            rowType: Int
        ) {
            // Shows the teacher title and cover; the click opens that teacher's home page with
            // profile.teacher_id as the "teacherId" extra.
            holder.setText2(R.id.tvTeacherName, itemData.info?.title)
            val ivAvatar = holder.getView(R.id.ivAvatar) as ImageView
            ImageLoader.loadUrlDefault(
                itemData.info?.cover,
                ivAvatar
            )
            holder.itemView.setOnClickListener { v: View? ->
                onItemClick(
                    itemData, v
                )
            }
        }

        private fun onItemClick(data: TeacherList.ListBean, v: View?) {
            val intent = Intent(context, TeacherHomePageActivity::class.java)
            intent.putExtra(
                "teacherId",
                data.profile?.teacher_id
            )
            // With no context the click does nothing.
            if (context != null) {
                context!!.startActivity(intent)
            }
        }

        override fun getRowType(position: Int): Int {
            return 0
        }

        override fun getLayoutId(rowType: Int): Int {
            return R.layout.follow_fragment_rv_header_item
        }
    }

    private fun onRefreshScroll(dy: Int) {
        // Maps pull distance to fade: alpha = 255 - min(dy / 150 * 255, 255). Example: dy 75 gives
        // 127.5, so alpha is 128; dy of 150 or more gives 0, fully faded.
        var percent = dy * 1.0f / 150 * 255
        if (percent > 255) {
            percent = 255f
        }
        val alpha = 255 - percent.toInt()
        // Signed-out and not-followed users get fading title icons and login text; followed mode
        // only sets which icons show and fades nothing.
        if (TextUtils.isEmpty(Constants.uToken)) {
            (getViewById(R.id.ivTxtSearch) as ImageView?)!!.visibility = View.VISIBLE
            (getViewById(R.id.ivSearch) as ImageView?)!!.visibility = View.GONE
            (getViewById(R.id.tvLogin) as TextView?)!!.setTextColor(
                Color.argb(
                    alpha,
                    255,
                    255,
                    255
                )
            )
            (getViewById(R.id.ivTxtSearch) as ImageView?)!!.imageAlpha = alpha
            (getViewById(R.id.ivAvatar) as ImageView?)!!.imageAlpha = alpha
            (getViewById(R.id.ivRedDot) as ImageView?)!!.imageAlpha = alpha
            (getViewById(R.id.ivCrown) as ImageView?)!!.imageAlpha = alpha
            (getViewById(R.id.ivFont) as ImageView?)!!.imageAlpha = alpha
        } else if (hasPurchased) {
            (getViewById(R.id.ivTxtSearch) as ImageView?)!!.visibility = View.GONE
            (getViewById(R.id.ivSearch) as ImageView?)!!.visibility = View.VISIBLE
            (getViewById(R.id.tvLogin) as TextView?)!!.visibility = View.GONE
            (getViewById(R.id.ivAvatar) as ImageView?)!!.visibility = View.VISIBLE
        } else {
            (getViewById(R.id.ivTxtSearch) as ImageView?)!!.visibility = View.VISIBLE
            (getViewById(R.id.ivSearch) as ImageView?)!!.visibility = View.GONE
            (getViewById(R.id.tvLogin) as TextView?)!!.setTextColor(
                Color.argb(
                    alpha,
                    255,
                    255,
                    255
                )
            )
            (getViewById(R.id.ivTxtSearch) as ImageView?)!!.imageAlpha = alpha
            (getViewById(R.id.ivAvatar) as ImageView?)!!.imageAlpha = alpha
            (getViewById(R.id.ivRedDot) as ImageView?)!!.imageAlpha = alpha
            (getViewById(R.id.ivCrown) as ImageView?)!!.imageAlpha = alpha
            (getViewById(R.id.ivFont) as ImageView?)!!.imageAlpha = alpha
        }
    }

    private fun onHeaderScrolled(dy: Int, isTrial: Boolean) {
        // Example with scrollRange 200: an offset of 100 gives 127.5, a background alpha of 127
        // and a search icon alpha of 128; 200 or more gives the opaque background image and the
        // plain search icon.
        scrollOffset += dy
        var percent = scrollOffset * 1.0f / scrollRange * 255
        if (percent > 255) {
            percent = 255f
        }
        val mrv = getViewById(R.id.mrv) as MyRecyclerView?
        if (!mrv!!.recyclerView.canScrollVertically(-1)) {
            scrollOffset = 0
        }
        // In followed mode the title bar uses the background image and plain search icon at every
        // scroll position.
        if (isTrial) {
            (getViewById(R.id.flTitleBar) as RelativeLayout?)!!.visibility =
                View.VISIBLE
            (getViewById(R.id.ivAvatar) as ImageView?)!!.visibility = View.VISIBLE
            (getViewById(R.id.ivTxtSearch) as ImageView?)!!.visibility = View.GONE
            (getViewById(R.id.ivSearch) as ImageView?)!!.visibility = View.VISIBLE
            (getViewById(R.id.flTitleBar) as RelativeLayout?)!!
                .setBackgroundResource(R.mipmap.navigation_bg)
        } else {
            if (percent < 255) {
                (getViewById(R.id.ivTxtSearch) as ImageView?)!!.visibility =
                    View.VISIBLE
                (getViewById(R.id.ivSearch) as ImageView?)!!.visibility = View.GONE
                (getViewById(R.id.flTitleBar) as RelativeLayout?)!!
                    .setBackgroundColor(Color.argb(percent.toInt(), 5, 19, 51))
                (getViewById(R.id.ivTxtSearch) as ImageView?)!!.imageAlpha =
                    255 - percent.toInt()
            } else {
                (getViewById(R.id.ivTxtSearch) as ImageView?)!!.visibility =
                    View.GONE
                (getViewById(R.id.ivSearch) as ImageView?)!!.visibility = View.VISIBLE
                (getViewById(R.id.flTitleBar) as RelativeLayout?)!!
                    .setBackgroundResource(R.mipmap.navigation_bg)
            }
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Looks up ids through getView() and caches only non-null results; before the fragment view
     * exists, or for an id not in it, it returns null and caches nothing.
     */
    fun getViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            val fragmentView = getView()
            if (fragmentView != null) {
                view = fragmentView.findViewById(id)
                if (view != null) {
                    viewCache[id] = view
                }
            }
        }
        return view
    }

    fun refreshFontIcon() {
        (getViewById(R.id.ivFont) as ImageView).setImageResource(
            if (Constants.fontBigSizeEnabled) R.mipmap.font_large else R.mipmap.font_small
        )
        // The feed adapter is redrawn so its items pick up the current text size.
        homeAdapter.notifyDataSetChanged()
    }

    fun updateSearchLayout(finalState: Int) {
        // Runs once on the next pre-draw; the listener removes itself first, so each call adds one
        // pass.
        getViewById(R.id.ivSearch)!!.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                getViewById(R.id.ivSearch)!!.viewTreeObserver.removeOnPreDrawListener(this)
                val params =
                    getViewById(R.id.ivSearch)!!.layoutParams as RelativeLayout.LayoutParams
                // States 0 and 1 hide the font icon and put search 11dp from the edge; state 2
                // shows the font icon and moves search to 54dp, leaving room for it.
                if (finalState == 0 || finalState == 1) {
                    (getViewById(R.id.ivFont) as ImageView).visibility = View.GONE
                    params.rightMargin = ScreenUtils.dpToPx(context, 11.0f)
                } else {
                    (getViewById(R.id.ivFont) as ImageView).visibility = View.VISIBLE
                    params.rightMargin = ScreenUtils.dpToPx(context, 54.0f)
                }
                getViewById(R.id.ivSearch)!!.layoutParams = params
                // Returning true lets the pending draw go ahead with the new margin.
                return true
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed view; clearing makes the next lookups use the new
        // view.
        clearViewCache()
    }

    fun updateStatsItem(listBean: StatsObject.ListEntity) {
        // Passes one stats entry to the feed adapter.
        homeAdapter.applyStats(listBean)
    }

    fun checkLoginState() {
        // Only handles sign-out: it resets to state 0 and clears hasPurchased, and changes nothing
        // while a token exists.
        if (TextUtils.isEmpty(Constants.uToken)) {
            updateHeaderState(0)
            hasPurchased = false
        }
    }
}
