/*
 * Supplies a new, empty LongSparseArray of Int counts on each invocation.
 */
package com.syvenex.zlj.activity.live

import android.util.LongSparseArray

object ForbidCountMapFactory : Function0<LongSparseArray<Int>> {
    override fun invoke()= LongSparseArray<Int>()
}
