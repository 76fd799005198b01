/*
 * Fetches notifications older than the last one shown and appends them to the activity's list,
 * reading its messages and msgType and refreshing its adapter.
 */
package com.syvenex.zlj.activity

import app.api.ZljApi
import com.syvenex.zlj.R
import com.syvenex.zlj.model.NotificationNewList
import com.syvenex.zlj.view.MyRecyclerView
import app.chart.Constants
import app.util.CancellableTask

class LoadMoreTask(private val activity: MessageDetailActivity, tag: String) : CancellableTask<List<NotificationNewList.DataBean>>(tag) {
  override fun doInBackground(): List<NotificationNewList.DataBean>? {
    // An empty list has no id to page from, so null comes back and onResult only restores the
    // load-more prompt.
    if (activity.messages.size > 0) {
      val last = activity.messages[activity.messages.size - 1]
      val jwt = Constants.uToken
      val list = ZljApi.getOlderNotifications(jwt, last.id, activity.msgType)
      return list
    }
    return null
  }

  override fun onResult(result: List<NotificationNewList.DataBean>?) {
    activity.findViewById<MyRecyclerView>(R.id.mrv).showClickToLoadMore()
    if (result != null) {
      activity.messages.addAll(result)
      activity.adapter.notifyDataSetChanged()
    }
  }
}
