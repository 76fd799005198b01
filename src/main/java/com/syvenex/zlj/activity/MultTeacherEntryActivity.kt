/*
 * Lists teachers for one of seven sections chosen by the "position" intent extra, and opens that
 * section's screen when a teacher is tapped. initData reads the extra into tabPosition, sets the
 * title, attaches TeacherAdapter over teachers and only then calls initNet. That order matters
 * because doInBackground and every click read tabPosition, and onResult uses the lateinit adapter.
 * initNet fetches the full teacher list in a CancellableTask and filters it by the section's
 * profile flag, and for the paid sections also by the user's teacher roles. onResult then appends
 * the filtered list to teachers and refreshes the adapter, while four comparators order the public
 * sections and the history section by the pinyin of a title's first character.
 */
package com.syvenex.zlj.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.activity.live.HistoryListActivity
import com.syvenex.zlj.activity.nouse.BlogActivity
import com.syvenex.zlj.model.PermissionInfoObject
import com.syvenex.zlj.model.TeacherList
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.chart.Constants
import app.util.CancellableTask
import app.util.PermissionHelper
import app.api.ZljApi
import app.util2.ImageLoader
import app.util2.PinyinUtils
import app.util2.StockUtils
import java.util.ArrayList
import java.util.Comparator

class MultTeacherEntryActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_mult_teacher_entry

    /**
     * Section index 0 to 6, which picks the title, the filter in doInBackground and the screen
     * openTeacherPage starts. Any other value leaves the title unset, produces an empty list and
     * makes row clicks do nothing.
     */
    private var tabPosition = 0

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener { onBackClick(it) }
    }

    override fun initData() {
        // Must be set before initNet runs, since doInBackground branches on it; a missing extra
        // falls back to section 0.
        tabPosition = intent.getIntExtra("position", 0)
        when (tabPosition) {
            0 -> findViewById<TextView>(R.id.tv_topTitle).text = "我的·VIP文字直播"
            1 -> findViewById<TextView>(R.id.tv_topTitle).text = "我的·VIP语音直播"
            2 -> findViewById<TextView>(R.id.tv_topTitle).text = "我的·系统课"
            3 -> findViewById<TextView>(R.id.tv_topTitle).text = "博客"
            4 -> findViewById<TextView>(R.id.tv_topTitle).text = "文字直播"
            5 -> findViewById<TextView>(R.id.tv_topTitle).text = "视频精选"
            6 -> findViewById<TextView>(R.id.tv_topTitle).text = "我的·历史回顾"
        }
        // Created before initNet so the lateinit adapter is already set when onResult calls
        // notifyDataSetChanged.
        adapter = TeacherAdapter(teachers)
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
        initNet()
    }


    /**
     * Rows shown on screen; onResult only appends to this list and never clears it.
     */
    private val teachers = ArrayList<TeacherList.ListBean>()
    private lateinit var adapter: TeacherAdapter

    private fun initNet() {
        // The progress dialog shown here is dismissed in onResult whether or not any data arrived.
        PermissionHelper.showLoadingWithMessage(this, "请稍后...")
        object : CancellableTask<List<TeacherList.ListBean>>(tag) {
            // Builds a separate result list, so the visible rows change only in onResult. If
            // getTeacherList gives null, no branch runs and an empty list is returned, so nothing
            // is added.
            override fun doInBackground(): List<TeacherList.ListBean>? {
                var permissionData: PermissionInfoObject.DataBean?
                val list = ZljApi.getTeacherList(4)
                val result = ArrayList<TeacherList.ListBean>()
                if (list != null) {
                    when (tabPosition) {
                        // VIP text section: a teacher is kept when its profile has is_viproom
                        // exactly "on" and its teacher_id matches a role that
                        // StockUtils.isValidTeacherRole accepts. TextUtils.equals treats a null
                        // flag as not "on". The break stops at the first matching role, so each
                        // teacher is added at most once. With no permission data or no roles, the
                        // list stays empty.
                        0 -> {
                            permissionData = ZljApi.getPermissionDataDefault(Constants.uToken, "")
                            if (permissionData?.teacher_roles != null) {
                                for (teacher in list) {
                                    for (role in permissionData.teacher_roles) {
                                        if (teacher.profile != null && teacher.profile!!.teacher_id == role.teacher_id
                                                && TextUtils.equals(teacher.profile!!.is_viproom, "on") && StockUtils.isValidTeacherRole(role)) {
                                            result.add(teacher)
                                            break
                                        }
                                    }
                                }
                            }
                        }
                        // Same role matching as section 0, but on the is_vipvideo flag.
                        1 -> {
                            permissionData = ZljApi.getPermissionDataDefault(Constants.uToken, "")
                            if (permissionData?.teacher_roles != null) {
                                for (teacher in list) {
                                    for (role in permissionData.teacher_roles) {
                                        if (teacher.profile != null && teacher.profile!!.teacher_id == role.teacher_id
                                                && TextUtils.equals(teacher.profile!!.is_vipvideo, "on") && StockUtils.isValidTeacherRole(role)) {
                                            result.add(teacher)
                                            break
                                        }
                                    }
                                }
                            }
                        }
                        2 -> {
                            permissionData = ZljApi.getPermissionDataDefault(Constants.uToken, "")
                            if (permissionData?.teacher_roles != null) {
                                // For example, a role with teacher_id 7 and a trial_order entry
                                // for teacher 7 with in_trial 1, where the current time lies
                                // strictly between start_unix and end_unix, sets this flag and
                                // leaves the whole list empty.
                                var isInTrial = false
                                val currentTime = System.currentTimeMillis()
                                // Teachers are only listed when none of the user's roles is in an active trial
                                if (permissionData.trial_order != null) {
                                    for (role in permissionData.teacher_roles) {
                                        for (permissionTrialBean in permissionData.trial_order) {
                                            if (role.teacher_id == permissionTrialBean.teacher_id) {
                                                if (permissionTrialBean.in_trial == 1 && currentTime > permissionTrialBean.start_unix && currentTime < permissionTrialBean.end_unix) {
                                                    isInTrial = true
                                                    break
                                                }
                                            }
                                        }
                                    }
                                }
                                if (!isInTrial) {
                                    // Without an active trial, teachers are matched as in section
                                    // 0, but on the is_systemvideo flag.
                                    for (teacher in list) {
                                        for (role in permissionData.teacher_roles) {
                                            if (teacher.profile != null && teacher.profile!!.teacher_id == role.teacher_id
                                                    && TextUtils.equals(teacher.profile!!.is_systemvideo, "on") && StockUtils.isValidTeacherRole(role)) {
                                                result.add(teacher)
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Sections 3 to 5 need no permission data. Each keeps only teachers whose
                        // profile flag is exactly "on" and sorts them by title initial. sortedWith
                        // is stable, so teachers with equal initials keep the server's order.
                        3 -> {
                            val blogTeachers = list.filter { it.profile?.is_blog == "on" }

                            val sortedList = blogTeachers.sortedWith(NullSafeTitleComparator())
                            result.addAll(sortedList)
                        }
                        4 -> {
                            val textTeachers = list.filter { it.profile?.is_live == "on" }
                            val sortedList = textTeachers.sortedWith(NullSafeTitleComparatorLive())
                            result.addAll(sortedList)
                        }
                        5 -> {
                            val textTeachers = list.filter { it.profile?.is_video == "on" }
                            val sortedList = textTeachers.sortedWith(NullSafeTitleComparatorVideo())
                            result.addAll(sortedList)
                        }
                        6 -> {
                            // History section: here role.teacher_id is matched against info.id,
                            // not against profile.teacher_id as in sections 0 to 2. Roles form the
                            // outer loop, so the contains check keeps a teacher matched by two
                            // valid roles from being added twice. contains uses equals, and the
                            // same object from historyList always equals itself.
                            var historyList = ArrayList<TeacherList.ListBean>()
                            list.filterTo(historyList) { it.profile?.is_historyvideo == "on" }
                            var permissionInfoObject = ZljApi.getPermissionDataDefault(Constants.uToken, "")
                            permissionInfoObject?.teacher_roles?.let {
                                for (role in it) {
                                    for (source in historyList) {
                                        if (role.teacher_id == source.info?.id) {
                                            if (StockUtils.isValidTeacherRole(role) && !result.contains(source)) {
                                                result.add(source)
                                            }
                                        }
                                    }
                                }
                            }
                            // Sorting is skipped for zero or one entry, where the order cannot
                            // change.
                            if (result.size > 1) {
                                result.sortWith(TitleInitialComparator())
                            }
                        }
                    }
                }
                return result
            }

            // Receives the list returned by doInBackground and appends it to teachers, the list
            // given to TeacherAdapter in initData, before telling the adapter to redraw.
            override fun onResult(data: List<TeacherList.ListBean>?) {
                PermissionHelper.dismissProgress()
                if (data != null) {
                    teachers.addAll(data)
                    adapter.notifyDataSetChanged()
                }
            }
        }.run()
    }

    fun onBackClick(view: View) {
        finish()
    }

    // Orders teachers by the pinyin of the first character of their title
    class TitleInitialComparator : Comparator<TeacherList.ListBean> {
        /**
         * A null info, a null title or an empty title makes firstOrNull() null, and toString()
         * turns that into the text "null", so compare does not throw on them. compareValues places
         * a null pinyin before any non-null one.
         */
        override fun compare(o1: TeacherList.ListBean, o2: TeacherList.ListBean): Int {
            val initial1 = PinyinUtils.getPinyin(o1.info?.title?.firstOrNull().toString())
            val initial2 = PinyinUtils.getPinyin(o2.info?.title?.firstOrNull().toString())
            return compareValues(initial1, initial2)
        }
    }

    /**
     * Missing info or an empty or missing title reaches getPinyin as the text "null", so such
     * teachers sort as if titled "null" instead of failing.
     */
    class NullSafeTitleComparator : Comparator<TeacherList.ListBean> {
        /**
         * Only the first character is compared, so titles sharing an initial compare equal and
         * keep their input order under the stable sorts in doInBackground.
         */
        override fun compare(o1: TeacherList.ListBean, o2: TeacherList.ListBean): Int {
            val initial1 = PinyinUtils.getPinyin(o1.info?.title?.firstOrNull().toString())
            val initial2 = PinyinUtils.getPinyin(o2.info?.title?.firstOrNull().toString())
            return compareValues(initial1, initial2)
        }
    }

    class NullSafeTitleComparatorLive : Comparator<TeacherList.ListBean> {
        /**
         * Same comparison as NullSafeTitleComparator; used for section 4.
         */
        override fun compare(o1: TeacherList.ListBean, o2: TeacherList.ListBean): Int {
            val initial1 = PinyinUtils.getPinyin(o1.info?.title?.firstOrNull().toString())
            val initial2 = PinyinUtils.getPinyin(o2.info?.title?.firstOrNull().toString())
            return compareValues(initial1, initial2)
        }
    }

    class NullSafeTitleComparatorVideo : Comparator<TeacherList.ListBean> {
        /**
         * Same comparison again; used for section 5.
         */
        override fun compare(o1: TeacherList.ListBean, o2: TeacherList.ListBean): Int {
            val initial1 = PinyinUtils.getPinyin(o1.info?.title?.firstOrNull().toString())
            val initial2 = PinyinUtils.getPinyin(o2.info?.title?.firstOrNull().toString())
            return compareValues(initial1, initial2)
        }
    }

    /**
     * Inner class, so each row can hand the enclosing activity to openTeacherPage, which reads
     * that activity's tabPosition.
     */
    inner class TeacherAdapter(dataList: List<TeacherList.ListBean>) : BaseRecyclerAdapter<TeacherList.ListBean>(dataList) {

        /**
         * Every row uses one type and therefore one layout.
         */
        override fun getRowType(position: Int): Int = 0

        override fun getLayoutId(viewType: Int): Int = R.layout.item_rv_mulit_teacher_entry

        override fun bindData(holder: BaseViewHolder2, position: Int, t: TeacherList.ListBean, viewType: Int) {
            // The cover image goes into the view whose id is title, and the title text goes into
            // tv_title.
            ImageLoader.loadUrlDefault(t.info?.cover, holder.getView(R.id.title) as ImageView?)
            holder.setText2(R.id.tv_title, t.info?.title)
            // The listener is set again on every bind, so a recycled row opens the teacher it now
            // shows.
            holder.itemView.setOnClickListener { openTeacherPage(this@MultTeacherEntryActivity, t, it) }
        }

        /**
         * Chooses the target screen from the activity's tabPosition, so it matches the filter used
         * in doInBackground. Every listed teacher has a non-null profile because each branch
         * required a profile flag, so teacherId comes from that profile. Sections 0 and 1 both
         * open VipTextRoomActivity and differ only by the isLive extra. Sections 3, 5 and 6 also
         * pass the title.
         */
        private fun openTeacherPage(activity: MultTeacherEntryActivity, t: TeacherList.ListBean, it: View) {
            val intent: Intent
            val teacherProfile = t.profile
            when (activity.tabPosition) {
                0 -> {
                    intent = Intent(activity, VipTextRoomActivity::class.java)
                    intent.putExtra("teacherId", teacherProfile?.teacher_id)
                    activity.startActivity(intent)
                }
                1 -> {
                    intent = Intent(activity, VipTextRoomActivity::class.java)
                    intent.putExtra("teacherId", teacherProfile?.teacher_id)
                    intent.putExtra("isLive", true)
                    activity.startActivity(intent)
                }
                2 -> {
                    intent = Intent(activity, SystemLessonActivity::class.java)
                    intent.putExtra("teacherId", teacherProfile?.teacher_id)
                    activity.startActivity(intent)
                }
                3 -> {
                    intent = Intent(activity, BlogActivity::class.java)
                    intent.putExtra("teacherId", teacherProfile?.teacher_id)
                    intent.putExtra("title", t.info?.title)
                    activity.startActivity(intent)
                }
                4 -> {
                    intent = Intent(activity, TextRoomActivity::class.java)
                    intent.putExtra("teacherId", teacherProfile?.teacher_id)
                    activity.startActivity(intent)
                }
                5 -> {
                    intent = Intent(activity, VideoListenActivity::class.java)
                    intent.putExtra("teacherId", teacherProfile?.teacher_id)
                    intent.putExtra("title", t.info?.title)
                    activity.startActivity(intent)
                }
                6 -> {
                    intent = Intent(activity, HistoryListActivity::class.java)
                    intent.putExtra("teacherId", teacherProfile?.teacher_id)
                    intent.putExtra("title", t.info?.title)
                    activity.startActivity(intent)
                }
            }
        }
    }
}
