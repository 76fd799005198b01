/*
 * Long-click listener that returns true, consuming every long press without other action.
 */
package com.syvenex.zlj.activity.live

import android.view.View

object ConsumeLongClickListener : View.OnLongClickListener{
    override fun onLongClick(v: View?): Boolean =  true

}
