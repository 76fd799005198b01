/*
 * Shows a two-column grid of lessons, one card per teacher, each with a cover image, description
 * and a recommended badge. initView binds the adapter to the shared list and then starts a
 * BackgroundTask that fetches teachers and ad images off the main thread. It puts a matching cover
 * URL on each teacher's info, then refills the list in onPostExecute. MyAdapter reads that list to
 * draw cards, set grid margins and open LessonDetailActivity on click.
 */
package com.syvenex.zlj.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.LongSparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import com.syvenex.zlj.R
import com.syvenex.zlj.adapter.BaseRecyclerViewAdapter
import com.syvenex.zlj.adapter.BaseViewHolder
import com.syvenex.zlj.model.AppAdImagesList
import com.syvenex.zlj.model.TeacherList
import exception.ApiException
import util.BackgroundTask
import util.LogUtil
import api.ApiClient
import image.ImageLoader
import kotlinx.android.synthetic.main.activity_home_lesson_list.*

/**
 * 首页课程列表
 */
class LessonListActivity : BaseActivity() {

    // Shared with MyAdapter; onPostExecute replaces its contents in place so the adapter keeps the
    // same list.
    private var mTeacList: ArrayList<TeacherList.ListBean> = ArrayList()
    private lateinit var myAdapter: MyAdapter

    override fun getLayout(): Int {
        return R.layout.activity_home_lesson_list
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView() {
        findViewById<TextView>(com.syvenex.zlj.R.id.tv_topTitle).text = "课程"
        // fillData sets margins by position parity, which assumes exactly two columns.
        rv.layoutManager = GridLayoutManager(this, 2)
        myAdapter = MyAdapter(mTeacList)

        rv.adapter = myAdapter

        object : BackgroundTask<List<TeacherList.ListBean>>(mActivity) {

            override fun onDoBackground(): List<TeacherList.ListBean>? {

                val teacherList = ApiClient.instance.getTeacherList(4)

                var appAdImagesList: List<AppAdImagesList.ListBean>? = null
                try {
                    // A failed image fetch is caught, so the teacher list still shows, using each
                    // teacher's own cover.
                    appAdImagesList = ApiClient.instance.getAppAdImages()
                } catch (e: ApiException) {
                    e.printStackTrace()
                }
                // Keyed by teacher_id; if two images share a teacher_id, the later put overwrites
                // the earlier.
                val srcArray = LongSparseArray<String>()

                // map each teacher id to its course cover image
                appAdImagesList?.apply {
                    filter { bean -> TextUtils.equals(bean.res_name, "course_cover") }.forEach {
                        srcArray.put(it.teacher_id, it.src)
                    }
                }

                teacherList?.apply {
                    forEach {
                        it.info.let { info ->
                            val src = srcArray[info.id]
                            LogUtil.log("src = $src")
                            // Null when no image matched this id; fillData then uses info.cover
                            // instead.
                            info.mBg = src
                        }

                    }
                }
                return teacherList
            }

            override fun onPostExecute(result: List<TeacherList.ListBean>?) {
                // A null result leaves the current list and grid unchanged.
                result?.let {
                    mTeacList.clear()
                    mTeacList.addAll(it)
                    myAdapter.notifyDataSetChanged()
                }
            }


        }.run()


    }


    override fun initEvent() {
        findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener {
            finish()
        }
    }


    inner class MyAdapter(dataList: List<TeacherList.ListBean>) : BaseRecyclerViewAdapter<TeacherList.ListBean>(dataList) {
        override fun getLayoutID(viewType: Int): Int {
            return R.layout.item_lesson_list
        }

        override fun getItemType(position: Int): Int {
            return 0
        }

        override fun fillData(holder: BaseViewHolder, position: Int, t: TeacherList.ListBean?, viewType: Int) {
            val cardView = holder.getView<CardView>(R.id.cardView)
            val ivBg = holder.getView<ImageView>(R.id.ivBg)

            val src: String?
            val srcTmp = t?.info?.mBg
            // mBg wins when non-empty; for example, mBg null and cover set means cover is loaded.
            if (TextUtils.isEmpty(srcTmp)) {
                src = t?.info?.cover
            } else {
                src = t?.info?.mBg
            }

            ImageLoader.load(src, ivBg)

            // The title view is visible only when the title equals this exact string.
            holder.setVisible(R.id.tvTitle, t?.info?.title == "高级网络培训")
                .setText(R.id.tvDesc, t?.info?.intro)

            val ivLessonReco = holder.getView<View>(R.id.ivLessonReco)
            // The badge shows only when is_best is exactly "on"; null or any other value hides it.
            ivLessonReco.visibility = if (TextUtils.equals("on", t?.profile?.is_best)) View.VISIBLE else View.GONE

            val lp = cardView.layoutParams as ViewGroup.MarginLayoutParams
            // Positions 0 and 1 form the first row, so only they get a top gap (raw pixels).
            if (position == 0 || position == 1) {
                lp.topMargin = 26
            } else {
                lp.topMargin = 0
            }


            // Even positions are the left column and get a right gap; for example, position 3 is
            // odd, so left 15, top 0.
            if (position % 2 == 0) {
                lp.rightMargin = 15
                lp.leftMargin = 0
            } else {
                lp.leftMargin = 15
                lp.rightMargin = 0
            }
            cardView.layoutParams = lp
            // The id extra is null when t or info is null.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent(this@LessonListActivity, LessonDetailActivity::class.java)
                    intent.putExtra("teacherId", t?.info?.id)
                    startActivity(intent)
                }
            })

        }

    }
}
