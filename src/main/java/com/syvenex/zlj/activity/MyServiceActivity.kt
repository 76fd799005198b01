/*
 * Shows a fixed title and an expiry date taken from the launching intent's "date" extra, formatted
 * as year-month-day.
 */
package com.syvenex.zlj.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MyServiceActivity : BaseActivity() {

  override fun getLayoutId(): Int {
    return R.layout.activity_my_service
  }

  override fun initViews(savedInstanceState: Bundle?) {

  }

  override fun initData() {
    findViewById<TextView>(R.id.tv_topTitle).text = "我的服务"

    // The expiry date is passed in seconds, as a string like every extra a push hands on
    val date = intent.getStringExtra("date")?.toLongOrNull() ?: 0
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    // Multiplying seconds by 1000 gives milliseconds; a missing or non-numeric extra becomes 0,
    // which prints the epoch day in the device's time zone.
    val dateString = format.format(Date(date * 1000))
    findViewById<TextView>(R.id.tvDate).text = "到期时间:$dateString"
  }

  override fun initListeners() {
    findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener { finish() }
  }
}
