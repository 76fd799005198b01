package com.syvenex.zlj.activity

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.api.ZljApi
import app.chart.Constants
import app.util.CancellableTask
import app.util.ToastUtils
import app.util2.ImageLoader
import app.util2.PrefsStore
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.activity.market.KlineSettingActivity
import com.syvenex.zlj.activity.mine.BindActivity
import com.syvenex.zlj.activity.mine.EditNameActivity
import com.syvenex.zlj.activity.mine.LoginMessageActivity
import com.syvenex.zlj.activity.nouse.FeedBackActivity
import com.syvenex.zlj.model.EventHome
import com.syvenex.zlj.view.BadgeView
import org.greenrobot.eventbus.EventBus

class UserCenterActivity : BaseActivity() {

    private var badge: BadgeView? = null
    /**
     * The store is built lazily on first access, so it is not created while fields are
     * initialised. Only the netDot background work reads it.
     */
    private val prefsLazy = lazy { PrefsStore(this, "sp_user") }
    private val userPrefs: PrefsStore get() = prefsLazy.value

    private lateinit var netDot: CancellableTask<Boolean?>
    private lateinit var lessonRun: CancellableTask<Boolean?>
    private lateinit var myOrderRun: CancellableTask<Boolean?>

    override fun getLayoutId(): Int = R.layout.activity_user_center

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_topTitle).text = "个人中心"
        findViewById<TextView>(R.id.tv_topRight).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_topRight).text = "设置"

        initNet()
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_topLeft).setOnClickListener(this::onBackClick)
        findViewById<TextView>(R.id.tvBind).setOnClickListener(this::openBind)
        findViewById<ImageView>(R.id.sdv).setOnClickListener(this::onAvatarClick)
        findViewById<LinearLayout>(R.id.llEdit).setOnClickListener(this::onEditNameClick)
        findViewById<LinearLayout>(R.id.llFeedBack).setOnClickListener(this::openFeedback)
        findViewById<LinearLayout>(R.id.llUseInfo).setOnClickListener(this::openUseInfo)
        findViewById<LinearLayout>(R.id.llKlineSetting).setOnClickListener(this::openKlineSetting)
        findViewById<TextView>(R.id.tv_topRight).setOnClickListener(this::openSetting)
        findViewById<LinearLayout>(R.id.llMyMessage).setOnClickListener(this::openMessages)
        findViewById<LinearLayout>(R.id.llMyNote).setOnClickListener(this::openMyNote)
        findViewById<LinearLayout>(R.id.llPhone).setOnClickListener(this::openDial)
        findViewById<TextView>(R.id.tvLogout).setOnClickListener(this::confirmLogout)
    }

    private fun onBackClick(v: View) { finish() }

    private fun openBind(v: View) {
        startActivity(Intent(this, BindActivity::class.java))
    }

    private fun onAvatarClick(v: View) {
        // Tapping the avatar does something only when logged out. A logged-in tap is ignored.
        if (TextUtils.isEmpty(Constants.uToken)) {
            startActivity(Intent(this, LoginMessageActivity::class.java))
        }
    }

    private fun onEditNameClick(v: View) {
        // An empty token sends the user to login rather than to name editing, which relies on
        // Constants.uName.
        if (TextUtils.isEmpty(Constants.uToken)) {
            startActivity(Intent(this, LoginMessageActivity::class.java))
        } else {
            val i = Intent(this, EditNameActivity::class.java)
            i.putExtra("name", Constants.uName)
            startActivity(i)
        }
    }

    private fun openFeedback(v: View) {
        startActivity(Intent(this, FeedBackActivity::class.java))
    }

    private fun openUseInfo(v: View) {
        startActivity(Intent(this, UseInfoActivity::class.java))
    }

    private fun openKlineSetting(v: View) {
        startActivity(Intent(this, KlineSettingActivity::class.java))
    }

    private fun openSetting(v: View) {
        startActivity(Intent(this, SettingActivity::class.java))
    }

    private fun openMessages(v: View) {
        startActivity(Intent(this, MessageActivity::class.java))
    }

    private fun openMyNote(v: View) {
        startActivity(Intent(this, MyNoteActivity::class.java))
    }

    private fun openDial(v: View) {
        val i = Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"))
        // The dialer is opened in its own task.
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(i)
    }

    private fun confirmLogout(v: View) {
        AlertDialog.Builder(this)
            .setTitle("提示")
            .setMessage("您确定退出？")
            .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    // After posting EventHome(2), this handler switches the page to its logged-out
                    // look. It repeats the logged-out branch of onResume and also greys the lesson
                    // and order rows and clears the badge.
                    EventBus.getDefault().post(EventHome(EventHome.EVENT_LOGOUT))
                    findViewById<TextView>(R.id.tvLogout).visibility = View.GONE
                    ToastUtils.showToast(this@UserCenterActivity, "已退出")
                    findViewById<TextView>(R.id.tvName).text = "未登录"
                    findViewById<ImageView>(R.id.ivEdit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llBind).visibility = View.GONE
                    ImageLoader.loadResource(R.mipmap.user_icon, findViewById<ImageView>(R.id.sdv))
                    // The lesson row is made unclickable here, but lessonRun never sets it back to
                    // clickable. It only attaches a listener.
                    findViewById<LinearLayout>(R.id.llMyLesson).setClickable(false)
                    findViewById<ImageView>(R.id.ivMyListen).setImageResource(R.mipmap.user_center_mylisten_gray_icon)
                    findViewById<TextView>(R.id.tvMyListen).setTextColor(resources.getColor(R.color.text_hint))
                    findViewById<TextView>(R.id.tv0).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv0).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llMyOrder).setClickable(false)
                    findViewById<ImageView>(R.id.ivMyOrder).setImageResource(R.mipmap.user_center_my_order_gray)
                    findViewById<TextView>(R.id.tvMyOrder).setTextColor(resources.getColor(R.color.text_hint))
                    findViewById<TextView>(R.id.tv1).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv1).visibility = View.GONE
                    // While badge is null this call does nothing.
                    badge?.setText(null)
                }
            })
            .setNegativeButton("取消", null)
            .show()
    }

    override fun onResume() {
        super.onResume()
        if (TextUtils.isEmpty(Constants.uToken)) {
            findViewById<TextView>(R.id.tvName).text = "未登录"
            findViewById<ImageView>(R.id.ivEdit).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llBind).visibility = View.GONE
            findViewById<TextView>(R.id.tvLogout).visibility = View.GONE
            ImageLoader.loadResource(R.mipmap.user_icon, findViewById<ImageView>(R.id.sdv))
        } else {
            findViewById<TextView>(R.id.tvLogout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llBind).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivEdit).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvName).text = Constants.uName
            ImageLoader.loadUrlDefault(Constants.uAvatar, findViewById<ImageView>(R.id.sdv))
            val phone = Constants.uPhone
            // Only an 11-digit value is masked, which also keeps both substring calls in range. It
            // keeps the first three and last four digits, so "12345678901" shows as "123****8901".
            if (!TextUtils.isEmpty(phone) && phone.length == 11) {
                // Mask the middle four digits of the phone number
                val mobile = phone.substring(0, 3) + "****" + phone.substring(7)
                findViewById<TextView>(R.id.tvPhoneNumber).text = "手机号：$mobile"
                findViewById<TextView>(R.id.tvBind).visibility = View.INVISIBLE
            } else {
                findViewById<TextView>(R.id.tvPhoneNumber).text = "手机号：未绑定"
                findViewById<TextView>(R.id.tvBind).visibility = View.VISIBLE
            }
            // These tasks run only while a token is present. The lateinit fields are assigned in
            // initNet, so reaching this line before initNet has run throws
            // UninitializedPropertyAccessException.
            netDot.run()
            lessonRun.run()
            myOrderRun.run()
        }
    }

    fun initNet() {
        // This task is built without the tag argument that lessonRun and myOrderRun receive.
        netDot = object : CancellableTask<Boolean?>() {
            override fun doInBackground(): Boolean {
                var isDot = false
                val lastMsgFirstId = userPrefs.getLong("messageFirstId")
                val lastWinFirstId = userPrefs.getLong("winMsgFirstId")
                val newId = ZljApi.getNewLastNotificationId(Constants.uToken)
                // The dot is shown when either the system or the win id from the server is greater
                // than the last id stored in prefs. A null response leaves the dot hidden.
                if (newId != null && (newId!!.system > lastMsgFirstId || newId!!.win > lastWinFirstId)) {
                    isDot = true
                }
                return isDot
            }

            override fun onResult(result: Boolean?) {
                // A null result is treated like false, so the message dot is hidden.
                if (result != null && result) findViewById<ImageView>(R.id.ivDotMessage).visibility = View.VISIBLE else findViewById<ImageView>(R.id.ivDotMessage).visibility = View.GONE
            }

            override fun onError(code: String?, message: String?) {
                super.onError(code, message)
                // Error code 20003 switches the page to the logged-out state
                if (!TextUtils.isEmpty(code) && TextUtils.equals(code, "20003")) {
                    // This resets the same views as the logged-out branch of onResume, but it
                    // leaves Constants.uToken untouched. The next onResume still follows the token
                    // check.
                    findViewById<TextView>(R.id.tvName).text = "未登录"
                    findViewById<ImageView>(R.id.ivEdit).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llBind).visibility = View.GONE
                    findViewById<TextView>(R.id.tvLogout).visibility = View.GONE
                    ImageLoader.loadResource(R.mipmap.user_icon, findViewById<ImageView>(R.id.sdv))
                }
            }
        }

        lessonRun = object : CancellableTask<Boolean?>(tag) {
            override fun doInBackground(): Boolean? {
                val data = ZljApi.getPermissionDataDefault(Constants.uToken, "")
                val roles = data?.teacher_roles
                // Missing roles give null and an empty list gives false. onResult treats both the
                // same, so the lesson row keeps whatever look it already had.
                return if (roles != null) !roles.isEmpty() else null
            }

            override fun onResult(result: Boolean?) {
                if (result != null && result) {
                    findViewById<ImageView>(R.id.ivMyListen).setImageResource(R.mipmap.user_center_mylisten_icon)
                    findViewById<TextView>(R.id.tvMyListen).setTextColor(resources.getColor(R.color.text_color))
                    findViewById<TextView>(R.id.tv0).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv0).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llMyLesson).setOnClickListener(this::onLessonClick)
                }
            }

            private fun onLessonClick(v: View) {
            }
        }

        myOrderRun = object : CancellableTask<Boolean?>(tag) {
            override fun doInBackground(): Boolean {
                val orders = ZljApi.getMyOrders(Constants.uToken)
                return orders != null && orders.size > 0
            }

            override fun onResult(result: Boolean?) {
                if (result != null && result) {
                    findViewById<ImageView>(R.id.ivMyOrder).setImageResource(R.mipmap.user_center_my_order)
                    findViewById<TextView>(R.id.tvMyOrder).setTextColor(resources.getColor(R.color.text_color))
                    findViewById<TextView>(R.id.tv1).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv1).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llMyOrder).setClickable(true)
                    // The listener is attached only after at least one order has been returned.
                    findViewById<LinearLayout>(R.id.llMyOrder).setOnClickListener(this::openMyOrder)
                } else {
                    // A failed or empty order lookup only turns off clickability. The icon and
                    // text colours set earlier stay as they were.
                    findViewById<LinearLayout>(R.id.llMyOrder).setClickable(false)
                }
            }

            private fun openMyOrder(v: View) {
                startActivity(Intent(this@UserCenterActivity, MyOrderActivity::class.java))
            }
        }
    }
}
