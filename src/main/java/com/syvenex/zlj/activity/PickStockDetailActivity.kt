/*
 * Shows a fixed detail page for stock picking with a try-now button. onTryClick shows a loading
 * dialog and then runs a CancellableTask. In doInBackground the task loads the teacher list, keeps
 * teachers whose profile flag is_xuangu equals "on", and picks one based on the current month.
 * onResult hides the loading dialog. It then opens TryStudentActivity with that teacher's id, or
 * shows a toast when no teacher qualifies.
 */
package com.syvenex.zlj.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.model.TeacherList

import app.api.ZljApi
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util.ToastUtils

import kotlinx.android.synthetic.main.activity_pickstock_detail.*

import java.util.Calendar

class PickStockDetailActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_pickstock_detail
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        tv_topTitle!!.text = "分布式选股"
    }

    override fun initListeners() {
        iv_topLeft!!.setOnClickListener { this@PickStockDetailActivity.onBackClick(it) }
        tvTry!!.setOnClickListener { this@PickStockDetailActivity.onTryClick(it) }
    }

    private fun onBackClick(v: View) {
        finish()
    }

    /**
     * 立即试用
     */
    private fun onTryClick(v: View) {
        //先获取老师列表，筛选出支持选股的老师，按当前月份轮流取一位
        PermissionHelper.showLoadingWithMessage(this@PickStockDetailActivity, "请稍后...")
        object : CancellableTask<TeacherList.ListBean?>(tag) {
            override fun doInBackground(): TeacherList.ListBean? {
                val listBeen = ZljApi.getTeacherList(4)
                // A null list stays null through the safe call, and a teacher whose profile is
                // null is dropped because null never equals "on".
                val beans = listBeen?.filter { it.profile?.is_xuangu == "on" }
                // This guard also keeps the modulo below from dividing by zero.
                if (beans == null || beans.isEmpty()) {
                    return null
                } else {
                    val c = Calendar.getInstance()
                    // Calendar.MONTH counts from 0 to 11, so the choice rotates each month; for
                    // example, month 7 with 3 teachers gives 7 % 3 = 1, the second teacher.
                    val i = c.get(Calendar.MONTH) % beans.size
                    return beans[i]
                }
            }

            override fun onResult(result: TeacherList.ListBean?) {
                // The progress dialog is dismissed before either branch, so it closes whether or
                // not a teacher was found.
                PermissionHelper.dismissProgress()
                if (result != null) {
                    val intent = Intent(this@PickStockDetailActivity, TryStudentActivity::class.java)
                    intent.putExtra("teacherId", result.profile.teacher_id)
                    startActivity(intent)
                } else {
                    ToastUtils.showToast(applicationContext, "暂无可试用老师")
                }
            }
        }.run()
    }
}
