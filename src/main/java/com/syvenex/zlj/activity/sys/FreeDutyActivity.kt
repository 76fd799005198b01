/*
 * Shows a static screen from the activity_free_duty layout. It sets the title of the shared top
 * bar and closes the screen when the top-left image is tapped.
 */
package com.syvenex.zlj.activity.sys

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity

class FreeDutyActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_free_duty

    override fun initData() {
        findViewById<TextView>(R.id.tv_topTitle).text = "免责声明"
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener {
            finish()
        }
    }


}
