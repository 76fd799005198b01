package com.syvenex.zlj.activity

import android.text.Spanned
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer

internal class DanmakuTextFilter : BaseCacheStuffer.Proxy() {
    public override fun releaseResource(danmaku: BaseDanmaku) {
        // Only a Spanned text is replaced with an empty string. Any other value is left as it is.
        if ((danmaku.text is Spanned)) {
            danmaku.text = ""
        }
    }

    public override fun prepareDrawing(danmaku: BaseDanmaku, fromWorkerThread: Boolean) {
    }
}
