/*
 * Sorts SignalBeans by numeric value, highest first, and unparseable values such as "-" count as
 * 0.
 */
package com.syvenex.zlj.view

class LeftSideComparator : Comparator<JzzsView.SignalBean> {
    override fun compare(
        o1: JzzsView.SignalBean,
        o2: JzzsView.SignalBean
    ): Int {
        return (o2.value.toFloatOrNull() ?: 0f).compareTo(o1.value.toFloatOrNull() ?: 0f)
    }
}
