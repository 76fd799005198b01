/*
 * Each view keeps its own last-accepted time inside the listener closure. Both convenience methods
 * route through setOnDebounceClick with the 500 ms default, and each call replaces the view's
 * existing click listener.
 */
package app.util2

import android.view.View

/**
 * 防连点的点击监听：距上次被接受的点击不足 interval 毫秒的点击被忽略。
 */
object ViewClickBinder {

    private const val DEFAULT_INTERVAL = 500L

    @JvmStatic
    fun setOnDebounceClick(view: View?, interval: Int, onClick: (View) -> Unit) {
        if (view == null) return
        // Starts at 0, so the first click always passes the interval check.
        var lastClick = 0L
        view.setOnClickListener { v ->
            val now = System.currentTimeMillis()
            if (now - lastClick >= interval) {
                lastClick = now
                onClick(v)
            }
        }
    }

    @JvmStatic
    fun setOnClick(view: View?, onClick: (View) -> Unit) {
        setOnDebounceClick(view, DEFAULT_INTERVAL.toInt(), onClick)
    }

    @JvmStatic
    fun setOnSingleClickListener(view: View?, onClick: (View) -> Unit) {
        setOnDebounceClick(view, DEFAULT_INTERVAL.toInt(), onClick)
    }
}
