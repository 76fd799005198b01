/*
 * Shows a login screen with two modes, SMS verification code and phone plus password, and signs
 * the user in through ApiClient on a BackgroundTask. A tab strip built in initData and a radio
 * group wired in initEvent both pick the mode: tapping a tab checks the matching radio button, and
 * the checked radio button is what the commit handler and the background login read to choose the
 * request. A successful login stores the token and a UserObject.DataEntity through CommonUtil and
 * logs analytics events. It then either closes the screen or, for code login, may show a
 * UserChooser. initView starts AutoLogin, whose callback fills in the phone field.
 */
package com.syvenex.zlj.activity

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
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.syvenex.zlj.MyApplication
import com.syvenex.zlj.R
import com.syvenex.zlj.model.UserObject
import com.syvenex.zlj.view.CountDownTextView
import com.umeng.analytics.MobclickAgent

import common.BackgroundTask
import common.LoadingDialog
import common.ToastUtil

import api.Analytics
import api.ApiClient

import utils.AutoLogin
import utils.CommonUtil
import utils.DateUtil
import utils.PhoneUtil
import utils.UserChooser

import widget.SimpleTitleView

import base.BaseActivity

import keyboard.KeyboardUtil

import config.CommonData

import exception.ApiException

import kotlinx.android.synthetic.main.activity_login_message.*

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class LoginMessageActivity : BaseActivity() {

    private var commNavigator: CommonNavigator? = null
    /**
     * Length of the resend countdown, started on btnCode only after the server confirms that a
     * code was sent.
     */
    private val TIME_SECONDS = 60L // 60秒倒数时间

    /**
     * Position matters: index 0 is wired to the code-login panel and index 1 to the password
     * panel. getCount returns this list's size, so an added entry becomes a tab with no panel
     * switching.
     */
    var logintType: MutableList<String> = mutableListOf(
            "验证码登录","账号密码登录"
    )

    /**
     * Agreement page address, built once per instance from ServerConfig.BASE_URL and opened by the
     * tv_protocol click handler.
     */
    val url = ServerConfig.BASE_URL + "/user/app/protocol"

    override fun getLayout(): Int = R.layout.activity_login_message

    override fun initData() {
        val top_title = findViewById<TextView>(R.id.tv_topTitle)
        top_title.setText("登录")

        // The adapter set here only takes effect once the navigator is attached to the
        // MagicIndicator at the end of this method.
        commNavigator = CommonNavigator(this)
        commNavigator!!.setAdapter(object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simpleTitleView = SimpleTitleView(context)
                // Each title gets 10dp of right padding and size 22 text drawn fake-bold. It is
                // grey when idle and near-black when selected.
                simpleTitleView.setPadding(0, 0, UIUtil.dip2px(context, 10.0), 0)
                simpleTitleView.setTextSize(22.0F)
                simpleTitleView.text = logintType[index]

                /**
                 * 设置标签粗体
                 */
                val mEndView = simpleTitleView.paint
                mEndView.isFakeBoldText = true
                simpleTitleView.normalColor = Color.parseColor("#999999")
                simpleTitleView.selectedColor = Color.parseColor("#181818")
                // Checking a radio button inside rg_login_type also fires that group's listener
                // from initEvent, which sets text sizes and panel visibility as well. The
                // visibility lines here and there must therefore stay in agreement.
                simpleTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if(index == 0){
                            findViewById<RadioButton>(R.id.rbt_login_message).isChecked = true
                            findViewById<LinearLayout>(R.id.ll_login_message).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.rl_login_pwd).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_login_find_pwd).visibility = View.GONE
                        }else if (index == 1){
                            findViewById<RadioButton>(R.id.rbt_login_pwd).isChecked = true
                            findViewById<LinearLayout>(R.id.ll_login_message).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.rl_login_pwd).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_login_find_pwd).visibility = View.VISIBLE
                        }
                        findViewById<MagicIndicator>(R.id.mi_login_magic_indicator).b(index)

                    }
                })
                return simpleTitleView
            }

            override fun getCount(): Int {
                return logintType.size
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the underline at the fixed 5dp width set below rather than
                // stretching it to the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
                indicator.setRoundRadius(5f)
                indicator.setLineWidth(UIUtil.dip2px(context, 5.0).toFloat())
                indicator.setColors(resources.getColor(R.color.indicator_color))
                return indicator
            }

        })
        val magic_indicator = findViewById<MagicIndicator>(R.id.mi_login_magic_indicator)
        magic_indicator.navigator = commNavigator
    }

    override fun initEvent() {

        findViewById<TextView>(R.id.tv_protocol).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ProtocolActivity.start(this@LoginMessageActivity,url,getString(R.string.app_name))
            }
        })

        // Both the top-left icon and iv_finish just close the screen.
        findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<ImageView>(R.id.iv_finish).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Keeps the layout in step with the checked radio button. The active mode's label grows to
        // 22 and the other shrinks to 17, and the find-password link is visible only in password
        // mode.
        findViewById<RadioGroup>(R.id.rg_login_type).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                if (checkedId == R.id.rbt_login_message) {
                    findViewById<RadioButton>(R.id.rbt_login_message).setTextSize(22f)
                    findViewById<RadioButton>(R.id.rbt_login_pwd).setTextSize(17f)
                    findViewById<LinearLayout>(R.id.ll_login_message).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.rl_login_pwd).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_login_find_pwd).visibility = View.GONE
                } else if (checkedId == R.id.rbt_login_pwd) {
                    findViewById<RadioButton>(R.id.rbt_login_message).setTextSize(17f)
                    findViewById<RadioButton>(R.id.rbt_login_pwd).setTextSize(22f)
                    findViewById<LinearLayout>(R.id.ll_login_message).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.rl_login_pwd).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_login_find_pwd).visibility = View.VISIBLE
                }
            }
        })
        // etNumber and etPwd apply the same rule to btnCommit's background. The background
        // therefore follows only the field whose text changed most recently, and the other field
        // is not consulted.
        findViewById<EditText>(R.id.etNumber).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Only the background changes. This code never disables the button, and the click
            // handler runs its own emptiness checks.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    findViewById<Button>(R.id.btnCommit).setBackgroundResource(R.drawable.btn_login_dark)
                } else {
                    findViewById<Button>(R.id.btnCommit).setBackgroundResource(R.drawable.btn_primary_color)
                }
            }
        })
        findViewById<TextView>(R.id.tv_login_find_pwd).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@LoginMessageActivity, FindPwdActivity::class.java))
            }
        })

        // The new isChecked value is ignored. showOrHide decides from the field's current input
        // type, so each change of the checkbox toggles the masking.
        findViewById<CheckBox>(R.id.chb_login_pwd_eye).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                var etPwd = findViewById<EditText>(R.id.etPwd)
                showOrHide(etPwd)
            }
        })

        findViewById<EditText>(R.id.etPwd).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    findViewById<Button>(R.id.btnCommit).setBackgroundResource(R.drawable.btn_login_dark)
                } else {
                    findViewById<Button>(R.id.btnCommit).setBackgroundResource(R.drawable.btn_primary_color)
                }
            }

        })

        // Validates the phone, requests a code on a BackgroundTask, and starts the resend
        // countdown only on a true result.
        findViewById<CountDownTextView>(R.id.btnCode).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                KeyboardUtil.hideKeyboard(findViewById<EditText>(R.id.etPhone))
                // When isAnyEmpty reports an empty field, the click ends here before any network
                // call. This code shows no toast in that case.
                if (CommonUtil.isAnyEmpty(etPhone)) return
                // The trimmed number is validated here, and the same trimmed text is sent in
                // doInBackground.
                if (!PhoneUtil.isPhoneNumber(etPhone.getText().toString().trim()))
                {
                    ToastUtil.show(application, "手机号格式不正确")
                    return
                }
                LoadingDialog.show(this@LoginMessageActivity,"请稍后...")
                object : BackgroundTask<Boolean?>(context) {
                    @Throws(ApiException::class)
                    override fun doInBackground(): Boolean? {
                        return ApiClient.sendCode(etPhone.getText().toString().trim())
                    }

                    // A null or false result only dismisses the dialog: no toast is shown and the
                    // countdown is not started.
                    override fun onPostExecute(b: Boolean?) {
                        LoadingDialog.dismiss()
                        if (b != null && b) {
                            ToastUtil.show(MyApplication.instance, "发送成功")
                            btnCode.startCountDown(TIME_SECONDS)
                        }
                    }
                }.run()
            }
        })
        // Checks the fields for the active mode and the agreement checkbox, then logs in on a
        // BackgroundTask. The task returns the token, or an empty string when login did not
        // complete.
        findViewById<Button>(R.id.btnCommit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                KeyboardUtil.hideKeyboard(findViewById<EditText>(R.id.etPhone))
                // The mode comes from the radio buttons. The tab click handler changes which panel
                // is visible and checks the matching radio button.
                if (findViewById<RadioButton>(R.id.rbt_login_message).isChecked) {
                    // In code mode both the verification code and the phone must be filled. If
                    // neither radio button is checked, no field check runs and only the agreement
                    // check below applies.
                    if (CommonUtil.isAnyEmpty(etNumber, etPhone)) return
                } else if (findViewById<RadioButton>(R.id.rbt_login_pwd).isChecked) {
                    if (CommonUtil.isAnyEmpty(etPwd, etPhone)) return
                    // The length check uses the trimmed text, the same value the request sends.
                    if (etPwd.getText().toString().trim().length < 6) {
                        ToastUtil.show("新密码长度至少要6位")
                        return
                    }
                }
                // This runs after the field checks, so a missing field stops the click before this
                // toast can appear.
                if (!cb.isChecked()) {
                    ToastUtil.show(this@LoginMessageActivity, "请勾选协议")
                    return
                }

                LoadingDialog.showDefault(this@LoginMessageActivity)
                object : BackgroundTask<String?>(context) {
                    @Throws(ApiException::class)
                    override fun doInBackground(): String? {
                        // Starts empty and is overwritten only on success, so onPostExecute treats
                        // an empty string as failure.
                        var token = ""
                        if (findViewById<RadioButton>(R.id.rbt_login_message).isChecked) {
                            val tokenIdObject = ApiClient.loginByCode(etPhone.getText().toString().trim(), etNumber.getText().toString().trim())
                            // In code mode the token is kept only when both loginByCode and
                            // getUserInfoByToken return non-null. If either is null, the result
                            // stays empty and nothing is saved.
                            if (tokenIdObject != null) {
                                val userInfo = ApiClient.getUserInfoByToken(tokenIdObject.token)
                                if (userInfo != null) {
                                    token = tokenIdObject.token
                                    val data = UserObject.DataEntity()
                                    data.setAvatar(userInfo.avatar)
                                    data.setUsername(userInfo.nickname)
                                    data.setId(userInfo.id)
                                    data.setAccount(etPhone.getText().toString().trim())
                                    data.setPhone(userInfo.phone)
                                    // Stores, per user id turned into a string, whether
                                    // DateUtil.isNewUser judges the server's created_at value as
                                    // new. Only code login records this flag.
                                    if (DateUtil.isNewUser(userInfo.created_at))
                                        CommonUtil.saveUser("" + userInfo.id, true)
                                    else
                                        CommonUtil.saveUser("" + userInfo.id, false)
                                    // Saving happens in doInBackground, before onPostExecute runs
                                    // and reads CommonData.userId for analytics and needChoose.
                                    CommonUtil.saveToken(token, data)
                                }
                            }
                        } else if (findViewById<RadioButton>(R.id.rbt_login_pwd).isChecked) {
                            val userSigninList = ApiClient.loginByPassword(etPhone.getText().toString().trim(), etPwd.getText().toString().trim())
                            // Here the token is assigned as soon as loginByPassword returns
                            // non-null, before user info is fetched. If getUserInfoByToken then
                            // returns null, a non-empty token is still returned but nothing is
                            // saved.
                            if (userSigninList != null) {
                                token = userSigninList.token.token
                            }
                            val userInfo = userSigninList?.let { ApiClient.getUserInfoByToken(it.token.token) }
                            if (userInfo != null) {
                                val data = UserObject.DataEntity()
                                data.setAvatar(userInfo.avatar)
                                data.setUsername(userInfo.nickname)
                                data.setId(userInfo.id)
                                data.setAccount(etPhone.getText().toString().trim())
                                data.setPhone(userInfo.phone)
                                CommonUtil.saveToken(token, data)
                            }
                        }
                        return token
                    }

                    // Runs after the background work: hides the keyboard and closes the dialog,
                    // then reports the click and, for a non-empty token, the start event.
                    override fun onPostExecute(token: String?) {
                        KeyboardUtil.hideKeyboard(findViewById<EditText>(R.id.etPhone))
                        LoadingDialog.dismiss()
                        // the token itself is not sent to analytics, only whether one was received
                        MobclickAgent.onEvent(this@LoginMessageActivity, "login_click", (if (TextUtils.isEmpty(token)) "" else "***") + "/" + CommonData.userId)
                        // With an empty token nothing more happens, and the screen stays open for
                        // another attempt.
                        if (!TextUtils.isEmpty(token)) {
                            Analytics.logger.logEvent("start_app")
                            Analytics.logger.flush()
                            ToastUtil.show(application, R.string.logon_successfull);
                            // Only code login can lead to the UserChooser. When
                            // CommonUtil.needChoose is true for the current CommonData.userId, the
                            // chooser is shown and this activity is not finished here. Otherwise,
                            // and always after password login, the screen closes.
                            if (findViewById<RadioButton>(R.id.rbt_login_message).isChecked) {
                                if (CommonUtil.needChoose("" + CommonData.userId)) {
                                    val userChooser = UserChooser(this@LoginMessageActivity, null)
                                    userChooser.show()
                                } else {
                                    finish()
                                }
                            } else {
                                finish()
                            }
                        }
                    }
                }.run()
            }
        })
    }

    /**
     * AutoLogin is started with a callback whose onAutoFill puts CommonData.savedPhone into the
     * phone field. When that callback runs is decided by AutoLogin.
     */
    override fun initView(savedInstanceState: Bundle?) {
        AutoLogin(this, object : AutoLogin.Callback {
            override fun onAutoFill() {
                findViewById<EditText>(R.id.etPhone).setText(CommonData.savedPhone)
            }
        }).start()
    }

    /**
     * Toggles masking. Only the exact type TEXT|PASSWORD switches to TEXT|VISIBLE_PASSWORD. Any
     * other type, including one carrying extra flags, switches to masked.
     */
    private fun showOrHide(text: EditText) {
        // The caret position is captured first because changing the input type resets the
        // selection. setSelection puts the caret back where the user left it.
        val index = text.selectionStart
        if (text.getInputType() != (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)) { //隐藏密码
            text.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        } else {  //显示密码
            text.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
        }
        text.setSelection(index)
    }
}
