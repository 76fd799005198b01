/*
 * Shows the user's teachers in a list. A background task merges two sources: teachers the user
 * holds a valid role for, and teachers from the user's style list. The adapter gives each kind of
 * row its own layout and binding. loadData wires the RecyclerView, asks PermissionHelper to ensure
 * login and builds the task, and onResume runs it. onResult then replaces dataList in place and
 * refreshes the adapter. Row type is the shared key: normalType rows carry a permission and get
 * the course card with four feature buttons, while viewType rows carry none and open
 * LessonActivity when tapped.
 */
package app.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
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
import app.util2.StockUtils
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.LessonActivity
import com.syvenex.zlj.activity.SystemLessonActivity
import com.syvenex.zlj.activity.VipTextRoomActivity
import com.syvenex.zlj.activity.live.HistoryListActivity
import com.syvenex.zlj.model.PermissionInfoObject
import com.syvenex.zlj.model.TeacherList
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MyTeacherFragment : BaseLazyFragment() {
    /**
     * Row type for teachers taken only from the style list, with no permission. The setter is
     * private and never called, so this stays 0 and acts as a constant distinct from normalType.
     */
    var viewType: Int = 0
        private set
    /**
     * Row type for teachers the user holds a valid role for; the task always builds these rows
     * with a non-null permission.
     */
    val normalType = 1
    /**
     * getRowType and the item click listener index this list directly, so onResult changes it in
     * place rather than assigning a new list.
     */
    private val dataList = ArrayList<TeacherVipBean>()

    private val adapter = TeacherAdapter(dataList)

    /**
     * Assigned in loadData and run on every onResume; calling run before loadData has assigned it
     * throws, because it is lateinit.
     */
    private lateinit var netRunnable: CancellableTask<List<TeacherVipBean>>
    /**
     * Shared by every bind call to render a permission's expiry as year-month-day.
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    override fun getLayoutResId(): Int {
        return R.layout.fragment_my_teacher
    }

    override fun loadData() {
        // Sets the same adapter instance created with the fragment, so repeated loadData calls
        // keep it tied to dataList.
        view!!.findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.rv).adapter = adapter

        PermissionHelper.ensureLogin(context)

        // Fetching happens in doInBackground and the list is handed to onResult; nothing here
        // starts the task, onResume does.
        netRunnable = object : CancellableTask<List<TeacherVipBean>>(logTag) {
            override fun doInBackground(): List<TeacherVipBean>? {
                val results = ArrayList<TeacherVipBean>()
                // If this list is null, both passes below add nothing and the result is empty.
                val allTeacherList = ZljApi.getTeacherList(4)
                // Permission rows are built only for a logged-in user; without a token, only style
                // teachers can appear.
                if (!TextUtils.isEmpty(Constants.uToken)) {
                    val permissionInfo = ZljApi.loadPermissions(Constants.uToken, "", 3)
                    permissionInfo?.apply {
                        permissionInfo.teacher_roles?.let {
                            for (teacherRolesBean in it) {
                                // For each role, the first teacher whose info id matches and whose
                                // role passes isValidTeacherRole yields one normalType row. Roles
                                // with no matching teacher, or with an invalid role, are dropped.
                                // Two valid roles for one teacher give two rows.
                                allTeacherList?.find { it.info != null && teacherRolesBean.teacher_id == it.info.id && StockUtils.isValidTeacherRole(teacherRolesBean) }?.let { listBean ->
                                    results.add(TeacherVipBean(normalType, teacherRolesBean.teacher_id, listBean, teacherRolesBean))
                                }
                            }
                        }
                    }
                }
                // Style teachers are appended after the permission rows, so those list first; a
                // null id list adds no style teachers.
                val userStyleIds = ZljApi.getUserStyleTeacherIds()
                userStyleIds?.let {
                    // Keeps the order of allTeacherList, not the order of userStyleIds.
                    val styleTeacherList = allTeacherList?.filter {
                        userStyleIds.contains(it.info?.id)
                    }
                    // With no permission rows there is nothing to collide with, so every matched
                    // style teacher is added as a viewType row with null permission.
                    if (results.isEmpty()) {
                        styleTeacherList?.let {
                            for (teacherBean in it) {
                                results.add(TeacherVipBean(viewType, teacherBean.info.id, teacherBean, null))
                            }
                        }
                    } else { // 去重：老师不会重复添加
                        styleTeacherList?.let {
                            for (teacherBean in it) {
                                // Checks against results as the list grows, so a teacher already
                                // present is skipped. For example, a permission row for id 7 plus
                                // style ids 7 and 9 gives row 7 as normalType and row 9 as
                                // viewType.
                                if (results.none { teacherBean.info != null && it.teacherId == teacherBean.info.id }) {
                                    results.add(TeacherVipBean(viewType, teacherBean.info.id, teacherBean, null))
                                }
                            }
                        }
                    }
                }
                return results
            }

            override fun onResult(value: List<TeacherVipBean>?) {
                if (value.isNullOrEmpty() && !TextUtils.isEmpty(Constants.uToken)) { // 已登录，但是暂时返回未空，才提示
                    ToastUtils.showToast(context, "暂无数据")
                }
                // A null result leaves the current list untouched, while an empty one clears it.
                value?.let {
                    dataList.clear()
                    dataList.addAll(it)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, so changes made elsewhere are reloaded when the fragment
        // returns to the foreground.
        netRunnable.run()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initViews(view: View, savedInstanceState: Bundle?, inflater: LayoutInflater) {
    }

    override fun initListeners() {
        // Whole-row taps act only on viewType rows; normalType rows navigate through their own
        // buttons bound in bindData.
        adapter.setOnItemClickListener2 { position, v ->
            val teacherVipBean = dataList[position]
            if (teacherVipBean.type == viewType) {
                val intent = Intent(context, LessonActivity::class.java)
                intent.putExtra("teacherId", teacherVipBean.teacherId)
                startActivity(intent)
            }
        }
    }

    /**
     * type picks the layout and the binding branch; permission is null for style-only rows.
     */
    data class TeacherVipBean(var type: Int, var teacherId: Long, var info: TeacherList.ListBean, var permission: PermissionInfoObject.TeacherRolesBean?)

    inner class TeacherAdapter(dataList: List<TeacherVipBean>) : BaseRecyclerAdapter<TeacherVipBean>(dataList) {
        override fun getLayoutId(viewType: Int): Int {
            // The parameter shadows the fragment's viewType, hence the qualified reference.
            // viewType rows get item_lesson_vip, and every other type gets item_my_teacher.
            return if (viewType == this@MyTeacherFragment.viewType) R.layout.item_lesson_vip else R.layout.item_my_teacher
        }

        override fun bindData(holder: BaseViewHolder2, position: Int, item: TeacherVipBean?, type: Int) {
            // Branches on the stored row type from getRowType rather than on the type argument.
            if (getRowType(position) == this@MyTeacherFragment.viewType) {
                item?.info?.info?.let {
                    holder.setText2(R.id.tvTitle, it.title)
                            .setText2(R.id.tvDesc, it.intro)
                    ImageLoader.loadUrlDefault(it.cover, holder.getView(R.id.ivCover) as ImageView)
                }

                // Only the first two comma-separated tags are shown; for example,
                // "trend,swing,value" shows trend and swing. A blank or null tag string leaves
                // both tag views as they were.
                item?.info?.profile?.class_tags?.let {
                    if (!TextUtils.isEmpty(it.trim())) {
                        val tags = it.split(",")
                        val tvTag = holder.getView(R.id.tvTag) as TextView
                        if (tags.isNotEmpty()) {
                            tvTag.text = tags[0]
                            tvTag.visibility = View.VISIBLE
                            val tvTag1 = holder.getView(R.id.tvTag1) as TextView
                            if (tags.size > 1) {
                                tvTag1.visibility = View.VISIBLE
                                tvTag1.text = tags[1]
                            } else {
                                tvTag1.visibility = View.GONE
                            }
                        } else {
                            tvTag.visibility = View.GONE
                        }
                    }
                }
            } else if (item != null) {
                item.info.info?.let {
                    ImageLoader.loadUrlByFlag(it.cover,
                            holder.getView(R.id.simpleDraweeView) as ImageView, true)
                    holder.setText2(R.id.tv_myTeacher_name, it.title)
                }

                val tvTextLive = holder.getView<View>(R.id.tvTextLive)
                val tvVoiceLive = holder.getView<View>(R.id.tvVoiceLive)
                val tvHistoryLvie = holder.getView<View>(R.id.tvHistoryLvie)
                val tvSysLesson = holder.getView<View>(R.id.tvSysLesson)
                val ivStatus = holder.getView(R.id.iv_myTeacher_status) as ImageView
                // Recomputed at bind time rather than taken from load time. The click handlers
                // below capture this value and item, and each bind replaces them, so a recycled
                // view acts for its current row.
                var hasTeacherVip = StockUtils.isValidTeacherRole(item.permission)
                // Without a permission the row shows an empty expiry, the 购买 (buy) label, a hidden
                // status icon and four gray buttons.
                if (item.permission == null) {
                    holder.setText2(R.id.tv_myTeacher_time, "")
                            .setText2(R.id.tv_myTeacher_mainButton, "购买")
                    ivStatus.visibility = View.GONE
                    tvTextLive.setBackgroundResource(R.drawable.bg_my_lesson_gray)
                    tvVoiceLive.setBackgroundResource(R.drawable.bg_my_lesson_gray)
                    tvHistoryLvie.setBackgroundResource(R.drawable.bg_my_lesson_gray)
                    tvSysLesson.setBackgroundResource(R.drawable.bg_my_lesson_gray)
                } else {
                    // With a permission the label reads 续费 (renew) and the expiry time is shown.
                    holder.setText2(R.id.tv_myTeacher_mainButton, "续费")
                    item.permission?.let {
                        // expire is in seconds and Date takes milliseconds, so it is multiplied by
                        // 1000; for example, 86400 becomes 86400000.
                        holder.setText2(R.id.tv_myTeacher_time, "课程到期时间 " + dateFormat.format(Date(it.expire * 1000)))
                    }

                    ivStatus.visibility = View.VISIBLE
                    // With a valid role the status icon is on and each button gets its own colored
                    // background; otherwise the icon switches to off and all buttons turn gray.
                    if (hasTeacherVip) {
                        ivStatus.setImageResource(R.mipmap.xf_on)
                        tvTextLive.setBackgroundResource(R.drawable.bg_my_lesson0)
                        tvVoiceLive.setBackgroundResource(R.drawable.bg_my_lesson1)
                        tvHistoryLvie.setBackgroundResource(R.drawable.bg_my_lesson2)
                        tvSysLesson.setBackgroundResource(R.drawable.bg_my_lesson3)
                    } else {
                        ivStatus.setImageResource(R.mipmap.xf_off)
                        tvTextLive.setBackgroundResource(R.drawable.bg_my_lesson_gray)
                        tvVoiceLive.setBackgroundResource(R.drawable.bg_my_lesson_gray)
                        tvHistoryLvie.setBackgroundResource(R.drawable.bg_my_lesson_gray)
                        tvSysLesson.setBackgroundResource(R.drawable.bg_my_lesson_gray)
                    }
                }
                // When a profile exists, its four flags overwrite the backgrounds set above, and a
                // button is colored only if its flag is exactly "on". Clicks still depend on
                // hasTeacherVip, so a colored button can ignore taps.
                item.info.profile?.let {
                    if (it.is_viproom == "on") {
                        tvTextLive.setBackgroundResource(R.drawable.bg_my_lesson0)
                    } else {
                        tvTextLive.setBackgroundResource(R.drawable.bg_my_lesson_gray)
                    }
                    if (it.is_vipvideo == "on") {
                        tvVoiceLive.setBackgroundResource(R.drawable.bg_my_lesson1)
                    } else {
                        tvVoiceLive.setBackgroundResource(R.drawable.bg_my_lesson_gray)
                    }
                    if (it.is_historyvideo == "on") {
                        tvHistoryLvie.setBackgroundResource(R.drawable.bg_my_lesson2)
                    } else {
                        tvHistoryLvie.setBackgroundResource(R.drawable.bg_my_lesson_gray)
                    }
                    if (it.is_systemvideo == "on") {
                        tvSysLesson.setBackgroundResource(R.drawable.bg_my_lesson3)
                    } else {
                        tvSysLesson.setBackgroundResource(R.drawable.bg_my_lesson_gray)
                    }
                }
                // The text room and live buttons both open VipTextRoomActivity; the live button
                // also passes isLive=true.
                tvTextLive.setOnClickListener {
                    if (hasTeacherVip) {
                        val intent = Intent(context, VipTextRoomActivity::class.java)
                        intent.putExtra("teacherId", item.teacherId)
                        startActivity(intent)
                    }
                }
                tvVoiceLive.setOnClickListener {
                    if (hasTeacherVip) {
                        val intent = Intent(context, VipTextRoomActivity::class.java)
                        intent.putExtra("teacherId", item.teacherId)
                        intent.putExtra("isLive", true)
                        startActivity(intent)
                    }
                }
                tvHistoryLvie.setOnClickListener {
                    if (hasTeacherVip) {
                        val intent = Intent(context, HistoryListActivity::class.java)
                        intent.putExtra("teacherId", item.teacherId)
                        startActivity(intent)
                    }
                }
                tvSysLesson.setOnClickListener {
                    if (hasTeacherVip) {
                        val intent = Intent(context, SystemLessonActivity::class.java)
                        intent.putExtra("teacherId", item.teacherId)
                        startActivity(intent)
                    }
                }
                // The main button always goes to payment, whether it reads buy or renew.
                holder.getView<View>(R.id.tv_myTeacher_mainButton).setOnClickListener {
                    StockUtils.payForCourseDefault(activity, item.teacherId)
                }
                // Tapping the avatar opens the teacher's lessons without any permission check.
                holder.getView<View>(R.id.simpleDraweeView).setOnClickListener {
                    val intent = Intent(context, LessonActivity::class.java)
                    intent.putExtra("teacherId", item.teacherId)
                    startActivity(intent)
                }
            }
        }

        /**
         * Reads the fragment's dataList by position, so that list and the rows the adapter shows
         * must stay in step.
         */
        override fun getRowType(position: Int): Int {
            return dataList[position].type
        }
    }
}
