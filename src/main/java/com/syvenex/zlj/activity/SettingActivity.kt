/*
 * Builds the settings screen: it shows push and network state, saves push sound and vibration
 * choices, syncs one account-side notice flag with the server, and starts the cache clearing,
 * logout, account closing, theme switching and server reachability flows. Views get their
 * listeners either through the shared onClick dispatch or through inline lambdas. Account actions
 * read the token in Constants, and the logout and close rows are visible only while that token is
 * non-empty. Push preferences go through the prefHelper store, and the connectivity test also
 * reads the server list from it.
 */
package com.syvenex.zlj.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.NotificationManagerCompat

import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.syvenex.zlj.MyApplication
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.activity.market.KlineSettingActivity
import com.syvenex.zlj.activity.mine.EditPwdActivity
import com.syvenex.zlj.activity.sys.AboutActivity
import com.syvenex.zlj.model.BaseObject
import com.syvenex.zlj.model.BooleanObject
import com.syvenex.zlj.model.EventHome
import com.syvenex.zlj.model.GrpcServerList
import com.syvenex.zlj.model.ThemeEvent

import app.api.ZljApi
import app.chart.Constants
import app.cache.CacheManager
import app.theme.ChartColors
import org.greenrobot.eventbus.EventBus
import app.http.HttpUtil
import app.localstore.StockLocalDao
import skin.support.SkinCompatManager
import app.util.CancellableTask
import app.util.DebugLog
import app.util.PermissionHelper
import app.util.ToastUtils
import app.util2.AppInitializer
import app.util2.FileUtils
import app.util2.PrefsStore
import app.util2.StockUtils

class SettingActivity : BaseActivity(), View.OnClickListener {


