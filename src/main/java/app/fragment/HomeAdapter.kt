/*
 * Builds the mixed home feed: each row type (room message, video ad, image ad, teacher carousel,
 * blog, text-live card, course carousel, info ad) gets its own layout and bind logic chosen from
 * HomeObj.type. Rows whose content comes only from an ad resource name are filled in by a
 * CancellableTask that looks up the ad list and teacher list lazily cached on the adapter. When
 * nothing matches, that task removes the row. Before touching the views, each async result checks
 * the row is still bound to the same holder. Like, dislike and view actions call the stats API,
 * update the model and the row's views, and post an EventHome; applyStats and StatsLoader write
 * server counts back into the rows.
 */
package app.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.api.ZljApi
import app.chart.Constants
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util.ToastUtils
import app.util2.ImageLoader
import app.util2.ScreenUtils
import app.util2.StockUtils
import com.syvenex.zlj.MyApplication
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.LessonActivity
import com.syvenex.zlj.activity.MultTeacherEntryActivity
import com.syvenex.zlj.activity.PickStockDetailActivity
import com.syvenex.zlj.activity.TeacherHomePageActivity
import com.syvenex.zlj.activity.TeacherListActivity
import com.syvenex.zlj.activity.TextRoomActivity
import com.syvenex.zlj.activity.VodActivity
import com.syvenex.zlj.activity.live.ImageActivity
import com.syvenex.zlj.activity.mine.LoginMessageActivity
import com.syvenex.zlj.activity.nouse.DetailActivity
import com.syvenex.zlj.model.AppAdImagesList
import com.syvenex.zlj.model.BlogInfoObj
import com.syvenex.zlj.model.EventHome
import com.syvenex.zlj.model.HomeObj
import com.syvenex.zlj.model.ImageObj
import com.syvenex.zlj.model.LessonObj
import com.syvenex.zlj.model.RoomMessage
import com.syvenex.zlj.model.StatsObj
import com.syvenex.zlj.model.StatsObject
import com.syvenex.zlj.model.TeacherList
import com.syvenex.zlj.model.TeacherObj
import com.syvenex.zlj.model.TxtLiveObj
import com.syvenex.zlj.model.VideoList
import com.syvenex.zlj.model.VideoObj
import org.greenrobot.eventbus.EventBus
import java.util.Collections

/**
 * Every navigation call goes through context?.startActivity, so a null context turns row and
 * button taps into no-ops instead of crashes. Row clicks go through handleItemClick, registered in
 * init.
 */
class HomeAdapter(dataList: MutableList<HomeObj>, private var context: Context?, private val isHome: Boolean) : BaseRecyclerAdapter<HomeObj>(dataList) {

    /**
     * Cache of ad images shared by every async bind in this adapter. Only getAdImages fills it.
     */
    private var adImages: List<AppAdImagesList.ListBean>? = null

    /**
     * Fetches on first use and then reuses the list. If ZljApi returns null, nothing is cached, so
     * the next call asks the API again. It is called from doInBackground bodies, so the fetch
     * stays off the code that sets views.
     */
    fun getAdImages(): List<AppAdImagesList.ListBean>? {
        if (adImages == null) {
            adImages = ZljApi.getAdImages()
        }
        return adImages
    }

    /**
     * Cache of teachers used to resolve names, covers and avatars by teacher id for video, live,
     * course and teacher-carousel rows.
     */
    private var teacherList: List<TeacherList.ListBean>? = null

    /**
     * Same caching rule as getAdImages: a null reply is not stored, so each later call retries
     * ZljApi.getTeacherList(4) until a list comes back.
     */
    fun getTeacherList(): List<TeacherList.ListBean>? {
        if (teacherList == null) {
            teacherList = ZljApi.getTeacherList(4)
        }
        return teacherList
    }

    /**
     * The adapters for the inner horizontal lists. Each is reassigned whenever a row of its type
     * builds a new inner adapter, and the shuffle and load callbacks notify through these fields.
     */
    private var teacherAdapter: TeacherRecoAdapter? = null
    private var courseAdapter: CourseListenAdapter? = null

    /**
     * Matches by identity, not equals. It is true only if the object is still in data and the
     * holder still sits at that row's adapter position. Example: the row has moved to data index
     * 3, but the holder was recycled and now shows adapter position 7, so the late result is
     * ignored.
     */
    private fun isBoundTo(holder: BaseViewHolder2, homeObj: HomeObj): Boolean {
        val index = data.indexOfFirst { it === homeObj }
        return index >= 0 && holder.adapterPosition == toAdapterPosition(index)
    }

    /**
     * Drops the row at its current data index, which earlier removals may have moved since bind.
     * toAdapterPosition turns that index into the adapter position notifyItemRemoved expects.
     */
    private fun removeRow(homeObj: HomeObj) {
        val index = data.indexOfFirst { it === homeObj }
        if (index >= 0) {
            data.removeAt(index)
            notifyItemRemoved(toAdapterPosition(index))
        }
    }

    /**
     * ROOM_TYPE and any unknown type fall back to the info-item layout. Only the seven other types
     * pick a layout of their own.
     */
    override fun getLayoutId(rowType: Int): Int {
        var id = R.layout.home_fragment_rv_info_item
        when (rowType) {
            VIDEO_TYPE -> {
                id = R.layout.home_fragment_rv_vedio_item
            }
            IMAGE_TYPE -> {
                id = R.layout.home_fragment_rv_image_item
            }
            TEACHER_RECO_TYPE -> {
                id = R.layout.home_fragment_rv_teacher_reco_item
            }
            BLOG_TYPE -> {
                id = R.layout.home_fragment_rv_blogs_item
            }
            TXT_LIVE_TYPE -> {
                id = R.layout.home_fragment_rv_txt_live_item
            }
            COURSE_TYPE -> {
                id = R.layout.home_fragment_rv_course_liseten_item
            }
            INFO_AD_TYPE -> {
                id = R.layout.home_fragment_rv_info_ad_item
            }
        }
        return id
    }

