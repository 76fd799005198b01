/*
 * Dismisses the dialog if one is passed, then shows a toast saying the report awaits administrator
 * review. The toast appears even when the dialog is null.
 */
package com.syvenex.zlj.activity

import android.content.DialogInterface
import app.util.ToastUtils

internal class ConfirmReportClickListener : DialogInterface.OnClickListener {
    public override fun onClick(dialog: DialogInterface?, which: Int) {
        if (dialog != null) {
            dialog.dismiss()
        }
        ToastUtils.showToastWithAppContext("举报成功，待管理员审核")
    }
}
