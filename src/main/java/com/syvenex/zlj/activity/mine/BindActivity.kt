/*
 * Binds a phone number to the account identified by a token, in two steps the user triggers. First
 * it requests a verification code for the number in etName, then it submits that number with the
 * code typed into etNum. Each step validates its inputs, shows a loading message, runs the network
 * call in a CancellableTask tagged with the activity's tag, and dismisses the message in onResult.
 * The token comes from the launching intent and falls back to Constants.uToken, so initData must
 * run before either button is used. A successful bind hands that token and a newly built user
 * record to StockUtils.onLoginSuccess.
 */
package com.syvenex.zlj.activity.mine

import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.syvenex.zlj.MyApplication
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.model.UserObject
import com.syvenex.zlj.model.UserSigninList
import com.syvenex.zlj.view.CountDownTextView

import app.api.ZljApi
import app.chart.Constants
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util.ToastUtils
import app.util2.InputValidator
import app.util2.StockUtils

//绑定手机
class BindActivity : BaseActivity() {

    /**
     * This is passed as a Long to startCountDown only after a code send returns true, so a failed
     * or null send starts no countdown.
     */
    val countdownSeconds = 60 // 倒计时 60 秒
    var token: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_bind // 设置布局文件
    }

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_topTitle).setText(R.string.app_name) // 设置顶部标题
    }

    override fun initData() {
        // 获取 token 数据
        token = intent.getStringExtra("token") ?: ""
        // A missing extra and an empty string both reach this fallback, because the elvis operator
        // first maps null to an empty string.
        if (TextUtils.isEmpty(token)) {
            token = Constants.uToken
        }
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener { finish() } // 返回按钮
        findViewById<CountDownTextView>(R.id.btnCode).setOnClickListener { sendCode() } // 发送验证码
        findViewById<Button>(R.id.btnCommit).setOnClickListener { bindAccount() } // 绑定账户
    }

    /**
     * Returns early, with no request, when checkEmptyInputs returns true or the trimmed number fails
     * the phone format check.
     */
    private fun sendCode() {
        // 验证输入框是否为空
        if (StockUtils.checkEmptyInputs(findViewById(R.id.etName))) return
        // 验证手机号格式
        if (!InputValidator.isPhoneNumber(findViewById<EditText>(R.id.etName).text.toString().trim())) {
            ToastUtils.showToast(application, "手机号格式不正确")
            return
        }
        // 显示等待提示
        PermissionHelper.showLoadingWithMessage(this, "请稍后...")
        object : CancellableTask<Boolean>(tag) {
            // The number is read again from etName here instead of being captured after
            // validation, so it is whatever the field holds when doInBackground runs.
            override fun doInBackground(): Boolean? = ZljApi.sendBindPhoneCode(
                token, findViewById<EditText>(R.id.etName).text.toString().trim()
            ) // 调用 API 发送验证码
            override fun onResult(result: Boolean?) {
                PermissionHelper.dismissProgress() // 隐藏等待提示
                // Comparing with true rejects both false and null, so only an explicit success
                // starts the 60-second countdown.
                if (result == true) {
                    // 验证码发送成功
                    ToastUtils.showToast(MyApplication.context, "发送成功")
                    findViewById<CountDownTextView>(R.id.btnCode).startCountDown(countdownSeconds.toLong())
                }
            }
        }.run()
    }

    private fun bindAccount() {
        // Both fields must be non-empty, but unlike sendCode the phone format is not checked here.
        if (StockUtils.checkEmptyInputs(findViewById(R.id.etName), findViewById(R.id.etNum))) return
        PermissionHelper.showLoadingWithMessage(this, "请稍后...")
        object : CancellableTask<UserSigninList.InfoEntity?>(tag) {
            override fun doInBackground(): UserSigninList.InfoEntity? = ZljApi.bindPhone(
                token, findViewById<EditText>(R.id.etName).text.toString().trim(),
                findViewById<EditText>(R.id.etNum).text.toString().trim()
            ) // 调用 API 绑定账户

            override fun onResult(result: UserSigninList.InfoEntity?) {
                PermissionHelper.dismissProgress() // 隐藏等待提示
                // A null result ends with only the progress dismissed: no user data is saved and
                // no message is shown.
                if (result != null) {
                    // 保存用户信息
                    val dataEntity = UserObject.DataEntity().apply {
                        avatar = result.avatar
                        username = result.nickname
                        phone = result.phone
                        id = result.id
                        // The account is the phone number as the field reads when the result
                        // arrives, not necessarily the value that was sent to bindPhone.
                        account = findViewById<EditText>(R.id.etName).text.toString().trim()
                    }
                    // The token used for binding, which may be the Constants.uToken fallback, is
                    // the same one passed on here.
                    StockUtils.onLoginSuccess(token, dataEntity)
                    ToastUtils.showToast(this@BindActivity, "绑定成功")
                }
            }
        }.run()
    }
}
