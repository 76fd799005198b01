/*
 * Handles pull-down refresh for BlogFragment. In the background it requests up to 30 posts keyed
 * by the id of the first item in dataList and the fragment's teacherId. It then merges the
 * response into that shared list.
 */
package app.fragment

import app.api.ZljApi
import app.chart.Constants
import app.util.CancellableTask
import com.syvenex.zlj.R
import com.syvenex.zlj.model.BlogObject
import com.syvenex.zlj.view.MyRecyclerView

class RefreshTask : CancellableTask<BlogObject> {

    private val fragment: BlogFragment

    constructor(fragment: BlogFragment, tag: String) : super(tag) {
        this.fragment = fragment
    }

    /**
     * With an empty list there is no first id, so nothing is fetched and onResult only stops the
     * indicator.
     */
    override fun doInBackground(): BlogObject? {
        if (fragment.dataList.size > 0) {
            val token = Constants.uToken
            return ZljApi.getBlogLess(token, 30, fragment.dataList[0].id, fragment.teacherId)
        } else {
            return null
        }
    }

    /**
     * The pull indicator always stops. If the refresh flag is set, the list is replaced. Otherwise
     * the data is inserted at index 0, so [a, b] with data [x] becomes [x, a, b]. A null result
     * leaves the list untouched.
     */
    override fun onResult(result: BlogObject?) {
        fragment.view!!.findViewById<MyRecyclerView>(R.id.mrv).refreshComplete()
        if (result != null) {
            if (result!!.refresh) {
                fragment.dataList.clear()
                fragment.dataList.addAll(result!!.data)
            } else {
                if (result!!.data != null) {
                    fragment.dataList.addAll(0, result!!.data)
                }
            }
            fragment.adapter.notifyDataSetChanged()
        }
    }
}
