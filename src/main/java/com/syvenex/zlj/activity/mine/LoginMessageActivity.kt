/*
 * Drives a login screen that offers SMS-code login, password login, and WeChat or Douyin
 * authorization. When views are ready a one-key login helper runs, and the phone field is filled
 * once it finishes. initData builds a two-tab indicator whose tab clicks check a radio button, and
 * the radio group's listener then swaps the visible panels. Code requests, submit and both
 * third-party logins first require the agreement checkbox. Server calls run in CancellableTask
 * objects: a loading dialog is shown first, doInBackground does the call, and onResult dismisses
 * the dialog and acts on the returned value.
 */
package com.syvenex.zlj.activity.mine

import app.api.ServerConfig
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import cn.sharesdk.douyin.Douyin
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.syvenex.zlj.MyApplication
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.ProtocolActivity
import com.syvenex.zlj.activity.ThirdLoginActivity
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.model.DouyinInfo
import com.syvenex.zlj.model.UserObject
import com.umeng.analytics.MobclickAgent

import java.net.URLEncoder
import java.util.HashMap

import app.api.StatisManager
import app.api.ZljApi
import app.chart.Constants
import app.indicator.ScalePagerTitle
import app.input.InputUtils
import app.util.CancellableTask
import app.util.DebugLog
import app.util.PermissionHelper
import app.util.ToastUtils
import app.util2.DateUtils
import app.util2.InputValidator
import app.util2.LoginWelcomeDialog
import app.util2.OneKeyLoginHelper
import app.util2.StockUtils

import kotlinx.android.synthetic.main.activity_login_message.*

class LoginMessageActivity : BaseActivity() {
    // 登录方式的List
    var logintType: List<String> = listOf("验证码登录", "账号密码登录")
    // Created in initData and attached to mi_login_magic_indicator; it stays null only until then.
    private var commonNavigator: net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator? = null
    // Request code used by startActivityForResult for ThirdLoginActivity and matched again in
    // onActivityResult. Only this class may set it, and it never does, so it stays 0.
    var REQUEST_LOGIN: Int = 0
        private set
    override fun getLayoutId(): Int {
        return R.layout.activity_login_message
    }


    // When the helper reports it has finished, the phone field is filled from
    // Constants.cachedPhone, which this class reads but never writes.
    override fun initViews(savedInstanceState: Bundle?) {
        OneKeyLoginHelper(this, object : OneKeyLoginHelper.LoginFinishListener {
            override fun onLoginFinished() {
                etPhone.setText(Constants.cachedPhone)
            }
        }).startLogin()
    }

    override fun initData() {
        tv_topTitle.text = "登录"
        commonNavigator = net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(this)
        // Tab count and titles come from logintType, so index 0 is code login and index 1 is
        // password login. Adding a title needs a matching branch in the click handler below.
        commonNavigator!!.adapter = object : net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return logintType.size
            }

