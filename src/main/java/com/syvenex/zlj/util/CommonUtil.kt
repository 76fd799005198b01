/*
 * Static helpers marked @JvmStatic so Java callers can reach them without the object instance:
 * text size, an empty-input check and handing a login on to StockUtils.
 */
package com.syvenex.zlj.util

import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import app.chart.Constants
import app.util2.StockUtils
import com.syvenex.zlj.model.UserObject

object CommonUtil {

    /** 字号（sp）；大字体时大 4sp */
    @JvmStatic
    fun setTextSize(textView: TextView, size: Float) {
        // The float setter takes sp. For example, size 14 becomes 18 when
        // Constants.fontBigSizeEnabled is on, and stays 14 otherwise.
        textView.textSize = if (Constants.fontBigSizeEnabled) size + 4 else size
    }

    /** 任一输入框为空（去掉首尾空白后） */
    @JvmStatic
    fun isAnyEmpty(vararg editTexts: EditText): Boolean {
        // Whitespace-only input counts as empty. With no arguments, any returns false.
        return editTexts.any { TextUtils.isEmpty(it.text.toString().trim()) }
    }

    /** 保存登录用户 */
    @JvmStatic
    fun saveUser(token: String, user: UserObject.DataEntity) {
        StockUtils.onLoginSuccess(token, user)
    }
}
