/*
 * Fetches notifications newer than the first one shown and puts them ahead of the activity's list,
 * ending the pull-to-refresh in every case.
 */
package com.syvenex.zlj.activity

import app.api.ZljApi
import com.syvenex.zlj.R
import com.syvenex.zlj.model.NotificationNewList
import com.syvenex.zlj.view.MyRecyclerView
import app.chart.Constants
import app.util.CancellableTask

class RefreshTask(private val activity: MessageDetailActivity, tag: String) : CancellableTask<List<NotificationNewList.DataBean>>(tag) {
  override fun doInBackground(): List<NotificationNewList.DataBean>? {
    // With no messages there is no first id, so null is returned and the list is left unchanged.
    if (activity.messages.size > 0) {
      val first = activity.messages[0]
      val jwt = Constants.uToken
      val list = ZljApi.getNewerNotifications(jwt, first.id, activity.msgType)
      return list
    }
    return null
  }

  override fun onResult(result: List<NotificationNewList.DataBean>?) {
    activity.findViewById<MyRecyclerView>(R.id.mrv).refreshComplete()
    if (result != null) {
      // The messages after the first one go on top of those shown.
      activity.messages.addAll(0, result)
      activity.adapter.notifyDataSetChanged()
    }
  }
}
