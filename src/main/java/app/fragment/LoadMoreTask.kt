/*
 * Handles the pull-up paging step for BlogFragment. In the background it requests up to 30 posts
 * keyed by the id of the last loaded post and the fragment's teacherId. On the result it appends
 * them to the shared dataList and refreshes the adapter.
 */
package app.fragment

import app.api.ZljApi
import app.chart.Constants
import app.util.CancellableTask
import app.util.ToastUtils
import com.syvenex.zlj.R
import com.syvenex.zlj.model.BlogObject
import com.syvenex.zlj.view.MyRecyclerView

class LoadMoreTask : CancellableTask<List<BlogObject.DataBean>?> {

    private val fragment: BlogFragment

    constructor(fragment: BlogFragment, tag: String) : super(tag) {
        this.fragment = fragment
    }

    override fun doInBackground(): List<BlogObject.DataBean>? {
        // An empty list has no last id to page from, so no request is made and onResult treats the
        // null as the end of the list.
        if (fragment.dataList.size > 0) {
            val token = Constants.uToken
            return ZljApi.getBlogMore(token, 30, fragment.dataList[fragment.dataList.size - 1].id, fragment.teacherId)
        } else {
            return null
        }
    }

    /**
     * The footer is reset first. A null or empty page then switches it to the no-more state and
     * shows a toast, and the adapter is notified either way.
     */
    override fun onResult(result: List<BlogObject.DataBean>?) {
        fragment.view!!.findViewById<MyRecyclerView>(R.id.mrv).showClickToLoadMore()
        if (result != null && result!!.size > 0) {
            fragment.dataList.addAll(result)
        } else {
            fragment.view!!.findViewById<MyRecyclerView>(R.id.mrv).showNoMore()
            ToastUtils.showToastWithAppContext("没有更多了")
        }
        fragment.adapter.notifyDataSetChanged()
    }
}
