/*
 * Fills a two-column table from a JzzsObject's Res map, five rows per side. setData splits each
 * entry's comma-separated text into a SignalBean. It sends keys ending in "g" to the left column
 * and "d" to the right, then sorts each side by numeric value, highest first, through the
 * comparators. It writes the period label, the value and 10 minus the signal into fixed TextViews.
 * Children come from the layout every constructor inflates and are fetched through findCachedView,
 * which keeps each first hit in viewCache.
 */
package com.syvenex.zlj.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.syvenex.zlj.R
import com.syvenex.zlj.model.zb.JzzsObject

class JzzsView : ConstraintLayout {

    /**
     * Each constructor inflates view_jzzs into this view, so the TextViews that setData looks up
     * exist as children.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_jzzs, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_jzzs, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_jzzs, this)
    }

    /**
     * A null object shows not_surpport and yields no rows, so every cell keeps its previous text.
     * A side with fewer than five matching keys is also left untouched, and keys ending in neither
     * "g" nor "d" are dropped.
     */
    fun setData(jzzsObject: JzzsObject?) {
        if (jzzsObject == null) {
            (findCachedView(R.id.not_surpport) as TextView).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.not_surpport) as TextView).visibility = View.GONE
        }
        val dataMap = jzzsObject?.Res
        val allItems = mutableListOf<SignalBean>()
        if (dataMap != null) {
            for ((key, value) in dataMap) {
                val split = value.split(",")
                var result = "-" // 默认显示 "-"
                // signal stays "-" unless the text has at least three fields and the first is not
                // "0": "3,1.5,x" gives signal "3" and value "1.5", while "3,1.5" gives signal "-"
                // and value "1.5".
                if (split.size >= 3) {
                    val v1 = split[0]
                    if (v1 != "0") {
                        result = v1
                    }
                }
                var s = split.getOrElse(1) { "-" }
                // The second field, or "-" when absent, becomes value, which the comparators sort on. The first field,
                // or "-", becomes signal.
                allItems.add(SignalBean(key, s, result))
            }
        }

        // 左边：后缀 g
        val leftList = allItems.filter { it.key.endsWith("g") }.sortedWith(LeftSideComparator())

        // 右边：后缀 d
        val rightList = allItems.filter { it.key.endsWith("d") }.sortedWith(RightSideComparator())

        // 显示左边前5条
        if (leftList.size >= 5) {
            (findCachedView(R.id.tvLeftPeriod0) as TextView).text = getPeriodLabel(leftList[0].key)
            (findCachedView(R.id.tvLeftPeriod1) as TextView).text = getPeriodLabel(leftList[1].key)
            (findCachedView(R.id.tvLeftPeriod2) as TextView).text = getPeriodLabel(leftList[2].key)
            (findCachedView(R.id.tvLeftPeriod3) as TextView).text = getPeriodLabel(leftList[3].key)
            (findCachedView(R.id.tvLeftPeriod4) as TextView).text = getPeriodLabel(leftList[4].key)
            (findCachedView(R.id.tvLeftValue0) as TextView).text = leftList[0].value
            (findCachedView(R.id.tvLeftValue1) as TextView).text = leftList[1].value
            (findCachedView(R.id.tvLeftValue2) as TextView).text = leftList[2].value
            (findCachedView(R.id.tvLeftValue3) as TextView).text = leftList[3].value
            (findCachedView(R.id.tvLeftValue4) as TextView).text = leftList[4].value
            (findCachedView(R.id.tvLeftSignal0) as TextView).text = invertSignal(leftList.get(0).signal)
            (findCachedView(R.id.tvLeftSignal1) as TextView).text = invertSignal(leftList.get(1).signal)
            (findCachedView(R.id.tvLeftSignal2) as TextView).text = invertSignal(leftList.get(2).signal)
            (findCachedView(R.id.tvLeftSignal3) as TextView).text = invertSignal(leftList.get(3).signal)
            (findCachedView(R.id.tvLeftSignal4) as TextView).text = invertSignal(leftList.get(4).signal)

        }

        // 显示右边前5条
        if (rightList.size >= 5) {
            (findCachedView(R.id.tvRightPeriod0) as TextView).text = getPeriodLabel(rightList[0].key)
            (findCachedView(R.id.tvRightPeriod1) as TextView).text = getPeriodLabel(rightList[1].key)
            (findCachedView(R.id.tvRightPeriod2) as TextView).text = getPeriodLabel(rightList[2].key)
            (findCachedView(R.id.tvRightPeriod3) as TextView).text = getPeriodLabel(rightList[3].key)
            (findCachedView(R.id.tvRightPeriod4) as TextView).text = getPeriodLabel(rightList[4].key)

            (findCachedView(R.id.tvRightValue0) as TextView).text = rightList[0].value
            (findCachedView(R.id.tvRightValue1) as TextView).text = rightList[1].value
            (findCachedView(R.id.tvRightValue2) as TextView).text = rightList[2].value
            (findCachedView(R.id.tvRightValue3) as TextView).text = rightList[3].value
            (findCachedView(R.id.tvRightValue4) as TextView).text = rightList[4].value

            (findCachedView(R.id.tvRIghtSignal0) as TextView).text = invertSignal(rightList.get(0).signal)
            (findCachedView(R.id.tvRIghtSignal1) as TextView).text = invertSignal(rightList.get(1).signal)
            (findCachedView(R.id.tvRIghtSignal2) as TextView).text = invertSignal(rightList.get(2).signal)
            (findCachedView(R.id.tvRIghtSignal3) as TextView).text = invertSignal(rightList.get(3).signal)
            (findCachedView(R.id.tvRIghtSignal4) as TextView).text = invertSignal(rightList.get(4).signal)
        }
    }

    /**
     * Filled lazily by findCachedView, and entries persist until clearViewCache, so a view
     * replaced in the layout keeps resolving to the stored instance.
     */
    val viewCache = mutableMapOf<Int, View>()

    /**
     * toString prints the prefix "Bean" rather than the data-class default name, while equality
     * and copy still come from the data class.
     */
    data class SignalBean(var key: String, var value: String, var signal: String) {
        override fun toString() = "Bean(key=$key, value=$value, signal=$signal)"
    }

    /**
     * Empty strings and "-" pass through unchanged. Any other text is parsed as an Int and
     * replaced by 10 minus it, so "3" becomes "7" and "12" becomes "-2".
     */
    fun invertSignal(str: String): String {
        if (!TextUtils.isEmpty(str)) {
            if (str == "-") return str
            val num = str.toInt()
            val inverted: Int = 10 - num
            return inverted.toString()
        } else {
            return str
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Checks viewCache first and calls findViewById only on a miss. A null lookup is not stored,
     * so a missing id is searched again on each call.
     */
    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    /**
     * Maps both suffix forms of a period key to the same label, such as "m60d" and "m60g" to the
     * 60-minute label and "dayd"/"dayg" to the daily one. Any other key gives an empty string.
     */
    fun getPeriodLabel(period: String): String {
        return when (period) {
            "m30d", "m30g" -> "30分钟"
            "m60d", "m60g" -> "60分钟"
            "m90d", "m90g" -> "90分钟"
            "m120d", "m120g" -> "120分钟"
            "dayd", "dayg" -> "日线"
            else -> ""
        }
    }
}
