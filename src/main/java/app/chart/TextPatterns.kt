package app.chart

import android.util.Patterns
import java.util.regex.Pattern

/**
 * 聊天文字里的表情、股票链接和网址。
 */
object TextPatterns {

    /** 表情，如 "[微笑]" */
    @JvmField
    val EMOTION_PATTERN: Pattern = Pattern.compile("\\[[^\\[\\]\\s]{1,8}\\]")

    /** 股票链接，如 "#平安银行[sz000001]#"，显示为方括号里的代码 */
    @JvmField
    val EMOTION_LINK_PATTERN: Pattern = Pattern.compile("#[^#\\[\\]]*\\[[^\\[\\]#]+\\]#")

    /** 网址 */
    @JvmField
    val URL_PATTERN: Pattern = Patterns.WEB_URL
}
