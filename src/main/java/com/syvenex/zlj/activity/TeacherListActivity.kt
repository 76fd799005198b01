/*
 * Shows one list of teachers, chosen by the integer "position" extra: live, text-live, course or
 * followed teachers. Each branch sets the title and builds a CancellableTask. Its doInBackground
 * fetches teacher list 4, filters or marks the entries and sets their mType. Its onResult refills
 * the shared beans list and notifies the adapter. The followed-teacher task is kept in
 * teacherLoader and run from onResume, while the other tasks run once from initData.
 */
package com.syvenex.zlj.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import app.api.ZljApi
import app.chart.Constants
import app.fragment.FollowTeacherAdapter
import app.util.CancellableTask
import com.syvenex.zlj.model.TeacherList.ListBean

class TeacherListActivity : BaseActivity() {

    private lateinit var adapter: FollowTeacherAdapter
    private var teacherLoader: CancellableTask<List<ListBean>>? = null
    /**
     * Passed to the adapter when it is created. Each onResult clears and refills this same
     * instance rather than assigning a new list, then calls notifyDataSetChanged.
     */
    private val beans: ArrayList<ListBean> = arrayListOf()


    override fun initViews(savedInstanceState: Bundle?) {
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // A missing extra gives -1, which matches none of the first three branches, so the
        // followed-teacher list is shown. Any other unlisted value also lands in that else branch.
        val type = intent.getIntExtra("position", -1)
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        adapter = FollowTeacherAdapter(beans, this, false)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter

        if (type == getLiveType()) {
            findViewById<TextView>(R.id.tv_topTitle).text = "直播"
            object : CancellableTask<List<ListBean>>() {
                override fun doInBackground(): List<ListBean>? {
                    val teacherList = ZljApi.getTeacherList(4) ?: return null
                    // A new list is filled here, and beans is replaced on the main thread in onResult.
                    val loaded = arrayListOf<ListBean>()
                    teacherList?.forEach {
                        // Only teachers whose profile is_live is exactly "on" are kept. A null
                        // profile fails the check.
                        if ("on" == it.profile?.is_live) {
                            it.mType = getLiveType()
                            loaded.add(it)
                            // The list is shuffled after every add, so the final order is random
                            // and can differ on each load.
                            loaded.shuffle()
                        }
                    }
                    // The filtered list is returned and copied into beans in onResult.
                    return loaded
                }

                override fun onResult(result: List<ListBean>?) {
                    // A null result, which happens when getTeacherList returned null, leaves the
                    // current rows untouched.
                    if (result != null) {
                        beans.clear()
                        beans.addAll(result)
                        adapter.notifyDataSetChanged()
                    }
                }
            }.run()
        } else if (type==getTextLiveType()){
            findViewById<TextView>(R.id.tv_topTitle).text = "文字直播"
            object : CancellableTask<List<ListBean>>() {
                override fun doInBackground(): List<ListBean>? {
                    val teacherList = ZljApi.getTeacherList(4) ?: return null
                    val loaded = arrayListOf<ListBean>()
                    teacherList?.forEach {
                        // Uses the same filter as the live branch, but the result is ordered by
                        // TitleComparator, which compares only the pinyin of each title's first
                        // character.
                        if ( it.profile?.is_live == "on") {
                            it.mType = getTextLiveType()
                            loaded.add(it)
                            if (loaded.size > 1)
                                loaded.sortWith(TitleComparator())
                        }
                    }
                    return loaded
                }

                override fun onResult(result: List<ListBean>?) {
                    if (result != null) {
                        beans.clear()
                        beans.addAll(result)
                        adapter.notifyDataSetChanged()
                    }
                }
            }.run()
        }else if (type == getCourseType()) {
            findViewById<TextView>(R.id.tv_topTitle).text = "课程培训"
            object : CancellableTask<List<ListBean>>() {
                override fun doInBackground(): List<ListBean>? {
                    val teacherList = ZljApi.getTeacherList(4) ?: return null
                    val loaded = arrayListOf<ListBean>()
                    teacherList?.forEach {
                        // Course entries are selected by is_video, not is_live.
                        if ("on" == it.profile?.is_video) {
                            it.mType = getCourseType()
                            loaded.add(it)
                        }
                    }
                    return loaded
                }

                override fun onResult(result: List<ListBean>?) {
                    if (result != null) {
                        beans.clear()
                        beans.addAll(result)
                        adapter.notifyDataSetChanged()
                    }
                }
            }.run()
        } else {
            findViewById<TextView>(R.id.tv_topTitle).text = "老师列表"
            // Built with tag but not run here. onResume runs it, so the teacher list and follow
            // ids are fetched again each time the screen resumes.
            teacherLoader = object : CancellableTask<List<ListBean>>(tag) {
                override fun doInBackground(): List<ListBean>? {
                    var teacherList = ZljApi.getTeacherList(4)
                    val followIds = ZljApi.getFollowIds(
                        "teacher",
                        Constants.uToken
                    )
                    // If either call returns null, no entry is marked or given a type, and the
                    // list from getTeacherList is returned as it is, even if that is null.
                    if (teacherList != null && followIds != null) {
                        for (bean in teacherList) {
                            // Mark teachers the user already follows
                            for (id in followIds) {
                                // Each teacher scans the follow ids in order, and break stops at
                                // the first match. For example, with ids [3, 7] and teacher_id 7,
                                // two ids are checked.
                                if (bean.profile?.teacher_id == id.toLong()) {
                                    bean.info.isFollow = true
                                    break
                                }
                            }
                            bean.mType = getFollowType()
                        }
                    }
                    return teacherList
                }

                override fun onResult(result: List<ListBean>?) {
                    if (result != null) {
                        beans.clear()
                        beans.addAll(result)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Only the follow branch sets teacherLoader, so the other lists are not reloaded on
        // resume.
        teacherLoader?.run()
    }


    override fun getLayoutId(): Int = R.layout.activity_follow_teach_list

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener {
            finish()
        }
    }

    companion object {
        /**
         * TYPE_FOLLOW equals the -1 default read from the intent. The getters below return these
         * values, and they are stored in each bean's mType.
         */
        const val TYPE_FOLLOW = -1
        const val TYPE_COURSE = 1
        const val TYPE_LIVE = 0
        const val TYPE_TEXT_LIVE = 2

        fun getFollowType() = TYPE_FOLLOW

        fun getCourseType() = TYPE_COURSE

        fun getLiveType() = TYPE_LIVE

        fun getTextLiveType()=TYPE_TEXT_LIVE
    }

}
