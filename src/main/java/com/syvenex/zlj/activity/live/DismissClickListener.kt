/*
 * Click listener that dismisses the AlertDialog it was built with, whichever view fires it.
 */
package com.syvenex.zlj.activity.live

import android.view.View
import androidx.appcompat.app.AlertDialog

class DismissClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
