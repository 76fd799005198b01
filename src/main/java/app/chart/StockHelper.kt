/*
 * Provides helpers for the chart screens: built-in default lists, a request signature, permission
 * checks and a login prompt. getPeriodTypes and getStockTitles read comma-separated settings from
 * the "sp_setting" store and fall back to built-in lists. isAppAvailable loads the function list
 * from ZljApi and passes any charge-list entry to checkPermission. checkPermission matches the
 * entry's "permission:" attributes against the user's roles and permissions, and calls
 * updateExpire to raise the entry's mExpire and record each matching source in mFrom. The object
 * keeps no state of its own; checkPermission and updateExpire write into the entity they are
 * given.
 */
package app.chart

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.api.ZljApi
import app.error.ChartException
import app.util.Md5Utils
import app.util2.PrefsStore
import app.util2.StockUtils
import com.syvenex.zlj.MyApplication
import com.syvenex.zlj.R
import com.syvenex.zlj.activity.mine.LoginMessageActivity
import com.syvenex.zlj.model.FunctionAllListObject
import com.syvenex.zlj.model.IndexBean
import com.syvenex.zlj.model.PermissionInfoObject
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 行情业务辅助工具
 *
 * 涉及：权限校验、默认配置生成、签名计算、指数代码等。
 */
object StockHelper {

    // ---- 权限关键词常量 ----
    const val SPE_KEYWORD = "kingtrader-spe"
    /**
     * Compared with the keywords field of software_roles in checkPermission; the SPE and SINGLE
     * keywords can grant access, and the PRO keyword only enables SINGLE.
     */
    const val PRO_KEYWORD = "kingtrader-pro"
    const val SINGLE_KEYWORD = "kingtrader-single"

    // ==================== 默认配置 ====================

    /**
     * 获取默认的ID列表
     */
    fun getDefaultFilterIds(): ArrayList<String> {
        // A new list is built on each call, so callers may change it without affecting later
        // calls; it holds 11 ids.
        val ids = ArrayList<String>()
        ids.add("0")
        ids.add("1")
        ids.add("2")
        ids.add("7")
        ids.add("8")
        ids.add("9")
        ids.add("10")
        ids.add("11")
        ids.add("14")
        ids.add("15")
        ids.add("17")
        return ids
    }

    // ==================== 签名计算 ====================

    /**
     * 计算请求签名
     *
     * @param ts 时间戳
     * @param code 参与签名的字符串
     * @return MD5签名字符串，code为空时返回空串
     */
    fun buildSignature(ts: Long, code: String?): String {
        // Null and "" both return "" without hashing, so callers cannot tell a missing code from a
        // failed signature.
        if (TextUtils.isEmpty(code)) {
            return ""
        }
        // The hash input is a fixed prefix, then the decimal ts, then code, joined with no
        // separator.
        return Md5Utils.md5OfString("YOUR_SIGN_KEY$ts$code")
    }

    // ==================== 周期/标题配置 ====================

    /**
     * 获取可用的周期类型列表
     *
     * @param forceAll 是否强制返回完整列表（忽略已保存的设置）
     * @return 周期类型字符串列表
     */
    fun getPeriodTypes(forceAll: Boolean = false): ArrayList<String> {
        val types = ArrayList<String>()
        // With forceAll the saved setting is not read, so the full default list below is always
        // returned.
        if (!forceAll) {
            val ps = PrefsStore(MyApplication.context, "sp_setting")
            val periodAll = ps.getString("period_all")
            if (!TextUtils.isEmpty(periodAll)) {
                // Empty pieces from stray commas are skipped; for example "day,,week," gives
                // ["day", "week"].
                for (period in periodAll.split(",")) {
                    if (!TextUtils.isEmpty(period)) {
                        types.add(period)
                    }
                }
            }
        }
        // Also reached when the saved value holds only commas, because no pieces survive the
        // filter.
        if (types.isEmpty()) {
            types.add("time")
            types.add("day")
            types.add("week")
            types.add("month")
            types.add("m5")
            types.add("m15")
            types.add("m30")
            types.add("m60")
            types.add("m90")
            types.add("m120")
        }
        return types
    }

