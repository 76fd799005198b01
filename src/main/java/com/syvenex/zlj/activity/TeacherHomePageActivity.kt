/*
 * Shows one teacher's home page: name, intro, cover, follower count, a follow toggle and a
 * three-column grid of feature tiles. initData reads teacherId from the intent and starts three
 * independent background tasks. The task that loads the teacher from local storage builds the
 * tiles while inTrial and hasTeacherRole are usually still false, so the paid tiles appear locked.
 * If a token exists, it then starts PermissionCheckTask, which sets both flags and calls
 * refreshProfileItems again. A tile click maps the tile's fixed code to a screen, sending users
 * without access to DetailActivity, and the follow button toggles isFollowed after each successful
 * server call.
 */
package com.syvenex.zlj.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.api.ZljApi
import app.chart.Constants
import app.localstore.StockLocalDao
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util.ToastUtils
import app.util2.ImageLoader
import app.util2.ScreenUtils
import com.syvenex.zlj.MyApplication
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.activity.live.HistoryListActivity
import com.syvenex.zlj.activity.mine.LoginMessageActivity
import com.syvenex.zlj.activity.nouse.BlogActivity
import com.syvenex.zlj.activity.nouse.DetailActivity
import com.syvenex.zlj.model.BooleanObject
import com.syvenex.zlj.model.ProfileObj
import com.syvenex.zlj.model.TeacherList
import kotlinx.android.synthetic.main.activity_teacher_home_page.*

class TeacherHomePageActivity : BaseActivity() {

    // Zero when the intent has no "teacherId" extra; every request and outgoing intent on this
    // page uses this value.
    var teacherId = 0L
    private var teacher: TeacherList.ListBean? = null
    // inTrial and hasTeacherRole are public because PermissionCheckTask writes them; both start
    // false, so tiles built before that task finishes show as locked.
    var inTrial = false
    var hasTeacherRole = false
    // Set to true by the follow lookup in initNet and flipped after each successful follow
    // request; it selects both the request action and the toast texts.
    private var isFollowed = false//是否已关注
    // Copied from the loaded teacher so onIntroClick can pass them on; they stay null until the
    // local lookup returns a teacher.
    private var teacherName: String? = null
    private var teacherIntro: String? = null
    private var teacherCover: String? = null

    private lateinit var myAdapter: ProfileAdapter

    // Tiles currently shown, in a fixed order; refreshProfileItems clears and refills it, and
    // onProfileItemClick reads it by adapter index.
    var profileItems = ArrayList<ProfileObj>()

