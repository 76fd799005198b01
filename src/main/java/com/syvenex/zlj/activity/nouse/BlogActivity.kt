/*
 * Shows one teacher's blog posts in a pull-to-refresh list, with a toggle for the large-font
 * setting. initData reads the title and teacherId from the intent and loads the first page of 30
 * posts behind a loading dialog. Pull-to-refresh asks for posts keyed on the first item's id and
 * puts them at the top, while load-more asks for posts keyed on the last item's id and appends
 * them. All three background tasks change the one dataList that the adapter also holds, and each
 * then calls notifyDataSetChanged. Tapping a row opens DetailActivity.
 */
package com.syvenex.zlj.activity.nouse

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.api.ZljApi
import app.chart.Constants
import org.greenrobot.eventbus.EventBus
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util2.PrefsStore
import app.util2.StockUtils
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.model.BlogObject
import com.syvenex.zlj.model.EventHome
import com.syvenex.zlj.view.MyRecyclerView
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.android.synthetic.main.activity_blog.*

class BlogActivity : BaseActivity() {
    // Created on first use and written only by the font toggle, under the key "font_big_size".
    private val prefs by lazy { PrefsStore(this,"sp_setting") }
    // The same instance is handed to BlogAdapter in initData, so it is always changed in place;
    // assigning a new list would leave the adapter showing the old one.
    private var dataList: ArrayList<BlogObject.DataBean> = ArrayList()
    private lateinit var adapter: BlogAdapter
    // Read from the intent with a default of 0, and passed as the last argument of every ZljApi
    // blog request.
    private var teacherId: Long=0

    override fun initViews(savedInstanceState: Bundle?) {}

    override fun getLayoutId() = R.layout.activity_blog

    override fun initData() {
        val name = intent.getStringExtra("title")
        teacherId = intent.getLongExtra("teacherId", 0)
        tv_topTitle.text = "${name}·博客"
        iv_topRight.visibility = View.VISIBLE
        // The icon reflects the global Constants.fontBigSizeEnabled flag. The same true/false
        // mapping is repeated in the toggle listener and in onResume, so keep all three in step.
        iv_topRight.setImageResource(
            when (Constants.fontBigSizeEnabled) {
                true -> R.mipmap.font_large
                false -> R.mipmap.font_small
            }
        )
        adapter = BlogAdapter(dataList)
        mrv.setAdapter(adapter)
        // The dialog is dismissed only in this first task's onResult, which runs whether or not
        // the result is null.
        PermissionHelper.showLoadingWithMessage(this, "请稍后...")
        object : CancellableTask<List<BlogObject.DataBean>>(tag) {
            override fun doInBackground(): List<BlogObject.DataBean>? {
                return ZljApi.getBlogNews(
                    Constants.teacherPermissionsCache, 30, 0, teacherId
                )
            }

            // A null result keeps the list empty; the next pull-to-refresh then takes the
            // empty-list branch and loads the first page again.
            override fun onResult(result: List<BlogObject.DataBean>?) {
                PermissionHelper.dismissProgress()
                result?.let {
                    dataList.clear()
                    dataList.addAll(it)
                    adapter.notifyDataSetChanged()
                }
            }
        }.run()
    }

