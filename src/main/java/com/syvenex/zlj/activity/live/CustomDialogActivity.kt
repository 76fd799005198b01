/*
 * Shows one of several small dialog-style screens, picked by the "flag" extra, around a teacher
 * subscription. getLayoutId reads all intent extras into fields first, so initListeners can wire
 * views that exist only in the chosen layout. In mode 0, the pay button places an order in a
 * CancellableTask and then gathers the expiry date and VIP-room flag. On success it opens a new
 * instance of this activity in mode 1 with those values and finishes itself. Mode 1 offers entry
 * to the VIP text room, and mode 3 sends the user to phone binding.
 */
package com.syvenex.zlj.activity.live

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.api.ZljApi
import app.chart.Constants
import app.localstore.StockLocalDao
import app.util.CancellableTask
import app.util.PermissionHelper
import app.util2.DateUtils
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.TeacherListActivity
import com.syvenex.zlj.activity.VipTextRoomActivity
import com.syvenex.zlj.activity.base.BaseActivity
import com.syvenex.zlj.activity.mine.BindActivity
import com.syvenex.zlj.model.OrderCreateAndPayObj
import java.util.Date

class CustomDialogActivity : BaseActivity() {
    /**
     * Chosen from the "flag" extra. MODE_2 and MODE_3 both load custom_dialog2, but only MODE_3
     * gets its own listeners; MODE_2 and any unknown value use the else branch.
     */
    private var mode: Int = 0
    private var inFollowFragment = false
    private var skuId = 0L
    private var teacherId = 0L
    private var hasVipRoom = false
    private var date = ""
    private var teacherName = ""

