/*
 * Shows a teacher's lesson page. The teacher id comes from the launching intent, and initData then
 * does three things: it picks the header and rating images for that id, fills the list with up to
 * three of the teacher's untagged videos, and hides offer sections that the teacher's profile does
 * not enable. Both network loads run as CancellableTask objects whose doInBackground result is
 * passed to onResult. The list task refills dataList, the same list the adapter renders. The click
 * handlers start other screens or the purchase flow with teacherId, which stays 0 until initData
 * has read the extra.
 */
package com.syvenex.zlj.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.api.ZljApi
import app.chart.Constants
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util2.ImageLoader
import app.util2.StockUtils

import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.activity.nouse.DetailActivity
import com.syvenex.zlj.model.StatsObject
import com.syvenex.zlj.model.TeacherList
import com.syvenex.zlj.model.VideoList

class LessonActivity : BaseActivity() {
    var teacherId: Long = 0
    /**
     * Shared with adapter: onResult refills it in place and then calls notifyDataSetChanged,
     * rather than assigning a new list.
     */
    val dataList = ArrayList<VideoList.ListBean>()
    val adapter = LessonVideoAdapter(dataList)

    inner class LessonVideoAdapter(dataList: List<VideoList.ListBean>)
        : BaseRecyclerAdapter<VideoList.ListBean>(dataList) {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_lesson_jp
        }

        override fun getRowType(index: Int): Int {
            return 0
        }

