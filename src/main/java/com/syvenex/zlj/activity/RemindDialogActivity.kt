/*
 * Shows a fixed risk reminder in a dialog layout. The confirm button and the close icon both
 * simply finish the activity, so either one dismisses it without returning any result.
 */
package com.syvenex.zlj.activity

import android.os.Bundle
import android.view.View

import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity

import kotlinx.android.synthetic.main.dialog_remind.*

class RemindDialogActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.dialog_remind
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        tv_content!!.text = "以上推荐来自智能选股投顾老师团队的精心筛选，每个交易日盘中实时选股，请您酌情参考，盈亏自负。"
    }

    override fun initListeners() {
        btn!!.setOnClickListener { this@RemindDialogActivity.onConfirmClick(it) }
        iv_close!!.setOnClickListener { this@RemindDialogActivity.onCloseClick(it) }
    }

    private fun onConfirmClick(v: View) {
        finish()
    }

    private fun onCloseClick(v: View) {
        finish()
    }
}
