/*
 * Builds the home feed screen: a header view with entry buttons, an ad banner and a notice row
 * sits above a RecyclerView whose rows come from homeItems. onViewReady creates three background
 * tasks: netPermission sets hasPermission and teacherId, netNew fetches the feed and splices
 * promotional rows into it, and noticeRunnable fills the notice row. The permission result drives
 * updateLoginState, which switches the header and title bar between logged-out, logged-in and
 * entitled layouts. Scroll callbacks fade the title bar in or out. initViews must create
 * headerView before initListeners uses it, and onResume and refresh rely on the lateinit tasks
 * that onViewReady creates.
 */
package app.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.syvenex.zlj.R
import com.syvenex.zlj.activity.MultTeacherEntryActivity
import com.syvenex.zlj.activity.PickStockDetailActivity
import com.syvenex.zlj.activity.StockSearchActivity
import com.syvenex.zlj.activity.TeacherListActivity
import com.syvenex.zlj.activity.UserCenterActivity
import com.syvenex.zlj.activity.VipTextRoomActivity
import com.syvenex.zlj.activity.live.HistoryListActivity
import com.syvenex.zlj.activity.mine.LoginMessageActivity
import com.syvenex.zlj.activity.nouse.ArticleActivity
import com.syvenex.zlj.activity.nouse.DetailActivity
import com.syvenex.zlj.activity.nouse.FeatureIndexActivity
import com.syvenex.zlj.model.AppAdImagesList
import com.syvenex.zlj.model.EventHome
import com.syvenex.zlj.model.HomeObj
import com.syvenex.zlj.model.HomeRefreshObj
import com.syvenex.zlj.model.LessonObj
import com.syvenex.zlj.model.NoticeNewList
import com.syvenex.zlj.model.PermissionInfoObject
import com.syvenex.zlj.model.StatsObject
import com.syvenex.zlj.model.TeacherObj
import com.syvenex.zlj.model.TxtLiveObj
import com.syvenex.zlj.model.VideoObj
import com.syvenex.zlj.view.MyRecyclerView

import `in`.srain.cube.views.ptr.PtrFrameLayout

import kotlinx.android.synthetic.main.fragment_home.*

import org.greenrobot.eventbus.EventBus
import app.util.BackgroundTask
import app.util.CancellableTask
import app.api.ZljApi
import app.util2.ImageLoader
import app.util2.PrefsStore
import app.util2.ScreenUtils
import app.util2.StockUtils
import app.chart.Constants
import app.localstore.StockLocalDao

class HomeFeedFragment : BaseLazyFragment() {
    companion object {
        /**
         * Feed cursor that netNew sends when the list already has items and the previous request
         * was not mode 0; being in the companion, it is shared by every instance of this fragment.
         */
        var pageCursor = 0L

        /**
         * Cursor that HomeLoadMoreTask sends to getFeedList; shared across instances like
         * pageCursor.
         */
        var loadMoreCursor = 0L
    }

    /**
     * Result of the last permission check; reset to false in onResume and refresh when there is no
     * token, and read by both scroll handlers to pick the solid or fading title bar.
     */
    private var hasPermission = false
    /**
     * Written on the background permission pass. It becomes false when at least one teacher role
     * is unexpired and has no trial running now, otherwise true, and it is left unchanged when no
     * role passes isValidTeacherRole.
     */
    private var isValidRole = false
    private lateinit var headerView: View
    private lateinit var homeAdapter: HomeAdapter
    /**
     * Non-zero only when exactly one valid teacher role exists and that teacher's room is not
     * switched off. The VIP and lesson click handlers then open that teacher directly instead of
     * the multi-teacher entry.
     */
    private var teacherId = 0L
    /**
     * Running sum of vertical scroll deltas; updateScrollState sets it back to 0 once the list
     * cannot scroll further up.
     */
    private var alphaBase = 0

    /**
     * Backing list handed to the adapter; it is changed in place, so notifyDataSetChanged is
     * enough to show edits.
     */
    private val homeItems = ArrayList<HomeObj>()

    private lateinit var netPermission: BackgroundTask<Boolean>

    private lateinit var netNew: BackgroundTask<HomeRefreshObj>

