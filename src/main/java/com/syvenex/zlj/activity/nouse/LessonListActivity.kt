/*
 * Lists courses in a two-column grid, one card per teacher, and opens LessonDetailActivity with
 * the tapped teacher's id. initData sets up the RecyclerView over the teachers list. A
 * CancellableTask then fetches the teacher list and ad images in the background and attaches each
 * teacher's course_cover image URL to info.mBg. On the result it refills teachers and notifies the
 * adapter. When binding, the adapter prefers mBg over info.cover and spaces each card by its grid
 * column.
 */
package com.syvenex.zlj.activity.nouse

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.LongSparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager

import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.model.AppAdImagesList
import com.syvenex.zlj.model.TeacherList

import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.error.ChartException
import app.util.CancellableTask
import app.util.DebugLog
import app.util2.ImageLoader

import app.api.ZljApi

import kotlinx.android.synthetic.main.activity_home_lesson_list.*

class LessonListActivity : BaseActivity() {

    private lateinit var adapter: LessonListAdapter
    // Backing list handed to the adapter. onResult clears and refills it in place, then calls
    // notifyDataSetChanged.
    private val teachers = ArrayList<TeacherList.ListBean>()

    override fun getLayoutId(): Int {
        return R.layout.activity_home_lesson_list
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun initListeners() {
        iv_topLeft.setOnClickListener { finish() }
    }

    override fun initData() {
        tv_topTitle.text = "课程"

        // The margin rules in bindData assume this span count of 2.
        rv.layoutManager = GridLayoutManager(this, 2)
        adapter = LessonListAdapter(teachers)
        rv.adapter = adapter

        object : CancellableTask<List<TeacherList.ListBean>?>(tag) {
            override fun doInBackground(): List<TeacherList.ListBean>? {
                val teacherList = ZljApi.getTeacherList(4)
                // A ChartException from the image request is caught, so the teachers still load,
                // just without course covers.
                val imagesList: List<AppAdImagesList.ListBean>? = try {
                    ZljApi.getAdImages()
                } catch (e: ChartException) {
                    e.printStackTrace()
                    null
                }
                // Maps teacher_id to the image src. If two course_cover images share a teacher id,
                // the later put overwrites the earlier one.
                val map = LongSparseArray<String>()
                if (imagesList != null) {
                    val list = ArrayList<AppAdImagesList.ListBean>()
                    for (bean in imagesList) {
                        if (bean.res_name == "course_cover") {
                            list.add(bean)
                        }
                    }
                    for (bean in list) {
                        map.put(bean.teacher_id, bean.src)
                    }
                }

                if (teacherList != null) {
                    for (bean in teacherList) {
                        val id = bean.info.id
                        // Null when the teacher has no course_cover image, which makes the adapter
                        // fall back to info.cover.
                        val src = map.get(id)
                        DebugLog.debug("src = $src")
                        bean.info.mBg = src
                    }
                }


                return teacherList
            }

            override fun onResult(result: List<TeacherList.ListBean>?) {
                // A null result keeps whatever the list already holds.
                if (result != null) {
                    teachers.clear()
                    teachers.addAll(result)
                    adapter.notifyDataSetChanged()
                }
            }
        }.run()
    }

    inner class LessonListAdapter(dataList: List<TeacherList.ListBean>)
        : BaseRecyclerAdapter<TeacherList.ListBean>(dataList) {
        override fun bindData(holder: BaseViewHolder2, position: Int, bean: TeacherList.ListBean?, viewType: Int) {
            val cardView = holder.getView(R.id.cardView) as CardView
            val imageView = holder.getView(R.id.iv) as ImageView

            val src = if (TextUtils.isEmpty(bean?.info?.mBg)) bean?.info?.cover else bean?.info?.mBg
            ImageLoader.loadUrlDefault(src, imageView)
            holder.setText2(R.id.tvTitle, "${bean?.info?.title}高级网络培训")
                    .setText2(R.id.tvDesc, bean?.info?.intro)
            holder.getView<View>(R.id.ivLessonReco).visibility = if(TextUtils.equals(bean?.profile?.is_best,"on")) View.VISIBLE else View.GONE

            // Margins are set in raw pixels. The first row (positions 0 and 1) gets a top margin
            // of 26. Even positions sit in the left column with a right margin of 15, and odd
            // positions sit in the right column with a left margin of 15. For example, position 3
            // gets left 15, right 0 and top 0.
            val params = cardView.layoutParams as ViewGroup.MarginLayoutParams
            if (position == 0 || position == 1) {
                params.topMargin = 26
            } else {
                params.topMargin = 0
            }

            if (position % 2 == 0) {
                params.rightMargin = 15
                params.leftMargin = 0
            } else {
                params.leftMargin = 15
                params.rightMargin = 0
            }

            cardView.layoutParams = params


            holder.itemView.setOnClickListener {
                val intent = Intent(this@LessonListActivity, LessonDetailActivity::class.java)
                // LessonDetailActivity reads this value with getLongExtra and a default of 0.
                intent.putExtra("teacherId", bean?.info?.id)
                startActivity(intent)
            }
        }

        /**
         * Every row uses the same view type, so getLayoutId always receives 0 and returns
         * item_lesson_list.
         */
        override fun getRowType(position: Int): Int {
            return 0
        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_lesson_list
        }
    }
}
