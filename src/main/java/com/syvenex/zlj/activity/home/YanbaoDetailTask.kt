/*
 * Fetches a report by id through MarketApi. On a non-null result it fills DetailSjActivity's
 * title, time, author and web views; a null result leaves them unchanged, and the stock grid is
 * not filled.
 */
package com.syvenex.zlj.activity.home

import android.webkit.WebView
import android.widget.TextView
import app.util.CancellableTask
import app.api.MarketApi
import com.syvenex.zlj.R
import com.syvenex.zlj.model.YanBaoListObject

internal class YanbaoDetailTask(private val id: Long,
                                         private val activity: DetailSjActivity,
                                         tag: String) : CancellableTask<YanBaoListObject.DataEntity?>(tag) {
    public override fun doInBackground(): YanBaoListObject.DataEntity? {
        return MarketApi.getYanBaoDetail(id)
    }

    override fun onResult(result: YanBaoListObject.DataEntity?) {
        if (result != null) {
            activity.findViewById<TextView>(R.id.tvTitle).setText(result.title)
            activity.findViewById<TextView>(R.id.tvTime).setText(result.pub_date)
            // The report's company stands in as author.
            activity.findViewById<TextView>(R.id.tvAuthor).setText(result.company)
            // The body shown is digest, with newlines turned into line breaks.
            activity.findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, result.digest?.replace("\n", "<br>"), "text/html", "utf-8", null)
        }
    }
}