            // Each call builds a new rounded line indicator, 5 dp wide, in the indicator colour.
            override fun getIndicator(context: Context?): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator {
                val panel = net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context)
                panel.mode = 2
                panel.roundRadius = 5f
                //设置线宽
                panel.lineWidth = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 5.0).toFloat()
                //设置线颜色
                panel.setColors(resources.getColor(R.color.indicator_color))
                return panel
            }

            override fun getTitleView(context: Context?, index: Int): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView {
                val panel = ScalePagerTitle(context)
                // The 10 dp right padding is the only spacing between the two titles.
                panel.setPadding(0, 0, net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 10.0), 0)
                panel.setTextSize(22f)
                panel.text = logintType[index]
                panel.paint.isFakeBoldText = true
                panel.normalColor = Color.parseColor("#999999")
                panel.selectedColor = Color.parseColor("#181818")
                // Clicking a title sets the same panel visibility as the radio group listener.
                // Checking the radio button also fires that listener, which resizes the labels.
                // The indicator is then told of the selection directly, since nothing else in this
                // class notifies it.
                panel.setOnClickListener {
                    when (index) {
                        0 -> {
                            rbt_login_message.isChecked = true
                            ll_login_message.visibility = View.VISIBLE
                            rl_login_pwd.visibility = View.GONE
                            tv_login_find_pwd.visibility = View.GONE
                        }
                        1 -> {
                            rbt_login_pwd.isChecked = true
                            ll_login_message.visibility = View.GONE
                            rl_login_pwd.visibility = View.VISIBLE
                            tv_login_find_pwd.visibility = View.VISIBLE
                        }
                    }
                    mi_login_magic_indicator.onPageSelected(index)
                }
                return panel
            }
        }
        // Assigning the navigator makes the indicator ask the adapter above for its titles and
        // line.
        mi_login_magic_indicator.navigator = commonNavigator

    }

    override fun initListeners() {
        // url is a field set when the activity is constructed, so it is ready before any click.
        tv_protocol.setOnClickListener {
            // 协议点击
            ProtocolActivity.start(this@LoginMessageActivity, url, resources.getString(R.string.app_name))
        }
        iv_topLeft.setOnClickListener {
            finish()
        }
        iv_finish.setOnClickListener {
            finish()
        }

        //登录方式监听
        rg_login_type.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                // The checked radio button also picks the validation and login branch in
                // btnCommit. The panels shown here must stay in step with rbt_login_message and
                // rbt_login_pwd.
                R.id.rbt_login_message -> {
                    rbt_login_message.textSize = 22f
                    rbt_login_pwd.textSize = 17f
                    ll_login_message.visibility = View.VISIBLE
                    rl_login_pwd.visibility = View.GONE
                    tv_login_find_pwd.visibility = View.GONE
                }
                R.id.rbt_login_pwd -> {
                    rbt_login_message.textSize = 17f
                    rbt_login_pwd.textSize = 22f
                    ll_login_message.visibility = View.GONE
                    rl_login_pwd.visibility = View.VISIBLE
                    tv_login_find_pwd.visibility = View.VISIBLE
                }
            }
        }

        // 微信登录
        tv_wechat.setOnClickListener {
            // Without the checkbox no platform is asked to authorize; only the prompt toast
            // appears.
            if (cb.isChecked){ //同意协议
                val wechat = ShareSDK.getPlatform(Wechat.NAME)
                // Authorization starts only when ShareSDK reports the client as valid; otherwise a
                // toast from string resources explains that it is unavailable.
                if (wechat.isClientValid){
                    authorize(wechat, 1);
                }else{
                    ToastUtils.showToastResId(application, R.string.ssdk_wechat_client_inavailable);
                }
            }else{
                ToastUtils.showToast(this@LoginMessageActivity,"请阅读并同意下方许可协议")
            }
        }


        // 抖音授权登录
        tv_douyin.setOnClickListener {
            if (cb.isChecked){ //同意协议
                val douyin = ShareSDK.getPlatform(Douyin.NAME)
                if (douyin.isClientValid){
                    // Any flag other than 1 sends authorize down its Douyin branch.
                    authorize(douyin, 2);
                }else{
                    ToastUtils.showToastResId(application, R.string.ssdk_douyin_client_inavailable);
                }
            }else{
                ToastUtils.showToast(this@LoginMessageActivity,"请阅读并同意下方许可协议")
            }

        }

        // 输入账号按钮监听
        etNumber.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            // The background reflects only whether this field is empty; the password field's text
            // is not looked at. Only the background changes, so the button stays clickable either
            // way.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    btnCommit.setBackgroundResource(R.drawable.btn_login_dark)
                } else {
                    btnCommit.setBackgroundResource(R.drawable.btn_primary_color)
                }
            }
            override fun afterTextChanged(s: Editable?) {
            }

        })
        // 找回密码
        tv_login_find_pwd.setOnClickListener {
            // Opens the password recovery screen without waiting for a result.
            val intentToFindpwd = Intent(this@LoginMessageActivity, FindPwdActivity::class.java)
            startActivity(intentToFindpwd)
        }

        // 密码显示
        chb_login_pwd_eye.setOnCheckedChangeListener { buttonView, isChecked ->
            togglePasswordVisibility(etPwd)
        }
        // 密码按钮监听
        etPwd.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            // Same rule as the code field's watcher. Whichever field was edited last decides the
            // button background.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    btnCommit.setBackgroundResource(R.drawable.btn_login_dark)
                } else {
                    btnCommit.setBackgroundResource(R.drawable.btn_primary_color)
                }
            }
            override fun afterTextChanged(s: Editable?) {
            }

        })
        // 获取验证码
        btnCode.setOnClickListener {
            // The keyboard is hidden before the agreement check, so this happens on every tap.
            InputUtils.hideKeyboard(etPhone)
            if (cb.isChecked){ //同意协议
                // checkEmptyInputs returns true when a field fails, so the code request goes ahead
                // only when it returns false. The same convention applies at the submit checks.
                if (!StockUtils.checkEmptyInputs(etPhone)) {

                    // The format check uses the trimmed phone text, the same form that is sent to
                    // checkPhoneIdentity.
                    if (InputValidator.isPhoneNumber(etPhone.text.toString().trim())) {
                        PermissionHelper.showLoadingWithMessage(this@LoginMessageActivity, "请稍后...")
                        // The task is keyed by the activity's tag from BaseActivity.
                        val submitTaskHelper = object : CancellableTask<Boolean?>(tag) {

                            override fun doInBackground(): Boolean? {
                                // etPhone is read again inside the task instead of reusing the
                                // string already validated.
                                return ZljApi.checkPhoneIdentity(etPhone.text.toString().trim())
                            }

                            override fun onResult(isSuccess: Boolean?) {
                                PermissionHelper.dismissProgress()
                                // A null or false result only dismisses the dialog, with no
                                // message. The countdown starts only on true.
                                if (isSuccess != null && isSuccess) {
                                    ToastUtils.showToast(MyApplication.context, "发送成功")
                                    // The countdown length is countDownSeconds, which is 60.
                                    btnCode.startCountDown(countDownSeconds)
                                }
                            }
                        }
                        submitTaskHelper.run()
                        return@setOnClickListener
                    } else {
                        ToastUtils.showToast(application,"手机号格式不正确");
                        return@setOnClickListener
                    }
                }
            }else{
                ToastUtils.showToast(this@LoginMessageActivity,"请阅读并同意下方许可协议")
            }

        }
        // 确认按钮
        btnCommit.setOnClickListener {
            InputUtils.hideKeyboard(etPhone)
            if (cb.isChecked){ //同意协议
                // Code login needs both the code and the phone; password login needs the password
                // and the phone. If neither button is checked, no field is validated, and
                // doInBackground skips both branches and returns an empty string.
                if (rbt_login_message.isChecked) {//验证码处理
                    if (StockUtils.checkEmptyInputs(etNumber,etPhone)) {
                        return@setOnClickListener
                    }
                } else if (rbt_login_pwd.isChecked) {//账号密码
                    if (StockUtils.checkEmptyInputs(etPwd,etPhone)) {
                        return@setOnClickListener
                    }
                    // Password login requires at least 6 characters, counted on the trimmed text
                    // that is sent, before any network call.
                    if (etPwd.text.toString().trim().length < 6) {
                        ToastUtils.showToastWithAppContext("新密码长度至少要6位")
                        return@setOnClickListener
                    }

                }
                // The dialog shown here is dismissed first thing in onResult.
                PermissionHelper.showLoading(this@LoginMessageActivity)
                val submitTaskHelper = object : CancellableTask<String?>(tag) {
                    override fun doInBackground(): String? {
                        var zhanghao = ""
                        if (rbt_login_message.isChecked) {
                            // loginByCode's result exposes token directly. loginByPassword below
                            // is read through token.token, so the two calls return differently
                            // shaped results.
                            val tokenIdObject = ZljApi.loginByCode(etPhone.text.toString().trim(), etNumber.text.toString().trim())
                            if (tokenIdObject != null) {
                                val userInfoByTokenObject = ZljApi.getUserInfo(tokenIdObject.token)
                                if (userInfoByTokenObject != null) {
                                    zhanghao = tokenIdObject.token
                                    val dataEntity = UserObject.DataEntity()
                                    dataEntity.avatar = userInfoByTokenObject.avatar
                                    dataEntity.username = userInfoByTokenObject.nickname
                                    dataEntity.id = userInfoByTokenObject.id
                                    dataEntity.account = etPhone.text.toString().trim()
                                    dataEntity.phone = userInfoByTokenObject.phone
                                    // An account created today is flagged as first-time under its
                                    // server id. onResult checks this flag only for code logins,
                                    // to decide on the welcome dialog.
                                    if (DateUtils.isTodayDateTime(userInfoByTokenObject.created_at)) {
                                        StockUtils.setFirstFlag("" + userInfoByTokenObject.id, true)
                                    } else {
                                        StockUtils.setFirstFlag("" + userInfoByTokenObject.id, false)
                                    }
                                    // account holds the trimmed phone the user typed, while phone
                                    // comes from the server record.
                                    StockUtils.onLoginSuccess(zhanghao, dataEntity)
                                }
                            }
                        } else if (rbt_login_pwd.isChecked) {
                            val tokenIdObject = ZljApi.loginByPassword(etPhone.text.toString().trim(),
                                etPwd.text.toString().trim())
                            // Unlike the code branch, the token is taken before getUserInfo. A
                            // non-null login result therefore returns a token even when the user
                            // lookup gives null, and in that case onLoginSuccess is not called.
                            // This branch sets no first-time flag.
                            zhanghao = tokenIdObject?.token?.token ?: ""
                            val userInfoByTokenObject = if (tokenIdObject != null) ZljApi.getUserInfo(tokenIdObject.token.token) else null
                            if (userInfoByTokenObject != null) {
                                val dataEntity = UserObject.DataEntity()
                                dataEntity.avatar = userInfoByTokenObject.avatar
                                dataEntity.username = userInfoByTokenObject.nickname
                                dataEntity.id = userInfoByTokenObject.id
                                dataEntity.account = etPhone.text.toString().trim()
                                dataEntity.phone = userInfoByTokenObject.phone
                                StockUtils.onLoginSuccess(zhanghao, dataEntity)
                            }
                        }
                        // An empty string tells onResult that login failed. In the code branch the
                        // token is kept only after the user lookup succeeds, so a null user info
                        // counts as failure.
                        return zhanghao
                    }

                    // The parameter shadows nothing outside the task; it is the string returned by
                    // doInBackground.
                    override fun onResult(zhanghao: String?) {
                        InputUtils.hideKeyboard(etPhone)
                        PermissionHelper.dismissProgress()

                        // This event fires on every result, success or failure, labelled with the
                        // returned string and Constants.userId.
                        MobclickAgent.onEvent(this@LoginMessageActivity, "login_click", zhanghao + "/" + Constants.userId)
                        // On an empty result nothing more happens: the dialog is gone and the
                        // screen stays open.
                        if (!TextUtils.isEmpty(zhanghao)) {
                            StatisManager.addEvent("start_app")
                            StatisManager.start()
                            ToastUtils.showToastResId(application, R.string.logon_successfull)
                            if (rbt_login_message.isChecked) {
                                // For a first-time code login the welcome dialog is shown instead
                                // of calling finish.
                                if (StockUtils.isFirstTime("" + Constants.userId)) {
                                    LoginWelcomeDialog(this@LoginMessageActivity, null).show()
                                } else {
                                    finish()
                                }
                            } else {
                                finish()
                            }
                        }
                    }
                }
                // Creating the task does nothing until run is called.
                submitTaskHelper.run()
            }else{
                ToastUtils.showToast(this@LoginMessageActivity,"请阅读并同意下方许可协议")
            }

        }
    }

    // Any RESULT_OK return closes this screen, whatever the request code. The success toast is
    // added only for REQUEST_LOGIN when Constants.teacherPermissionsCache is non-empty.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_LOGIN && !TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                ToastUtils.showToastResId(application, R.string.logon_successfull)
            }
            finish()
        }

    }

    /**
     * 第三方授权
     */
    fun authorize(platform: Platform, flag: Int) {

        // This dialog is dismissed in each of onComplete, onError and onCancel.
        PermissionHelper.showLoadingWithMessage(this, "正在验证,请稍候...")
        platform.platformActionListener = object : PlatformActionListener {
            // onComplete builds a bind URL from the authorized profile and opens
            // ThirdLoginActivity with it in the "url" extra. The outcome comes back through
            // onActivityResult.
            override fun onComplete(authPlatform: Platform, action: Int, stringObjectHashMap: HashMap<String, Any>) {
                DebugLog.warn("onComplete platform =" + authPlatform.name + " i=" + action + authPlatform.db.userName + authPlatform.db.userIcon + " id = " + stringObjectHashMap)
                PermissionHelper.dismissProgress()
                val stringBuilder = StringBuilder()
                val intent = Intent(this@LoginMessageActivity, ThirdLoginActivity::class.java)
                val platDB = authPlatform.db
                if (flag == 1) {
                    val nickname = platDB.getUserName()
                    val mAvatar = platDB.getUserIcon()
                    // 客户端传递给服务器的唯一标识
                    val unionid = stringObjectHashMap.get("unionid")
                    // If the map has no unionid entry, toString on null gives the text "null", and
                    // that is what is sent as uid.
                    val uid = unionid.toString()

                    /*对地址中的汉字进行编码*/
                    stringBuilder.append(ThirdLoginActivity.WEIXIN_BIND)
                    stringBuilder.append("?origin=mobile&source_type=android&platform=weixin&uid=").append(uid).append("&nickname=")
                    // The nickname and avatar are URL-encoded, so "a b" becomes "a+b". A null
                    // avatar becomes an empty value.
                    stringBuilder.append(URLEncoder.encode(nickname)).append("&mAvatar=").append(URLEncoder.encode(mAvatar ?: "")) //头像
                } else {// 抖音登录

                    // The Douyin profile is parsed as JSON from the platform database export into
                    // DouyinInfo. Both platforms use ThirdLoginActivity.WEIXIN_BIND as the base
                    // and differ only in platform= and where uid comes from.
                    if (platDB != null && !TextUtils.isEmpty(platDB.exportData())) { //信息不为空，走下一步
                        val douyin = PermissionHelper.fromJson(authPlatform.db.exportData(), DouyinInfo::class.java)
                        DebugLog.warn("douyin =" + douyin.nickname + " avator=" + douyin.avatar + " unionid = " + douyin.union_id)
                        stringBuilder.append(ThirdLoginActivity.WEIXIN_BIND)
                        stringBuilder.append("?origin=mobile&source_type=android&platform=douyin&uid=").append(douyin.union_id).append("&nickname=")
                        stringBuilder.append(URLEncoder.encode(douyin.nickname)).append("&mAvatar=").append(URLEncoder.encode(douyin.avatar ?: ""))//头像
                    }else{
                        ToastUtils.showToastWithAppContext("抖音授权失败")
                        // This return ends onComplete without starting ThirdLoginActivity; the
                        // dialog was already dismissed above.
                        return
                    }


                }

                intent.putExtra("url", stringBuilder.toString())
                startActivityForResult(intent, REQUEST_LOGIN)


            }

            override fun onError(authPlatform: Platform, action: Int, throwable: Throwable) {
                DebugLog.warn("onError platform =" + authPlatform.name + " i=" + action + " throwable=" + throwable)
                // The platform's saved account is dropped before the dialog is dismissed.
                authPlatform.removeAccount(true)
                PermissionHelper.dismissProgress()
            }

            override fun onCancel(authPlatform: Platform, action: Int) {
                DebugLog.warn("onCancel platform =" + authPlatform.name + " i=" + action)
                PermissionHelper.dismissProgress()
            }

        }


        // The listener must be set before showUser, because showUser(null) starts authorization
        // and reports back only through that listener. SSOSetting and setActivity are set just
        // before it.
        platform.SSOSetting(false)
        ShareSDK.setActivity(this)
        platform.showUser(null)
    }

    // Passed to btnCode.startCountDown after a code is sent.
    private val countDownSeconds : Long = 60
    /**
     * 将输入文本的显示设置为密文或明文。
     */
    fun togglePasswordVisibility(editText: EditText) {
        // Changing inputType can move the cursor, so its position is saved here and restored
        // afterwards.
        val selection = editText.selectionStart // 记录当前选择位置

        // 切换inputType以显示或隐藏密码
        if (editText.inputType != (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }

        // 恢复选择位置
        editText.setSelection(selection)
    }

    // Built from ServerConfig.BASE_URL when the activity is constructed and used by the protocol
    // link.
    val url = ServerConfig.BASE_URL + "/user/app/protocol"


}
