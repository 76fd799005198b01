/*
 * Shows a pull-to-refresh list of blog articles, loading pages of 30 in background tasks, and lets
 * the user toggle a large or small font. The activity keeps a single dataList and mutates it in
 * place, and the adapter is handed that same list. initListeners builds the adapter and the
 * refresh/load-more handlers, initData builds the first-page task, and onResume runs that task.
 * Each fetched page passes through getCoverAndViews, which fills in each item's cover and view
 * count before the list is updated.
 */
package com.syvenex.zlj.activity.nouse

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.api.ZljApi
import app.chart.Constants
import app.error.ChartException
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util2.ImageLoader
import app.util2.PrefsStore
import app.util2.StockUtils

import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.model.BlogObject
import com.syvenex.zlj.model.EventHome
import com.syvenex.zlj.model.StatsObj
import com.syvenex.zlj.model.StatsObject
import com.syvenex.zlj.model.TeacherList
import com.syvenex.zlj.view.MyRecyclerView

import `in`.srain.cube.views.ptr.PtrFrameLayout

import kotlinx.android.synthetic.main.activity_article.*

import org.greenrobot.eventbus.EventBus

class ArticleActivity : BaseActivity() {

    /**
     * lateinit and only assigned in initListeners, so initData touching it before initListeners
     * has run would throw UninitializedPropertyAccessException.
     */
    lateinit var myAdapter: ArticleAdapter

    /**
     * The adapter receives this exact list, so the code only clears, inserts into or appends to it
     * and never assigns a new list.
     */
    var dataList: ArrayList<BlogObject.DataBean> = ArrayList()

    /**
     * Built in initData and run in every onResume, so each return to this screen reloads the first
     * page and replaces the whole list.
     */
    lateinit var netRun: CancellableTask<List<BlogObject.DataBean>>

    override fun getLayoutId(): Int {
        return R.layout.activity_article
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }

    /**
     * The store is only created on first access, which in this class happens in onFontSizeClick.
     */
    private val prefsLazy: Lazy<PrefsStore> = lazy { PrefsStore(this@ArticleActivity, "sp_setting") }
    val prefs: PrefsStore get() = prefsLazy.value

    override fun initData() {

        tv_topTitle.text = "文章"
        iv_topRight.visibility = View.VISIBLE
        // The icon is also set again in onResume, so a flag changed by another screen shows on
        // return.
        iv_topRight.setImageResource(if (Constants.fontBigSizeEnabled) R.mipmap.font_large else R.mipmap.font_small)

        mrv.setAdapter(myAdapter)

        PermissionHelper.showLoadingWithMessage(this, "请稍后...")

        // The task is only constructed here. The first fetch happens when onResume calls run.
        netRun = object : CancellableTask<List<BlogObject.DataBean>>(this@ArticleActivity.tag) {
            override fun doInBackground(): List<BlogObject.DataBean>? {
                val token = Constants.teacherPermissionsCache
                // Requests 30 items from offset 0. getCoverAndViews also makes network calls, so
                // it runs on this background path and not in onResult.
                val list = ZljApi.getBlogNews(token, 30, 0, 0)
                getCoverAndViews(list)
                return list
            }

            override fun onResult(data: List<BlogObject.DataBean>?) {
                PermissionHelper.dismissProgress()
                if (data != null) {
                    // A null result leaves the current list untouched. Only a non-null page
                    // replaces it.
                    dataList.clear()
                    dataList.addAll(data)
                    myAdapter.notifyDataSetChanged()
                }
            }
        }

    }

