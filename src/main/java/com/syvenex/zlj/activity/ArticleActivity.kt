/*
 * Shows a scrolling list of blog articles and lets the user change the text size. A first page is
 * loaded each time the screen resumes, pull-to-refresh adds newer items and load-more appends
 * older ones. Every batch is enriched with a teacher cover and a view count before it is shown.
 * All loaders write into the shared mList, which the adapter renders. Tapping a row sends a
 * view-count update and opens DetailActivity.
 */
package com.syvenex.zlj.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import api.ApiClient
import com.syvenex.zlj.R
import com.syvenex.zlj.adapter.BaseRecyclerViewAdapter
import com.syvenex.zlj.adapter.BaseViewHolder
import com.syvenex.zlj.model.BlogObject
import com.syvenex.zlj.model.EventHome
import com.syvenex.zlj.model.StatsObj
import com.syvenex.zlj.model.StatsObject
import com.syvenex.zlj.net.util.KtUtil
import com.syvenex.zlj.net.util.NetRunnable
import com.syvenex.zlj.util.CommonUtil
import com.syvenex.zlj.util.ImageLoader
import com.syvenex.zlj.util.SharedPreferencesHelper
import com.syvenex.zlj.view.MyRecyclerView
import common.CommonData
import exception.ApiException
import `in`.srain.cube.views.ptr.PtrFrameLayout
import org.greenrobot.eventbus.EventBus

class ArticleActivity : BaseActivity() {
    /**
     * The adapter is built over this same list instance in initEvent, so every loader only mutates
     * mList and calls notifyDataSetChanged to update the screen.
     */
    private var mList = ArrayList<BlogObject.DataBean>()
    private lateinit var myAdapter: MyAdapter
    /**
     * Built in initData and run from onResume, so the first-page load is repeated on every resume.
     */
    private lateinit var netRun: NetRunnable<List<BlogObject.DataBean>>

    private val spHelper: SharedPreferencesHelper by lazy { SharedPreferencesHelper(this@ArticleActivity, "sp_setting") }

    override fun initData() {
        findViewById<TextView>(R.id.tv_topTitle).text = "文章"

        findViewById<ImageView>(R.id.iv_topRight).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_topRight).setImageResource(if (CommonData.fontBigSize) R.mipmap.font_large else R.mipmap.font_small)
        // myAdapter is lateinit and is assigned in initEvent, so initEvent must run before
        // initData or this line throws.
        findViewById<MyRecyclerView>(R.id.mrv).adapter = myAdapter

        // The dialog opened here is closed only in netRun's onPostExecute.
        KtUtil.showLoading(this, "请稍后...")