    /**
     * Every branch checks the runtime type of homeObj.data before it touches views. A row whose
     * payload does not match its declared type stays bound with whatever the recycled holder last
     * showed.
     */
    override fun bindData(holder: BaseViewHolder2, position: Int, homeObj: HomeObj, rowType: Int) {
        val item = homeObj.data
        when (rowType) {
            ROOM_TYPE -> {
                if (item is RoomMessage) {
                    bindRoomItem(holder, item)
                    holder.getView<View>(R.id.llTeacherInfo).setOnClickListener { openTeacherHome(homeObj, it) }
                }
            }

            VIDEO_TYPE -> {
                if (item is VideoObj) {
                    // A zero teachId marks a video ad that has not been resolved yet. Once the
                    // task fills teachId, later binds take the synchronous else branch.
                    if (item.teachId == 0L) {
                        object : CancellableTask<VideoObj?>() {
                            override fun doInBackground(): VideoObj? {
                                // The fields are written on the shared item as each lookup
                                // succeeds. If the teacher lookup then fails, teachId, image,
                                // videoId and type stay set on the item even though null is
                                // returned.
                                val firstOrNull: AppAdImagesList.ListBean? = getAdImages()?.firstOrNull { it.res_name == item.resName }
                                if (firstOrNull != null) {
                                    item.teachId = firstOrNull.teacher_id
                                } else return null
                                item.image = firstOrNull.src
                                // The onclick value is split on commas: "abc,live" gives videoId
                                // "abc" and type "live". "abc" alone sets only videoId. With
                                // "a,b,c", everything after the second field is ignored.
                                if (!TextUtils.isEmpty(firstOrNull.onclick)) {
                                    val split = firstOrNull.onclick.split(",")
                                    item.videoId = split[0]
                                    if (split.size > 1) {
                                        item.type = split[1]
                                    }
                                }
                                // The teacher is matched by the ad's teacher_id. Without a match
                                // the whole row is treated as unresolvable and removed in
                                // onResult.
                                val first = getTeacherList()?.firstOrNull { it.info?.id == firstOrNull.teacher_id }?.info
                                if (first != null) {
                                    item.avatar = first.cover
                                    item.name = first.title
                                } else return null
                                return item
                            }

                            override fun onResult(result: VideoObj?) {
                                if (result != null) {
                                    // The holder may have been recycled for another row while the
                                    // lookup ran. Drawing without this check would put this
                                    // video's title and images on someone else's row.
                                    if (!isBoundTo(holder, homeObj)) return
                                    holder.setText2(R.id.tvInfoTitle, result.name)
                                    ImageLoader.loadUrlByFlag(result.avatar,
                                            holder.getView(R.id.ivInfoAvatar) as ImageView, true)
                                    ImageLoader.loadUrlDefault(result.image,
                                            holder.getView(R.id.sdvVideoAdv) as ImageView)
                                } else {
                                    // When no ad entry or teacher matches, the row is dropped from
                                    // the data list.
                                    removeRow(homeObj)
                                }
                            }
                        }.run()
                    } else {
                        // Already resolved: the item carries name, avatar and image, so the views
                        // are set straight away with no lookup.
                        holder.setText2(R.id.tvInfoTitle, item.name)
                        ImageLoader.loadUrlByFlag(item.avatar,
                                holder.getView(R.id.ivInfoAvatar) as ImageView, true)
                        ImageLoader.loadUrlDefault(item.image,
                                holder.getView(R.id.sdvVideoAdv) as ImageView)
                    }
                    // Both listeners are set on every bind, whether resolved or not.
                    // openVideoTeacher reads teachId when tapped, so a tap before resolution sends
                    // zero.
                    holder.getView<View>(R.id.ivInfoAvatar)
                            .setOnClickListener { openVideoTeacher(item, it) }
                    holder.getView<View>(R.id.tvVideo)
                            .setOnClickListener { openTeacherEntry(it) }
                }
            }
            IMAGE_TYPE -> {
                if (item is ImageObj) {
                    // An empty image means the ad image has not been looked up yet. The lookup
                    // keys only on resName, with no teacher match.
                    if (TextUtils.isEmpty(item.image)) {
                        object : CancellableTask<ImageObj?>() {
                            override fun doInBackground(): ImageObj? {
                                val first =
                                        getAdImages()?.firstOrNull { it.res_name == item.resName }
                                if (first != null) {
                                    item.image = first.src
                                } else return null
                                return item
                            }
                            override fun onResult(result: ImageObj?) {
                                if (result != null) {
                                    // Same recycling guard as the video row. The loaded URL comes
                                    // from item, which is the same object as result.
                                    if (!isBoundTo(holder, homeObj)) return
                                    ImageLoader.loadUrlDefault(item.image,
                                            holder.getView(R.id.ivInfoAvatar) as ImageView)
                                } else {
                                    removeRow(homeObj)
                                }
                            }
                        }.run()
                    } else {
                        ImageLoader.loadUrlDefault(item.image,
                                holder.getView(R.id.ivInfoAvatar) as ImageView)
                    }
                }
            }

            TEACHER_RECO_TYPE -> {
                if (item is TeacherObj) {
                    // Holds the layout manager and adapter created below. A recycled holder keeps
                    // them, which is why the else branch only builds them when the adapter is
                    // missing.
                    val recyclerView = holder.getView(R.id.rvTeacherReco) as RecyclerView
                    holder.getView<View>(R.id.tvChange)
                            .setOnClickListener { shuffleTeachers(item, recyclerView, it) }
                    // A null list means the teachers are not loaded yet. The first bind creates
                    // the inner adapter over item.dataList and starts the load, and later binds
                    // refresh it, first attaching one to a holder that has none. teacherAdapter
                    // holds the adapter of the last row bound this way.
                    if (item.list == null) {
                        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                        teacherAdapter = TeacherRecoAdapter(item.dataList, context)
                        recyclerView.adapter = teacherAdapter
                        // Gives each teacher a background: the recommend-slot ad image whose
                        // teacher_id matches, otherwise the teacher's own cover.
                        object : CancellableTask<List<TeacherList.ListBean>?>() {
                            override fun doInBackground(): List<TeacherList.ListBean>? {
                                val teacherListBeans = getTeacherList()
                                val result = ArrayList<TeacherList.ListBean>()
                                teacherListBeans?.apply {
                                    // Only ads under this one resource name count as carousel
                                    // backgrounds. Other ads for the same teacher are ignored.
                                    val advImages = getAdImages()?.filter { it.res_name == "home_teacher-recommend" }
                                    teacherListBeans.forEach {
                                        val first = advImages?.firstOrNull { next -> it.info != null && it.info.id == next.teacher_id }
                                        if (first != null) {
                                            it.info?.mBg = first.src
                                        } else {
                                            it.info?.mBg = it.info?.cover
                                        }
                                        result.add(it)
                                    }
                                }
                                // Never null: a missing teacher list yields an empty list, which
                                // onResult still stores. item.list then becomes non-null, so later
                                // binds never retry the load.
                                return result
                            }

                            override fun onResult(result: List<TeacherList.ListBean>?) {
                                if (result != null) {
                                    // dataList is the list the inner adapter was built on, so it
                                    // is refilled in place rather than replaced. item.list keeps
                                    // the full list that shuffleTeachers reorders.
                                    item.dataList.clear()
                                    item.list = result
                                    item.dataList.addAll(result)
                                    teacherAdapter?.notifyDataSetChanged()
                                }
                            }
                        }.run()
                    } else {
                        // A recycled holder that never showed this row has no inner adapter. A new
                        // one is attached to the already loaded item.dataList.
                        if (recyclerView.adapter == null) {
                            recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                            teacherAdapter = TeacherRecoAdapter(item.dataList, context)
                            recyclerView.adapter = teacherAdapter
                        }
                        teacherAdapter?.notifyDataSetChanged()
                    }
                }
            }

            BLOG_TYPE -> {
                if (item is BlogInfoObj.DataBean) {
                    val like: View = holder.getView(R.id.llLike)
                    val dislike: View = holder.getView(R.id.llDislike)
                    val ivLike = holder.getView(R.id.ivLike) as ImageView
                    val tvLike = holder.getView(R.id.tvLike) as TextView
                    val ivDislike = holder.getView(R.id.ivDislike) as ImageView
                    val tvDislike = holder.getView(R.id.tvDislike) as TextView
                    val tvView = holder.getView(R.id.tvView) as TextView
                    // The count is wrapped in fixed text on each side. The string literals are
                    // part of the layout text, so edit them together.
                    tvView.text = " 浏览" + item.viewCount + "次"
                    // Like and dislike each have two looks, filled icon with blue text or plain
                    // icon with grey text. Both are fully set on every bind because the holder is
                    // reused.
                    if (item.likeStatus) {
                        ivLike.setImageResource(R.mipmap.zaned)
                        tvLike.setTextColor(Color.parseColor("#1f87c8"))
                    } else {
                        ivLike.setImageResource(R.mipmap.zan)
                        tvLike.setTextColor(Color.parseColor("#999999"))
                    }
                    tvLike.text = " " + item.likeCount
                    if (item.caiStatus) {
                        ivDislike.setImageResource(R.mipmap.caied)
                        tvDislike.setTextColor(Color.parseColor("#1f87c8"))
                    } else {
                        ivDislike.setImageResource(R.mipmap.cai)
                        tvDislike.setTextColor(Color.parseColor("#999999"))
                    }
                    tvDislike.text = " " + item.caiCount
                    // The ImageView and TextView are passed in so a successful vote can repaint
                    // just these views without a rebind.
                    like.setOnClickListener { likeBlog(item, ivLike, tvLike, it) }
                    dislike.setOnClickListener { dislikeBlog(item, ivDislike, tvDislike, it) }
                    val tvSummary = holder.getView(R.id.tvSummary) as TextView
                    val tvTitle = holder.getView(R.id.tvInfo) as TextView
                    StockUtils.setTextStyleDefault(tvSummary, 13f)
                    StockUtils.setTextStyleDefault(tvTitle, 11f)
                    // setText2 returns the holder, so the four texts chain. Summary and title are
                    // trimmed, and a null one passes null through.
                    holder.setText2(R.id.tvInfoTitle, item.mName).setText2(R.id.tvInfoTime, StockUtils.formatDate(item.created)).setText2(R.id.tvSummary, item.summary?.trim()).setText2(R.id.tvInfo, item.title?.trim())
                    val imageView = holder.getView(R.id.ivInfoAvatar) as ImageView
                    ImageLoader.loadUrlByFlag(item.mAvatar, imageView, true)
                    imageView.setOnClickListener { openBlogTeacher(item, it) }
                    holder.getView<View>(R.id.tvBlog)
                            .setOnClickListener { openBlogEntry(it) }

                }
            }
            TXT_LIVE_TYPE -> {
                if (item is TxtLiveObj) {
                    // listBean is set only by the lookup task below. When it is non-null the row
                    // is drawn synchronously; if its info is null, nothing is drawn.
                    if (item.listBean != null) {
                        item.listBean?.info?.let {
                            holder.setText2(R.id.tvInfoTitle, it.title)
                            ImageLoader.loadUrlByFlag(it.cover,
                                    holder.getView(R.id.ivInfoAvatar) as ImageView, true)
                            ImageLoader.loadUrlDefault(item.image,
                                    holder.getView(R.id.sdvLiveAdv) as ImageView)
                        }
                    } else {
                        object : CancellableTask<TxtLiveObj?>() {
                            override fun doInBackground(): TxtLiveObj? {
                                // An ad match is required, but a missing teacher only leaves
                                // listBean null. The row is then kept, while title and avatar stay
                                // unset.
                                val firstOrNull: AppAdImagesList.ListBean? = getAdImages()?.firstOrNull { item.resName == it.res_name }
                                if (firstOrNull != null) {
                                    item.listBean = getTeacherList()?.firstOrNull { it.info?.id == firstOrNull.teacher_id }
                                } else return null
                                // The image is stored even when listBean is null. A later bind
                                // then still takes the lookup branch because listBean stays null.
                                item.image = firstOrNull.src
                                return item
                            }

                            override fun onResult(result: TxtLiveObj?) {
                                if (result != null) {
                                    if (!isBoundTo(holder, homeObj)) return
                                    // Reads item rather than result; they are the same object.
                                    // Nothing is drawn when the ad's teacher was not found.
                                    item.listBean?.info?.let {
                                        holder.setText2(R.id.tvInfoTitle, it.title)
                                        ImageLoader.loadUrlByFlag(it.cover,
                                                holder.getView(R.id.ivInfoAvatar) as ImageView, true)
                                        ImageLoader.loadUrlDefault(item.image,
                                                holder.getView(R.id.sdvLiveAdv) as ImageView)
                                    }
                                } else {
                                    removeRow(homeObj)
                                }
                            }
                        }.run()
                    }

                    // The tap reads listBean when it happens, so before resolution the teacherId
                    // extra is null.
                    holder.getView<View>(R.id.ivInfoAvatar)
                            .setOnClickListener { openLiveTeacher(item, it) }
                    holder.getView<View>(R.id.tvLive)
                            .setOnClickListener { openTeacherList(it) }
                    // Runs on every bind of a live row, so the live indicator reflects the room
                    // state at bind time and reuses the animator stored on this holder's itemView.
                    LiveStatusLoader(item, holder).run()
                }
            }
            COURSE_TYPE -> {
                if (item is LessonObj) {
                    val recyclerView = holder.getView(R.id.rvCourseListen) as RecyclerView
                    holder.getView<View>(R.id.tvChange2)
                            .setOnClickListener { shuffleCourses(item, recyclerView, it) }
                    // Same lazy pattern as the teacher carousel: a null list means never loaded.
                    // Unlike the teachers, a null API reply removes the whole row.
                    if (item.list == null) {
                        courseAdapter = CourseListenAdapter(item.dataList, context, true)
                        recyclerView.layoutManager = LinearLayoutManager(MyApplication.context, RecyclerView.HORIZONTAL, false)
                        recyclerView.adapter = courseAdapter
                        object : CancellableTask<List<VideoList.ListBean>?>() {
                            override fun doInBackground(): List<VideoList.ListBean>? {
                                // The layout manager here is built from MyApplication.context,
                                // whereas the teacher carousel uses the adapter's context.
                                val filteredVideoList = ZljApi.getFilteredVideoList()
                                if (filteredVideoList != null) {
                                    val advImages = getAdImages()
                                    val teacherList = getTeacherList()
                                    // Only entries with empty tags get an ad image (matching both
                                    // resName and teacher_id) and a teacher name. Tagged entries
                                    // keep mSrc and mName as they were.
                                    filteredVideoList.filterTo(ArrayList()) { TextUtils.isEmpty(it.tags) }.forEach {
                                        it.mSrc = advImages?.firstOrNull { ft ->
                                            ft.res_name == item.resName && ft.teacher_id == it.teacher_id
                                        }?.src
                                        it.mName = teacherList?.firstOrNull { ft ->
                                            it.teacher_id == ft.info?.id
                                        }?.info?.title
                                    }
                                }
                                // Returns the whole API list, tagged entries included, not just
                                // the filtered copy.
                                return filteredVideoList
                            }
                            override fun onResult(result: List<VideoList.ListBean>?) {
                                if (result != null) {
                                    // Shuffled once on load, so the first order differs per load.
                                    // The same list object becomes item.list for later shuffles.
                                    Collections.shuffle(result)
                                    item.list = result
                                    item.dataList.clear()
                                    item.dataList.addAll(result)
                                    courseAdapter?.notifyDataSetChanged()
                                } else {
                                    // Only a null reply removes the row. An empty list keeps it,
                                    // with an empty carousel.
                                    removeRow(homeObj)
                                }
                            }
                        }.run()
                    } else {
                        // A recycled holder without an inner adapter gets one over the loaded
                        // item.dataList.
                        if (recyclerView.adapter == null) {
                            courseAdapter = CourseListenAdapter(item.dataList, context, true)
                            recyclerView.layoutManager = LinearLayoutManager(MyApplication.context, RecyclerView.HORIZONTAL, false)
                            recyclerView.adapter = courseAdapter
                        }
                        courseAdapter?.notifyDataSetChanged()
                    }
                }
            }
            INFO_AD_TYPE -> {
                // Info ads carry a RoomMessage but show only name, time, avatar and text, with no
                // vote or image controls.
                if (item is RoomMessage) {
                    StockUtils.setTextStyleDefault(holder.getView(R.id.tvInfo) as TextView, 13f)
                    val roomMessage = item
                    holder.setText2(R.id.tvInfoTitle, roomMessage.getmName()).setText2(R.id.tvInfoTime, StockUtils.formatDate(roomMessage.created_at))
                    val imageView = holder.getView(R.id.ivInfoAvatar) as ImageView
                    ImageLoader.loadUrlByFlag(item.getmAvatar(), holder.getView(R.id.ivInfoAvatar) as ImageView, true)
                    // The avatar and the try button both read teacherId from the HomeObj, not from
                    // the message.
                    imageView.setOnClickListener { v -> openRoomTeacher(homeObj, v) }
                    (holder.getView(R.id.ivTry) as ImageView).setOnClickListener { v -> openLesson(homeObj, v) }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Fills a room-message row: vote state and counts, name and time, optional text, and up to
     * four thumbnails. Views are always reset first because the holder may have shown another
     * message.
     */
    fun bindRoomItem(holder: BaseViewHolder2, message: RoomMessage) {
        val llLike: View = holder.getView(R.id.llLike)
        val ivDislike: View = holder.getView(R.id.llDislike)
        val ivLike = holder.getView(R.id.ivLike) as ImageView
        val tvLike = holder.getView(R.id.tvLike) as TextView
        val ivCai = holder.getView(R.id.ivDislike) as ImageView
        val tvCai = holder.getView(R.id.tvDislike) as TextView
        // Same two-state styling as blog rows: filled icon with blue text when voted, plain icon
        // with grey text otherwise.
        if (message.isLikeStatus) {
            ivLike.setImageResource(R.mipmap.zaned)
            tvLike.setTextColor(Color.parseColor("#1f87c8"))
        } else {
            ivLike.setImageResource(R.mipmap.zan)
            tvLike.setTextColor(Color.parseColor("#999999"))
        }
        tvLike.text = " " + message.likeCount
        if (message.isCaiStatus) {
            ivCai.setImageResource(R.mipmap.caied)
            tvCai.setTextColor(Color.parseColor("#1f87c8"))
        } else {
            ivCai.setImageResource(R.mipmap.cai)
            tvCai.setTextColor(Color.parseColor("#999999"))
        }
        tvCai.text = " " + message.caiCount
        // The vote handlers get this message and its views, so a successful vote updates them
        // directly.
        llLike.setOnClickListener { likeRoom(message, ivLike, tvLike, it) }
        ivDislike.setOnClickListener { dislikeRoom(message, ivCai, tvCai, it) }
        holder.setText2(R.id.tvInfoTitle, message.getmName()).setText2(R.id.tvInfoTime, StockUtils.formatDate(message.created_at))
        val tvInfo = holder.getView(R.id.tvInfo) as TextView
        tvInfo.apply {
            StockUtils.setTextStyleDefault(this, 13f)
            // Empty content hides the text view entirely (GONE), so it takes no space in the row.
            if (!TextUtils.isEmpty(message.content)) {
                visibility = View.VISIBLE
                StockUtils.setMessageTextSimple(this@HomeAdapter.context, message, tvInfo)
            } else {
                visibility = View.GONE
            }
        }
        ImageLoader.loadUrlByFlag(message.getmAvatar(), holder.getView(R.id.ivInfoAvatar) as ImageView, true)
        val iv0 = holder.getView(R.id.iv0) as ImageView
        val iv1 = holder.getView(R.id.iv1) as ImageView
        val iv2 = holder.getView(R.id.iv2) as ImageView
        val iv3 = holder.getView(R.id.iv3) as ImageView
        // All four thumbnails are hidden first, and only those with a URL are shown again. Without
        // this, a recycled holder would keep a previous message's pictures.
        iv0.visibility = View.GONE
        iv1.visibility = View.GONE
        iv2.visibility = View.GONE
        iv3.visibility = View.GONE
        val urls = message.image_urls
        if (!TextUtils.isEmpty(urls)) {
            // Trailing empty pieces are dropped, but inner ones stay: "a,b," gives [a,b], and
            // "a,,b" gives [a,"",b]. With five URLs only the first four get thumbnails.
            val imageUrls = urls.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (i in imageUrls.indices) {
                when (i) {
                    0 -> bindImage(iv0, imageUrls, i)
                    1 -> bindImage(iv1, imageUrls, i)
                    2 -> bindImage(iv2, imageUrls, i)
                    3 -> bindImage(iv3, imageUrls, i)
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * The type comes straight from the HomeObj at this data position, so each row's stored type is
     * what picks both layout and bind branch.
     */
    override fun getRowType(position: Int): Int = data[position].type

    /**
     * The whole URL array and the tapped index go to ImageActivity, so the viewer can page through
     * every URL, including any past the fourth.
     */
    fun bindImage(image: ImageView, urls: Array<String>, i: Int) {
        ImageLoader.loadUrlDefault(urls[i], image)
        image.visibility = View.VISIBLE

        image.setOnClickListener {
            val intent = Intent(context, ImageActivity::class.java)
            intent.putExtra("urls", urls)
            intent.putExtra("index", i)
            context?.startActivity(intent)
        }
    }

    /**
     * The tapped view is not used. Every teacher-list entry is opened with the live tab position.
     */
    fun openTeacherList(v: View) {
        val intent = Intent(context, TeacherListActivity::class.java)
        intent.putExtra("position", TeacherListActivity.getLiveType())
        context?.startActivity(intent)
    }

    /**
     * Room rows take the teacher from the HomeObj wrapper, not from the message.
     */
    fun openTeacherHome(homeObj: HomeObj, v: View) {
        val intent = Intent(context, TeacherHomePageActivity::class.java)
        intent.putExtra("teacherId", homeObj.teacherId)
        context?.startActivity(intent)
    }

    fun openRoomTeacher(homeObj: HomeObj, v: View) {
        val intent = Intent(context, TeacherHomePageActivity::class.java)
        intent.putExtra("teacherId", homeObj.teacherId)
        context?.startActivity(intent)
    }

    /**
     * Opens the lesson screen for the row's teacherId; used by the try button on info-ad rows.
     */
    fun openLesson(homeObj: HomeObj, v: View) {
        val intent = Intent(context, LessonActivity::class.java)
        intent.putExtra("teacherId", homeObj.teacherId)
        context?.startActivity(intent)
    }

    /**
     * The cast throws if item is not a VideoObj. The only caller passes the checked VideoObj.
     */
    fun openVideoTeacher(item: Any, v: View) {
        val intent = Intent(context, TeacherHomePageActivity::class.java)
        intent.putExtra("teacherId", (item as VideoObj).teachId)
        context?.startActivity(intent)
    }

    /**
     * Opens the multi-teacher screen on a fixed tab index. openBlogEntry opens the same screen on
     * a different index.
     */
    fun openTeacherEntry(v: View) {
        val intent = Intent(context, MultTeacherEntryActivity::class.java)
        intent.putExtra("position", 5)
        context?.startActivity(intent)
    }

    fun openBlogTeacher(item: Any, v: View) {
        val intent = Intent(context, TeacherHomePageActivity::class.java)
        intent.putExtra("teacherId", (item as BlogInfoObj.DataBean).teacher_id)
        context?.startActivity(intent)
    }

    fun openBlogEntry(v: View) {
        val intent = Intent(context, MultTeacherEntryActivity::class.java)
        intent.putExtra("position", 3)
        context?.startActivity(intent)
    }

    /**
     * A teacherId extra of null is sent when listBean or its info is missing.
     */
    fun openLiveTeacher(item: Any, v: View) {
        val intent = Intent(context, TeacherHomePageActivity::class.java)
        intent.putExtra("teacherId", (item as TxtLiveObj).listBean?.info?.id)
        context?.startActivity(intent)
    }

    /**
     * Shuffles the stored full list in place, then copies it into the adapter-backed dataList and
     * scrolls to the start so the new first teachers show. Nothing happens before the first load,
     * while list is still null.
     */
    fun shuffleTeachers(finalItem: Any, v: RecyclerView, view: View) {
        val teacherObj = finalItem as TeacherObj
        if (teacherObj.list != null) {
            teacherObj.list?.let { Collections.shuffle(it) }
            teacherObj.list?.let {
                teacherObj.dataList.clear()
                teacherObj.dataList.addAll(it)
                v.scrollToPosition(0)
                teacherAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Same as shuffleTeachers for the course carousel: nothing happens before the course list has
     * loaded.
     */
    fun shuffleCourses(finalItem: Any, v: RecyclerView, view: View) {
        val lessonObj = finalItem as LessonObj
        if (lessonObj.list != null) {
            lessonObj.list?.let { Collections.shuffle(it) }
            lessonObj.list?.let {
                lessonObj.dataList.clear()
                lessonObj.dataList.addAll(it)
                v.scrollToPosition(0)
                courseAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Without a token the user is sent to login and no request is made.
     */
    fun likeRoom(message: RoomMessage, ivLike: ImageView, tvLike: TextView, v: View) {
        if (TextUtils.isEmpty(Constants.uToken)) {
            context?.startActivity(Intent(context, LoginMessageActivity::class.java))
            return
        }
        // A message allows only one vote: once liked or disliked, both buttons are no-ops.
        if (message.isLikeStatus || message.isCaiStatus) return
        object : CancellableTask<StatsObject.ListEntity?>() {
            override fun doInBackground(): StatsObject.ListEntity? {
                return ZljApi.getStatsAction(message.getmResName(), message.getmResId(), Constants.uToken, "ups")
            }

            /**
             * The count is taken from the server reply rather than incremented locally. A null
             * reply leaves model and views unchanged, with no toast.
             */
            override fun onResult(result: StatsObject.ListEntity?) {
                if (result != null) {
                    message.likeCount = result.ups
                    message.isLikeStatus = true

                    // is_like is set on the reply before posting, so whoever receives the
                    // EventHome sees the vote this user just cast.
                    result.is_like = true
                    EventBus.getDefault().post(EventHome(EventHome.EVENT_SYNC_ZAN, result))
                    ToastUtils.showToast(context, "点赞成功")
                    ivLike.setImageResource(R.mipmap.zaned)
                    tvLike.setTextColor(Color.parseColor("#1f87c8"))
                    tvLike.text = " " + message.likeCount
                }
            }
        }.run()
    }

    /**
     * Mirrors likeRoom with the "downs" action, writing caiCount and is_tread instead.
     */
    fun dislikeRoom(message: RoomMessage, ivCai: ImageView, tvCai: TextView, v: View) {
        if (TextUtils.isEmpty(Constants.uToken)) {
            context?.startActivity(Intent(context, LoginMessageActivity::class.java))
            return
        }
        if (message.isLikeStatus || message.isCaiStatus) return
        object : CancellableTask<StatsObject.ListEntity?>() {
            override fun doInBackground(): StatsObject.ListEntity? {
                return ZljApi.getStatsAction(message.getmResName(), message.getmResId(), Constants.uToken, "downs")
            }

            override fun onResult(result: StatsObject.ListEntity?) {
                if (result != null) {
                    message.caiCount = result.downs
                    message.isCaiStatus = true
                    result.is_tread = true
                    EventBus.getDefault().post(EventHome(EventHome.EVENT_SYNC_ZAN, result))
                    ToastUtils.showToast(context, "已踩")
                    ivCai.setImageResource(R.mipmap.caied)
                    tvCai.setTextColor(Color.parseColor("#1f87c8"))
                    tvCai.text = " " + message.caiCount
                }
            }
        }.run()
    }

    /**
     * Blog version of likeRoom: same login check, one-vote rule and server-count update, keyed by
     * the blog's mResName and mResId.
     */
    fun likeBlog(bean: BlogInfoObj.DataBean, ivLike: ImageView, tvLike: TextView, v: View) {
        if (TextUtils.isEmpty(Constants.uToken)) {
            context?.startActivity(Intent(context, LoginMessageActivity::class.java))
            return
        }
        if (bean.likeStatus || bean.caiStatus) return
        object : CancellableTask<StatsObject.ListEntity?>() {
            override fun doInBackground(): StatsObject.ListEntity? {
                return ZljApi.getStatsAction(bean.mResName, bean.mResId, Constants.uToken, "ups")
            }

            override fun onResult(result: StatsObject.ListEntity?) {
                if (result != null) {
                    bean.likeCount = result.ups
                    bean.likeStatus = true
                    result.is_like = true
                    EventBus.getDefault().post(EventHome(EventHome.EVENT_SYNC_ZAN, result))
                    ToastUtils.showToast(context, "点赞成功")
                    ivLike.setImageResource(R.mipmap.zaned)
                    tvLike.setTextColor(Color.parseColor("#1f87c8"))
                    tvLike.text = " " + bean.likeCount
                }
            }
        }.run()
    }

    /**
     * Blog version of dislikeRoom, with the same order of model update, event post, toast and view
     * repaint.
     */
    fun dislikeBlog(bean: BlogInfoObj.DataBean, ivCai: ImageView, tvCai: TextView, v: View) {
        if (TextUtils.isEmpty(Constants.uToken)) {
            context?.startActivity(Intent(context, LoginMessageActivity::class.java))
            return
        }
        if (bean.likeStatus || bean.caiStatus) return
        object : CancellableTask<StatsObject.ListEntity?>() {
            override fun doInBackground(): StatsObject.ListEntity? {
                return ZljApi.getStatsAction(bean.mResName, bean.mResId, Constants.uToken, "downs")
            }

            override fun onResult(result: StatsObject.ListEntity?) {
                if (result != null) {
                    bean.caiCount = result.downs
                    bean.caiStatus = true
                    result.is_tread = true
                    EventBus.getDefault().post(EventHome(EventHome.EVENT_SYNC_ZAN, result))
                    ToastUtils.showToast(context, "已踩")
                    ivCai.setImageResource(R.mipmap.caied)
                    tvCai.setTextColor(Color.parseColor("#1f87c8"))
                    tvCai.text = " " + bean.caiCount
                }
            }
        }.run()
    }

    /**
     * Applies one stats entry to the first room or blog row with the same resource name and id,
     * then redraws only that row. Example: a match at data index 2 updates that item, stops the
     * loop, and notifies toAdapterPosition(2).
     */
    fun applyStats(finalBean: StatsObject.ListEntity) {
        var index = -1
        for ((i, homeObj) in data.withIndex()) {
            val item = homeObj.data
            when (homeObj.type) {
                ROOM_TYPE -> {
                    if (item is RoomMessage) {
                        if (item.getmResName() == finalBean.res_name && item.getmResId() == finalBean.res_id) {
                            item.apply {
                                isLikeStatus = finalBean.is_like
                                isCaiStatus = finalBean.is_tread
                                likeCount = finalBean.ups
                                caiCount = finalBean.downs
                            }
                            index = i
                        }
                    }
                }
                BLOG_TYPE -> {
                    if (item is BlogInfoObj.DataBean) {
                        if (item.mResName == finalBean.res_name && item.mResId == finalBean.res_id) {
                            item.apply {
                                likeStatus = finalBean.is_like
                                caiStatus = finalBean.is_tread
                                likeCount = finalBean.ups
                                caiCount = finalBean.downs
                                viewCount = finalBean.views
                            }
                            index = i
                        }
                    }
                }
                else -> {}
            }
            // Only the first match is updated. If the same resource appears in two rows, the later
            // one keeps stale counts.
            if (index != -1) break
        }
        // Nothing is redrawn when no row matches.
        if (index != -1) notifyItemChanged(toAdapterPosition(index))
    }

    /**
     * An empty list is skipped without a request. The copy keeps the request built from this exact
     * set even if the caller changes its list afterwards.
     */
    fun refreshStats(result: List<HomeObj>) {
        if (result.isEmpty()) return

        val arrayList = ArrayList<HomeObj>(result.size)
        arrayList.addAll(result)
        StatsLoader(arrayList, this).run()
    }

    // Loads like/dislike/view counts for room and blog items and writes them into the adapter's items
    internal class StatsLoader(private val items: ArrayList<HomeObj>, private val adapter: HomeAdapter) : CancellableTask<List<StatsObject.ListEntity>?>() {

        /**
         * The request is built from the items snapshot, but the results are written into every
         * matching item of adapter.data. With a null or empty reply nothing is written and
         * onResult skips the refresh.
         */
        override fun doInBackground(): List<StatsObject.ListEntity>? {
            // Only room and blog rows produce a request entry. Other rows in the snapshot are
            // skipped, and an all-other list still sends an empty array.
            val tempList = ArrayList<StatsObj>()
            for (homeObj in items) {
                val item = homeObj.data
                when (homeObj.type) {
                    ROOM_TYPE -> {
                        if (item is RoomMessage) {
                            tempList.add(StatsObj(item.getmResName(), item.getmResId()))
                        }
                    }
                    BLOG_TYPE -> {
                        if (item is BlogInfoObj.DataBean) {
                            tempList.add(StatsObj(item.mResName, item.mResId))
                        }
                    }
                }
            }
            // The resource-name and id pairs are sent as JSON with the current token.
            val str = PermissionHelper.toJson(tempList)
            val statsList = ZljApi.getStatsList(Constants.uToken, str)
            return statsList
        }

        override fun onResult(result: List<StatsObject.ListEntity>?) {
            // Null or empty replies leave every row as it was and trigger no redraw.
            if (result != null && result.isNotEmpty()) {
                val statsList = result
                // Iterates the adapter's live data rather than the snapshot, so rows added after
                // the request also pick up matching counts, and removed rows are simply absent.
                adapter.data.forEach { homeObj ->
                    val item = homeObj.data
                    when (homeObj.type) {
                        ROOM_TYPE -> {
                            if (item is RoomMessage) {
                                statsList.firstOrNull { it.res_name == item.getmResName() && it.res_id == item.getmResId() }?.let {
                                    item.isLikeStatus = it.is_like
                                    item.isCaiStatus = it.is_tread
                                    item.likeCount = it.ups
                                    item.caiCount = it.downs
                                }
                            }
                        }
                        BLOG_TYPE -> {
                            if (item is BlogInfoObj.DataBean) {
                                statsList.firstOrNull { it.res_name == item.mResName && it.res_id == item.mResId }?.let {
                                    item.likeStatus = it.is_like
                                    item.caiStatus = it.is_tread
                                    item.likeCount = it.ups
                                    item.caiCount = it.downs
                                    item.viewCount = it.views
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }
                // A full redraw, since any number of rows may have changed.
                adapter.notifyDataSetChanged()
            }
        }
    }

    // Shows the live indicator with animated bars while the teacher's room is open
    internal class LiveStatusLoader(private val item: Any, private val holder: BaseViewHolder2) : CancellableTask<Boolean?>() {

        /**
         * A live row with no resolved listBean or no room counts as not open.
         */
        override fun doInBackground(): Boolean? {
            val room = (item as TxtLiveObj).listBean?.room
            return if (room != null) StockUtils.isRoomOpen(room.teacher_id) else false
        }

        override fun onResult(result: Boolean?) {
            // Null and false both hide the indicator.
            if (result == true) {
                holder.getView<View>(R.id.llLiveStatus).visibility = View.VISIBLE
                val tag = holder.itemView.tag
                // The animator is stored on the itemView tag, so a rebind restarts the existing
                // one instead of stacking another update listener on the same bars.
                if (tag != null && tag is Animator) {
                    val animator = tag
                    animator.cancel()
                    animator.start()
                } else {
                    // Runs 0 to 5 linearly over 1500 ms, repeating forever. The listener reacts
                    // only when the integer changes, so the bars jump about every 300 ms.
                    val animator = ValueAnimator.ofInt(0, 5)
                    animator.addUpdateListener(LiveBarAnimator(animator, holder))
                    animator.repeatCount = ValueAnimator.INFINITE
                    animator.interpolator = LinearInterpolator()
                    animator.duration = 1500
                    animator.start()
                    holder.itemView.tag = animator
                }
            } else {
                (holder.itemView.tag as? Animator)?.cancel()
                // The indicator is hidden after the animator is cancelled, so a recycled holder
                // does not keep animating a hidden view.
                holder.getView<View>(R.id.llLiveStatus).visibility = View.GONE
            }
        }

        /**
         * Resizes the three bars to random heights each time the animated integer changes.
         * lastValue starts at 0, so the first resize happens at value 1.
         */
        internal class LiveBarAnimator(private val animator: ValueAnimator, private val holder: BaseViewHolder2) : ValueAnimator.AnimatorUpdateListener {
            var lastValue: Int = 0

            override fun onAnimationUpdate(animation: ValueAnimator) {
                // Reads the captured animator, which is the same object passed as animation.
                val intValue = animator.animatedValue as Int
                if (lastValue != intValue) {
                    lastValue = intValue

                    val viewLive0: View = holder.getView(R.id.viewLive0)
                    var layoutParams = viewLive0.layoutParams
                    // Heights in dp: bar 0 falls in [2,10), bar 1 in [4,10), bar 2 in [3,10). Each
                    // is converted to pixels and reassigned, so the layout picks up the change.
                    layoutParams.height = ScreenUtils.dpToPx(MyApplication.context, (2 + Math.random() * 8).toFloat())
                    viewLive0.layoutParams = layoutParams
                    val viewLive1: View = holder.getView(R.id.viewLive1)
                    layoutParams = viewLive1.layoutParams
                    layoutParams.height = ScreenUtils.dpToPx(MyApplication.context, 4f + (Math.random() * 6).toFloat())
                    viewLive1.layoutParams = layoutParams
                    val viewLive2: View = holder.getView(R.id.viewLive2)
                    layoutParams = viewLive2.layoutParams
                    layoutParams.height = ScreenUtils.dpToPx(MyApplication.context, 3f + (Math.random() * 7).toFloat())
                    viewLive2.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * The listener reads the list given to the constructor, and the position is used as an index
     * into it.
     */
    init {
        this.setOnItemClickListener2 { position, view -> handleItemClick(dataList, this, context, position, view) }
    }

    companion object {
        /**
         * Row type ids stored in HomeObj.type. Each one picks a layout in getLayoutId and a branch
         * in bindData and handleItemClick.
         */
        val ROOM_TYPE = 0
        val VIDEO_TYPE = 1
        val IMAGE_TYPE = 2
        val TEACHER_RECO_TYPE = 3
        val BLOG_TYPE = 4
        val TXT_LIVE_TYPE = 5
        val COURSE_TYPE = 6
        val INFO_AD_TYPE = 7

        /**
         * Opens the screen for the tapped row. Room rows open the text room at that feed, blog
         * rows open the detail screen, video rows open playback, image rows open stock picks, and
         * live rows open the teacher's room. Course, teacher-carousel and info-ad rows do nothing
         * here.
         */
        fun handleItemClick(items: List<HomeObj>, adapter: HomeAdapter, context: Context?, position: Int, v: View) {
            val currentEntry = items[position]
            val item = currentEntry.data
            val rowType = adapter.getRowType(position)
            if (rowType == ROOM_TYPE) {
                if (item is RoomMessage) {
                    val intent = Intent(context, TextRoomActivity::class.java)
                    intent.putExtra("teacherId", currentEntry.teacherId)
                    intent.putExtra("feedId", item.id)
                    context?.startActivity(intent)
                }
            } else if (rowType == BLOG_TYPE) {
                if (item is BlogInfoObj.DataBean) {
                    // A view is recorded only for a logged-in user, but the detail screen opens
                    // either way, in the same tap.
                    if (!TextUtils.isEmpty(Constants.uToken)) {
                        object : CancellableTask<StatsObject.ListEntity?>() {
                            override fun doInBackground(): StatsObject.ListEntity? {
                                return ZljApi.getStatsAction(item.mResName, item.mResId, Constants.uToken, "views")
                            }
                            override fun onResult(result: StatsObject.ListEntity?) {
                                if (result != null) {
                                    item.viewCount = result.views
                                    // The server's view count replaces the local one, and only
                                    // this row is redrawn. Position is turned into an adapter
                                    // position the same way removeRow does it.
                                    adapter.notifyItemChanged(adapter.toAdapterPosition(position))
                                }
                            }
                        }.run()
                    }

                    val intent = Intent(context, DetailActivity::class.java)
                    intent.putExtra("detail", "blog")
                    intent.putExtra("id", item.id)
                    intent.putExtra("teacherId", item.teacher_id)
                    intent.putExtra("resName", item.mResName)
                    intent.putExtra("resId", item.mResId)
                    context?.startActivity(intent)
                }
            } else if (rowType == VIDEO_TYPE) {
                if (item is VideoObj) {
                    val intent = Intent(context, VodActivity::class.java)
                    intent.putExtra("teacherId", item.teachId)
                    intent.putExtra("videoId", item.videoId)
                    intent.putExtra("isFreeListen", true)
                    intent.putExtra("type", item.type)
                    context?.startActivity(intent)
                }
            } else if (rowType == IMAGE_TYPE) {
                // Nothing from the image item is passed on; the screen opens without extras.
                if (item is ImageObj && context != null) {
                    context.startActivity(Intent(context, PickStockDetailActivity::class.java))
                }
            } else if (rowType == TXT_LIVE_TYPE) {
                if (item is TxtLiveObj) {
                    val info = item.listBean?.info
                    // A live row whose teacher never resolved ignores taps.
                    if (info != null) {
                        val intent = Intent(context, TextRoomActivity::class.java)
                        intent.putExtra("teacherId", info.id)
                        context?.startActivity(intent)
                    }
                }
            }
        }
    }
}
