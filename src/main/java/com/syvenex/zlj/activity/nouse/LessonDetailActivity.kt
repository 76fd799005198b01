/*
 * Shows a teacher's course page in a WebView and offers two actions for that teacher: buying
 * through StockUtils.payForCourseDefault and claiming a trial. initData must fill teacherId from
 * the intent before either button is used, because both handlers read that field. Each action
 * first checks Constants.uToken and sends a logged-out user to LoginMessageActivity. The trial
 * request runs in a CancellableTask whose background step returns a status code, which onResult
 * turns into a toast.
 */
package com.syvenex.zlj.activity.nouse

import app.api.ServerConfig
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebSettings

import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.activity.mine.LoginMessageActivity

import app.chart.Constants
import app.util.CancellableTask
import app.util.DebugLog
import app.util.ToastUtils
import app.util2.StockUtils

import app.api.ZljApi

import kotlinx.android.synthetic.main.activity_lesson_detail.*

class LessonDetailActivity : BaseActivity() {

    // The teacher whose page is shown and whose course is bought or tried. It is 0 when the intent
    // carries no "teacherId" extra.
    private var teacherId: Long = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_lesson_detail
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun initListeners() {
        iv_topLeft.setOnClickListener { finish() }
        tvBuy.setOnClickListener {
            if (TextUtils.isEmpty(Constants.uToken)) {
                ToastUtils.showToast(this, "请登录")
                startActivity(Intent(this, LoginMessageActivity::class.java))
                return@setOnClickListener
            }
            StockUtils.payForCourseDefault(this@LessonDetailActivity, teacherId)
        }

        tvTry.setOnClickListener {
            if (TextUtils.isEmpty(Constants.uToken)) {
                ToastUtils.showToast(this, "请登录")
                startActivity(Intent(this, LoginMessageActivity::class.java))
                return@setOnClickListener
            }
            object : CancellableTask<Int>(tag) {
                /**
                 * Codes: 0 means checkTrial reported success, so the user has already tried; 1
                 * means createOrder returned a body; 2 means it returned null. A null checkTrial
                 * body counts as not yet tried.
                 */
                override fun doInBackground(): Int? {
                    val body = ZljApi.checkTrial(teacherId, Constants.uToken, 1370367555108336)
                    val hasTried = body?.success ?: false
                    var skuId = ""
                    val skuList = ZljApi.getSkuList()
                    if (skuList != null) {
                        // Scans every sku. When several belong to this teacher and carry the trial
                        // title, the last one wins; when none match, skuId stays empty.
                        for (bean in skuList) {
                            if (bean.teacher_id == teacherId && bean.title == "试用") {
                                skuId = bean.id.toString()
                            }
                        }
                    }
                    var code = -1
                    if (hasTried) {
                        code = 0
                    } else {
                        val orderListBody = ZljApi.createOrder(skuId, "1", Constants.uToken, "alipay")
                        code = if (orderListBody != null) {
                            1
                        } else {
                            2
                        }
                    }
                    return code
                }

                override fun onResult(result: Int?) {
                    // A null result shows no toast, and an unexpected code shows an empty one.
                    if (result == null) {
                        return
                    }
                    val tips = when (result) {
                        0 -> "您已试用过"
                        1 -> "试用成功"
                        2 -> "试用失败"
                        else -> ""
                    }
                    ToastUtils.showToast(this@LessonDetailActivity, tips)
                }
            }.run()
        }
    }

    override fun initData() {
        tv_topTitle.text = "课程详情"
        teacherId = intent.getLongExtra("teacherId", 0)
        var url = "http://test.api.service.example/public/teacher.html?teacherId=$teacherId"
        // The page comes from ServerConfig.BASE_URL, with the teacher id as a query parameter.
        url = ServerConfig.BASE_URL + "/public/teacher.html?teacherId=$teacherId"
        webView.settings.javaScriptEnabled = true
        // LOAD_NO_CACHE makes each opening fetch the page from the network rather than reuse a
        // stored copy.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        DebugLog.debug("url = $url")
        webView.loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the WebView's resources once the activity is being destroyed.
        webView?.destroy()
    }
}
