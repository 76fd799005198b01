/*
 * Shows the outcome of a payment, choosing the layout from the boolean intent extra "isSuccess".
 * On success, initData fills the order details from the other extras and keeps teacherId for
 * later. On failure, it shows only the failure panel and icon. initListeners wires the buttons:
 * back, repay and cancel-order just close the screen, home and teacher open another screen and
 * then close this one, and btnKefu opens the phone dialer.
 */
package com.syvenex.zlj.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity

import kotlinx.android.synthetic.main.activity_pay_success.*

/**
 * 支付成功或失败
 */
class PaySuccessOrFailActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_success
    }

    // Shared between initData and onTeacherClick; it is set only in the success branch, so it
    // stays 0 after a failed payment or when the extra is absent.
    var teacherId: Long = 0

    override fun initData() {
        //获取跳转参数
        val i = intent
        if (i != null) {
            // A missing extra reads as false, so the failure layout is shown by default.
            val isPaySuccess = i.getBooleanExtra("isSuccess", false)
            if (isPaySuccess) {
                ll_success!!.visibility = View.VISIBLE
                ll_fail!!.visibility = View.GONE
                tv_pay_status!!.text = "支付成功"
                val drawable = resources.getDrawable(R.mipmap.pay_success_icon)
                // setCompoundDrawables draws only within the drawable's own bounds, so they must
                // be set here, at the drawable's natural size, or the icon would not appear.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_pay_status!!.setCompoundDrawables(drawable, null, null, null)
                tv_name!!.text = i.getStringExtra("orderTitle")
                tv_money!!.text = "￥" + i.getStringExtra("payPrice")
                // getLongExtra falls back to 0, so a missing order id is shown as "0".
                tv_order_number!!.text = i.getLongExtra("orderId", 0).toString() + ""//订单号
                tv_pay_time!!.text = i.getStringExtra("paymentTime")
                tv_pay_way!!.text = i.getStringExtra("paymentType")    //支付方式
                teacherId = i.getLongExtra("teacherId", 0)
            } else {

                ll_success!!.visibility = View.GONE
                ll_fail!!.visibility = View.VISIBLE
                tv_pay_status!!.text = "支付失败"
                val drawable = resources.getDrawable(R.mipmap.pay_fail_icon)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_pay_status!!.setCompoundDrawables(drawable, null, null, null)

            }
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }


    override fun initListeners() {
        iv_topLeft!!.setOnClickListener { this@PaySuccessOrFailActivity.onBackClick(it) }
        tv_repay!!.setOnClickListener { this@PaySuccessOrFailActivity.onRepayClick(it) }
        tv_cancle_order!!.setOnClickListener { this@PaySuccessOrFailActivity.onCancelOrderClick(it) }
        btnHome!!.setOnClickListener { this@PaySuccessOrFailActivity.onHomeClick(it) }
        btnKefu!!.setOnClickListener { this@PaySuccessOrFailActivity.onKefuClick(it) }
        btnTeacher!!.setOnClickListener { this@PaySuccessOrFailActivity.onTeacherClick(it) }
    }

    private fun onBackClick(v: View) {
        finish()
    }

    /**
     * 重新支付
     */
    private fun onRepayClick(v: View) {
        finish()
    }

    /**
     * 取消订单
     */
    private fun onCancelOrderClick(v: View) {
        finish()
    }

    private fun onHomeClick(v: View) {
        // Finishing after starting the next screen removes this result page from the back stack.
        startActivity(Intent(this, V2MyLessonActivity::class.java))
        finish()
    }


    private fun onKefuClick(v: View) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + resources.getString(R.string.kefu_phone)))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    private fun onTeacherClick(v: View) {
        //到老师主页
        val i = Intent(this, V2TeacherHomeActivity::class.java)
        // Passes 0 if the payment failed, because teacherId is filled only on success.
        i.putExtra("teacherId", teacherId)
        startActivity(i)
        finish()
    }

}
