/*
 * Shows a notice screen that has three exits: the top-left image, the confirm text and the
 * hardware back key. Each exit starts HomeActivity and then finishes this activity, so the notice
 * is replaced and does not stay on the back stack.
 */
package com.syvenex.zlj.activity.sys

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView

import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.activity.nouse.HomeActivity

class HintActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_hint

    override fun initData() {
        findViewById<TextView>(R.id.tv_topTitle).text = "提示"
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener {
            startActivity(Intent(this@HintActivity, HomeActivity::class.java))
            finish()
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            startActivity(Intent(this@HintActivity, HomeActivity::class.java))
            finish()
        }
    }

    /**
     * Returning true consumes the back key, so the default back handling never runs. Every other
     * key falls through to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(Intent(this@HintActivity, HomeActivity::class.java))
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