    /**
     * 获取股票标题类型列表
     *
     * @param forceAll 是否强制返回完整列表（忽略已保存的设置）
     * @return 标题类型列表
     */
    fun getStockTitles(forceAll: Boolean = false): ArrayList<String> {
        val titles = ArrayList<String>()
        // As in getPeriodTypes, forceAll skips the saved value and forces the default list.
        if (!forceAll) {
            val ps = PrefsStore(MyApplication.context, "sp_setting")
            val titleAll = ps.getString("stock_title_all")
            if (!TextUtils.isEmpty(titleAll)) {
                for (title in titleAll.split(",")) {
                    if (!TextUtils.isEmpty(title)) {
                        titles.add(title)
                    }
                }
            }
        }
        // The default list puts "17" before "16" and does not contain "18".
        if (titles.isEmpty()) {
            titles.add("0")
            titles.add("1")
            titles.add("2")
            titles.add("3")
            titles.add("4")
            titles.add("5")
            titles.add("6")
            titles.add("7")
            titles.add("8")
            titles.add("9")
            titles.add("10")
            titles.add("11")
            titles.add("12")
            titles.add("13")
            titles.add("14")
            titles.add("15")
            titles.add("17")
            titles.add("16")
        }
        // This runs whether the list came from settings or defaults, so "16" is always present and
        // is appended last if it was missing.
        if (!titles.contains("16")) {
            titles.add("16")
        }
        // remove(Object) drops only the first "18"; for example a saved "0,1,18" returns ["0",
        // "1", "16"].
        if (titles.contains("18")) {
            titles.remove("18")
        }
        return titles
    }

    // ==================== 指数配置 ====================

    /**
     * 获取指数代码列表（含 sz399005）
     */
    fun getIndexCodesWithGem(): List<String> {
        // Same six codes as getIndexCodes, in the same order, with sz399005 appended.
        return listOf("sh000001", "sz399001", "sz399006", "sz399300", "sh000016", "sh000905", "sz399005")
    }

    /**
     * 获取指数代码列表
     */
    fun getIndexCodes(): List<String> {
        return listOf("sh000001", "sz399001", "sz399006", "sz399300", "sh000016", "sh000905")
    }

    /**
     * 获取指数代码字符串（逗号分隔）
     */
    fun getIndexCodeString(): String {
        // This string does not match getIndexCodes: it has bj899050 in place of sh000905.
        return "sh000001,sz399001,sz399006,sz399300,sh000016,bj899050"
    }

    // ==================== 指标配置 ====================

    /**
     * 获取默认的 IndexBean 列表
     */
    fun getIndexBeans(): ArrayList<IndexBean> {
        // 23 entries in a fixed order; a new list is made on each call.
        val indexBeans = ArrayList<IndexBean>()
        indexBeans.add(IndexBean(16, 0, 1))
        indexBeans.add(IndexBean(17, 0, 1))
        indexBeans.add(IndexBean(19, 0, 1))
        indexBeans.add(IndexBean(20, 1, 1))
        indexBeans.add(IndexBean(14, 0, 0))
        indexBeans.add(IndexBean(21, 0, 1))
        indexBeans.add(IndexBean(22, 0, 1))
        indexBeans.add(IndexBean(23, 0, 1))
        indexBeans.add(IndexBean(24, 0, 1))
        indexBeans.add(IndexBean(18, 1, 1))
        indexBeans.add(IndexBean(25, 0, 1))
        indexBeans.add(IndexBean(0, 0, 1))
        indexBeans.add(IndexBean(26, 0, 1))
        indexBeans.add(IndexBean(27, 0, 1))
        indexBeans.add(IndexBean(15, 0, 2))
        indexBeans.add(IndexBean(6, 1, 2))
        indexBeans.add(IndexBean(7, 0, 2))
        indexBeans.add(IndexBean(8, 1, 2))
        indexBeans.add(IndexBean(9, 1, 2))
        indexBeans.add(IndexBean(2, 0, 1))
        indexBeans.add(IndexBean(10, 1, 2))
        indexBeans.add(IndexBean(12, 1, 2))
        indexBeans.add(IndexBean(13, 1, 2))
        return indexBeans
    }

    // ==================== 权限校验 ====================

