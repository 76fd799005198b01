/*
 * Fetches the next news page for HomeSjFragment in the background and appends it to the fragment's
 * dataList, reading the fragment's page when the fetch runs.
 */
package app.fragment

import app.api.MarketApi
import app.util.CancellableTask
import com.syvenex.zlj.R
import com.syvenex.zlj.model.HomeNewsObject
import com.syvenex.zlj.view.MyRecyclerView

class LoadMoreNewsTask(private val fragment: HomeSjFragment, tag: String?) : CancellableTask<HomeNewsObject>(tag) {

    /**
     * The footer is reset to click-to-load even when the result or its data is null, and in that
     * case nothing is appended.
     */
    override fun onResult(news: HomeNewsObject?) {
        fragment.requireView().findViewById<MyRecyclerView>(R.id.mrv).showClickToLoadMore()

        news?.let {
            news.data?.let {
                fragment.dataList.addAll(news.data)
                fragment.newsAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun doInBackground(): HomeNewsObject? {
        return MarketApi.getHomeNews(fragment.page)
    }
}
