/*
 * Shows the signed-in user's order list. initData connects a RecyclerView to OrderAdapter, which
 * reads the shared orders list, and then fetches orders in a CancellableTask that appends them to
 * that same list. Because the adapter holds the list object itself, new rows appear by adding to
 * orders and then calling notifyDataSetChanged. Each row shows the order id, status, title, time
 * and price, plus a logo chosen from the platform value.
 */
package com.syvenex.zlj.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseRecyclerAdapter
import app.adapter.BaseViewHolder2
import app.api.ZljApi
import app.chart.Constants
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util.ToastUtils
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.model.MyOrderList

class MyOrderActivity : BaseActivity() {

  lateinit var adapter: OrderAdapter
  /**
   * Handed to OrderAdapter in initData and filled in place, so replacing it with a new list would
   * leave the adapter showing the old one.
   */
  var orders = ArrayList<MyOrderList.ListBean>()

  override fun getLayoutId(): Int {
    return R.layout.activity_my_order
  }

  override fun initViews(savedInstanceState: Bundle?) {

  }

  override fun initData() {
    findViewById<TextView>(R.id.tv_topTitle).text = "我的订单"

    findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
    this.adapter = OrderAdapter(this.orders)
    findViewById<RecyclerView>(R.id.rv).adapter = this.adapter

    // The fetch runs only when ensureLogin returns false; in every other case the list stays
    // empty.
    if (!PermissionHelper.ensureLogin(this)) {
      object : CancellableTask<List<MyOrderList.ListBean>>(tag) {
        override fun doInBackground(): List<MyOrderList.ListBean>? {
          return ZljApi.getMyOrders(Constants.uToken)
        }

        override fun onResult(data: List<MyOrderList.ListBean>?) {
          // A null or empty result adds nothing, and the "no data" toast appears only when a token
          // is set.
          if (data != null && data.isNotEmpty()) {
            this@MyOrderActivity.orders.addAll(data)
            adapter.notifyDataSetChanged()
          } else if (!TextUtils.isEmpty(Constants.uToken)) {
            ToastUtils.showToast(this@MyOrderActivity.applicationContext, "暂无数据")
          }
        }
      }.run()
    }
  }

  override fun initListeners() {
    findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener { finish() }
  }

  class OrderAdapter(dateList: List<MyOrderList.ListBean>) : BaseRecyclerAdapter<MyOrderList.ListBean>(dateList) {

    override fun getRowType(index: Int): Int {
      return 0
    }

    override fun getLayoutId(viewType: Int): Int {
      return R.layout.item_my_order
    }

    override fun bindData(holder: BaseViewHolder2, index: Int, bean: MyOrderList.ListBean?, viewType: Int) {
      // A null row returns before binding, so a recycled view keeps the texts and icon of the row
      // it showed before.
      if (bean == null) return

      val icon = holder.getView(R.id.ivPlatform) as ImageView

      // A payment_type of 0 reads as completed, and every other value reads as refunded.
      holder.setText2(R.id.tvOrderNum, "订单编号: " + bean.order_id)
          .setText2(R.id.tvStatus, if (bean.payment_type == 0) "已完成" else "已退款")
          .setText2(R.id.tvTitle, bean.title)
          .setText2(R.id.tvTime, bean.created_at)
          .setText2(R.id.tvMoney, "¥ ${bean.price}")

      // Platform ids mapped to their logos
      val platform = bean.platform
      // Any platform value not listed here clears the icon.
      if (platform == 1479807526L) {
        icon.setImageResource(R.mipmap.hexun_order_icon)
      } else if (platform == 1478489626L) {
        icon.setImageResource(R.mipmap.sina_icon)
      } else if (platform == 1480315317L) {
        icon.setImageResource(R.mipmap.ktkt_icon)
      } else if (platform == 1490152468L) {
        icon.setImageResource(R.mipmap.wangyi_icon)
      } else {
        icon.setImageDrawable(null)
      }
    }
  }
}