        netRun = object : NetRunnable<List<BlogObject.DataBean>>(context) {
            @Throws(ApiException::class)
            override fun doInBackground(): List<BlogObject.DataBean>? {
                // Covers and view counts are filled in before the list is returned, so rows show
                // them on their first bind.
                val blogs = ApiClient.getBlogList(CommonData.uToken, 30, 0, 0)
                //加载每条的封面和阅读数
                getCoverAndViews(blogs)
                return blogs
            }

            override fun onPostExecute(result: List<BlogObject.DataBean>?) {
                KtUtil.dismissLoading()
                // On a null result the current list is kept and only the loading dialog is closed.
                if (result != null) {
                    // Clearing replaces the whole list, so each resume drops any pages added by
                    // load-more.
                    mList.clear()
                    mList.addAll(result)
                    myAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initEvent() {
        myAdapter = MyAdapter(mList)

        findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_topRight).setOnClickListener {
            // Flips the global flag, persists it, swaps the icon and notifies other listeners. It
            // then rebinds all rows, because fillData reapplies the text sizes on every bind.
            CommonData.fontBigSize = !CommonData.fontBigSize
            spHelper.putBoolean("font_big_size", CommonData.fontBigSize)
            findViewById<ImageView>(R.id.iv_topRight).setImageResource(if (CommonData.fontBigSize) R.mipmap.font_large else R.mipmap.font_small)
            EventBus.getDefault().post(EventHome(EventHome.EVENT_CHANGE_TEXT_SIZE))
            myAdapter.notifyDataSetChanged()
        }
        findViewById<MyRecyclerView>(R.id.mrv).setOnRefreshAndLoadMoreListener(object : MyRecyclerView.RefreshListener {
            override fun onLoadMore() {
                object : NetRunnable<List<BlogObject.DataBean>>(context) {
                    @Throws(ApiException::class)
                    override fun doInBackground(): List<BlogObject.DataBean>? {
                        // The last item's id is the cursor for older items. With an empty list
                        // nothing is requested and only the load-more spinner is stopped.
                        return if (mList.size > 0) {
                            val blogs = ApiClient.loadMoreBlogs(CommonData.uToken, 30, mList[mList.size - 1].id, 0)
                            //加载每条的封面和阅读数
                            getCoverAndViews(blogs)
                            blogs
                        } else {
                            null
                        }
                    }

                    override fun onPostExecute(result: List<BlogObject.DataBean>?) {
                        // Called before the result check, so the spinner also stops when nothing
                        // was loaded.
                        findViewById<MyRecyclerView>(R.id.mrv).loadMoreComplete()
                        if (result != null) {
                            mList.addAll(result)
                            myAdapter.notifyDataSetChanged()
                        }
                    }
                }.run()
            }

            override fun onRefresh(frame: PtrFrameLayout?) {
                object : NetRunnable<BlogObject>(context) {
                    @Throws(ApiException::class)
                    override fun doInBackground(): BlogObject? {
                        if (mList.size > 0) {
                            // The first item's id is the anchor for the refresh. refreshBlogs may
                            // return null, so covers are only loaded for a non-null result.
                            val blogObject = ApiClient.refreshBlogs(CommonData.uToken, 30, mList[0].id, 0)
                            //加载每条的封面和阅读数
                            if (blogObject != null) {
                                getCoverAndViews(blogObject.data)
                            }
                            return blogObject
                        } else {
                            return null
                        }
                    }

                    override fun onPostExecute(result: BlogObject?) {
                        findViewById<MyRecyclerView>(R.id.mrv).refreshComplete()
                        if (result != null) {
                            // When refresh is true the whole list is replaced; otherwise the new
                            // items are put at the front. For example, [A,B] with data [X] gives
                            // [X,A,B].
                            if (result.refresh) {
                                mList.clear()
                                mList.addAll(result.data)
                            } else {
                                mList.addAll(0, result.data)
                            }
                            myAdapter.notifyDataSetChanged()
                        }
                    }
                }.run()
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // CommonData.fontBigSize is global and may have been changed on another screen, so the
        // icon is synced again here.
        findViewById<ImageView>(R.id.iv_topRight).setImageResource(if (CommonData.fontBigSize) R.mipmap.font_large else R.mipmap.font_small)
        netRun.run()
    }

    //加载每条的封面和阅读数
    @Throws(ApiException::class)
    fun getCoverAndViews(list: List<BlogObject.DataBean>?) {
        //查询和加载封面的老师ID
        val teachers = ApiClient.getTeacherList(4)
        // This is a nested match of teachers × blogs. A blog with no matching teacher_id keeps its
        // current mCover, and if several teachers share an id, the last one wins.
        if (list!=null && teachers!=null){//按老师ID匹配封面
            teachers.forEach { bTechaer->
                list.forEach { bBlog->
                    if (bTechaer.profile.teacher_id == bBlog.teacher_id){
                        bBlog.mCover = bTechaer.info.cover
                    }
                }
            }
        }

        // One StatsObj per blog is sent as a single JSON request. The "2" is the same value used
        // as resName and in updateStats.
        val tempList = mutableListOf<StatsObj>()
        list?.forEach{
            tempList.add(StatsObj("2",it.id))
        }
        // A failing stats call is caught and printed, so the blogs are still returned without
        // counts. getTeacherList above is outside this try, so its ApiException reaches the
        // caller.
        try {
            val content = KtUtil.toJson(tempList)
            val stats = ApiClient.getStats(CommonData.uToken, content)
            if (stats != null && list != null) {
                stats.forEach { bStats ->
                    list.forEach { bBlogs ->
                        if (bStats.res_id == bBlogs.id){
                            bBlogs.mViews = bStats.views
                        }
                    }
                }
            }
        } catch (e: ApiException) {
            e.printStackTrace()
        }
    }

    override fun getLayout(): Int = R.layout.activity_article

    /**
     * The class is inner so that the click listener can start activities from ArticleActivity.
     */
    inner class MyAdapter(dataList: List<BlogObject.DataBean>) : BaseRecyclerViewAdapter<BlogObject.DataBean>(dataList) {
        override fun getLayoutID(viewType: Int): Int = R.layout.item_article
        override fun fillData(holder: BaseViewHolder, index: Int, dataBean: BlogObject.DataBean?, itemViewType: Int) {
            if (dataBean != null) {
                val teacherCover = holder.getView<ImageView>(R.id.iv_teacherCover)
                val tvTitle = holder.getView<TextView>(R.id.tv_cover)
                val tvContent = holder.getView<TextView>(R.id.tv_des)
                val tvTime = holder.getView<TextView>(R.id.tv_publishDate)
                val tvScan = holder.getView<TextView>(R.id.tvScan)


                ImageLoader.load(dataBean.mCover, teacherCover,true)

                tvTitle.text = dataBean.title
                tvContent.text = dataBean.summary?.trim()
                // A 19-character value keeps only its first 16 characters; values of 16 or fewer
                // are shown whole.
                if (dataBean.created.length>16){
                    tvTime.text = dataBean.created.subSequence(0,16)
                } else {
                    tvTime.text = dataBean.created
                }

                // Shows mViews as set by getCoverAndViews; rows with no matching stats entry show
                // whatever default mViews holds.
                tvScan.text = "浏览"+dataBean.mViews+"次"

                // The sizes are reapplied on every bind, which is what makes the font toggle take
                // effect after notifyDataSetChanged.
                CommonUtil.setTextSize(tvTitle, 15f)
                CommonUtil.setTextSize(tvContent, 13f)
                CommonUtil.setTextSize(tvTime, 12f)
                CommonUtil.setTextSize(tvScan, 12f)

                // A new listener is made per bind and captures this holder, so the later count
                // update writes into this row.
                holder.itemView.setOnClickListener(ItemClickListener(dataBean,holder))
            }
        }

        /**
         * Every row uses the single item_article layout.
         */
        override fun getItemType(index: Int): Int {
            return 0
        }


        inner class ItemClickListener( val bean: BlogObject.DataBean,val holder: BaseViewHolder) : View.OnClickListener {
            override fun onClick(v: View?) {
                // The count update is started and the detail screen opens without waiting for it;
                // the row text changes when the update returns.
                ViewCountLoader().run()

                var intent = Intent(this@ArticleActivity, DetailActivity::class.java)
                // DetailActivity receives the blog id twice, as "id" and "resId", together with
                // the same "2" resource name used for stats.
                intent.putExtra("detail", "blog")
                intent.putExtra("id", bean.id)
                intent.putExtra("teacherId", bean.teacher_id)
                intent.putExtra("resName","2")
                intent.putExtra("resId",bean.id)
                startActivity(intent)
            }

            inner class ViewCountLoader: NetRunnable<StatsObject.ListEntity>() {
                @Throws(ApiException::class)
                override fun doInBackground(): StatsObject.ListEntity? {
                    // Sends a "views" update for this blog, and the returned views value replaces
                    // the row's count text.
                    return ApiClient.updateStats("2", bean.id, CommonData.uToken,"views")
                }

                override fun onPostExecute(result: StatsObject.ListEntity?) {
                    if (result != null) {
                        holder.setText(R.id.tvScan,"浏览"+result.views.toString()+"次")
                    }
                }
            }

        }

    }

}
