/*
 * Shows one category of notifications, chosen by the mtype extra, and keeps them in messages.
 * initData fetches the first batch and binds it through MessageAdapter. The pull-to-refresh and
 * load-more listeners pass the activity to RefreshTask and LoadMoreTask, which read messages and
 * msgType and update adapter. onPause then records messages[0].id for the type in sp.
 */
package com.syvenex.zlj.activity

import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.api.ZljApi
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.model.NotificationNewList
import com.syvenex.zlj.view.MyRecyclerView
import app.chart.Constants
import `in`.srain.cube.views.ptr.PtrFrameLayout
import app.util2.PrefsStore
import app.util.CancellableTask
import app.util.DebugLog
import app.util.PermissionHelper

/**
 * 消息详情。

 * 传入参二：mtype=0 代表系统消息，mtype=5 代表止盈通知
 */
class MessageDetailActivity : BaseActivity() {
  /**
   * Created in initData. RefreshTask and LoadMoreTask call notifyDataSetChanged on it, so it must
   * be set before either of them runs.
   */
  lateinit var adapter: MessageAdapter
  lateinit var sp: PrefsStore

  var msgType: Int = 0
  /**
   * Shared with the tasks: RefreshTask pages up from the id at index 0, which onPause also saves,
   * and LoadMoreTask pages down from the id of the last item.
   */
  val messages = ArrayList<NotificationNewList.DataBean>()

  override fun getLayoutId() = R.layout.activity_message_detail

  override fun initViews(savedInstanceState: Bundle?) {

  }

  override fun initData() {
    sp = PrefsStore(this, "sp_user")
    msgType = intent.getIntExtra("mtype", 0)
    DebugLog.debug("mtype = $msgType")
    // Only 0 gets the system title; any other mtype, whether 5 or not, is titled as a take-profit
    // list.
    if (msgType == 0) {
      findViewById<TextView>(R.id.tv_topTitle).text = "系统消息"
    } else {
      findViewById<TextView>(R.id.tv_topTitle).text = "止盈消息"
    }

    adapter = MessageAdapter(messages)
    val rv = findViewById<MyRecyclerView>(R.id.mrv)
    rv.setAdapter(adapter)

    PermissionHelper.showLoadingWithMessage(this, "请稍后...")
    object : CancellableTask<List<NotificationNewList.DataBean>>(tag) {
      override fun doInBackground(): List<NotificationNewList.DataBean>? {
        val jwt = Constants.uToken
        val data = ZljApi.getNotifications(jwt, msgType)
        return data
      }

      override fun onResult(result: List<NotificationNewList.DataBean>?) {
        PermissionHelper.dismissProgress()
        if (result != null) {
          // Clearing first replaces the list rather than appending to it, so repeating this load
          // does not duplicate items; a null result leaves the list as it was.
          messages.clear()
          messages.addAll(result)
          adapter.notifyDataSetChanged()
        }
      }
    }.run()
  }

  override fun initListeners() {
    findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener(View.OnClickListener { onBackClick(it) })
    val rv = findViewById<MyRecyclerView>(R.id.mrv)
    rv.setOnRefreshAndLoadMoreListener(object : MyRecyclerView.OnRefreshAndLoadMoreListener {
      override fun onRefresh(frame: PtrFrameLayout?) {
        // 刷新
        RefreshTask(this@MessageDetailActivity, tag).run()
      }

      override fun onLoadMore() {
        // 加载更多
        LoadMoreTask(this@MessageDetailActivity, tag).run()
      }
    })
  }

  override fun onPause() {
    super.onPause()
    if (messages.size > 0) {
      if (msgType == 0) {
        // 保存系统消息的id
        if (sp.getLong("messageFirstId") < messages[0].id) {
          sp.putLong("messageFirstId", messages[0].id)
        }
      } else if (msgType == 5) {
        // 保存止盈消息的id
        if (sp.getLong("winMsgFirstId") < messages[0].id) {
          sp.putLong("winMsgFirstId", messages[0].id)
        }
      }
    }
  }

  private fun onBackClick(view: View) {
    finish()
  }

  class MessageAdapter(dataList: List<NotificationNewList.DataBean>) : BaseRecyclerAdapter<NotificationNewList.DataBean>(dataList) {
    override fun bindData(holder: BaseViewHolder2, position: Int, item: NotificationNewList.DataBean, viewType: Int) {
      holder.setText2(R.id.tv_time, item.created)
      holder.setText2(R.id.tv_title, item.title)
      holder.setText2(R.id.tv_content, item.content)
    }

    override fun getRowType(position: Int): Int {
      return 0
    }

    override fun getLayoutId(viewType: Int): Int {
      return R.layout.item_message_detail
    }
  }
}
