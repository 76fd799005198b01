/*
 * Fetches the user's permission data in a fixed order and hands each result to a PermissionManager
 * setter: soft-level info, the function directory with its usable ids, index permissions, and
 * teacher roles with VIP-room teachers. Each setter runs right after its own request. An exception
 * midway therefore leaves the earlier parts updated and the later parts as before; after reset,
 * the later parts are left empty.
 */
package app.util2

import android.text.TextUtils
import app.api.ZljApi
import app.chart.Constants
import app.chart.StockHelper
import com.syvenex.zlj.model.TeacherList

/**
 * 加载用户权限到 PermissionManager：软件等级、功能目录与可用功能、指标权限、老师权限。
 * 都是网络请求，在后台线程调用；服务端的错误（ChartException）交给调用方。
 */
object AppInitializer {

    @JvmField
    val instance: AppInitializer = this

    /** 启动时加载权限 */
    fun init() {
        load()
    }

    fun initialize() {
        load()
    }

    /** 重新拉取权限 */
    fun refresh() {
        load()
    }

    fun refreshPermission() {
        load()
    }

    /** 清空已有权限后按当前登录状态重新加载（退出登录、权限变化时） */
    fun reset() {
        PermissionManager.clear()
        load()
    }

    private fun load() {
        val token = Constants.teacherPermissionsCache
        // Without a token nothing is requested and the info becomes null.
        val info = if (TextUtils.isEmpty(token)) null else ZljApi.getPermissionDataDefault(token, "")
        PermissionManager.setPermissionInfo(info)

        val functions = HashMap<String, Int>()
        val available = HashSet<Long>()
        val functionList = ZljApi.getFunctionList(4)
        if (functionList != null) {
            // Free functions are always usable; charge functions are mapped by title but are
            // usable only if StockHelper.checkPermission accepts them. A repeated title keeps the
            // last id.
            functionList.free_list?.forEach {
                functions[it.info.title] = it.info.app_id.toInt()
                available.add(it.info.app_id)
            }
            functionList.charge_list?.forEach {
                functions[it.info.title] = it.info.app_id.toInt()
                if (StockHelper.checkPermission(it, info)) {
                    available.add(it.info.app_id)
                }
            }
        }
        PermissionManager.setFunctions(functions, available)

        PermissionManager.setPermissions(ZljApi.getIndexPermissions(token))

        val roles: Map<Long, TeacherList.TeacherRolesListInfo>? =
            if (TextUtils.isEmpty(token)) null else ZljApi.getTeacherRoles(token)
        val vipRooms = HashSet<Long>()
        ZljApi.getTeacherList(4)?.forEach {
            if (it.profile != null && it.profile.is_viproom == "on") {
                vipRooms.add(it.info.id)
            }
        }
        PermissionManager.setTeacherRoles(roles, vipRooms)
    }
}
