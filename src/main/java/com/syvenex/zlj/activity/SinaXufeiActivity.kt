/*
 * Shows the renewal screen, which sets the title in the included header and closes when the
 * header's left icon is tapped.
 */
package com.syvenex.zlj.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity

class SinaXufeiActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_sina_xufei
    }

    override fun initData() {
        // The title and back icon are found inside the include4 header view rather than at the
        // root of the layout.
        findViewById<View>(R.id.include4).findViewById<TextView>(R.id.tv_topTitle).setText("续费")
    }

    override fun initListeners() {
        findViewById<View>(R.id.include4).findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener {
            finish()
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }
}
