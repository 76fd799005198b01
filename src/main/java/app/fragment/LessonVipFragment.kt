/*
 * Lists teachers as course cards and opens a teacher's lesson page on tap. `loadData` fetches the
 * teacher list with `first = 4`, replaces the shared `dataList` and notifies the adapter. Each row
 * shows the info title, intro and cover, plus up to two class tags taken from the profile's
 * comma-separated `class_tags`. A tap passes the row's info id to `LessonActivity`.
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
import app.util.CancellableTask
import app.util2.ImageLoader
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.LessonActivity
import com.syvenex.zlj.model.TeacherList

/**
 * VIP课堂
 */
class LessonVipFragment : BaseLazyFragment() {
    private val dataList = ArrayList<TeacherList.ListBean>()
    /**
     * The adapter wraps the same list instance that `onResult` clears and refills.
     */
    private val adapter = LessonVipAdapter(dataList)

    override fun getLayoutResId(): Int = R.layout.fragment_lesson_vip

    override fun initViews(view: View, savedInstanceState: Bundle?, inflater: LayoutInflater) {}

    override fun loadData() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        object : CancellableTask<List<TeacherList.ListBean>?>() {
            override fun onResult(t: List<TeacherList.ListBean>?) {
                // A null result keeps the old rows, while an empty list clears them.
                t?.let {
                    dataList.clear()
                    dataList.addAll(it)
                    adapter.notifyDataSetChanged()
                }
            }

            override fun doInBackground(): List<TeacherList.ListBean>? = ZljApi.getTeacherList(first = 4)
        }.run()
    }

    inner class LessonVipAdapter(dataList: List<TeacherList.ListBean>) : BaseRecyclerAdapter<TeacherList.ListBean>(dataList) {
        override fun getRowType(pos: Int): Int = 0

        override fun getLayoutId(rowType: Int): Int = R.layout.item_lesson_vip

        override fun bindData(holder: BaseViewHolder2, pos: Int, bean: TeacherList.ListBean?, rowType: Int) {
            bean?.info?.let {
                holder.setText2(R.id.tvTitle, it.title)
                        .setText2(R.id.tvDesc, it.intro)
                ImageLoader.loadUrlDefault(it.cover, holder.getView(R.id.ivCover) as ImageView)
            }
            (holder.getView(R.id.tvTag) as TextView).visibility = View.GONE
            (holder.getView(R.id.tvTag1) as TextView).visibility = View.GONE
            bean?.profile?.let { p ->
                p.class_tags?.let {
                    // Blank tags return, leaving both tag views hidden.
                    if (TextUtils.isEmpty(it.trim())) return@let
                    // Only the first two pieces are shown. For example, "a,b,c" shows "a" and "b",
                    // and "a" shows only the first tag view.
                    val split = it.split(",")
                    val tvTag = holder.getView(R.id.tvTag) as TextView
                    if (split.isNotEmpty()) {
                        tvTag.text = split[0]
                        tvTag.visibility = View.VISIBLE
                        val tvTag1 = holder.getView(R.id.tvTag1) as TextView
                        if (split.size > 1) {
                            tvTag1.visibility = View.VISIBLE
                            tvTag1.text = split[1]
                        } else
                            tvTag1.visibility = View.GONE
                    } else
                        tvTag.visibility = View.GONE
                }
            }
        }
    }

    override fun initListeners() {
        adapter.setOnItemClickListener2 { position, itemView ->
            startActivity(Intent(context, LessonActivity::class.java).apply {
                // `info` may be null, in which case the extra is put as a null value.
                putExtra("teacherId", dataList[position].info?.id)
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
