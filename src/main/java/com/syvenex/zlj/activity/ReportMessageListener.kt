/*
 * On long press, asks the user to confirm reporting the message. Cancel only dismisses the dialog,
 * and confirm dismisses it and shows a toast. No request is made in the shown listeners.
 */
package com.syvenex.zlj.activity

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class ReportMessageListener(private val activity: VipTextRoomActivity) : View.OnLongClickListener {
    public override fun onLongClick(view: View?): Boolean {
        AlertDialog.Builder(activity)
            .setMessage("确定举报此条消息吗？")
            .setNegativeButton("取消", CancelReportClickListener())
            .setPositiveButton("确定", ConfirmReportClickListener())
            .create()
            .show()
        // Returning true marks the long press as handled, so no click follows it.
        return true
    }
}
