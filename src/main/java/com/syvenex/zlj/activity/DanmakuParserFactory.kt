package com.syvenex.zlj.activity

import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser

/**
 * Returns a new Danmakus from each call to parse.
 */
internal class DanmakuParserFactory : BaseDanmakuParser() {
    override fun parse(): IDanmakus {
        return Danmakus()
    }
}