    /**
     * Reads every extra here because the layout id depends on mode, and the later lifecycle
     * callbacks rely on these fields already being set. Missing extras fall back to 0, false or an
     * empty string.
     */
    override fun getLayoutId(): Int {
        mode = intent.getIntExtra("flag", MODE_0)
        inFollowFragment = intent.getBooleanExtra("inFollowFragment", false)
        hasVipRoom = intent.getBooleanExtra("hasVipRoom", false)
        skuId = intent.getLongExtra("skuId", 0L)
        teacherId = intent.getLongExtra("teacherId", 0L)
        date = intent.getStringExtra("date") ?: ""
        teacherName = intent.getStringExtra("teacherName") ?: ""

        return when (mode) {
            MODE_0 -> R.layout.custom_dialog0
            MODE_1 -> R.layout.custom_dialog1
            else -> R.layout.custom_dialog2
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }

    /**
     * Each branch looks up only the view ids of the layout picked in getLayoutId. Looking up an id
     * from another layout would return null and throw on the non-null cast.
     */
    override fun initListeners() {
        when (mode) {
            MODE_0 -> {
                findViewById<ImageView>(R.id.ivClose0).setOnClickListener { onCloseIconClick(this, it) }
                findViewById<TextView>(R.id.tv0).setOnClickListener { onFirstButtonClick(this, it) }
                findViewById<TextView>(R.id.tv1).setOnClickListener { onPayClick(this, it) }
            }
            MODE_1 -> {
                // An INVISIBLE view still takes up its layout space but gets no clicks, so the
                // enter-room listener below can't fire when there is no VIP room.
                if (!hasVipRoom) {
                    findViewById<TextView>(R.id.tvIntoClassRoom).visibility = View.INVISIBLE
                }
                // With an empty date extra, only the suffix text is shown.
                findViewById<TextView>(R.id.tvDate).text = "${date}日到期"
                findViewById<TextView>(R.id.tvIntoClassRoom).text = "进入${teacherName}直播间"

                findViewById<ImageView>(R.id.ivClose1).setOnClickListener { onCloseClick(this, it) }
                findViewById<TextView>(R.id.tvIntoClassRoom).setOnClickListener { onEnterRoomClick(this, it) }
            }
            // Reuses the custom_dialog2 views but replaces the content and button text with a
            // phone-binding prompt.
            MODE_3 -> {
                findViewById<ImageView>(R.id.ivClose2).setOnClickListener { onCloseDialogClick(this, it) }
                findViewById<TextView>(R.id.tvContent).text = "绑定手机号才可以发言"
                findViewById<TextView>(R.id.tvFollowOther).text = "立即绑定"
                findViewById<TextView>(R.id.tvFollowOther).setOnClickListener { onBindClick(this, it) }
            }
            else -> {
                findViewById<ImageView>(R.id.ivClose2).setOnClickListener { onCloseOtherClick(this, it) }
                findViewById<TextView>(R.id.tvFollowOther).setOnClickListener { onFollowClick(this, it) }
            }
        }

    }

    override fun initData() {
    }

    private fun onCloseIconClick(it: CustomDialogActivity, view: View) {
        it.finish()
    }

    /**
     * Inside the follow fragment, this opens the teacher list and leaves this dialog open under
     * it. Otherwise it just closes the dialog.
     */
    private fun onFirstButtonClick(it: CustomDialogActivity, view: View) {
        if (inFollowFragment) {
            startActivity(Intent(this@CustomDialogActivity, TeacherListActivity::class.java))
        } else {
            finish()
        }
    }

    /**
     * The loading dialog shown here is dismissed in onResult whether or not the order succeeds. On
     * a null result the dialog simply stays open.
     */
    private fun onPayClick(it: CustomDialogActivity, view: View) {
        PermissionHelper.showLoadingWithMessage(it, "请稍后...")
        // The anonymous task's own fields carry values from doInBackground to onResult. Its
        // hasVipRoom shadows the activity field of the same name.
        object : CancellableTask<OrderCreateAndPayObj>(tag) {
            var expireDate = ""
            var hasVipRoom = false

            // The expiry and VIP-room lookups run only when the order call returns non-null. A
            // failed order returns null and skips them.
            override fun doInBackground(): OrderCreateAndPayObj? {
                val result = ZljApi.createOrderAndPay(skuId.toString(), "1", Constants.uToken, "alipay")

                if (result != null) {
                    SystemClock.sleep(500)
                    val data = ZljApi.getPermissionDataDefault(Constants.uToken, "")
                    // The expiry date stays empty if the permission data is missing or has no role
                    // for this teacherId.
                    val expire = data?.teacher_roles?.find { it.teacher_id == teacherId }?.expire
                    if (expire != null) {
                        // expire is multiplied by 1000 before being passed to Date, which takes
                        // milliseconds; for example, 86400 becomes 86,400,000.
                        expireDate = DateUtils.FORMAT_DATE.format(Date(expire * 1000L))
                    }
                    // True only when the locally stored teacher profile has is_viproom exactly
                    // "on". A missing teacher or profile gives false.
                    hasVipRoom =
                        StockLocalDao.findTeacherInfo(teacherId)?.profile?.is_viproom == "on"
                }
                return result
            }

            override fun onResult(result: OrderCreateAndPayObj?) {
                PermissionHelper.dismissProgress()
                if (result != null) {
                    // Opens a fresh instance of this activity in MODE_1 with the purchase details,
                    // instead of switching the current screen's layout.
                    startActivity(Intent(this@CustomDialogActivity, CustomDialogActivity::class.java).apply {
                        putExtra("flag", MODE_1)
                        putExtra("date", expireDate)
                        putExtra("teacherId", teacherId)
                        putExtra("teacherName", teacherName)
                        putExtra("hasVipRoom", hasVipRoom)
                    })
                    it.finish()
                }
            }
        }.run()
    }

    private fun onCloseClick(it: CustomDialogActivity, view: View) {
        it.finish()
    }

    /**
     * This dialog is closed and the VIP text room opens for the same teacherId.
     */
    private fun onEnterRoomClick(it: CustomDialogActivity, view: View) {
        finish()
        startActivity(Intent(this@CustomDialogActivity, VipTextRoomActivity::class.java).apply {
            putExtra("teacherId", teacherId)
        })
    }

    private fun onCloseDialogClick(it: CustomDialogActivity, view: View) {
        it.finish()
    }

    /**
     * Opens the bind screen, then closes this dialog.
     */
    private fun onBindClick(it: CustomDialogActivity, view: View) {
        this@CustomDialogActivity.startActivity(Intent(this@CustomDialogActivity, BindActivity::class.java))
        it.finish()
    }

    private fun onCloseOtherClick(it: CustomDialogActivity, view: View) {
        it.finish()
    }

    private fun onFollowClick(it: CustomDialogActivity, view: View) {
        if (inFollowFragment) {
            startActivity(Intent(this@CustomDialogActivity, TeacherListActivity::class.java))
        } else {
            it.finish()
        }
    }

    /**
     * These values are what the "flag" extra should hold. MODE_2 is never compared directly
     * anywhere in the class.
     */
    companion object {
        const val MODE_0 = 0
        const val MODE_1 = 1
        const val MODE_2 = 2
        const val MODE_3 = 3
    }
}
