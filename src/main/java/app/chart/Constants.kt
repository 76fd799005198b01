/*
 * Holds the app's process-wide mutable state and its fixed strings in one Kotlin object, which
 * Java and Kotlin callers read and assign directly. Each field starts at its declared default and
 * changes only when some caller writes it, since the object itself runs no loading or saving
 * logic. Several Kotlin properties have no backing field and forward to a @JvmField, so two names
 * can refer to one stored value. Lists declared val keep one shared instance whose contents
 * callers mutate, while var lists and nullable fields can be swapped for new objects.
 */
package app.chart

import com.syvenex.zlj.model.VideoLiveStatusObject
import java.io.Serializable

/**
 * 全局状态：登录用户、界面设置、指标选择、预警列表等。
 *
 * Java 代码以 Constants.x 读写静态字段（@JvmField）。只有 Kotlin 代码使用的几个名字是同一份数据的
 * 别名（如 uToken 即 teacherPermissionsCache），读写的是同一个字段。
 */
object Constants {

    // ---- 登录用户 ----
    /** 登录 token，未登录时为空串 */
    @JvmField var teacherPermissionsCache: String = ""
    /** 用户 id，退出登录时为 0 */
    @JvmField var lastPushTimestamp: Long = 0L
    /** 昵称 */
    @JvmField var cachedNickname: String = ""
    /** 头像地址 */
    @JvmField var cachedAvatar: String = ""
    /** 手机号 */
    @JvmField var cachedPhone: String = ""

    /**
     * No backing field: reads and writes go straight to teacherPermissionsCache, so a value set
     * under either name is seen under the other.
     */
    var uToken: String
        get() = teacherPermissionsCache
        set(value) { teacherPermissionsCache = value }
    /**
     * Forwards to lastPushTimestamp, so userId and that field are one stored value and reset
     * together.
     */
    var userId: Long
        get() = lastPushTimestamp
        set(value) { lastPushTimestamp = value }
    /**
     * uName and uname below both forward to cachedNickname, so the nickname has three names but
     * one value.
     */
    var uName: String
        get() = cachedNickname
        set(value) { cachedNickname = value }
    var uname: String
        get() = cachedNickname
        set(value) { cachedNickname = value }
    var uAvatar: String
        get() = cachedAvatar
        set(value) { cachedAvatar = value }
    var uPhone: String
        get() = cachedPhone
        set(value) { cachedPhone = value }

    @JvmField var mUserAgent: String = ""
    /** 推送设备 token */
    @JvmField var pushDeviceToken: String = ""

    // ---- 字体 ----
    /** 大字体（"font_big_size"） */
    @JvmField var fontBigSizeEnabled: Boolean = false

    // ---- 推送与权限开关 ----
    @JvmField var pushReceiveEnabled: Boolean = false
    /** "push_sound" */
    @JvmField var pushSoundEnabled: Boolean = false
    /** "push_vibrate" */
    @JvmField var pushVibrateEnabled: Boolean = false
    /**
     * pushSound and pushVibrate forward to pushSoundEnabled and pushVibrateEnabled, not to
     * pushReceiveEnabled, so turning receiving off leaves these two flags unchanged.
     */
    var pushSound: Boolean
        get() = pushSoundEnabled
        set(value) { pushSoundEnabled = value }
    var pushVibrate: Boolean
        get() = pushVibrateEnabled
        set(value) { pushVibrateEnabled = value }
    @JvmField var xuguRemindEnabled: Boolean = false
    @JvmField var xuanguPushEnabled: Boolean = false
    /**
     * floatPermissionGranted and floatPermission further down are two separate fields with no
     * aliasing, so setting one leaves the other at its own value.
     */
    @JvmField var floatPermissionGranted: Boolean = false
    /** "back_open_permission" */
    @JvmField var backOpenPermissionGranted: Boolean = true
    /** "notify_permission" */
    @JvmField var notifyPermissionGranted: Boolean = true
    @JvmField var floatPermission: Boolean = false
    @JvmField var isFirstInLine: Boolean = false
    @JvmField var isFirstInLineLand: Boolean = false

