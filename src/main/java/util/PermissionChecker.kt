/*
 * Answers two questions about whether the system lets this app show windows. Starting screens from
 * the background is checked through a hidden AppOpsManager method called by reflection; drawing
 * overlays is checked through Settings.
 */
package util

import android.app.AppOpsManager
import android.content.Context
import android.os.Binder
import android.os.Build
import android.provider.Settings
import com.syvenex.zlj.MyApplication

/**
 * 系统对本应用的弹窗限制：后台弹出界面（MIUI 的单独权限）、悬浮窗。
 */
object PermissionChecker {

    /** MIUI 的 "后台弹出界面" 权限对应的 AppOps 操作号 */
    private const val OP_BACKGROUND_START_ACTIVITY = 10021

    /** MIUI 上 "后台弹出界面" 未被允许；其他系统没有这项权限，为 false */
    fun isBackgroundBlocked(): Boolean {
        // Other manufacturers return false at once, without the reflection below.
        if (!"xiaomi".equals(Build.MANUFACTURER, ignoreCase = true)) {
            return false
        }
        val context: Context = MyApplication.context
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        return try {
            val method = AppOpsManager::class.java.getMethod(
                "checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
            )
            // Outside an incoming binder call, getCallingUid is this app's own uid.
            val mode = method.invoke(ops, OP_BACKGROUND_START_ACTIVITY, Binder.getCallingUid(), context.packageName) as Int
            mode != AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            // Any failure, such as the method being missing, counts as not blocked.
            false
        }
    }

    /** 悬浮窗权限未开（Android 6.0 起需要用户允许） */
    fun isOverlayBlocked(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(MyApplication.context)
    }
}
