/*
 * Handles a tap on a chat link by picking a branch from the URL's prefix; a URL matching neither
 * branch is ignored.
 */
package app.chart

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.text.style.ClickableSpan
import app.util2.StockUtils

/**
 * 聊天文字里可点的链接："link1://网址" 打开网页，"link://名称[代码]" 打开该股票的 K 线。
 */
class LinkSpan(private val context: Context, private val url: String) : ClickableSpan() {

    override fun onClick(widget: View) {
        when {
            url.startsWith("link1://") -> {
                val web = url.substring("link1://".length)
                StockUtils.openWebUrl(context, if (web.startsWith("http")) web else "http://$web")
            }
            url.startsWith("link://") && url.contains("[") && url.contains("]") -> {
                val name = url.substring("link://".length, url.indexOf("[")).replace("#", "")
                val code = url.substring(url.indexOf("[") + 1, url.indexOf("]"))
                if (!TextUtils.isEmpty(code)) {
                    StockUtils.openSingleKLine(context, name, code)
                }
            }
        }
    }
}