    // ---- 刷新 ----
    /** 行情刷新间隔（秒），"refresh_time" */
    @JvmField var refreshInterval: Int = 10
    /**
     * Starts at 0 and is stored apart from refreshInterval (10 by default); nothing in this object
     * combines the two.
     */
    @JvmField var refreshOffset: Int = 0

    // ---- 屏幕 ----
    /** 屏幕宽度 px */
    @JvmField var screenWidth: Int = 0
    /** 屏幕高度 px */
    @JvmField var screenHeight: Int = 0

    // ---- 自选分组 ----
    /** 默认自选分组 */
    const val SELF_STOCK_GROUP: Long = 0L
    /** 当前自选分组 id */
    @JvmField var currentGroupId: Long = 0L
    /** 当前分组名 */
    @JvmField var currentGroupName: String = "自选"
    /** K 线页的股票列表（KLineActivity.StockEntry） */
    @JvmField val klineEntries: ArrayList<Serializable> = ArrayList()
    /** 横屏 K 线换股弹窗里选中的股票在 klineEntries 中的位置 */
    @JvmField var klineEntryIndex: Int = 0

    // ---- K 线设置 ----
    /** "kline_style" */
    @JvmField var klineStyle: Int = 0
    /** "fu_quan" */
    @JvmField var fuQuan: Int = 0
    /** "kline_block_quan"：1 加权，0 算术 */
    @JvmField var blockQuan: Int = 1
    /** "showMM" */
    @JvmField var showMaxMin: Boolean = true
    /** "fu_tu" */
    @JvmField var fuTu: Int = 0
    /** 日线主图指标 "main_index_day" */
    @JvmField var mainIndexDay: Int = 2
    /** 分时主图指标 "main_index_minute" */
    @JvmField var mainIndexMinute: Int = 15
    /** 日线副图一 "fu1_index_day" */
    @JvmField var fu1IndexDay: Int = 13
    /** 分时副图一 "fu1_index_minute" */
    @JvmField var fu1IndexMinute: Int = 13
    /** 日线副图二 "fu2_index_day" */
    @JvmField var fu2IndexDay: Int = 10
    /** 分时副图二 "fu2_index_minute" */
    @JvmField var fu2IndexMinute: Int = 10
    /**
     * The four index fields are independent and all start at 0, so changing the portrait index for
     * one chart type leaves the landscape value and the other type's values untouched.
     */
    @JvmField var timePortraitIndex: Int = 0
    @JvmField var timeLandscapeIndex: Int = 0
    @JvmField var dayPortraitIndex: Int = 0
    @JvmField var dayLandscapeIndex: Int = 0
    /** 股票周期 */
    @JvmField var commonPeriods: MutableList<String> = ArrayList()
    /**
     * Being var, these period lists may be replaced by a new list; code that kept the old
     * reference then no longer sees updates made through the field.
     */
    @JvmField var otherPeriods: MutableList<String> = ArrayList()
    /** 期货周期 */
    @JvmField var commonPeriodsFuture: MutableList<String> = ArrayList()
    @JvmField var otherPeriodsFuture: MutableList<String> = ArrayList()
    /**
     * A plain flag starting false; nothing in this object clears it, so whoever acts on it must
     * reset it.
     */
    @JvmField var pendingFullRefresh: Boolean = false

    // ---- 预警 ----
    @JvmField val stockWarnComm: ArrayList<String> = ArrayList()
    /**
     * The warning lists and blockedCodes are val, so each stays one ArrayList for the whole
     * process; callers change them with add, remove or clear, and all readers see the same
     * contents.
     */
    @JvmField val stockWarnOther: ArrayList<String> = ArrayList()
    @JvmField val blockedCodes: ArrayList<String> = ArrayList()

