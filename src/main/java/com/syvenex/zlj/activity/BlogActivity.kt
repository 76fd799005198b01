/*
 * Shows a teacher's blog posts in a pull-to-refresh list and opens a post's detail on tap. One
 * list backs the adapter and is updated in each BackgroundTask's onPostExecute. The initial load
 * and an empty-list refresh replace the list, a refresh with items asks for posts newer than the
 * first item's id, and load-more appends posts older than the last item's id. A top-right button
 * flips the shared large-font flag, saves it and rebinds the rows.
 */
package com.syvenex.zlj.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import api.ApiClient
import com.syvenex.zlj.R
import com.syvenex.zlj.model.BlogObject
import com.syvenex.zlj.model.BlogObject.DataBean
import com.syvenex.zlj.model.EventHome
import com.syvenex.zlj.util.CommonUtil
import com.syvenex.zlj.util.SharedPreferencesHelper
import com.syvenex.zlj.view.MyRecyclerView
import common.CommonData
import helper.BackgroundTask
import helper.LoadingDialog
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.android.synthetic.main.activity_blog.*
import listener.OnItemActionListener
import org.greenrobot.eventbus.EventBus
import recycler.BaseRecyclerAdapter
import recycler.BaseViewHolder

class BlogActivity : BaseActivity() {

    /**
     * Handed to MyAdapter in initData and afterwards only changed in place, with each change
     * followed by notifyDataSetChanged.
     */
    private var list = ArrayList<DataBean>()
    private lateinit var adapter: MyAdapter
    /**
     * Holds 0 when the extra is missing and is passed unchanged to every fetch.
     */
    private var teacherId: Long = 0
    private val spHelper by lazy { SharedPreferencesHelper(this, "sp_setting") }

    override fun getLayout(): Int = R.layout.activity_blog

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        val title = intent.getStringExtra("title")
        teacherId = intent.getLongExtra("teacherId", 0)
        tv_topTitle.text = "$title·博客"
        iv_topRight.visibility = View.VISIBLE
        // The icon follows the font flag, which lives in CommonData rather than in this screen.
        iv_topRight.setImageResource(if (CommonData.isLargeFont) R.mipmap.font_large else R.mipmap.font_small)
        adapter = MyAdapter(list)
        mrv.adapter = adapter

        // This is the same request as the empty-list refresh below; a null result leaves the list
        // empty.
        LoadingDialog.show(this, "请稍后...")
        object : BackgroundTask<List<DataBean>?>(taskHost) {
            override fun doInBackground(): List<DataBean>? {
                return ApiClient.fetchBlogs(CommonData.uToken, 30, 0, teacherId)
            }