    override fun initListeners() {
        myAdapter = ArticleAdapter(dataList)

        iv_topLeft.setOnClickListener { v -> onBackClick(v) }

        iv_topRight.setOnClickListener { v -> onFontSizeClick(v) }

        // Both handlers use the current list ends as anchors: refresh sends the first item's id
        // and load-more sends the last item's id.
        mrv.setOnRefreshAndLoadMoreListener(object : MyRecyclerView.OnRefreshAndLoadMoreListener {
            override fun onRefresh(ptrFrameLayout: PtrFrameLayout?) {

                object : CancellableTask<BlogObject>(this@ArticleActivity.tag) {
                    override fun doInBackground(): BlogObject? {
                        // With an empty list there is no anchor id, so null is returned and
                        // onResult only ends the refresh animation.
                        if (dataList.size > 0) {
                            val token = Constants.teacherPermissionsCache
                            val data = ZljApi.getBlogLess(token, 30, dataList[0].id, 0)
                            if (data != null) {
                                getCoverAndViews(data.data)
                            }
                            return data
                        }
                        return null
                    }

                    override fun onResult(data: BlogObject?) {
                        mrv.refreshComplete()
                        if (data != null) {
                            // When the server flags refresh, the returned items replace the whole
                            // list. Otherwise they are inserted at index 0 above the existing
                            // items.
                            if (data.refresh) {
                                dataList.clear()
                                dataList.addAll(data.data)
                            } else {
                                dataList.addAll(0, data.data)
                            }
                            myAdapter.notifyDataSetChanged()
                        }
                    }
                }.run()
            }

            override fun onLoadMore() {

                object : CancellableTask<List<BlogObject.DataBean>>(this@ArticleActivity.tag) {
                    override fun doInBackground(): List<BlogObject.DataBean>? {
                        if (dataList.size > 0) {
                            val token = Constants.teacherPermissionsCache
                            val data = ZljApi.getBlogMore(token, 30, dataList[dataList.size - 1].id, 0)
                            getCoverAndViews(data)
                            return data
                        }
                        return null
                    }

                    override fun onResult(data: List<BlogObject.DataBean>?) {
                        // The load-more footer is reset whether or not data arrived. A null result
                        // adds nothing.
                        mrv.showClickToLoadMore()
                        if (data != null) {
                            dataList.addAll(data)
                            myAdapter.notifyDataSetChanged()
                        }
                    }
                }.run()
            }

        })
    }