    /**
     * 检查用户对指定功能的权限
     *
     * @param function 功能项
     * @param permission 用户权限信息
     * @return true=有权限，false=无权限
     */
    fun checkPermission(function: FunctionAllListObject.ListEntity, permission: PermissionInfoObject.DataBean?): Boolean {
        // Free functions return at once, so mFrom and mExpire are left as they were.
        if (function.info.is_free == 1) {
            return true
        }
        if (permission == null) {
            return false
        }
        // mFrom is cleared but mExpire is not, so the final test uses the largest expiry ever
        // passed to updateExpire for this entity, including earlier calls.
        function.mFrom = ""
        if (function.attributes != null) {
            val permissionList = function.attributes.filter { it.attribute_name.startsWith("permission:") }
            for (permissionItem in permissionList) {
                // Attributes whose type matches no case below are ignored.
                val type = permissionItem.attribute_name ?: continue
                when (type) {
                    "permission:mobile_app" -> {
                        // Expire values are in seconds, and the * 1000 compares them with the
                        // clock in milliseconds; only the first unexpired match for this app_id
                        // counts.
                        permission.user_permissions?.firstOrNull { p ->
                            p.res_name == "mobile_app" && p.res_id == permissionItem.app_id && p.expire * 1000 > System.currentTimeMillis()
                        }?.let { p ->
                            updateExpire(function, p.expire, type)
                        }
                    }

                    "permission:member" -> {
                        // A null teacher_roles skips to the next attribute; otherwise every valid
                        // role is offered to updateExpire, which keeps the latest.
                        val infos = permission.teacher_roles?.filter {
                            StockUtils.isValidTeacherRole(it)
                        } ?: continue
                        for (info in infos) {
                            updateExpire(function, info.expire, type)
                        }
                    }

                    "permission:kingtrader" -> {
                        permission.software_roles?.firstOrNull { rolesBean ->
                            val b1 = rolesBean.expired * 1000 > System.currentTimeMillis()
                            val speAvailable = (rolesBean.keywords == SPE_KEYWORD) && b1
                            // A SINGLE role counts only if some role in the list has the PRO
                            // keyword, and that PRO role's own expiry is not checked.
                            val singleAvailable = (rolesBean.keywords == SINGLE_KEYWORD) && b1 && (permission.software_roles.any {
                                it.keywords == PRO_KEYWORD
                            } == true)
                            speAvailable || singleAvailable
                        }?.let { rolesBean ->
                            updateExpire(function, rolesBean.expired, type)
                        }
                    }

                    "permission:kingtradersingle" -> {
                        // Unlike "permission:kingtrader", an unexpired SINGLE role is enough here;
                        // no PRO role is needed.
                        permission.software_roles?.firstOrNull {
                            (it.keywords == SINGLE_KEYWORD) && (it.expired * 1000 > System.currentTimeMillis())
                        }?.let { rolesBean ->
                            updateExpire(function, rolesBean.expired, type)
                        }
                    }

                    "permission:teacher" -> {
                        // toLong throws NumberFormatException if attribute_value is not a whole
                        // number, and the exception leaves this method.
                        val teacherId = permissionItem.attribute_value.toLong()
                        permission.teacher_roles?.firstOrNull {
                            ((teacherId == it.teacher_id) && StockUtils.isValidTeacherRole(it))
                        }?.let { rolesBean ->
                            updateExpire(function, rolesBean.expire, type)
                        }
                    }

                    "permission:kt_app" -> {
                        // Same matching as "permission:mobile_app", but against res_name "kt_app".
                        permission.user_permissions?.firstOrNull { p ->
                            p.res_name == "kt_app" && p.res_id == permissionItem.app_id && p.expire * 1000 > System.currentTimeMillis()
                        }?.let { permissionsBean ->
                            updateExpire(function, permissionsBean.expire, type)
                        }
                    }
                }
            }
        }
        // True only if some match raised mExpire, or it was already set, to a time after now.
        return function.mExpire * 1000 > System.currentTimeMillis()
    }

    /**
     * 判断某个功能模块是否可用（免费或已购买）
     *
     * @param functionId 功能ID
     * @return true=可用
     */
    @Throws(ChartException::class)
    fun isAppAvailable(functionId: Long): Boolean {
        // A null list means false; the free list is checked first, so a free id never triggers a
        // permission request.
        val functionList = ZljApi.getFunctionList(4)
        if (functionList != null) {
            if (functionList.free_list.firstOrNull {
                    it.info.app_id == functionId
                } != null) {
                return true
            }
            // If the id is in neither list, control falls through to return false.
            functionList.charge_list.firstOrNull {
                it.info.app_id == functionId
            }?.let { function ->
                val permission = ZljApi.getPermissionInfo(Constants.uToken)
                return checkPermission(function, permission)
            }
        }
        return false
    }

    // ==================== 其他 ====================

