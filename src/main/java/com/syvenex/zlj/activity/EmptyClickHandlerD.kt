/*
 * Handles a view click by calling consumeClick, which has an empty body.
 */
package com.syvenex.zlj.activity

import android.view.View

internal class EmptyClickHandlerD : (View) -> Unit {
    public override fun invoke(view: View) {
        consumeClick(view)
    }

    fun consumeClick(view: View) {
    }
}
