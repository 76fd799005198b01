/*
 * Shows a teacher's trial voice lessons in a list, with a view count for each lesson. initData
 * starts one background task that fetches the teacher's videos, keeps only the untagged ones, asks
 * the stats service for their counts and copies each count into the matching item. The result then
 * replaces dataList, which the adapter shares. Tapping a row records a view in the background,
 * updates that row's count when the reply comes back, and opens VodActivity as a free trial.
 */
package com.syvenex.zlj.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.api.ZljApi
import app.chart.Constants
import app.util.CancellableTask
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.model.StatsObject
import com.syvenex.zlj.model.VideoList

class VideoListenActivity : BaseActivity() {
    private var teacherId: Long = 0

    private lateinit var adapter: VideoListAdapter
    /**
     * Same list object the adapter is built with, so clearing and refilling it and then calling
     * notifyDataSetChanged is how new data reaches the screen.
     */
    var dataList = ArrayList<VideoList.ListBean>()

    override fun getLayoutId() = R.layout.activity_video_listen

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        // A missing extra gives 0, which is passed unchanged to the API and to VodActivity.
        teacherId = intent.getLongExtra("teacherId", 0)
        val title = intent.getStringExtra("title")
        findViewById<TextView>(R.id.tv_topTitle).text = title + "·语音课试听"

        adapter = VideoListAdapter(dataList)
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter

        object : CancellableTask<VideoList>(tag) {
            override fun doInBackground(): VideoList? {
                val result = ZljApi.getVideoListByTeacher(teacherId)
                val sb = StringBuffer()
                try {
                    if (result?.list != null) {
                        val list = result.list
                        val listResult = ArrayList<VideoList.ListBean>()
                        for (bean in list) {
                            // Only items whose tags are null or empty are kept; any tagged item is
                            // dropped from the list.
                            if (TextUtils.isEmpty(bean.tags)) {
                                listResult.add(bean)
                            }
                        }
                        result.list = listResult

                        // Builds the id list with a trailing comma; for example, ids 5 and 9 give
                        // "5,9,".
                        for (bean in listResult) {
                            sb.append(bean.id.toString() + ",")
                        }

                        val idStr = sb.toString()
                        val statsObjects = ZljApi.getStatsByIds("videocount", idStr)
                        val beanList = result?.list
                        if (beanList != null) {
                            // For each item, scans the stats for the first entry whose res_id
                            // equals its id. Items with no entry, or a null stats reply, keep
                            // their existing mCount.
                            for (bean in beanList) {
                                if (statsObjects != null) {
                                    for (`object` in statsObjects) {
                                        if (bean.id == `object`.res_id) {
                                            bean.mCount = `object`.views
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // On an exception the partly processed result is still returned, so the list
                    // may be filtered but lack counts.
                    e.printStackTrace()
                }
                return result
            }

            /**
             * A null result or a null list leaves the current rows untouched.
             */
            override fun onResult(result: VideoList?) {
                if (result?.list != null) {
                    dataList.clear()
                    dataList.addAll(result.list)
                    adapter.notifyDataSetChanged()
                }
            }
        }.run()
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener { finish() }
    }

    internal inner class VideoListAdapter(
        list: List<VideoList.ListBean>
    ) : BaseRecyclerAdapter<VideoList.ListBean>(list) {
        override fun getLayoutId(viewType: Int) = R.layout.item_rv_my_course_lesson

        override fun getRowType(position: Int) = 0

        override fun bindData(holder: BaseViewHolder2, position: Int, listBean: VideoList.ListBean, rowType: Int) {
            holder.setText2(R.id.tvTitle, listBean.title)
            holder.setText2(R.id.tvDate, listBean.date)
            // mCount is shown as it is; the loader sets it only when a stats entry matched.
            holder.setText2(R.id.tvNumber, listBean.mCount.toString())

            // The view-count request and the VodActivity launch start together; the count text is
            // updated later, and only if the request returns an entity.
            holder.itemView.setOnClickListener {
                object : CancellableTask<StatsObject.ListEntity>() {
                    override fun doInBackground(): StatsObject.ListEntity? {
                        return ZljApi.getStatsAction(
                            "videocount", listBean.id, Constants.uToken,
                            "views"
                        )
                    }

                    override fun onResult(result: StatsObject.ListEntity?) {
                        if (result != null) {
                            holder.setText2(R.id.tvNumber, result.views.toString())
                        }
                    }
                }.run()

                val intent = Intent(this@VideoListenActivity, VodActivity::class.java)
                intent.putExtra("teacherId", teacherId)
                // The player gets the item's number, not its id, as the video id.
                intent.putExtra("videoId", listBean.number)
                intent.putExtra("isFreeListen", true)
                intent.putExtra("type", listBean.webcast_type)
                startActivity(intent)
            }
        }
    }
}
