package com.syvenex.zlj.activity

import we.m_2
import xe.f_2
import ze.a_2

/**
 * Returns a new f_2 from each call to f.
 */
internal class DanmakuParserFactory : a_2() {
    override fun f(): m_2 {
        return f_2()
    }
}