    private lateinit var noticeRunnable: CancellableTask<List<NoticeNewList.DataBean>>

    /**
     * lazy defers creating the store until first access, so context is read then rather than at
     * construction.
     */
    val userPrefs by lazy { PrefsStore(context, "sp_user") }

    val settingPrefs by lazy { PrefsStore(context, "sp_setting") }

    /**
     * Scroll distance in pixels at which the title bar becomes fully opaque: after 100 px the
     * alpha is 100/200*255 = 127.
     */
    private var highestBar = 200
    /**
     * Last state applied by updateLoginState; -1 matches none of its cases, so the first call
     * always applies.
     */
    private var loginState = -1

    override fun getLayoutResId(): Int {
        return R.layout.fragment_home
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun loadData() {
        homeAdapter = HomeAdapter(homeItems, context, true)
        mrv.setAdapter(homeAdapter)
    }

    override fun initListeners() {
        // Flips the global font flag, updates the icon, persists the choice and posts an event so
        // other listeners can resize their text.
        ivFont.setOnClickListener { view ->

            Constants.fontBigSizeEnabled = !Constants.fontBigSizeEnabled
            ivFont.setImageResource(if (Constants.fontBigSizeEnabled) R.mipmap.font_large else R.mipmap.font_small)
            settingPrefs.putBoolean("font_big_size", Constants.fontBigSizeEnabled)
            EventBus.getDefault().post(EventHome(EventHome.EVENT_CHANGE_TEXT_SIZE))
        }

        tvLogin.setOnClickListener { view -> onLoginClick(view) }
        ivSearch.setOnClickListener { view -> onSearchClick(view) }
        ivTxtSearch.setOnClickListener { view -> onTxtSearchClick(view) }
        ivAvatar.setOnClickListener { view -> onAvatarClick(view) }
        headerView.findViewById<LinearLayout>(R.id.llEntry0).setOnClickListener { view -> onTeacherListClick(view) }
        headerView.findViewById<LinearLayout>(R.id.llEntry1).setOnClickListener { view -> onArticleClick(view) }
        headerView.findViewById<LinearLayout>(R.id.llEntry2).setOnClickListener { view -> onStockDetailClick(view) }
        headerView.findViewById<LinearLayout>(R.id.llEntry3).setOnClickListener { view -> onFeatureClick(view) }
        headerView.findViewById<LinearLayout>(R.id.llEntryLesson).setOnClickListener { view -> onLessonClick(view) }
        headerView.findViewById<LinearLayout>(R.id.llVipText).setOnClickListener { view -> onVipTextClick(view) }
        headerView.findViewById<LinearLayout>(R.id.llVipVedio).setOnClickListener { view -> onVipVideoClick(view) }
        headerView.findViewById<LinearLayout>(R.id.llSystemLesson).setOnClickListener { view -> onSystemLessonClick(view) }
        // Logged-in users with permission get the solid title bar on every scroll; everyone else
        // gets the fading one.
        mrv.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (TextUtils.isEmpty(Constants.uToken)) {
                    updateScrollState(dy, false)
                } else {
                    if (hasPermission) {
                        updateScrollState(dy, true)
                    } else {
                        updateScrollState(dy, false)
                    }
                }
            }
        })
        mrv.setOnRefreshScrollListener { scrolling -> applyScrollAlpha(scrolling) }
        mrv.setOnRefreshAndLoadMoreListener(object : MyRecyclerView.OnRefreshAndLoadMoreListener {
            override fun onRefresh(ptrFrameLayout: PtrFrameLayout?) {
                // Pull-to-refresh passes cache flag 1, so netNew also refreshes item stats
                // afterwards and does not arm the mode-0 reset.
                netNew.start(1)
                noticeRunnable.run()
            }

            override fun onLoadMore() {
                // A new task object is built for each load-more, so no state carries between
                // pages.
                HomeLoadMoreTask(this@HomeFeedFragment, logTag).run()
            }
        })
    }


    /**
     * Fades the title bar icons as the pull-to-refresh offset grows: scrolling 75 gives alpha
     * 127.5 and icon alpha 255 - 127 = 128, and anything from 150 upward clamps to 255, leaving
     * the icons fully transparent.
     */
    private fun applyScrollAlpha(scrolling: Int) {

        var alpha = scrolling * 1.0f / 150 * 255
        if (alpha > 255) {
            alpha = 255f
        }
        val titleBarAlpha = 255 - alpha.toInt()

        // Entitled users only get the search icons swapped; none of their icons are faded.
        if (!TextUtils.isEmpty(Constants.uToken) && hasPermission) {
            ivTxtSearch.setVisibility(View.GONE)
            ivSearch.setVisibility(View.VISIBLE)
        } else {
            ivTxtSearch.setVisibility(View.VISIBLE)
            ivSearch.setVisibility(View.INVISIBLE)
            tvLogin.setTextColor(Color.argb(titleBarAlpha, 255, 255, 255))
            ivTxtSearch.setImageAlpha(titleBarAlpha)
            ivAvatar.setImageAlpha(titleBarAlpha)
            ivRedDot.setImageAlpha(titleBarAlpha)
            ivFont.setImageAlpha(titleBarAlpha)
        }
    }

    override fun onViewReady() {

        //首页广告banner
        object : CancellableTask<List<AppAdImagesList.ListBean>>(logTag) {
            override fun doInBackground(): List<AppAdImagesList.ListBean>? {
                return ZljApi.getAdImages()
            }

            public override fun onResult(result: List<AppAdImagesList.ListBean>?) {
                if (result != null) {
                    var adbanner: AppAdImagesList.ListBean? = null
                    for (i in result) {
                        if (i.res_name == "home_banner") {
                            adbanner = i
                            break
                        }
                    }
                    if (!TextUtils.isEmpty(adbanner?.src)) {
                        ImageLoader.loadUrlDefault(adbanner?.src, headerView.findViewById<ImageView>(R.id.sdvHomeBanner))
                        val sdvHomeBanner = headerView.findViewById<ImageView>(R.id.sdvHomeBanner)
                        // The click lambda captures this val, so it opens the link of the banner
                        // found here.
                        val finalAdbanner = adbanner
                        sdvHomeBanner.setOnClickListener { StockUtils.openWebUrl(context, finalAdbanner?.onclick) }
                    }
                }
            }
        }.run()

        // Runs the permission request. The result is true when any teacher role passes
        // isValidTeacherRole, and teacherId is chosen from those roles.
        netPermission = object : BackgroundTask<Boolean>() {
            override fun doInBackground(cacheFlag: Int): Boolean {
                var result = false
                val permissionObj = ZljApi.getPermissionDataDefault(Constants.uToken, "")
                if (permissionObj?.teacher_roles != null) {
                    // Seconds since the epoch, the unit in which trial windows and role expiry are
                    // compared below.
                    val current = System.currentTimeMillis() / 1000
                    val teacherRoles = permissionObj.teacher_roles
                    val roles = teacherRoles.filter { role -> StockUtils.isValidTeacherRole(role) }
                    result = if (roles.any()) true else false

                    if (result) {
                        val trialOrders = permissionObj.trial_order
                        // A role counts here only if it is unexpired and has no active trial. For
                        // example, a role expiring tomorrow with an in_trial order for the same
                        // teacher whose start and end enclose now is excluded.
                        val validRoles = teacherRoles.filter { role ->
                            val hasValidTrial = trialOrders?.any { t ->
                                t.teacher_id == role.teacher_id &&
                                        t.in_trial == 1 &&
                                        current > t.start_unix && current < t.end_unix
                            } ?: false
                            current < role.expire && !hasValidTrial
                        }
                        isValidRole = if (validRoles.any()) false else true
                    }

                    //老师只有一个的情况下，会直达其直播间
                    if (roles.size == 1) {
                        // The teacher profile comes from the local store. An is_viproom value of
                        // "off" forces teacherId to 0, so the click handlers fall back to the
                        // multi-teacher entry.
                        val teacherInfo = StockLocalDao.findTeacherInfo(roles.last().teacher_id)
                        teacherId = if (TextUtils.equals(teacherInfo?.profile?.is_viproom, "off")) 0L else roles.last().teacher_id
                    } else {
                        teacherId = 0
                    }
                }
                return result
            }

            override fun onResult(result: Boolean?, cacheFlag: Int) {
                // A null result counts as no permission: state 2 is for entitled users, state 1
                // for logged-in users without permission.
                hasPermission = result == true
                if (hasPermission) {
                    updateLoginState(2)
                } else {
                    updateLoginState(1)
                }
            }
        }

        // Without a token there is nothing to check; onResume reruns the check each time the
        // screen returns anyway.
        if (!TextUtils.isEmpty(Constants.uToken)) {
            netPermission.start(0)
        }

        // Fetches the first page of notices and shows only its first entry; a null or empty result
        // hides the row.
        noticeRunnable = object : CancellableTask<List<NoticeNewList.DataBean>>(logTag) {
            override fun onResult(result: List<NoticeNewList.DataBean>?) {
                if (result != null && result.size > 0) {
                    headerView.findViewById<View>(R.id.llNoticeItem).visibility = View.VISIBLE
                    val bean = result[0]
                    (headerView.findViewById<View>(R.id.tvContent) as TextView).text = bean.title
                    headerView.findViewById<View>(R.id.llNoticeItem).setOnClickListener { v ->
                        val intent = Intent(context, DetailActivity::class.java)
                        intent.putExtra("detail", "notice")
                        intent.putExtra("noticCereated", bean.created)
                        intent.putExtra("noticTitile", bean.title)
                        intent.putExtra("noticContent", bean.content)
                        startActivity(intent)
                    }
                } else {
                    headerView.findViewById<View>(R.id.llNoticeItem).visibility = View.GONE
                }
            }

            override fun doInBackground(): List<NoticeNewList.DataBean>? {
                return ZljApi.getNotices(1)
            }
        }
        noticeRunnable.run()

        // isFirst and versionId live on this single task object, so they carry over from one run
        // to the next.
        netNew = object : BackgroundTask<HomeRefreshObj>() {
            var isFirst = false
            var versionId = ""

            override fun doInBackground(cacheFlag: Int): HomeRefreshObj? {
                // An empty list always restarts from cursor 0, and the mode-0 reset below restarts
                // it as well.
                var cursor = pageCursor
                if (homeItems.isEmpty()) {
                    cursor = 0
                }
                // 上一次以模式0加载过，则本次重新从头拉取
                if (isFirst) {
                    versionId = ""
                    cursor = 0
                }
                // This is set after the check above, so the reset applies to the request that
                // follows a cache-flag-0 request, not to that request itself.
                isFirst = cacheFlag == 0

                val obj = ZljApi.getHomeRefresh(cursor, Constants.uToken, false, versionId, cacheFlag)

                // Extra rows are spliced in only when the response has more than two items and is
                // either a first page or a full refresh, so incremental prepends stay untouched.
                if (obj != null && obj.list.size > 2 && (cursor == 0L || obj.refresh)) {
                    val skuList = ZljApi.getSkuList()
                    var permissionObj: PermissionInfoObject.DataBean? = null
                    if (!TextUtils.isEmpty(Constants.uToken)) {
                        permissionObj = ZljApi.getPermissionDataDefault(Constants.uToken, "")
                    }

                    val insertIndexs = ArrayList<InsertObj>()
                    val allRoomTypeItems = obj.list.filter { f ->
                        f.type  == HomeAdapter.ROOM_TYPE
                    }
                    // Room rows are grouped by teacher id so each teacher contributes at most one
                    // inserted row.
                    val teacherIdItems = allRoomTypeItems.groupBy { cocktail -> cocktail.teacherId }
                    for (teacherItem in teacherIdItems) {
                        var homeItem = 0L
                        // The teacher id modulo 8 selects which of that teacher's room rows gets a
                        // follower. Teacher 13 gives 5, so the sixth room row is used if the
                        // teacher has at least six; otherwise the teacher is skipped.
                        if (teacherItem.key % 8 < teacherItem.value.size) {
                            homeItem = teacherItem.key % 8
                        } else {
                            continue
                        }
                        // The blog-style copy is added only for teachers the user holds no role
                        // for, and only when a SKU with that title exists for the teacher.
                        if (permissionObj == null || permissionObj.teacher_roles == null || permissionObj.teacher_roles!!.find { f -> f.teacher_id == teacherItem.key } == null) {
                            //用户   无权限
                            val skuItem = skuList?.find { k -> k.teacher_id == teacherItem.key && k.title == "试用" }
                            if (skuItem != null) {
                                val roomItem = teacherItem.value[homeItem.toInt()]
                                // indexOf returns the first equal element, and the new row goes
                                // right after it.
                                insertIndexs.add(InsertObj(obj.list.indexOf(roomItem) + 1, roomItem))
                            }
                        }
                    }
                    // 从后往前插入，避免前面的插入使后面的位置偏移
                    if (insertIndexs.size > 1) {
                        insertIndexs.sortByDescending { it.index }
                    }
                    for (insertItem in insertIndexs) {
                        // An index equal to the list size, meaning the room row was last, is
                        // skipped rather than appended.
                        if (insertItem.index < obj.list.size && insertItem.index >= 0) {
                            obj.list.add(insertItem.index, HomeObj(HomeAdapter.BLOG_TYPE, insertItem.homeObj.data, 0, insertItem.homeObj.teacherId))
                        }
                    }

                    // Fixed slots are filled from the highest position down, 18, 14, 10 and then
                    // 2, so earlier inserts do not shift later ones. A 12-item list, for example,
                    // only gets rows at 10 and 2.
                    if (obj.list.size > 18) {
                        obj.list.add(18, HomeObj(HomeAdapter.COURSE_TYPE, LessonObj("testvideo_adv", null)))
                    }
                    if (obj.list.size > 14) {

                        obj.list.add(14, HomeObj(HomeAdapter.TXT_LIVE_TYPE, TxtLiveObj("live_adv", null)))
                    }
                    if (obj.list.size > 10) {
                        obj.list.add(10, HomeObj(HomeAdapter.TEACHER_RECO_TYPE, TeacherObj("home_teacher-recommend", null)))
                    }
                    obj.list.add(2, HomeObj(HomeAdapter.VIDEO_TYPE, VideoObj("video_adv")))
                }
                return obj
            }

            override fun onResult(refreshObj: HomeRefreshObj?, cacheFlag: Int) {
                // The view may already be gone when the result arrives, hence the safe call.
                mrv?.refreshComplete()

                EventBus.getDefault().post(EventHome(EventHome.EVENT_HIDE_BADGE_VIEW0))

                if (refreshObj == null) {
                    return
                }
                if (refreshObj.version != null) {
                    versionId = refreshObj.version
                }
                // A refresh replaces the whole list; otherwise the new items are prepended above
                // the existing ones.
                if (refreshObj.refresh) {
                    homeItems.clear()
                    homeItems.addAll(refreshObj.list)
                } else {
                    homeItems.addAll(0, refreshObj.list)
                }
                homeAdapter.notifyDataSetChanged()
                // Stats are reloaded only for non-zero cache flags.
                if (cacheFlag != 0) {
                    homeAdapter.refreshStats(homeItems)
                }
            }
        }
        netNew.run()
    }

    /**
     * Each return to the screen resets to the logged-out state when there is no token, or rechecks
     * permission and reloads the avatar when there is one.
     */
    override fun onResume() {
        super.onResume()

        if (TextUtils.isEmpty(Constants.uToken)) {
            updateLoginState(0)
            hasPermission = false
        } else {
            netPermission.run()
            ImageLoader.loadUrlByFlag(Constants.cachedAvatar, ivAvatar, true)
        }
        ivFont.setImageResource(if (Constants.fontBigSizeEnabled) R.mipmap.font_large else R.mipmap.font_small)
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?, inflater: LayoutInflater) {
        // flRoot supplies layout params only; the header is not attached to it but added to the
        // list through addFooterView.
        headerView = inflater.inflate(R.layout.header_home_fragment, flRoot, false)
        mrv.addFooterView(headerView)
    }

    /**
     * Clearing the list first makes netNew request from cursor 0.
     */
    fun refresh() {
        if (TextUtils.isEmpty(Constants.uToken)) {
            updateLoginState(0)
            hasPermission = false
        }
        homeItems.clear()
        netNew.run()

    }

    /**
     * Maps the accumulated scroll to the title bar background alpha: alphaBase 100 gives 127, and
     * 200 or more reaches 255 and switches to the image background. The reset at the top happens
     * after homeOffset is computed, so the current frame still uses the old sum.
     */
    private fun updateScrollState(offset: Int, isValidRole: Boolean) {
        alphaBase += offset

        var homeOffset = alphaBase * 1.0f / highestBar * 255
        if (homeOffset > 255) {
            homeOffset = 255f
        }
        if (!mrv.recyclerView.canScrollVertically(-1)) {
            alphaBase = 0
        }
        if (isValidRole) {
            flTitleBar.visibility = View.VISIBLE
            ivAvatar.visibility = View.VISIBLE
            ivTxtSearch.visibility = View.GONE
            ivSearch.visibility = View.VISIBLE
            flTitleBar.setBackgroundResource(R.mipmap.navigation_bg)
        } else {
            if (homeOffset < 255) {
                ivTxtSearch.visibility = View.VISIBLE
                flTitleBar.setBackgroundColor(Color.argb(homeOffset.toInt(), 5, 19, 51))
                ivTxtSearch.setImageAlpha(255 - homeOffset.toInt())
                ivSearch.visibility = View.INVISIBLE
            } else {
                ivTxtSearch.visibility = View.GONE
                ivSearch.visibility = View.VISIBLE
                flTitleBar.setBackgroundResource(R.mipmap.navigation_bg)
            }
        }
    }

    /**
     * States: 0 is logged out, 1 is logged in without permission, 2 is entitled. Repeating the
     * current state returns early, and only state 2 adds 50 dp of top padding so the list clears
     * the solid title bar.
     */
    private fun updateLoginState(state: Int) {
        if (loginState == state) {
            return
        }
        loginState = state
        when (loginState) {
            0 -> {
                headerView.findViewById<View>(R.id.flHeaderNoBuy).visibility = View.VISIBLE
                headerView.findViewById<View>(R.id.llHeaderHadBuy).visibility = View.GONE
                tvLogin.visibility = View.VISIBLE
                ivAvatar.visibility = View.GONE
                ivCrown.visibility = View.INVISIBLE
                ivRedDot.visibility = View.GONE
                mrv.setPadding(0, 0, 0, 0)
            }
            1 -> {
                headerView.findViewById<View>(R.id.flHeaderNoBuy).visibility = View.VISIBLE
                headerView.findViewById<View>(R.id.llHeaderHadBuy).visibility = View.GONE
                tvLogin.visibility = View.GONE
                ivAvatar.visibility = View.VISIBLE
                ivCrown.visibility = View.INVISIBLE
                mrv.setPadding(0, 0, 0, 0)
            }
            2 -> {
                mrv.setPadding(0, ScreenUtils.dpToPx(context, 50f), 0, 0)
                headerView.findViewById<View>(R.id.flHeaderNoBuy).visibility = View.GONE
                headerView.findViewById<View>(R.id.llHeaderHadBuy).visibility = View.VISIBLE
                flTitleBar.setBackgroundResource(R.mipmap.navigation_bg)
                tvLogin.visibility = View.GONE
                ivAvatar.visibility = View.VISIBLE
                ivCrown.visibility = View.VISIBLE
                ivTxtSearch.visibility = View.INVISIBLE
                ivSearch.visibility = View.VISIBLE
            }
        }
    }

    private fun onLoginClick(v: View) {
        val intent = Intent(context, LoginMessageActivity::class.java)
        startActivity(intent)
    }

    private fun onSearchClick(v: View) {
        val intent = Intent(context, StockSearchActivity::class.java)
        startActivity(intent)
    }

    private fun onTxtSearchClick(v: View) {
        val intent = Intent(context, StockSearchActivity::class.java)
        startActivity(intent)
    }

    private fun onAvatarClick(v: View) {
        val intent = Intent(context, UserCenterActivity::class.java)
        startActivity(intent)
    }

    private fun onArticleClick(v: View) {
        val intent = Intent(context, ArticleActivity::class.java)
        startActivity(intent)
    }

    private fun onStockDetailClick(v: View) {
        val intent = Intent(context, PickStockDetailActivity::class.java)
        startActivity(intent)
    }

    private fun onFeatureClick(v: View) {
        val intent = Intent(context, FeatureIndexActivity::class.java)
        startActivity(intent)
    }

    private fun onTeacherListClick(v: View) {
        val intent = Intent(context, TeacherListActivity::class.java)
        intent.putExtra("position", TeacherListActivity.getFollowType())
        startActivity(intent)
    }

    /**
     * With a single direct teacher, the VIP text room opens for that teacher; otherwise the
     * multi-teacher entry opens at a fixed tab index.
     */
    private fun onVipTextClick(v: View) {
        if (teacherId != 0L) {
            val intent = Intent(context, VipTextRoomActivity::class.java)
            intent.putExtra("teacherId", teacherId)
            startActivity(intent)
        } else {
            val intent = Intent(context, MultTeacherEntryActivity::class.java)
            intent.putExtra("position", 0)
            startActivity(intent)
        }
    }

    /**
     * Same routing as the text room, with the isLive extra added for the direct case.
     */
    private fun onVipVideoClick(v: View) {
        if (teacherId != 0L) {
            val intent = Intent(context, VipTextRoomActivity::class.java)
            intent.putExtra("teacherId", teacherId)
            intent.putExtra("isLive", true)
            startActivity(intent)
        } else {
            val intent = Intent(context, MultTeacherEntryActivity::class.java)
            intent.putExtra("position", 1)
            startActivity(intent)
        }
    }

    /**
     * Direct teachers go to their history list; otherwise the multi-teacher entry opens at its own
     * tab index.
     */
    private fun onSystemLessonClick(v: View) {
        if (teacherId != 0L) {
            val intent = Intent(context, HistoryListActivity::class.java)
            intent.putExtra("teacherId", teacherId)
            startActivity(intent)
        } else {
            val intent = Intent(context, MultTeacherEntryActivity::class.java)
            intent.putExtra("position", 6)
            startActivity(intent)
        }
    }

    private fun onLessonClick(v: View) {
        // No activity is started here; whoever handles the event performs the navigation.
        EventBus.getDefault().post(EventHome(EventHome.HOME_LESSON_ALL))
    }

    fun updateStats(bean: StatsObject.ListEntity) {
        homeAdapter.applyStats(bean)
    }

    /**
     * Safe calls keep this a no-op when the view is not present.
     */
    fun setRedDotVisible(redDot: Boolean) {
        if (redDot) {
            ivRedDot?.visibility = View.VISIBLE
        } else {
            ivRedDot?.visibility = View.GONE
        }
    }

    /**
     * Rebinds every row so the adapter can apply the current font flag.
     */
    fun refreshFontSize() {
        ivFont.setImageResource(if (Constants.fontBigSizeEnabled) R.mipmap.font_large else R.mipmap.font_small)
        homeAdapter.notifyDataSetChanged()
    }

    /**
     * Returns 0 for an empty feed, otherwise the id of the bottom item.
     */
    fun lastItemId(): Long {
        return if (homeItems.isEmpty()) 0L else homeItems.last().id
    }

    /**
     * A nested class rather than inner, holding the fragment explicitly. It skips the request
     * while the feed is empty, always restores the click-to-load-more footer, and appends
     * non-empty pages before refreshing their stats.
     */
    private class HomeLoadMoreTask internal constructor(private val fragment: HomeFeedFragment, logTag: String?) : CancellableTask<List<HomeObj>?>(logTag) {

        override fun doInBackground(): List<HomeObj>? {
            return if (!fragment.homeItems.isEmpty()) {
                ZljApi.getFeedList(loadMoreCursor, Constants.uToken, false)
            } else null
        }

        override fun onResult(list: List<HomeObj>?) {
            fragment.mrv.showClickToLoadMore()
            if (list != null && !list.isEmpty()) {
                fragment.homeItems.addAll(list)
                fragment.homeAdapter.notifyDataSetChanged()
                fragment.homeAdapter.refreshStats(list)
            }
        }
    }

    /**
     * Pairs the target position in the response list with the room row whose data the inserted row
     * copies.
     */
    data class InsertObj(val index: Int, val homeObj: HomeObj)
}