    /**
     * Must run off the main thread because it makes two blocking API calls. It mutates the passed
     * beans in place, so callers see mCover and mViews set on the same objects they return.
     */
    fun getCoverAndViews(dataList: List<BlogObject.DataBean>?) {
        var statsList: MutableList<StatsObj> = ArrayList()
        // Fetched on every call. If it is null, covers are skipped but view counts are still
        // requested.
        var teacherList: MutableList<TeacherList.ListBean>? = ZljApi.getTeacherList(4)
        if (dataList != null && teacherList != null) {
            for (list in teacherList) {
                for (dataBean in dataList) {
                    // Plain nested scan: 4 teachers against 30 items means 120 comparisons. If
                    // several teachers match one item, the last match wins.
                    if (list.profile.teacher_id == dataBean.teacher_id) {
                        dataBean.mCover = list.info.cover
                    }
                }
            }
        }
        // One stats key per item with source "2", so a 30-item page sends 30 entries.
        dataList?.let {
            for (dataBean in it) {
                statsList.add(StatsObj("2", dataBean.id))
            }
        }

        // Only ChartException from the stats step is caught, which leaves mViews unset. The
        // teacher-list call above sits outside this try.
        try {
            val token = Constants.teacherPermissionsCache
            statsList.let {
                val jsonString: String = PermissionHelper.toJson(it)
                var list: MutableList<StatsObject.ListEntity>? = ZljApi.getStatsList(token, jsonString)
                if (list != null && dataList != null) {
                    for (dataBean in list) {
                        for (bean in dataList) {
                            // Matches stats rows to items by res_id equal to item id. Items with
                            // no matching row keep their previous mViews.
                            if (dataBean.res_id == bean.id) {
                                bean.mViews = dataBean.views
                            }
                        }
                    }
                }
            }
        } catch (e: ChartException) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        iv_topRight.setImageResource(if (Constants.fontBigSizeEnabled) R.mipmap.font_large else R.mipmap.font_small)
        // Requires initData to have built netRun first, as it is lateinit.
        netRun.run()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onFontSizeClick(view: View) {
        // Constants.fontBigSizeEnabled is the flag that picks the large or small font here. It is
        // saved under "font_big_size" and posted as EventHome(12). Rows are then rebound so
        // setTextStyleDefault applies the new size.
        Constants.fontBigSizeEnabled = !Constants.fontBigSizeEnabled
        prefs.putBoolean("font_big_size", Constants.fontBigSizeEnabled)
        iv_topRight.setImageResource(if (Constants.fontBigSizeEnabled) R.mipmap.font_large else R.mipmap.font_small)
        EventBus.getDefault().post(EventHome(EventHome.EVENT_CHANGE_TEXT_SIZE))
        myAdapter.notifyDataSetChanged()
    }

    /**
     * Inner class, so its click handler can start activities from this activity and read the
     * shared font flag via setTextStyleDefault.
     */
    inner class ArticleAdapter(dataList: List<BlogObject.DataBean>) : BaseRecyclerAdapter<BlogObject.DataBean>(dataList) {

        override fun bindData(holder: BaseViewHolder2, position: Int, item: BlogObject.DataBean?, itemType: Int) {
            item?.let {
                var ivHeadImage = holder.getView(R.id.iv_detailHead) as ImageView
                var tvNick = holder.getView(R.id.tv_detailNick) as TextView
                var tvTxt = holder.getView(R.id.tv_detailTxt) as TextView
                var tvTime = holder.getView(R.id.tv_detailTime) as TextView
                var tvScan = holder.getView(R.id.tvScan) as TextView
                // mCover is only present if getCoverAndViews found a matching teacher.
                ImageLoader.loadUrlByFlag(it.mCover, ivHeadImage, true)
                tvNick.text = it.title
                tvTxt.text = it.summary?.trim()
                // Only values longer than 16 characters are cut to their first 16. Shorter ones
                // are shown as they are.
                if (it.created.length > 16) {
                    tvTime.text = it.created.subSequence(0, 16)
                } else {
                    tvTime.text = it.created
                }
                // Shows mViews as filled in by getCoverAndViews, or whatever the bean held before
                // if no stats row matched.
                tvScan.text = "浏览" + it.mViews + "次"
                // Sizes are reapplied on every bind, which is how notifyDataSetChanged in
                // onFontSizeClick makes the new font flag take effect.
                StockUtils.setTextStyleDefault(tvNick, 15f)
                StockUtils.setTextStyleDefault(tvTxt, 13f)
                StockUtils.setTextStyleDefault(tvTime, 12f)
                StockUtils.setTextStyleDefault(tvScan, 12f)

                // The listener parameter is ignored, so it here still refers to the bound item.
                holder.itemView.setOnClickListener { _ ->
                    object : CancellableTask<StatsObject.ListEntity>() {
                        override fun doInBackground(): StatsObject.ListEntity? {
                            val source = "2"
                            val blogId = it.id
                            val token = Constants.teacherPermissionsCache
                            return ZljApi.getStatsAction(source, blogId, token,
                                    "views")
                        }

                        override fun onResult(data: StatsObject.ListEntity?) {
                            data?.let {
                                // Inside this let, it is the response, so the label is built from
                                // data.views and written straight to the row's holder.
                                holder.setText2(R.id.tvScan, "浏览" + data.views + "次")
                            }
                        }
                    }.run()

                    // The detail screen is opened immediately and does not wait for the view-count
                    // task to finish.
                    val detailIntent = Intent(this@ArticleActivity, DetailActivity::class.java)
                    detailIntent.putExtra("detail", "blog")
                    detailIntent.putExtra("id", it.id)
                    detailIntent.putExtra("teacherId", it.teacher_id)
                    // "2" is the same source value used for the stats requests above.
                    detailIntent.putExtra("resName", "2")
                    detailIntent.putExtra("resId", it.id)
                    startActivity(detailIntent)
                }
            }
        }

        override fun getRowType(position: Int): Int {
            // There is only one row type, so getLayoutId is always asked for type 0.
            return 0
        }

        override fun getLayoutId(itemType: Int): Int {
            return R.layout.item_article// 列表布局
        }

    }
}
