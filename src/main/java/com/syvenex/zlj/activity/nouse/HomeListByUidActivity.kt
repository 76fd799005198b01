/*
 * Lists the posts for one uid and type given in the intent, under a header showing the user's
 * avatar or initial and name. initViews inflates the header and attaches it to the list before
 * setting the adapter, and initData fills the header and loads page 1. Pull-to-refresh is switched
 * off, so the only requests are this first load and load-more, which fetches the page after the
 * counter and appends it. The adapter shares dataList, so each task changes the list in place and
 * then notifies it. Tapping a row opens DetailSjActivity with the post's id and restype.
 */
package com.syvenex.zlj.activity.nouse

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.api.ZljApi
import app.util.CancellableTask
import app.util2.ImageLoader
import app.util2.ScreenUtils
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.activity.home.DetailSjActivity
import com.syvenex.zlj.model.HomeSjObject
import com.syvenex.zlj.view.MyRecyclerView
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.android.synthetic.main.activity_home_list_by_uid.*
import kotlinx.android.synthetic.main.header_home_list_byid.view.*

class HomeListByUidActivity : BaseActivity() {
    // The same instance is passed to PostAdapter when the adapter is created, so it is never
    // reassigned.
    private val dataList: ArrayList<HomeSjObject> = ArrayList()
    // The first request uses page 1. Load-more asks for page + 1, so its first call asks for
    // page 2. The counter advances only when a result arrives.
    private var page = 1
    private var uid: String = ""
    // Read from PARAM_TYPE with a default of 0, and sent together with uid on every list request.
    private var type: Int = 0
    // Assigned in initViews; initData reads its child views, so initViews has to run first.
    private lateinit var headerView: View
    private val adapter = PostAdapter(dataList)

    override fun getLayoutId(): Int {
        return R.layout.activity_home_list_by_uid
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val inflaterHeader = LayoutInflater.from(this)
        // Passing mrv as the parent with attachToRoot false gives the view layout params from mrv
        // without adding it; the next call does the adding.
        headerView = inflaterHeader.inflate(R.layout.header_home_list_byid, mrv, false)
        mrv.addFooterView(headerView)
        mrv.setAdapter(adapter)
    }

    override fun initData() {
        val name = intent.getStringExtra(PARAM_NAME)
        type = intent.getIntExtra(PARAM_TYPE, 0)
        uid = intent.getStringExtra(PARAM_UID)
        //设置头像
        val avatar = intent.getStringExtra(PARAM_AVATAR)
        // With no avatar URL, the text view shows the first character of the name at 42f, so "Ab"
        // shows "A"; if the name is empty too, the text view is shown but its text is not set
        // here.
        if (TextUtils.isEmpty(avatar)) {
            headerView.sdvAvatar.visibility = View.GONE
            headerView.ctv.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(name)) {
                headerView.ctv.textSize = 42f
                headerView.ctv.text = name?.first()?.toString()
            }
        } else {
            headerView.sdvAvatar.visibility = View.VISIBLE
            headerView.ctv.visibility = View.GONE
            ImageLoader.loadUrlByFlag(avatar, headerView.sdvAvatar, true)
        }
        //设置头信息
        tv_topTitle.text = name
        headerView.tvName.text = name

        mrv.setEnableRefresh(false)
        object : CancellableTask<List<HomeSjObject>>(tag) {
            override fun doInBackground(): List<HomeSjObject>? {
                // Always asks for page 1 and replaces the list, leaving the counter at its
                // starting value of 1.
                return ZljApi.getHomeSjListByUid(uid, 1, type)
            }

            override fun onResult(result: List<HomeSjObject>?) {
                mrv.refreshComplete()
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

            }

            override fun onLoadMore() {
                object : CancellableTask<List<HomeSjObject>>(tag) {
                    override fun doInBackground(): List<HomeSjObject>? {
                        // After two successful load-mores the counter is 3, so the next request
                        // asks for page 4; a null result leaves the counter as it is, so the same
                        // page is asked for again.
                        return ZljApi.getHomeSjListByUid(uid, page + 1, type)
                    }

                    override fun onResult(result: List<HomeSjObject>?) {
                        mrv.showClickToLoadMore()
                        result?.let {
                            page++
                            dataList.addAll(it)
                            adapter.notifyDataSetChanged()
                        }
                    }
                }.run()
            }
        })
        // The position is used directly as an index into dataList.
        mrv.setOnItemClickListener { position, _ ->
            val homeSjObject = dataList[position]
            startActivity(Intent(HomeListByUidActivity@ this, DetailSjActivity::class.java).apply {
                putExtra(DetailSjActivity.idKey, homeSjObject.id)
                putExtra(DetailSjActivity.typeKey, homeSjObject.restype)
            })
        }
    }

    /** A post a row: its title over its time, in item_home_sj as HomeSjFragment's rows off the home page. */
    class PostAdapter(dataList: List<HomeSjObject>) : BaseRecyclerAdapter<HomeSjObject>(dataList) {
        /**
         * Only the title and the created time are filled in; the layout's four other views are
         * hidden on every bind, so no row shows them.
         */
        override fun bindData(holder: BaseViewHolder2, position: Int, item: HomeSjObject?, rowType: Int) {
            holder.setText2(R.id.base_txt1, item?.title).setText2(R.id.base_txt2, item?.created)
            for (id in intArrayOf(R.id.base_txt0, R.id.base_img0, R.id.circleTv, R.id.ivCover)) {
                holder.getView<View>(id).visibility = View.GONE
            }
        }

        override fun getLayoutId(viewType: Int): Int = R.layout.item_home_sj
    }

    // Intent keys a caller must set; initData reads all four.
    companion object {
        const val PARAM_NAME = "name"
        const val PARAM_AVATAR = "avatar"
        const val PARAM_TYPE = "type"
        const val PARAM_UID = "uid"
    }
}
