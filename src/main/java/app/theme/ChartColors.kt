/*
 * Keeps chart colors and point counts as mutable fields that Java reads directly through
 * @JvmField. The first-indicator color lives under eight alias fields. setNightMode writes the day
 * or night value into all of them, and init takes that choice from StockUtils.isNightMode().
 */
package app.theme

import android.content.Context
import app.util2.StockUtils

/**
 * 图表颜色与点数。第一条指标线在白色主题下为深色、黑色主题下为浅色，其余颜色两种主题相同。
 * 同一颜色有几个名字（FIRST_LINE = LINE1_COLOR = LINE_COLOR_FIRST = PRIMARY ...），都跟随主题。
 */
object ChartColors {

    /**
     * Only setNightMode picks between the day and night values.
     */
    private const val FIRST_DAY = -0xcccccd      // #333333
    private const val FIRST_NIGHT = -0x1f1f20    // #E0E0E0
    private const val SECOND = -0xa59dd          // #F5A623
    private const val THIRD = -0x13ff14         // #EC00EC

    /** 分时图一天的点数（9:30-11:30、13:00-15:00 每分钟一个点） */
    const val MINUTE_COUNT = 241
    const val DEF_MINUTE_COUNT = MINUTE_COUNT
    /** K 线图默认显示的根数 */
    const val DEF_KLINE_COUNT = 60
    /** 横屏 K 线：一根 K 线的宽度为屏幕高度除以此数 */
    const val CANDLE_SIZE_DIVISOR = 30
    /**
     * Unlike the const values, these can change at run time; all three start at the intraday point
     * count.
     */
    @JvmField var maxPoints = MINUTE_COUNT
    @JvmField var pointCount = MINUTE_COUNT
    @JvmField var pageNums = MINUTE_COUNT

    /**
     * FIRST_LINE, LINE1_COLOR, LINE_COLOR_FIRST, PRIMARY, COLOR_ONE, K_LINE_COLOR, DIF_COLOR and
     * COLOR_DIF must all be assigned in setNightMode; an alias left out there keeps the day color
     * after a theme switch.
     */
    @JvmField var FIRST_LINE = FIRST_DAY
    @JvmField var SECOND_LINE = SECOND
    @JvmField var THIRD_LINE = THIRD
    @JvmField var LINE1_COLOR = FIRST_DAY
    @JvmField var LINE2_COLOR = SECOND
    @JvmField var LINE3_COLOR = THIRD
    @JvmField var LINE_COLOR_FIRST = FIRST_DAY
    @JvmField var LINE_COLOR_SECOND = SECOND
    @JvmField var LINE_COLOR_THIRD = THIRD
    @JvmField var PRIMARY = FIRST_DAY
    @JvmField var SECONDARY = SECOND
    @JvmField var TERTIARY = THIRD
    @JvmField var COLOR_ONE = FIRST_DAY
    @JvmField var COLOR_TWO = SECOND
    @JvmField var COLOR_THREE = THIRD
    @JvmField var K_LINE_COLOR = FIRST_DAY
    @JvmField var D_LINE_COLOR = SECOND
    @JvmField var J_LINE_COLOR = THIRD
    @JvmField var DIF_COLOR = FIRST_DAY
    @JvmField var DEA_COLOR = SECOND
    @JvmField var MACD_COLOR = THIRD
    @JvmField var COLOR_DIF = FIRST_DAY
    @JvmField var COLOR_DEA = SECOND
    @JvmField var COLOR_MACD = THIRD

    // 机构成本：超短、短期、中期、长期
    @JvmField var JGCB_CD_COLOR = -0x13ff14       // #EC00EC
    @JvmField var JGCB_DQ_COLOR = -0x1d24ed       // #E2DB13
    @JvmField var JGCB_ZQ_COLOR = -0xc0741f       // #3F8BE1
    @JvmField var JGCB_CQ_COLOR = -0xff66bc       // #009944
    /**
     * These copy the Int values when the object is initialized, so assigning a JGCB_*_COLOR field
     * later does not change them.
     */
    @JvmField var JGCB_COLOR_ULTRA_SHORT = JGCB_CD_COLOR
    @JvmField var JGCB_COLOR_SHORT = JGCB_DQ_COLOR
    @JvmField var JGCB_COLOR_MEDIUM = JGCB_ZQ_COLOR
    @JvmField var JGCB_COLOR_LONG = JGCB_CQ_COLOR

    // 箱体：箱顶、箱底、箱高
    @JvmField var XT_HIGH_COLOR = -0x2fcd68       // #D03298
    @JvmField var XT_LOW_COLOR = -0xff66bc        // #009944
    @JvmField var XT_HEIGHT_COLOR = -0xc0741f     // #3F8BE1

    /** 按保存的主题设置颜色 */
    @JvmStatic
    fun init(context: Context) {
        setNightMode(StockUtils.isNightMode())
    }

    /**
     * Code that copied a color into its own field keeps the old value until it reads ChartColors
     * again.
     */
    @JvmStatic
    fun setNightMode(night: Boolean) {
        val first = if (night) FIRST_NIGHT else FIRST_DAY
        FIRST_LINE = first
        LINE1_COLOR = first
        LINE_COLOR_FIRST = first
        PRIMARY = first
        COLOR_ONE = first
        K_LINE_COLOR = first
        DIF_COLOR = first
        COLOR_DIF = first
    }
}
