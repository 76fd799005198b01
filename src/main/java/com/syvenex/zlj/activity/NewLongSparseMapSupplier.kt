package com.syvenex.zlj.activity

import android.util.LongSparseArray

/**
 * Each call returns a new, empty array, so callers never share one.
 */
internal class NewLongSparseMapSupplier : () -> LongSparseArray<Int>  {
    public override fun invoke(): LongSparseArray<Int> {
        return LongSparseArray<Int>()
    }
}