    /**
     * 根据传感器角度判断屏幕方向
     *
     * @param orientation 传感器方向角度
     * @return 1=竖向（0°/180°附近），0=横向（90°/270°附近），-1=其他角度
     */
    fun isFlippedOrientation(orientation: Int): Int {
        // Tracing the ranges: 350 or 10 gives 1, 90 or 270 gives 0, 180 gives 1, and 30 or 130
        // gives -1.
        var result = 1
        if (orientation !in 340..359 && orientation !in 0..20) {
            result = 0
            if (orientation !in 70..110) {
                if (orientation in 160..200) {
                    result = 1
                } else if (orientation !in 250..290) {
                    result = -1
                }
            }
        }
        return result
    }

    /**
     * 计算涨跌停价格
     *
     * @param stockName 股票名称
     * @param preClose 前收盘价
     * @return [zt, dt] 涨停价、跌停价的Float数组
     */
    fun calcLimitPrices(stockName: String, preClose: Float): Array<Float> {
        // A name starting with "ST" or "*ST" in any case drops the rate from 10% to 5%.
        var limitRate = 0.1f
        val name = stockName.lowercase()
        if (name.startsWith("st") || name.startsWith("st") || name.startsWith("*st")) {
            limitRate = 0.05f
        }
        // The Float goes through its String form so that 12.345f becomes 12.345 rather than its
        // binary value; it is then rounded to 2 places, giving 12.35.
        val bigPreClose = BigDecimal(preClose.toString()).setScale(2, RoundingMode.HALF_UP)
        // bigPreCloseUp is the lower price (times 1 - rate) and bigPreCloseDown the upper (times 1
        // + rate).
        var bigPreCloseUp = bigPreClose.multiply(BigDecimal((1.0f - limitRate).toString()))
        val bigPreCloseDown = bigPreClose.multiply(BigDecimal((limitRate + 1.0f).toString())).setScale(2, RoundingMode.HALF_UP)
        bigPreCloseUp = bigPreCloseUp.setScale(2, RoundingMode.HALF_UP)
        // Element 0 is the upper limit and element 1 the lower; for a preClose of 10.0 and a name
        // without ST this gives [11.0, 9.0].
        return arrayOf(bigPreCloseDown.toFloat(), bigPreCloseUp.toFloat())
    }

    /**
     * 显示登录提示对话框（需要登录才能使用的功能）
     *
     * @param context 上下文
     * @return true=context为空，或未登录并已显示弹窗；false=已登录不显示弹窗
     */
    fun showLoginDialogIfNeeded(context: Context?): Boolean {
        // A null context returns true like the not-logged-in case, so callers treat it as blocked
        // even though no dialog appears.
        if (context == null) {
            return true
        }
        if (TextUtils.isEmpty(Constants.uToken)) {
            // The layout is inflated with no parent and handed to the builder as the dialog's
            // whole view.
            val ll = LayoutInflater.from(context).inflate(R.layout.dialog_normal_theme, null)
            val mDialog = AlertDialog.Builder(context).setView(ll).create()
            val tvDialog = ll.findViewById<TextView>(R.id.tv_dialog_message)
            tvDialog.text = "登录之后才可以使用该功能"
            val tvCancel = ll.findViewById<TextView>(R.id.tv_cancle)
            val tvConfirm = ll.findViewById<TextView>(R.id.tv_ok)
            tvCancel.text = "随便逛逛"
            tvConfirm.text = "去登录"
            tvCancel.setOnClickListener {
                mDialog.dismiss()
            }
            // The dialog is dismissed before the login screen starts, so it does not stay open
            // behind it.
            tvConfirm.setOnClickListener {
                mDialog.dismiss()
                val intent = Intent(context, LoginMessageActivity::class.java)
                context.startActivity(intent)
            }
            mDialog.show()
            // true means the caller should stop; the dialog only offers the login screen and does
            // not wait for a result.
            return true
        }
        return false
    }

    /**
     * 若新的到期时间不早于当前到期时间，则更新到期时间并追加权限来源
     */
    fun updateExpire(entity: FunctionAllListObject.ListEntity, expire: Long, from: String) {
        // Equal expiry also counts, so the same source can be appended twice; for example two
        // member roles with the same expire give "permission:member,permission:member,".
        if (entity.mExpire <= expire) {
            entity.mExpire = expire
            entity.mFrom = entity.mFrom + from + ","
        }
    }
}
