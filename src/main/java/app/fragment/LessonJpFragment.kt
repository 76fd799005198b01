/*
 * Shows a list of recorded videos with view counts and routes taps to playback. `loadData` fetches
 * the video list, then requests view counts for all ids in one call and writes each match into the
 * bean's `mCount` before the list replaces `dataList`. On a tap, videos without the "公开课" tag open
 * `VodActivity` at once. Tagged videos first need a login token and a positive permission check,
 * otherwise the user is sent to login or to the pay flow. Each open also fires a separate
 * view-count stats call whose result is ignored.
 */
package app.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.api.ZljApi
import app.chart.Constants
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util2.StockUtils
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.VodActivity
import com.syvenex.zlj.activity.mine.LoginMessageActivity
import com.syvenex.zlj.model.StatsObject
import com.syvenex.zlj.model.VideoList
import com.syvenex.zlj.model.VideoPermissionObject

/**
 * 历史回顾
 */
class LessonJpFragment : BaseLazyFragment() {
    private val dataList = ArrayList<VideoList.ListBean>()
    /**
     * The adapter is built on the same `dataList` instance, so clearing and refilling it in
     * `onResult` plus `notifyDataSetChanged` is how rows update.
     */
    private val adapter = LessonJpAdapter(dataList)

    override fun getLayoutResId(): Int = R.layout.fragment_lesson_jp

    override fun initViews(view: View, savedInstanceState: Bundle?, inflater: LayoutInflater) {}

    override fun loadData() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Paired with `dismissProgress` in `onResult`, which runs whether or not any data came
        // back.
        PermissionHelper.showLoading(activity)

        object : CancellableTask<List<VideoList.ListBean>?>() {
            override fun onResult(t: List<VideoList.ListBean>?) {
                PermissionHelper.dismissProgress()
                t?.let {
                    // A null or empty response leaves whatever the list already showed.
                    if (it.isNotEmpty()) {
                        dataList.clear()
                        dataList.addAll(it)
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            override fun doInBackground(): List<VideoList.ListBean>? {
                val fetch = ZljApi.getVideoList()
                fetch?.let {
                    // Ids are joined with a trailing comma, e.g. ids 3 and 7 give "3,7,", and the
                    // string is passed as is to `getStatsByIds`.
                    val stringBuilder = StringBuilder()
                    for (listBean in it) {
                        stringBuilder.append(listBean.id).append(",")
                    }
                    // Any exception from the stats request is swallowed, so the video list is
                    // still returned and counts keep their previous values.
                    try {
                        val lastUrl = stringBuilder.toString()
                        val videocount = ZljApi.getStatsByIds("videocount", lastUrl)
                        // Each bean takes `views` from the first stats entry whose `res_id` equals
                        // its id, or 0 when none matches. For example, a bean with id 7 and
                        // entries for 3 and 9 gets 0.
                        videocount?.let { mVideocount ->
                            if (mVideocount.isNotEmpty()) {
                                // match each video with its view count by id
                                it.forEach { bean ->
                                    bean.mCount = mVideocount.find { listEntity -> listEntity.res_id == bean.id }?.run {
                                        this.views
                                    } ?: 0
                                }
                            }
                        }
                    } catch (e: Exception) {

                    }
                }
                return fetch
            }
        }.run()
    }

    override fun initListeners() {
        adapter.setOnItemClickListener2 { position, itemView ->
            val bean = dataList[position]
            var isOpen: String? = null
            // `return@forEach` only skips to the next tag, but any match sets `isOpen`, so the
            // result is just whether the tag list contains "公开课".
            bean.tags?.split(",")?.forEach {
                if (TextUtils.equals(it, "公开课")) {
                    isOpen = it
                    return@forEach
                }
            }
            if (isOpen == null) {
                // The stats action for "views" is started before the activity launches and its
                // result is discarded.
                object : CancellableTask<StatsObject.ListEntity?>() {
                    override fun onResult(t: StatsObject.ListEntity?) {}
                    override fun doInBackground(): StatsObject.ListEntity? = ZljApi.getStatsAction("videocount", bean.id, Constants.uToken, "views")
                }.run()
                startActivity(Intent(context, VodActivity::class.java).apply {
                    putExtra("teacherId", bean.teacher_id)
                    putExtra("videoId", bean.number)
                    putExtra("isFreeListen", true)
                    putExtra("type", bean.webcast_type)
                })
            } else {
                // Tagged videos require a token; without one the user goes to the login screen and
                // the tap ends here.
                if (TextUtils.isEmpty(Constants.uToken)) {
                    startActivity(Intent(context, LoginMessageActivity::class.java))
                    return@setOnItemClickListener2
                }
                object : CancellableTask<VideoPermissionObject?>() {
                    override fun onResult(t: VideoPermissionObject?) {
                        // A null result, including the null returned when the token is empty, or
                        // `has_permission` false leads to `payForCourseDefault` for the bean's
                        // teacher.
                        if (t == null || !t.has_permission) {
                            StockUtils.payForCourseDefault(activity, bean.teacher_id)
                            return
                        }
                        object : CancellableTask<StatsObject.ListEntity?>() {
                            override fun onResult(t: StatsObject.ListEntity?) {}
                            override fun doInBackground(): StatsObject.ListEntity? = ZljApi.getStatsAction("videocount", bean.id, Constants.uToken, "views")
                        }.run()
                        // The qualified `this@LessonJpFragment` is needed because `this` here is
                        // the anonymous task.
                        startActivity(Intent(this@LessonJpFragment.context, VodActivity::class.java).apply {
                            putExtra("teacherId", bean.teacher_id)
                            putExtra("videoId", bean.number)
                            putExtra("isFreeListen", true)
                            putExtra("type", bean.webcast_type)
                        })
                    }

                    override fun doInBackground(): VideoPermissionObject? {
                        // The token is checked again because it is read at run time of the task,
                        // not at tap time.
                        if (TextUtils.isEmpty(Constants.uToken)) return null
                        return ZljApi.getVodPermission(Constants.uToken, bean.vod_id)
                    }
                }.run()
            }
        }
    }

    inner class LessonJpAdapter(dataList: List<VideoList.ListBean>) : BaseRecyclerAdapter<VideoList.ListBean>(dataList) {
        override fun getRowType(pos: Int): Int = 0

        override fun getLayoutId(rowType: Int): Int = R.layout.item_lesson_jp

        override fun bindData(holder: BaseViewHolder2, pos: Int, bean: VideoList.ListBean?, rowType: Int) {
            bean?.let {
                // Only the first 10 characters of `date` are kept, and they are prefixed directly
                // to the title with no separator. A date shorter than 10 characters adds nothing.
                val date = if (it.date.length >= 10) it.date.substring(0, 10) else ""
                var isOpen: String? = null
                it.tags?.split(",")?.forEach { tag ->
                    if (TextUtils.equals(tag, "公开课")) {
                        isOpen = tag
                        return@forEach
                    }
                }
                // The label uses the same tag test as the click handler, so "公开课" rows are the
                // ones that go through the permission check.
                if (isOpen != null) {
                    holder.setText2(R.id.tvTag, "公开课")
                } else
                    holder.setText2(R.id.tvTag, "历史回顾")
                holder.setText2(R.id.tvTitle, date + it.title)
                        .setText2(R.id.tvCount, "${it.mCount}次")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