        // Every row hides tvTag. The title is prefixed with the first ten characters of date when
        // date has at least ten, and with nothing otherwise. The view count shows mCount followed
        // by 次.
        override fun bindData(holder: BaseViewHolder2, position: Int, bean: VideoList.ListBean?, viewType: Int) {
            holder.getView<View>(R.id.tvTag).visibility = View.GONE

            bean?.let {
                var time = if (it.date.length >= 10) it.date.substring(0, 10) else ""
                holder.setText2(R.id.tvTitle, time + it.title)
                        .setText2(R.id.tvViews, it.mCount.toString() + "次")

            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_lesson

    override fun initViews(savedInstanceState: Bundle?) {

    }

    fun openSystemLessons(view: View) {
        val intent = Intent(this, SystemLessonActivity::class.java)
        intent.putExtra("teacherId", teacherId)
        startActivity(intent)
    }

    fun openDetailPage(view: View) {
        val intent = Intent(this, DetailActivity::class.java)
        intent.putExtra("useInfoType", 5)
        startActivity(intent)
    }

    /**
     * position indexes dataList directly. A view-count stat is sent in the background without a
     * tag and its result is ignored. VodActivity starts at once without waiting for it, and the
     * extras carry the bean's teacher_id, its number as videoId, webcast_type and a free-listen
     * flag.
     */
    fun openVodVideo(position: Int, view: View) {
        val bean = dataList[position]
        object : CancellableTask<StatsObject.ListEntity?>() {
            override fun doInBackground(): StatsObject.ListEntity? {
                return ZljApi.getStatsAction("videocount",
                        bean.id, Constants.uToken, "views")
            }

            override fun onResult(result: StatsObject.ListEntity?) {
            }
        }.run()

        val intent = Intent(this, VodActivity::class.java)
        intent.putExtra("teacherId", bean.teacher_id)
        intent.putExtra("videoId", bean.number)
        intent.putExtra("isFreeListen", true)
        intent.putExtra("type", bean.webcast_type)
        startActivity(intent)
    }

    fun openTeacherHome(view: View) {
        val intent = Intent(this, TeacherHomePageActivity::class.java)
        intent.putExtra("teacherId", teacherId)
        startActivity(intent)
    }

    override fun initListeners() {
        findViewById<TextView>(R.id.tvClass).setOnClickListener { openSystemLessons(it) }
        findViewById<TextView>(R.id.tvSoftDesc).setOnClickListener { openDetailPage(it) }
        adapter.setOnItemClickListener2 { position, v -> openVodVideo(position, v) }
        findViewById<TextView>(R.id.tvBuy1).setOnClickListener { openPurchaseOne(it) }
        findViewById<TextView>(R.id.tvBuy2).setOnClickListener { openPurchaseTwo(it) }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { closeActivity(it) }
        findViewById<TextView>(R.id.tvHome).setOnClickListener { openTeacherHome(it) }
    }

    override fun initData() {

        findViewById<TextView>(R.id.tvDes4).text =
                Html.fromHtml("VIP学员<font color='#c82a1d'>免费赠送</font>交易师专业版软件 产品原价5800/年")

        // Falls back to 0 when the extra is missing. The branches below match exact ids only, so
        // an unknown or missing id gets the default header and no rating image.
        teacherId = intent?.getLongExtra("teacherId", 0) ?: 0
        var pjImage = -1
        if (teacherId == 1371765374235354L) {
            pjImage = R.mipmap.pj_xu
            ImageLoader.loadResource(R.mipmap.lesson_xu, findViewById(R.id.sdvImage))
        } else if (teacherId == 1371765378749282L) {
            pjImage = R.mipmap.pj_feng
            ImageLoader.loadResource(R.mipmap.lesson_feng, findViewById(R.id.sdvImage))
        } else if (teacherId == 1394202292180202L) {
            pjImage = R.mipmap.pj_dfh
            ImageLoader.loadResource(R.mipmap.lesson_chen, findViewById(R.id.sdvImage))
        } else if (2525752128479232L == teacherId) {
            ImageLoader.loadResource(R.mipmap.lesson_ai, findViewById(R.id.sdvImage))
        } else if (3600786514812928L == teacherId) {
            ImageLoader.loadResource(R.mipmap.lesson_je, findViewById(R.id.sdvImage))
        } else {
            ImageLoader.loadResource(R.mipmap.lesson_title, findViewById(R.id.sdvImage))
        }
        // Only the first three ids set pjImage, so for every other id both the rating label and
        // the rating image are hidden.
        if (pjImage != -1) {
            findViewById<ImageView>(R.id.ivPj).setImageResource(pjImage)
        } else {
            findViewById<TextView>(R.id.tvPj).visibility = View.GONE
            findViewById<ImageView>(R.id.ivPj).visibility = View.GONE
        }

        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter

        object : CancellableTask<List<VideoList.ListBean>?>(tag) {
            override fun doInBackground(): List<VideoList.ListBean>? {
                var list: List<VideoList.ListBean>? = ZljApi.getVideoListByTeacher(teacherId)?.list
                // Keep at most three untagged videos and attach their view counts
                list?.filter { it -> TextUtils.isEmpty(it.tags) }?.let {
                    val limits = if (it.size > 3) it.subList(0, 3) else it
                    val builder = StringBuilder()
                    // Builds a comma-separated id list with a trailing comma, e.g. ids 7 and 9
                    // give "7,9,".
                    limits.forEach { builder.append("${it.id},") }
                    try {
                        val statsArray = ZljApi.getStatsByIds(
                                "videocount", builder.toString())

                        // Counts are applied only when the stats come back non-empty. Each bean
                        // takes the views of the entry whose res_id equals its id, or 0 when none
                        // matches. An exception here leaves the counts as they were, and the list
                        // is still trimmed.
                        statsArray?.takeIf { it.isNotEmpty() }?.let {
                            limits.forEach { bean ->
                                bean.mCount = it.find { bean.id == it.res_id }?.views ?: 0
                            }
                        }
                    } catch (e: Exception) {
                    }
                    // Replaces the full list with the trimmed untagged one, so tagged videos never
                    // reach the screen; a null list from the API is returned as null.
                    list = limits
                }
                return list
            }

            /**
             * Rows are replaced only for a non-empty result; otherwise tvFress is hidden and any
             * earlier rows stay.
             */
            override fun onResult(list: List<VideoList.ListBean>?) {
                PermissionHelper.dismissProgress()
                if (list != null && list.isNotEmpty()) {
                    dataList.clear()
                    dataList.addAll(list)
                    adapter.notifyDataSetChanged()
                } else {
                    findViewById<TextView>(R.id.tvFress).visibility = View.GONE
                }
            }
        }.run()

        object : CancellableTask<TeacherList.ListBean?>(tag) {
            // Each of the sections cl0 to cl3 is hidden unless its profile flag is exactly "on";
            // when no teacher matches or the profile is null, nothing is hidden.
            override fun onResult(result: TeacherList.ListBean?) {
                result?.let {
                    it.profile?.let {
                        if (it.is_viproom != "on") {
                            findViewById<ConstraintLayout>(R.id.cl0).visibility = View.GONE
                        }
                        if (it.is_vipvideo != "on") {
                            findViewById<ConstraintLayout>(R.id.cl1).visibility = View.GONE
                        }
                        if (it.is_historyvideo != "on") {
                            findViewById<ConstraintLayout>(R.id.cl2).visibility = View.GONE
                        }
                        if (it.is_systemvideo != "on") {
                            findViewById<ConstraintLayout>(R.id.cl3).visibility = View.GONE
                        }
                    }
                }
            }

            // Scans the full teacher list for the entry whose info id equals teacherId; the return
            // inside let leaves doInBackground with the first match.
            override fun doInBackground(): TeacherList.ListBean? {
                ZljApi.getTeacherList()?.let {
                    it.find { it.info?.id == teacherId }?.let { return it }
                }
                return null
            }
        }.run()
    }

    /**
     * Both purchase buttons start the same default course payment for teacherId.
     */
    fun openPurchaseOne(view: View) {
        StockUtils.payForCourseDefault(this, teacherId)
    }

    fun openPurchaseTwo(view: View) {
        StockUtils.payForCourseDefault(this, teacherId)
    }

    fun closeActivity(view: View) {
        finish()
    }
}
