/*
 * Fetches a news item by id through MarketApi. On a non-null result it writes the item into
 * DetailSjActivity's title, time, author and web views; a null result leaves the views unchanged.
 * It never touches the stock grid.
 */
package com.syvenex.zlj.activity.home

import android.text.TextUtils
import android.webkit.WebView
import android.widget.TextView
import app.util.CancellableTask
import app.api.MarketApi
import com.syvenex.zlj.R
import com.syvenex.zlj.model.HomeNewsInfoObject

internal class NewsDetailTask(private val id: Long,
                                       private val activity: DetailSjActivity,
                                       tag: String) : CancellableTask<HomeNewsInfoObject?>(tag) {
    public override fun doInBackground(): HomeNewsInfoObject? {
        return MarketApi.getHomeNewsInfo(id)
    }

    override fun onResult(result: HomeNewsInfoObject?) {
        if (result != null) {
            activity.findViewById<TextView>(R.id.tvTitle).setText(result.title)
            activity.findViewById<TextView>(R.id.tvTime).setText(result.pub_date)
            // Falls back to code_name when source is null or empty.
            activity.findViewById<TextView>(R.id.tvAuthor).setText(if (TextUtils.isEmpty(result.source)) result.code_name else result.source)
            // Newlines become line breaks, as in DetailSjActivity.
            activity.findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
                    null, result.content?.replace("\n", "<br>"), "text/html",
                    "utf-8", null)
        }
    }
}
