package com.syvenex.zlj.activity

import android.text.Spanned
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer

internal class DanmakuTextFilter : BaseCacheStuffer.Proxy() {
    public override fun b(danmaku: BaseDanmaku) {
        // Only a Spanned c is replaced with an empty string. Any other value is left as it is.
        if ((danmaku.c is Spanned)) {
            danmaku.c = ""
        }
    }

    public override fun a(danmaku: BaseDanmaku, flag: Boolean) {
    }
}
