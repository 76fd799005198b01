/*
 * Fetches an item by id and type through ZljApi. On a non-null result it fills DetailSjActivity's
 * title, time, author and web views.
 */
package com.syvenex.zlj.activity.home

import android.webkit.WebView
import android.widget.TextView
import app.util.CancellableTask
import app.api.ZljApi
import com.syvenex.zlj.R
import com.syvenex.zlj.model.HomeSjObject

internal class SjDetailTask(private val id: Long,
                                     private val type: Int,
                                     private val activity: DetailSjActivity,
                                     tag: String) : CancellableTask<HomeSjObject?>(tag) {
    public override fun doInBackground(): HomeSjObject? {
        // Unlike the other two tasks, this one sends the type along with the id.
        return ZljApi.getHomeSj(id, type)
    }

    override fun onResult(result: HomeSjObject?) {
        if (result != null) {
            activity.findViewById<TextView>(R.id.tvTitle).setText(result.title)
            activity.findViewById<TextView>(R.id.tvTime).setText(result.created)
            activity.findViewById<TextView>(R.id.tvAuthor).setText(result.name)
            activity.findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, result.content?.replace("\n", "<br>"), "text/html", "utf-8", null)
            // This is the only task that feeds the stock grid. A null stocks string makes
            // parseCodeLsit return without changes.
            activity.parseCodeLsit(result.stocks)
        }
    }
}
