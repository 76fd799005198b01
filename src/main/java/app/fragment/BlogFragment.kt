/*
 * Shows one teacher's blog posts in a pull-to-refresh list and opens a tapped post in a
 * WebViewActivity. newInstance stores teacherId in the arguments. loadData reads it, attaches
 * BlogAdapter to the shared dataList and fetches the first 30 posts behind a loading dialog.
 * Pull-down runs RefreshTask and pull-up runs LoadMoreTask. Both tasks read dataList, teacherId
 * and adapter from this fragment and change dataList in place. Because adapter is lateinit and is
 * assigned only in loadData, their onResult needs loadData to have run first.
 */
package app.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.api.F10UrlConfig
import app.api.ZljApi
import app.chart.Constants
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util.ToastUtils
import app.util2.ImageLoader
import app.util2.PrefsStore
import app.util2.StockUtils
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.WebViewActivity
import com.syvenex.zlj.model.BlogObject
import com.syvenex.zlj.view.MyRecyclerView
import `in`.srain.cube.views.ptr.PtrFrameLayout

class BlogFragment : AbstractPageFragment() {

    val prefs by lazy { PrefsStore(activity, "sp_setting") }
    /**
     * The same list object backs BlogAdapter and both paging tasks. It is only cleared and
     * refilled, never reassigned, so the adapter sees each change once notifyDataSetChanged is
     * called.
     */
    val dataList = ArrayList<BlogObject.DataBean>()
    /**
     * Stays 0 until loadData reads the arguments, and 0 is also the fallback when the argument is
     * absent.
     */
    var teacherId: Long = 0
    lateinit var adapter: BlogAdapter

    override fun getLayoutResId(): Int {
        return R.layout.activity_blog
    }

    override fun initViews(view: View, savedInstanceState: Bundle?, inflater: LayoutInflater) {
    }

    override fun loadData() {
        // The !! throws if the fragment was built without arguments, and newInstance always sets
        // them.
        teacherId = arguments!!.getLong("teacherId", 0)

        // The adapter is given dataList itself, so later changes to the list show up without
        // building a new adapter.
        adapter = BlogAdapter(dataList)
        view!!.findViewById<MyRecyclerView>(R.id.mrv).setAdapter(adapter)

        PermissionHelper.showLoadingWithMessage(activity, "请稍后...")

        // The first page asks for 30 posts, the same page size RefreshTask and LoadMoreTask use.
        // The token is read on the background thread at request time.
        object : CancellableTask<List<BlogObject.DataBean>>(logTag) {
            override fun doInBackground(): List<BlogObject.DataBean>? {
                val token = Constants.uToken
                return ZljApi.getBlogNews(token, 30, 0, teacherId)
            }

            // The progress dialog is dismissed on every outcome. A non-empty result replaces the
            // list, while a null or empty one keeps the current rows and shows a toast.
            override fun onResult(result: List<BlogObject.DataBean>?) {
                PermissionHelper.dismissProgress()
                if (result != null && result!!.size > 0) {
                    dataList.clear()
                    dataList.addAll(result!!)
                    adapter.notifyDataSetChanged()
                } else {
                    ToastUtils.showToastWithAppContext("暂无博客内容")
                }
            }
        }.run()
    }

    override fun initListeners() {
        view!!.findViewById<MyRecyclerView>(R.id.mrv).setOnRefreshAndLoadMoreListener(object : MyRecyclerView.OnRefreshAndLoadMoreListener {
            // A new task is built on every gesture, each bound to this fragment so it can update
            // the shared list.
            override fun onRefresh(frame: PtrFrameLayout?) {
                // 重新启用加载更多
                view!!.findViewById<MyRecyclerView>(R.id.mrv).setEnableLoadMore(true)
                // 刷新为最新的内容
                // 开始刷新
                RefreshTask(this@BlogFragment, logTag).run()
            }

            override fun onLoadMore() {
                // 上拉加载更多,加载一些旧的内容
                LoadMoreTask(this@BlogFragment, logTag).run()
            }
        })
        // The listener's first argument is the row position, which onItemClick uses as an index
        // into dataList.
        view!!.findViewById<MyRecyclerView>(R.id.mrv).setOnItemClickListener { parent, view -> onItemClick(parent, view) }

    }

    /**
     * Puts the list back at its first item whenever this page's content is shown again.
     */
    override fun loadContent() {
        view!!.findViewById<MyRecyclerView>(R.id.mrv).recyclerView.scrollToPosition(0)
    }

    /**
     * The detail URL is the article base URL plus an id query. For example, a post with id 42
     * opens "<base>?id=42" under a fixed title.
     */
    private fun onItemClick(parent: Int, view: View?) {
        val contentObject = dataList!![parent] as BlogObject.DataBean
        val intent = Intent(activity, WebViewActivity::class.java)
        val url = F10UrlConfig.getArticleDetailUrl() + "?id=${contentObject.id}"
        intent.putExtra(WebViewActivity.PARAM_URL, url)
        intent.putExtra(WebViewActivity.PARAM_TITLE, "详情")
        startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * teacherId travels in the arguments Bundle so that loadData can read it back.
         */
        fun newInstance(teacherId: Long): BlogFragment {
            val fragment = BlogFragment()
            val bundle = Bundle()
            bundle.putLong("teacherId", teacherId)
            fragment.arguments = bundle
            return fragment
        }
    }

    class BlogAdapter(dataList: List<BlogObject.DataBean>) : BaseRecyclerAdapter<BlogObject.DataBean>(dataList) {


        /**
         * Every row gets type 0, so all posts share the single rv_item_blog layout.
         */
        override fun getRowType(position: Int): Int {
            return 0
        }

        public override fun getLayoutId(viewType: Int): Int {
            return R.layout.rv_item_blog
        }


        /**
         * Binds the cover, title, summary and time. Each text size is set again on every bind.
         */
        override fun bindData(vh: BaseViewHolder2, index: Int, contentObject: BlogObject.DataBean, type: Int) {
            val imageView = vh.getView(R.id.iv_cover) as ImageView
            ImageLoader.loadUrl(contentObject.cover, imageView,1)

            val tvTitle = vh.getView(R.id.tv_title) as TextView
            val tvContent = vh.getView(R.id.tv_content) as TextView
            val tvTime = vh.getView(R.id.tv_time) as TextView

            StockUtils.setTextStyleDefault(tvTitle, 15f)
            StockUtils.setTextStyleDefault(tvContent, 13f)
            StockUtils.setTextStyleDefault(tvTime, 12f)

            // A created value of "a b" splits into two parts and shows as "a   b", with three
            // spaces. Any other split count shows created unchanged, and null leaves the time text
            // null.
            val timeList = contentObject.created?.split(" ")

            tvTitle.text = contentObject.title?.trim()
            tvContent.text = contentObject.summary
            if (timeList != null && timeList.isNotEmpty() && timeList.size == 2){
                tvTime.text = timeList[0]+"   "+timeList[1]
            }else{
                tvTime.text = contentObject.created
            }

        }
    }
}
