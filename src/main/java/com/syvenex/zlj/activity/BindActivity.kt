/*
 * Attaches a phone number to the account behind a token in two steps. Requesting a code checks the
 * phone format and calls ApiClient.sendCode off the main thread. Submitting then sends the phone
 * and code to ApiClient.bindPhone and saves the returned user through CommonUtil.saveUser. Both
 * requests and the save use the token fixed in initData.
 */
package com.syvenex.zlj.activity

import android.os.Bundle
import android.text.TextUtils
import api.ApiClient
import com.syvenex.zlj.MyApplication
import com.syvenex.zlj.R
import com.syvenex.zlj.model.UserObject
import com.syvenex.zlj.model.UserSigninList
import com.syvenex.zlj.util.CommonUtil
import com.syvenex.zlj.util.PhoneUtil
import common.CommonData
import helper.BackgroundTask
import helper.LoadingDialog
import helper.ToastUtil
import kotlinx.android.synthetic.main.activity_bind.*

class BindActivity : BaseActivity() {

    // Set once in initData; every request and the final save read it.
    private var token = ""
    // Passed to btnCode.start after a code is sent successfully.
    private val TIME_SECONDS = 60

    override fun getLayout(): Int =  R.layout.activity_bind

    override fun initData() {
        token = intent.getStringExtra("token") ?:""
        // Covers both a missing extra, which the elvis above maps to empty, and an empty one by
        // falling back to the shared token.
        if (TextUtils.isEmpty(token)) token = CommonData.uToken
    }

    override fun initView(savedInstanceState: Bundle?) {
        tv_topTitle.setText(R.string.app_name)
    }

    override fun initEvent() {
        iv_topLeft.setOnClickListener { finish() }

        //获取验证码
        btnCode.setOnClickListener {
            if (CommonUtil.isAnyEmpty(etName))return@setOnClickListener
            val username = etName.text.toString()
            // The check runs on the trimmed text, matching the trimmed value sent below, so stray
            // spaces do not fail validation.
            val isPhone = PhoneUtil.isValidPhone(username.trim())
            if(!isPhone){
                ToastUtil.show(application, "手机号格式不正确")
                return@setOnClickListener
            }

            LoadingDialog.show(this, "请稍后...")
            object : BackgroundTask<Boolean?>(taskHost) {
                override fun doInBackground(): Boolean? {
                    return ApiClient.sendCode(token, etName.text.toString().trim())
                }
                override fun onPostExecute(b: Boolean?) {
                    LoadingDialog.dismiss()
                    // Null and false are treated alike: no toast and no countdown.
                    if (b == true) {
                        ToastUtil.show(MyApplication.instance, "发送成功")
                        btnCode.start(TIME_SECONDS)
                    }
                }
            }.run()
        }

        //提交
        btnCommit.setOnClickListener {
            if (CommonUtil.isAnyEmpty(etName, etNum))return@setOnClickListener

            LoadingDialog.show(this, "请稍后...")
            object : BackgroundTask<UserSigninList.InfoEntity?>(taskHost) {
                override fun doInBackground(): UserSigninList.InfoEntity? {
                    return ApiClient.bindPhone(token,etName.text.toString().trim(), etNum.text.toString().trim())
                }
                override fun onPostExecute(userObj: UserSigninList.InfoEntity?) {
                    LoadingDialog.dismiss()
                    userObj?.let {
                        val data = UserObject.DataEntity()
                        data.avatar = userObj.avatar
                        data.username = userObj.nickname
                        data.phone = userObj.phone
                        data.id = userObj.id
                        // The stored account is the typed phone, not a value taken from the
                        // response.
                        data.account = etName.text.toString().trim()
                        // The screen stays open after a successful bind.
                        CommonUtil.saveUser(token,data)
                        ToastUtil.show(this@BindActivity, "绑定成功")

                    }
                }
            }.run()
        }
    }

}