    override fun initListeners() {
        iv_topLeft.setOnClickListener { finish() }
        mrv.setOnRefreshAndLoadMoreListener(object : MyRecyclerView.OnRefreshAndLoadMoreListener {
            override fun onRefresh(frame: PtrFrameLayout?) {
                object : CancellableTask<BlogObject>(tag) {
                    override fun doInBackground(): BlogObject? {
                        // Refresh is keyed on the first item's id. An empty list has no anchor,
                        // so the first page is loaded afresh and replaces it.
                        if (dataList.size > 0) {
                            return ZljApi.getBlogLess(
                                Constants.teacherPermissionsCache, 30, dataList[0].id, teacherId
                            )
                        }
                        // Wrapping the list with refresh = true makes onResult replace the list
                        // rather than prepend to it; if getBlogNews returns null, the ?.let yields
                        // null and nothing changes.
                        return ZljApi.getBlogNews(Constants.teacherPermissionsCache, 30, 0, teacherId)
                            ?.let { BlogObject().apply { refresh = true; data = it } }
                    }

                    override fun onResult(result: BlogObject?) {
                        // Runs before the null check, so the pull indicator stops even when the
                        // request returns nothing.
                        mrv.refreshComplete()
                        result?.let {
                            // Incremental results keep their own order at the top: a list [C, D]
                            // refreshed with data [A, B] becomes [A, B, C, D].
                            if (it.refresh) {
                                dataList.clear()
                                dataList.addAll(it.data)
                            } else {
                                it.data?.let { data ->
                                    dataList.addAll(0, data)
                                }
                            }
                            adapter.notifyDataSetChanged()
                        }
                    }
                }.run()
            }

            override fun onLoadMore() {
                object : CancellableTask<List<BlogObject.DataBean>>(tag) {
                    override fun doInBackground(): List<BlogObject.DataBean>? {
                        // With an empty list there is no last id to key on, so no request is made
                        // and onResult only resets the footer.
                        if (dataList.size > 0) {
                            return ZljApi.getBlogMore(
                                Constants.teacherPermissionsCache, 30, dataList[dataList.size - 1].id, teacherId
                            )
                        }
                        return null
                    }

                    override fun onResult(result: List<BlogObject.DataBean>?) {
                        // The footer is reset before the result is checked, so a null result still
                        // leaves it ready for another tap.
                        mrv.showClickToLoadMore()
                        result?.let {
                            dataList.addAll(it)
                            adapter.notifyDataSetChanged()
                        }
                    }
                }.run()
            }
        })
        // The position is used directly as an index into dataList; the blog id is sent twice, as
        // "id" and as "resId".
        mrv.setOnItemClickListener { position, _ ->
            val blog = dataList[position]
            startActivity(Intent(this@BlogActivity, DetailActivity::class.java).apply {
                putExtra("detail", "blog")
                putExtra("id", blog.id)
                putExtra("teacherId", blog.teacher_id)
                putExtra("resName", "2")
                putExtra("resId", blog.id)
            })
        }
        iv_topRight.setOnClickListener {
            // The flag is global, so the change is saved to prefs, announced on the default
            // EventBus for other subscribers, and the visible rows are rebound here.
            Constants.fontBigSizeEnabled = !Constants.fontBigSizeEnabled
            iv_topRight.setImageResource(
                when (Constants.fontBigSizeEnabled) {
                    true -> R.mipmap.font_large
                    false -> R.mipmap.font_small
                }
            )
            prefs.putBoolean("font_big_size", Constants.fontBigSizeEnabled)
            EventBus.getDefault().post(EventHome(EventHome.EVENT_CHANGE_TEXT_SIZE))
            adapter.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, so the icon and rows reflect the global flag even
        // if it changed while this activity was paused.
        iv_topRight.setImageResource(
            when (Constants.fontBigSizeEnabled) {
                true -> R.mipmap.font_large
                false -> R.mipmap.font_small
            }
        )
        adapter.notifyDataSetChanged()
    }

    // Has a single row type (0) and the layout rv_item_blog.
    class BlogAdapter(dataList: List<BlogObject.DataBean>) : BaseRecyclerAdapter<BlogObject.DataBean>(dataList) {
        override fun getLayoutId(viewType: Int) = R.layout.rv_item_blog
        override fun getRowType(position: Int) = 0
        override fun bindData(holder: BaseViewHolder2, position: Int, dataBean: BlogObject.DataBean, viewType: Int) {
            val tvTitle = holder.getView<TextView>(R.id.tv_title)
            val tvSub = holder.getView<TextView>(R.id.tv_sub)
            val tvTime = holder.getView<TextView>(R.id.tvTime)
            // These calls run on every bind, so notifyDataSetChanged after a font toggle runs them
            // again for every visible row.
            StockUtils.setTextStyleDefault(tvTitle, 15f)
            StockUtils.setTextStyleDefault(tvSub, 13f)
            StockUtils.setTextStyleDefault(tvTime, 12f)
            // "date time" is shown with a wider gap between the two parts
            val timeSt = dataBean.created?.split(" ")
            tvTitle.text = dataBean.title?.trim()
            tvSub.text = dataBean.summary
            // A value such as "A B" splits into two parts and is shown as "A   B"; a value with no
            // space or with more than one space is shown unchanged.
            if (timeSt != null && timeSt.isNotEmpty() && timeSt.size == 2)
                tvTime.text = "${timeSt[0]}   ${timeSt[1]}"
            else tvTime.text = dataBean.created
        }
    }
}