            override fun onPostExecute(dataBeanList: List<DataBean>?) {
                LoadingDialog.dismiss()
                dataBeanList?.let {
                    list.clear()
                    list.addAll(dataBeanList)
                    adapter.notifyDataSetChanged()
                }
            }
        }.run()
    }

    override fun initEvent() {
        iv_topLeft.setOnClickListener { finish() }

        mrv.setOnRefreshAndLoadMoreListener(object : MyRecyclerView.RefreshListener {
            override fun onRefresh(frame: PtrFrameLayout?) {
                // With no first item there is no id to anchor on, so the list is loaded afresh
                // with the initial request.
                if (list.isEmpty()) {
                    object : BackgroundTask<List<DataBean>?>(taskHost) {
                        override fun doInBackground(): List<DataBean>? {
                            return ApiClient.fetchBlogs(CommonData.uToken, 30, 0, teacherId)
                        }

                        override fun onPostExecute(dataBeanList: List<DataBean>?) {
                            mrv.refreshComplete()
                            dataBeanList?.let {
                                list.clear()
                                list.addAll(dataBeanList)
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }.run()
                    // Stops the anchored refresh below from also running.
                    return
                }
                object : BackgroundTask<BlogObject?>(taskHost) {
                    override fun doInBackground(): BlogObject? {
                        // Refresh anchors on the first item's id. An empty list has no anchor,
                        // so it is loaded afresh above instead.
                        if (list.size > 0) return ApiClient.fetchNewerBlogs(CommonData.uToken, 30, list[0].id, teacherId)
                        return null
                    }

                    override fun onPostExecute(blogObject: BlogObject?) {
                        // Called before the result is checked, so the refresh indicator stops even
                        // when the request returns null.
                        mrv.refreshComplete()
                        blogObject?.let {
                            // When the server flags a refresh the whole list is replaced;
                            // otherwise the new items go in front in the order received, e.g. list
                            // [A, B] with data [C, D] becomes [C, D, A, B].
                            if (blogObject.refresh ) {
                                list.clear()
                                list.addAll(blogObject.data)
                            } else {
                                if (blogObject.data != null)
                                    list.addAll(0, blogObject.data)
                            }
                            adapter.notifyDataSetChanged()
                        }
                    }
                }.run()
            }

            override fun onLoadMore() {
                object : BackgroundTask<List<DataBean>?>(taskHost) {
                    override fun doInBackground(): List<DataBean>? {
                        // Anchors on the last item's id; an empty list yields null, so nothing is
                        // appended, though loadMoreComplete still runs.
                        if (list.size > 0) return ApiClient.fetchOlderBlogs(CommonData.uToken, 30, list[list.size-1].id, teacherId)
                        return null
                    }

                    override fun onPostExecute(beanList: List<DataBean>?) {
                        mrv.loadMoreComplete()
                        beanList?.let {
                            list.addAll(beanList)
                            adapter.notifyDataSetChanged()
                        }
                    }
                }.run()
            }
        })

        mrv.setOnItemClickListener(object : OnItemActionListener{
            override fun onItemClick(pos: Int, view: View?) {
                // pos is used as a direct index into list, so adapter positions must match list
                // positions.
                val sub = list[pos]
                val intent = Intent(this@BlogActivity, DetailActivity::class.java)
                // DetailActivity gets the post id both as id and as resId, plus the post's
                // teacher_id.
                intent.putExtra("detail", "blog")
                intent.putExtra("id", sub.id)
                intent.putExtra("teacherId",sub.teacher_id)
                intent.putExtra("resName","2")
                intent.putExtra("resId",sub.id)
                startActivity(intent)
            }
        })

        iv_topRight.setOnClickListener {
            // Flips the global flag, persists it under font_big_size, notifies other screens via
            // EventBus and rebinds these rows so convert reapplies sizes.
            CommonData.isLargeFont = !CommonData.isLargeFont
            iv_topRight.setImageResource(if(CommonData.isLargeFont) R.mipmap.font_large else R.mipmap.font_small)
            spHelper.putBoolean("font_big_size", CommonData.isLargeFont)
            EventBus.getDefault().post(EventHome(EventHome.EVENT_CHANGE_TEXT_SIZE))
            adapter.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        iv_topRight.setImageResource(if(CommonData.isLargeFont) R.mipmap.font_large else R.mipmap.font_small)
        // The shared flag can change while another screen is in front, so the icon and row sizes
        // are refreshed on each return.
        adapter.notifyDataSetChanged();
    }

    class MyAdapter(dataList: List<DataBean>) : BaseRecyclerAdapter<DataBean>(dataList) {

        override fun getItemType(position: Int): Int = 0

        override fun getItemLayout(viewType: Int): Int = R.layout.rv_item_blog

        override fun convert(holder: BaseViewHolder, viewType: Int, dataBean: DataBean, pos: Int) {
            val tv_title = holder.getView(R.id.tv_title) as TextView
            val tv_desc = holder.getView(R.id.tv_desc) as TextView
            val tv_time = holder.getView(R.id.tv_time) as TextView

            // These are reapplied on every bind, so a notifyDataSetChanged after a font change is
            // enough to resize all visible rows.
            CommonUtil.setTextSize(tv_title,15f)
            CommonUtil.setTextSize(tv_desc,13f)
            CommonUtil.setTextSize(tv_time,12f)

            val created = dataBean.created
            // created is expected as two space-separated parts; exactly two are shown with three
            // spaces between them ("X Y" becomes "X   Y"), while null, no space or extra spaces
            // fall back to the raw value.
            val time = created?.split(" ")
            tv_title.text = dataBean.title?.trim()
            tv_desc.text = dataBean.summary

            if (time != null && time.isNotEmpty() && time.size == 2) {
                tv_time.text = "${time[0]}   ${time[1]}"
            }else{
                tv_time.text = dataBean.created
            }
        }
    }
}