    // ---- 直播间 ----
    /** "vip_room_auto_scroll" */
    @JvmField var vipRoomAutoScroll: Boolean = false
    /** "font_room_big_size": the rooms' large font (StockUtils.setTextStyle's isSpecial) */
    @JvmField var fontRoomBigSize: Boolean = false
    /** "vip_room_text_stock": stock names in a message link to the stock */
    @JvmField var vipRoomTextStock: Boolean = true
    /** "vip_room_color_set" */
    @JvmField var vipRoomColor: Int = 1
    /** "vip_room_bg_color_set" */
    @JvmField var vipRoomBgColor: Int = 0
    /** "vip_room_see_mode": VIPRoomSetActivity's SEE_ALL, SEE_TEACHER or SEE_ME */
    @JvmField var vipRoomSeeMode: Int = 0
    @JvmField var vipTipDisabled: Boolean = false
    @JvmField var pendingSync: Boolean = false
    /**
     * Null until assigned, so readers must handle null; the Map type is read-only here, so
     * updating one entry means assigning a whole new map.
     */
    @JvmField var subscriptionStates: Map<Long, Boolean>? = null
    /**
     * Also null until some caller stores a status object.
     */
    @JvmField var videoLiveStatus: VideoLiveStatusObject? = null

    // ---- 文案 ----
    const val NETWORK_ERROR_MESSAGE = "网络异常，请稍后再试"

    // 权限不足提示中的功能名
    const val MARKET_CODE_1 = "该功能"
    /**
     * The suffix numbers are not contiguous (no 6 to 8, 10, or 24 to 28), so these names cannot be
     * produced by looping over a numeric range.
     */
    const val MARKET_CODE_2 = "战略家(短线)"
    const val MARKET_CODE_3 = "战略家(中线)"
    const val MARKET_CODE_4 = "操盘提醒"
    const val MARKET_CODE_5 = "主战系统"
    const val MARKET_CODE_9 = "主战择时"
    const val MARKET_CODE_11 = "龙虎榜"
    const val MARKET_CODE_12 = "领涨龙头"
    const val MARKET_CODE_13 = "绩优龙头"
    const val MARKET_CODE_14 = "资金龙头"
    const val MARKET_CODE_15 = "一箭三雕选股"
    const val MARKET_CODE_16 = "动态选股"
    const val MARKET_CODE_17 = "特色选股"
    const val MARKET_CODE_18 = "热门强龙选股"
    const val MARKET_CODE_19 = "主战系统选股"
    const val MARKET_CODE_20 = "多空通道"
    const val MARKET_CODE_21 = "强制龙头出击选股"
    const val MARKET_CODE_22 = "龙头空中加油选股"
    const val MARKET_CODE_23 = "稳健价值低吸选股"
    const val MARKET_CODE_29 = "吉时定股"

    /**
     * Most TIP_ strings equal a MARKET_CODE_ string under another name, so they compare equal as
     * text; TIP_DKTDXG adds 选股 to the channel name, and TIP_DLJGXG has no MARKET_CODE_
     * counterpart.
     */
    const val TIP_CHANNEL = "多空通道"
    const val TIP_JZZS = "主战择时"
    const val TIP_JZXL = "主战系统"
    const val TIP_LZLT = "领涨龙头"
    const val TIP_JYLT = "绩优龙头"
    const val TIP_ZJLT = "资金龙头"
    const val TIP_LHB = "龙虎榜"
    const val TIP_DTXG = "动态选股"
    const val TIP_JZXG = "主战系统选股"
    const val TIP_TSXG = "特色选股"
    const val TIP_RMQL = "热门强龙选股"
    const val TIP_YJSD = "一箭三雕选股"
    const val TIP_KZJY = "龙头空中加油选股"
    const val TIP_WJJZDX = "稳健价值低吸选股"
    const val TIP_ZZJXXG = "吉时定股"
    const val TIP_QSLTCJ = "强制龙头出击选股"
    const val TIP_DKTDXG = "多空通道选股"
    const val TIP_DLJGXG = "定量结构选股"
}