    /**
     * Holds the "sp_setting" store, assigned in initData; the push switch listeners and the
     * connectivity test read it, so it must be assigned before any of them runs.
     */
    lateinit var prefHelper: PrefsStore

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_topTitle)!!.text = "设置"
        prefHelper = PrefsStore(this, "sp_setting")
        // Both push switches start from the values held in Constants, which their listeners update
        // and persist.
        findViewById<SwitchCompat>(R.id.btn0)!!.setChecked(Constants.pushSound)
        findViewById<SwitchCompat>(R.id.btn1)!!.setChecked(Constants.pushVibrate)
        // Maps the code from getNetworkType to a label: 1 gives "wifi", 2 gives "数据", -1 gives
        // "无网络", and any other code gives "其他".
        when (HttpUtil.getNetworkType(this)) {
            1 -> findViewById<TextView>(R.id.tv_net_status)!!.text = "wifi"
            -1 -> findViewById<TextView>(R.id.tv_net_status)!!.text = "无网络"
            2 -> findViewById<TextView>(R.id.tv_net_status)!!.text = "数据"
            else -> findViewById<TextView>(R.id.tv_net_status)!!.text = "其他"
        }
        // The device-test row is hidden here, so its copy-to-clipboard listener only runs if the
        // row is made visible again.
        findViewById<RelativeLayout>(R.id.rl_device_test)!!.setVisibility(View.GONE)
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_topLeft)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_k_line)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_refresh_rate)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_clean_cache)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_about)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlEditPwd)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlUseInfo)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tvLogout)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_kline_theme)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_kline_test)!!.setOnClickListener(this)

        // Closing the account asks for confirmation first; only the positive button calls
        // requestLogout.
        findViewById<RelativeLayout>(R.id.rl_close)!!.setOnClickListener { view ->
            AlertDialog.Builder(this@SettingActivity, R.style.DialogFitWidth)
                    .setTitle("提示")
                    .setMessage("注销账号后，该账号将不可登录。是否确定注销账号？")
                    .setPositiveButton("确定") { dialogInterface, i -> requestLogout() }
                    .setNegativeButton("取消", null)
                    .show()
        }
        findViewById<RelativeLayout>(R.id.rl_setNotifi)!!.setOnClickListener { view ->
            //开启通知
            StockUtils.openNotificationSettings(this@SettingActivity)
        }
        //软件权限
        findViewById<RelativeLayout>(R.id.rl_to_setting_permission)!!.setOnClickListener { view ->
            val localIntent = Intent()
            // Opens the system app-details page for this package; if no activity can take the
            // intent, the exception is caught and only printed.
            localIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", this@SettingActivity.getPackageName(), null)
            localIntent.data = uri
            try {
                startActivity(localIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        findViewById<RelativeLayout>(R.id.rl_device_test)!!.setOnClickListener { view ->
            //点击复制设备信息
            FileUtils.copyText(this@SettingActivity, findViewById<TextView>(R.id.tv_deviceinfo)!!.text.toString())
        }
        val mPushSoundTurror = findViewById<SwitchCompat>(R.id.btn0)
        // Writes the new value to Constants, saves it under "push_sound", and then rebuilds the
        // push builder so the change takes effect.
        mPushSoundTurror?.setOnCheckedChangeListener { compoundButton, isChecked ->
            Constants.pushSound = isChecked
            prefHelper.putBoolean("push_sound", Constants.pushSound)
            MyApplication.setPushBuilder()
        }

        val mPushVibrate = findViewById<SwitchCompat>(R.id.btn1)
        // Works like the sound switch but saves under "push_vibrate".
        mPushVibrate?.setOnCheckedChangeListener { compoundButton, isChecked ->
            Constants.pushVibrate = isChecked
            prefHelper.putBoolean("push_vibrate", Constants.pushVibrate)

            MyApplication.setPushBuilder()
        }

        val mAutoTradeSwtich = findViewById<SwitchCompat>(R.id.btn2)
        // Sends 1 or 0 for "xuangunotice". On failure or a null result the switch goes back to the
        // previous state without sending again.
        mAutoTradeSwtich.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Keeps a reference to this listener so a failed request can detach it and attach
                // it again.
                val listener = this
                if (isChecked) {
                    object : CancellableTask<BooleanObject>(tag) {
                        override fun onResult(result: BooleanObject?) {
                            if (result != null && result.success) {
                                findViewById<SwitchCompat>(R.id.btn2).isChecked = true
                            } else {
                                val btn = findViewById<SwitchCompat>(R.id.btn2)
                                // The listener is removed while the switch is reverted so the
                                // revert does not start another request, and then it is restored.
                                btn.setOnCheckedChangeListener(null)
                                btn.isChecked = false
                                btn.setOnCheckedChangeListener(listener)
                            }
                        }

                        override fun doInBackground(): BooleanObject? {
                            return ZljApi.setUserSetting(Constants.uToken, "xuangunotice", 1)
                        }
                    }.run()
                } else {
                    object : CancellableTask<BooleanObject>(tag) {
                        override fun onResult(result: BooleanObject?) {
                            if (result != null && result.success) {
                                findViewById<SwitchCompat>(R.id.btn2).isChecked = false
                            } else {
                                val btn = findViewById<SwitchCompat>(R.id.btn2)
                                btn.setOnCheckedChangeListener(null)
                                btn.isChecked = true
                                btn.setOnCheckedChangeListener(listener)
                            }
                        }

                        override fun doInBackground(): BooleanObject? {
                            return ZljApi.setUserSetting(Constants.uToken, "xuangunotice", 0)
                        }
                    }.run()
                }
            }

        })
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The logout and close rows become visible only when a token exists; the logout and close
        // flows hide them again.
        if (!TextUtils.isEmpty(Constants.uToken)) {
            findViewById<TextView>(R.id.tvLogout)!!.setVisibility(View.VISIBLE)
            findViewById<RelativeLayout>(R.id.rl_close)!!.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Handles only the views registered with this activity as their listener; rows that got lambda
     * listeners do not reach this method.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_topLeft -> finish()
            R.id.rlEditPwd -> {
                // With an empty token, a toast is shown and the password screen does not open.
                if (TextUtils.isEmpty(Constants.uToken)) {
                    ToastUtils.showToast(this, "请先登录")
                    return
                }
                startActivity(Intent(this, EditPwdActivity::class.java))
            }
            R.id.rlUseInfo -> {
                startActivity(Intent(this, UseInfoActivity::class.java))
            }
            R.id.rl_clean_cache -> {
                androidx.appcompat.app.AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("是否清理？")
                        .setPositiveButton(R.string.confirm) { dialogInterface, i ->
                            PermissionHelper.getThreadPool().execute {
                                StockLocalDao.clearTable("user")
                                Glide.get(this@SettingActivity).clearDiskCache()
                                PrefsStore(this@SettingActivity, "sp_cache").clear()
                                PrefsStore(this@SettingActivity, "sp_cache_user").clear()
                                FileUtils.deleteDir(CacheManager.getInstance().getCacheDir())
                                FileUtils.deleteDir(this@SettingActivity.getCacheDir())
                            }
                            // Reset is queued as a separate task, so its order relative to the
                            // deletions is not fixed.
                            PermissionHelper.runOnThreadPool { AppInitializer.reset() }
                            // The toast appears as soon as the work is queued, without waiting for
                            // it to finish.
                            ToastUtils.showToast(this@SettingActivity.applicationContext, "清理成功")
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .show()
            }
            R.id.rl_about -> {
                startActivity(Intent(this, AboutActivity::class.java))
            }
            R.id.tvLogout -> {
                androidx.appcompat.app.AlertDialog.Builder(this)
                        .setTitle("提示")
                                .setMessage("您确定退出？")
                                .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface?, which: Int) {
                                        // Only posts the logout event and hides the account rows;
                                        // the rest of the logout handling is left to whatever
                                        // receives the event.
                                        EventBus.getDefault().post(EventHome(EventHome.EVENT_LOGOUT))
                                        findViewById<TextView>(R.id.tvLogout)!!.setVisibility(View.GONE)
                                        findViewById<RelativeLayout>(R.id.rl_close)!!.setVisibility(View.GONE)
                                        ToastUtils.showToast(this@SettingActivity, "已退出")
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show()
            }
            R.id.rl_k_line -> {
                startActivity(Intent(this, KlineSettingActivity::class.java))
            }

            R.id.rl_refresh_rate -> {
                startActivity(Intent(this, RefreshRateActivity::class.java))
            }

            R.id.rl_kline_theme -> {
                val themes = arrayOf<String>("白色", "黑色")
                // The preselected index matches the array: in night mode, 1 selects "黑色", and
                // otherwise 0 selects "白色".
                val currentTheme = if (StockUtils.isNightMode()) (1) else (0)
                androidx.appcompat.app.AlertDialog.Builder(this)
                        .setSingleChoiceItems(themes, currentTheme, DialogInterface.OnClickListener { dialog, value ->
                            when (value) {
                                0 -> {
                                    //白色
                                    EventBus.getDefault().post(ThemeEvent(0))

                                    // The white choice posts its event first and then restores the
                                    // default skin, while the black choice loads the "night" skin
                                    // before posting; both choices then set the chart colours.
                                    SkinCompatManager.getInstance().restoreDefaultTheme()
                                    ChartColors.setNightMode(false)
                                }
                                1 -> {
                                    //黑色
                                    SkinCompatManager.getInstance().loadSkin("night", null, 1)

                                    EventBus.getDefault().post(ThemeEvent(1))
                                    ChartColors.setNightMode(true)
                                }
                            }
                            dialog.dismiss()
                        })
                        .show()
            }
            R.id.rl_kline_test -> {
                PermissionHelper.showLoadingWithMessage(this, "请稍后")

                // "grpc_server" holds a JSON GrpcServerList, and only the value of its first entry
                // is tested; an empty string, a null list or an empty list falls back to the
                // built-in host.
                var grpcServers = prefHelper.getStringWithDefault("grpc_server", "")

                var ipAddress = ""

                if (!TextUtils.isEmpty(grpcServers)) {
                    var grpcServerList = Gson().fromJson(grpcServers, GrpcServerList::class.java)

                    if (grpcServerList.list != null && grpcServerList.list.size > 0) {
                        var ipPort = grpcServerList.list.get(0).value
                        ipAddress = ipPort
                    } else {
                        ipAddress = "market-server.example:8080"
                    }
                } else {
                    ipAddress = "market-server.example:8080"
                }

                DebugLog.error("测试行情网络" + ipAddress)
                // Any port is dropped before the ping, for example "host:8080" becomes "host".
                if (ipAddress.contains(":")) {
                    ipAddress = ipAddress.split(":")[0]
                }

                // The Comparable object serves as a one-method callback: compareTo receives the
                // ping result, clears the loading dialog, shows a toast, and returns a fixed 0.
                PermissionHelper.pingHost(ipAddress, object : Comparable<Boolean> {
                    override fun compareTo(other: Boolean): Int {
                        PermissionHelper.dismissProgress()

                        if (other) {
                            ToastUtils.showToast(this@SettingActivity, ipAddress + "可正常访问")
                        } else {
                            ToastUtils.showToast(this@SettingActivity, ipAddress + "网络不通")
                        }
                        return 0
                    }
                })

            }
        }
    }


    /**
     * Closes the account on the server using the current token and, while the request runs, shows
     * a loading dialog that onResult dismisses.
     */
    fun requestLogout() {
        PermissionHelper.showLoading(this)
        object : CancellableTask<BaseObject>(true) {
            override fun onResult(result: BaseObject?) {
                PermissionHelper.dismissProgress()
                if (result != null && !TextUtils.isEmpty(result.info)) {
                    // Only an info value of exactly "true" counts as success; a null result, an
                    // empty info or any other text changes nothing apart from dismissing the
                    // dialog.
                    if (result.info.equals("true")) {
                        findViewById<TextView>(R.id.tvLogout)!!.setVisibility(View.GONE)
                        findViewById<RelativeLayout>(R.id.rl_close)!!.setVisibility(View.GONE)
                        EventBus.getDefault().post(EventHome(EventHome.EVENT_LOGOUT))
                        ToastUtils.showToast(this@SettingActivity, "已注销")
                        //退出
                        try {
                            // Cookie removal and the Wechat account removal are attempted after
                            // local logout, and any exception they throw is ignored.
                            CookieManager.getInstance().removeAllCookies(ValueCallback<Boolean> { })
                            ShareSDK.getPlatform(Wechat.NAME).removeAccount(true)

                        } catch (e: Exception) {

                        }

                    }
                }

            }

            override fun doInBackground(): BaseObject? {
                return ZljApi.closeAccount(Constants.uToken)
            }
        }.run()
    }

    /**
     * Re-reads the system notification setting on each resume, so the switch reflects any change
     * made in system settings after the notification row opened them.
     */
    override fun onResume() {
        super.onResume()
        val notificationManager = NotificationManagerCompat.from(this)
        findViewById<SwitchCompat>(R.id.btnNotifi)!!.isChecked = notificationManager.areNotificationsEnabled()
    }

}
