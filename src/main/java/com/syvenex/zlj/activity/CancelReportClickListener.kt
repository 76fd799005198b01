/*
 * Dismisses the dialog on either button press, and does nothing when the callback receives a null
 * dialog.
 */
package com.syvenex.zlj.activity

import android.content.DialogInterface

internal class CancelReportClickListener : DialogInterface.OnClickListener {
    public override fun onClick(dialog: DialogInterface?, which: Int) {
        if (dialog != null) {
            dialog.dismiss()
        }
    }
}
