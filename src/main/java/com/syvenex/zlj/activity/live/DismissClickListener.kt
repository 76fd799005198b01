package com.syvenex.zlj.activity.live

import android.view.View
import k.c_2

/**
 * Any click on the attached view closes the given dialog.
 */
class DismissClickListener(private val dialog: c_2) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
