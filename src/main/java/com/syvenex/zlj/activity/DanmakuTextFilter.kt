package com.syvenex.zlj.activity

import android.text.Spanned
import we.d_2
import xe.b_2

internal class DanmakuTextFilter : b_2.a_2() {
    public override fun b(danmaku: d_2) {
        // Only a Spanned c is replaced with an empty string. Any other value is left as it is.
        if ((danmaku.c is Spanned)) {
            danmaku.c = ""
        }
    }

    public override fun a(danmaku: d_2, flag: Boolean) {
    }
}