    override fun getLayoutId(): Int {
        return R.layout.activity_teacher_home_page
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        teacherId = intent.getLongExtra("teacherId", 0)

        // Three tiles per row; the grid itself does not scroll vertically.
        rv.layoutManager = object : GridLayoutManager(this, 3){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        myAdapter = ProfileAdapter(profileItems)
        rv.adapter = myAdapter

        myAdapter.setOnItemClickListener2 { position, view -> 
            onProfileItemClick(position, view)
        }
        
        // Must run after myAdapter is assigned, because the teacher lookup ends in
        // refreshProfileItems, which calls notifyDataSetChanged on it.
        initNet()
    }

    override fun initListeners() {
        ivBack.setOnClickListener { onBackClick(it) }
        tvIntro.setOnClickListener { onIntroClick(it) }
        tvFellow.setOnClickListener { onFollowClick(it) }
    }

    fun onBackClick(v: View) {
        finish()
    }

    fun onIntroClick(v: View) {
        val intent = Intent(this, TeacherIntroActivity::class.java)
        intent.putExtra("name", teacherName)
        intent.putExtra("intro", teacherIntro)
        intent.putExtra("cover", teacherCover)
        startActivity(intent)
    }

    /**
     * 关注点击
     */
    fun onFollowClick(v: View) {
        // Without a token the user is sent to the login screen and no request is made.
        if (TextUtils.isEmpty(Constants.uToken)) {
            startActivity(Intent(this, LoginMessageActivity::class.java))
            return
        } else {
            // The loading dialog is dismissed in onResult whatever the outcome.
            PermissionHelper.showLoadingWithMessage(this, "请稍后...")
            object : CancellableTask<BooleanObject>(tag) {

                override fun doInBackground(): BooleanObject? {
                    // The action follows the current state: "del" when already following, "add"
                    // otherwise.
                    return ZljApi.followResource(
                        "teacher", teacherId,
                        Constants.uToken,
                        if (isFollowed) "del" else "add"
                    )
                }

                override fun onResult(result: BooleanObject?) {
                    PermissionHelper.dismissProgress()
                    if (result != null) {
                        if (result.success) {
                            // isFollowed is flipped only after the server reports success, so the
                            // label and the state stay in step.
                            if (isFollowed) {
                                ToastUtils.showToast(this@TeacherHomePageActivity, "您已取消关注")
                                tvFellow.text = "+关注"
                                isFollowed = false
                            } else {
                                ToastUtils.showToast(this@TeacherHomePageActivity, "关注成功")
                                tvFellow.text = "已关注"
                                isFollowed = true
                            }
                        } else {
                            // On failure or a null response isFollowed is unchanged, so the
                            // message names the action that was attempted.
                            ToastUtils.showToast(
                                this@TeacherHomePageActivity,
                                if (isFollowed) "取消关注失败" else "关注失败"
                            )
                        }
                    } else {
                        ToastUtils.showToast(
                            this@TeacherHomePageActivity,
                            if (isFollowed) "取消关注失败" else "关注失败"
                        )
                    }
                }

            }.run()
        }
    }

    /**
     * 查看是否关注了
     */
    fun initNet() {
        // The three tasks below run independently and may finish in any order; each updates
        // different views.
        object : CancellableTask<Boolean>(tag) {
            override fun doInBackground(): Boolean? {
                if (!TextUtils.isEmpty(Constants.uToken)) {
                    val ids = ZljApi.getFollowedTeacherIds(
                        "teacher", Constants.uToken
                    )
                    // When the id list is null, or teacherId is not in it, isFollowed keeps its
                    // current value, and that value is returned.
                    if (ids != null) {
                        val id = ids.firstOrNull { it == teacherId }
                        if (id != null) {
                            isFollowed = true
                        }
                    }
                    return isFollowed
                }
                // When not logged in, the result is reported as not following.
                return false
            }

            override fun onResult(result: Boolean?) {
                if (result != null) {
                    tvFellow.text = if (result) "已关注" else "+关注"
                }
            }
        }.run()

        //粉丝数
        object : CancellableTask<Int>(tag) {
            override fun doInBackground(): Int? {
                val resourceCount = ZljApi.getResourceCount("teacher", teacherId)
                // A null response leaves the follower label unchanged.
                return resourceCount?.count
            }

            override fun onResult(result: Int?) {
                if (result != null) {
                    tvFans.text = "粉丝数: $result"
                }
            }
        }.run()

        object : CancellableTask<TeacherList.ListBean>(tag) {
            override fun doInBackground(): TeacherList.ListBean? {
                // Teacher data comes from local storage; a null result leaves the page without
                // name, intro or tiles and skips the permission check.
                return StockLocalDao.findTeacherInfo(teacherId)
            }

            override fun onResult(result: TeacherList.ListBean?) {
                if (result != null) {
                    teacher = result

                    // This first build of the tiles uses the current flags, normally both false,
                    // so the VIP tiles appear gray until PermissionCheckTask refreshes them.
                    refreshProfileItems(result)

                    tvName.text = result.info?.title
                    tvIntro.text = result.info?.intro
                    ImageLoader.loadUrlByFlag(result.info?.cover, sdv, true)
                    teacherName = result.info?.title
                    teacherIntro = result.info?.intro
                    teacherCover = result.info?.cover

                    if (!TextUtils.isEmpty(Constants.uToken)) {
                        // Only a logged-in user gets the permission check, which calls
                        // refreshProfileItems again with this same bean.
                        PermissionCheckTask(this@TeacherHomePageActivity, result, this@TeacherHomePageActivity.tag).run()
                    }
                }
            }

        }.run()

    }

    /**
     * 刷新一下所有权限状态
     */
    fun refreshProfileItems(teacherRe: TeacherList.ListBean){

        // The list is rebuilt from scratch on each call, so repeated calls do not duplicate tiles.
        // A tile's third argument is its fixed code, which onProfileItemClick reads, and the
        // fourth marks it gray.
        profileItems.clear()

        // A tile is added only when its profile flag is exactly "on"; a null profile adds no
        // tiles.
        if (teacherRe.profile?.is_live == "on") {
            val profileObj = ProfileObj("直播", R.mipmap.live_icon, 0, false)
            profileItems.add(profileObj)
        }

        if (teacherRe.profile?.is_blog == "on") {
            val profileObj = ProfileObj("博客", R.mipmap.blogs_icon, 1, false)
            profileItems.add(profileObj)
        }

        if (teacherRe.profile?.is_video == "on") {
            val profileObj = ProfileObj("语音课试听", R.mipmap.listen_icon, 2, false)
            profileItems.add(profileObj)
        }

        if (teacherRe.profile?.is_viproom == "on") {

            // The VIP text, VIP voice and history tiles unlock with either an active trial or a
            // teacher role.
            val profileObj = if (!inTrial && !hasTeacherRole) {
                ProfileObj("VIP文字直播", R.mipmap.txt_room_icon_gray, 3, true)
            } else {
                ProfileObj("VIP文字直播", R.mipmap.txt_room_icon, 3, false)
            }
            profileItems.add(profileObj)
        }

        if (teacherRe.profile?.is_vipvideo == "on") {
            val profileObj = if (!inTrial && !hasTeacherRole) {
                ProfileObj("VIP语音直播", R.mipmap.voice_room_icon_gray, 4, true)
            } else {
                ProfileObj("VIP语音直播", R.mipmap.voice_room_icon, 4, false)
            }
            profileItems.add(profileObj)
        }

        if (teacherRe.profile?.is_systemvideo == "on") {
            // The system course unlocks only with a teacher role, so a trial alone leaves it gray.
            // Example: with inTrial true and hasTeacherRole false, tiles 3, 4 and 6 are unlocked
            // and tile 5 is gray.
            val profileObj = if (hasTeacherRole) {
                ProfileObj("系统课", R.mipmap.sys_class_icon, 5, false)
            } else {
                ProfileObj("系统课", R.mipmap.sys_class_icon_gray, 5, true)
            }
            profileItems.add(profileObj)
        }

        if (teacherRe.profile?.is_historyvideo == "on") {
            val profileObj = if (!inTrial && !hasTeacherRole) {
                ProfileObj("历史回顾", R.mipmap.history_icon_gray, 6, true)
            } else {
                ProfileObj("历史回顾", R.mipmap.history_icon, 6, false)
            }
            profileItems.add(profileObj)
        }

        myAdapter.notifyDataSetChanged()

    }

    fun onProfileItemClick(pos: Int, v: View) {
        // pos is the adapter index, which differs from the tile code whenever earlier tiles are
        // hidden. For example, with the blog flag off, index 1 holds the voice trial tile with
        // code 2.
        val position = profileItems[pos].position

        when (position) {
            // Codes 0 to 2 open their screens with no access check.
            0 -> {
                //文字直播
                val intent = Intent(this, TextRoomActivity::class.java)
                intent.putExtra("teacherId", teacherId)
                startActivity(intent)
            }
            1 -> {
                //博客
                val intent = Intent(this, BlogActivity::class.java)
                intent.putExtra("teacherId", teacherId)
                intent.putExtra("title", teacher?.info?.title)
                startActivity(intent)
            }
            2 -> {
                //语音课试听
                val intent = Intent(this, VideoListenActivity::class.java)
                intent.putExtra("teacherId", teacherId)
                intent.putExtra("title", teacher?.info?.title)
                startActivity(intent)
            }
            3 -> {
                //vip文字直播
                if (!inTrial && !hasTeacherRole) {
                    val intent = Intent(this, DetailActivity::class.java)
                    intent.putExtra("useInfoType", 0)

                    startActivity(intent)
                } else {
                    val intent1 = Intent(this, VipTextRoomActivity::class.java)
                    intent1.putExtra("teacherId", teacherId)
                    startActivity(intent1)
                }
            }
            4 -> {
                //vip语音直播
                if (!inTrial && !hasTeacherRole) {
                    val intent = Intent(this, DetailActivity::class.java)
                    intent.putExtra("useInfoType", 1)

                    startActivity(intent)
                } else {
                    // Opens the same screen as code 3, told apart only by the isLive extra.
                    val intent = Intent(this, VipTextRoomActivity::class.java)
                    intent.putExtra("teacherId", teacherId)
                    intent.putExtra("isLive", true)
                    startActivity(intent)
                }
            }
            5 -> {
                //系统课
                if (!hasTeacherRole) {
                    val intent = Intent(this, DetailActivity::class.java)
                    intent.putExtra("useInfoType", 2)

                    startActivity(intent)
                } else {
                    val intent = Intent(this, SystemLessonActivity::class.java)
                    intent.putExtra("teacherId", teacherId)
                    startActivity(intent)
                }
            }
            6 -> {
                //历史回顾
                if (!inTrial && !hasTeacherRole) {
                    val intent = Intent(this, DetailActivity::class.java)
                    intent.putExtra("useInfoType", 3)

                    startActivity(intent)
                } else {
                    val intent2 = Intent(this, HistoryListActivity::class.java)
                    intent2.putExtra("teacherId", teacherId)
                    startActivity(intent2)
                }
            }
        }
    }

    inner class ProfileAdapter(dateList: List<ProfileObj>) :
        BaseRecyclerAdapter<ProfileObj>(dateList) {

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.teacher_home_page_rv_item
        }

        override fun getRowType(position: Int): Int {
            return 0
        }

        override fun bindData(holder: BaseViewHolder2, position: Int, data: ProfileObj, viewType: Int) {

            val lockView = holder.getView(R.id.iv_lock) as ImageView
            // The lock icon is hidden on the three free tiles, matched by name, and shown on every
            // other tile whether or not that tile is unlocked.
            if (data.name == "直播" || data.name == "博客" || data.name == "语音课试听") {
                lockView.visibility = View.GONE
            } else {
                lockView.visibility = View.VISIBLE
            }

            val contentView = holder.getView(R.id.iv) as ImageView
            contentView.setImageResource(data.img)

            val textView = holder.getView(R.id.tv) as TextView
            // Gray text marks a locked tile.
            textView.setTextColor(if (data.grayColor) Color.parseColor("#999999") else resources.getColor(R.color.text_color))
            textView.text = data.name


            val viewLine0 = holder.getView<View>(R.id.viewLine0)
            val viewLine1 = holder.getView<View>(R.id.viewLine1)

            // Line-view layout depends on the adapter row index, not the tile code. Each branch
            // sets both values because a recycled holder keeps the previous row's margins and
            // visibility.
            if ( position == 0 || position == 1 ){

                val layoutParams = viewLine1.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = ScreenUtils.pxToDp(MyApplication.context, 150f)
                viewLine1.layoutParams = layoutParams

            } else{

                val layoutParams = viewLine1.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = ScreenUtils.pxToDp(MyApplication.context, 0f)
                viewLine1.layoutParams = layoutParams

            }

            // Indexes 2 and 5 are the last column of their row in the three-wide grid, so their
            // viewLine1 is hidden.
            if ( position == 2 || position == 5 ){

                viewLine1.visibility = View.GONE

            } else{

                viewLine1.visibility = View.VISIBLE

            }

            // Row 6 hides viewLine0 and gets a bottom margin on viewLine1, while every other row
            // resets both.
            if ( position == 6 ) {

                viewLine0.visibility = View.GONE

                val layoutParams = viewLine1.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.bottomMargin = ScreenUtils.pxToDp(MyApplication.context, 150f)
                viewLine1.layoutParams = layoutParams

            } else{

                viewLine0.visibility = View.VISIBLE

                val layoutParams = viewLine1.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.bottomMargin = ScreenUtils.pxToDp(MyApplication.context, 0f)
                viewLine1.layoutParams = layoutParams

            }

        }

    }

}
