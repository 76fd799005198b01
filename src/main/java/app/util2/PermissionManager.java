/*
 * Answers permission queries from in-memory data. Index permissions and teacher roles are swapped
 * for new collections through volatile fields, so a reader sees either the whole old set or the
 * whole new set. The function map, the usable ids and the VIP-room teachers are instead cleared
 * and refilled in place. Expiry fields are in seconds and are multiplied by 1000 before being
 * compared with System.currentTimeMillis().
 */
package app.util2;

import android.content.Context;

import com.syvenex.zlj.model.PermissionInfoObject;
import com.syvenex.zlj.model.TeacherList;
import com.syvenex.zlj.model.v2.PermissionObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.PermissionHelper;

/**
 * 用户权限：指标权限、功能权限、老师权限、软件等级。AppInitializer 从服务端加载后写入这里，
 * 查询都只读这里保存的数据。
 */
public class PermissionManager {

    /** 功能名 -> 功能 id（功能目录里的全部功能） */
    public static Map<String, Integer> keyLevels = new HashMap<>();
    /** 同 keyLevels */
    public static Map<String, Integer> funMap = keyLevels;
    /** 指标权限：res_id 为指标编号，mask 为可用市场（1 << 市场类型） */
    public static volatile List<PermissionObject.DataEntity> permissions = new ArrayList<>();
    /** 老师 id -> 用户在该老师处的权限 */
    public static volatile Map<Long, TeacherList.TeacherRolesListInfo> teacherRoles = new HashMap<>();

    /** 用户可用的功能 id */
    private static final Set<Long> quotaIds = new HashSet<>();
    /** 开有 VIP 房间的老师 id */
    private static final Set<Long> vipRoomTeachers = new HashSet<>();
    private static PermissionInfoObject.DataBean permissionInfo;

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    static void setPermissionInfo(PermissionInfoObject.DataBean info) {
        permissionInfo = info;
    }

    /**
     * keyLevels is refilled in place, never replaced, because funMap points to the same map;
     * putting a new map in keyLevels would leave funMap stale.
     */
    static void setFunctions(Map<String, Integer> functions, Set<Long> availableIds) {
        keyLevels.clear();
        keyLevels.putAll(functions);
        quotaIds.clear();
        quotaIds.addAll(availableIds);
    }

    /**
     * A loop in checkPermission keeps iterating the list it started with, and a null list becomes
     * an empty one.
     */
    static void setPermissions(List<PermissionObject.DataEntity> list) {
        List<PermissionObject.DataEntity> updated = new ArrayList<>();
        if (list != null) {
            updated.addAll(list);
        }
        permissions = updated;
    }

    /**
     * roles may be null, which gives an empty map; a null vipRooms would throw in addAll.
     */
    static void setTeacherRoles(Map<Long, TeacherList.TeacherRolesListInfo> roles, Set<Long> vipRooms) {
        Map<Long, TeacherList.TeacherRolesListInfo> updatedRoles = new HashMap<>();
        if (roles != null) {
            updatedRoles.putAll(roles);
        }
        teacherRoles = updatedRoles;
        vipRoomTeachers.clear();
        vipRoomTeachers.addAll(vipRooms);
    }

    /**
     * Afterwards the boolean queries answer false and the level getters answer 0 until the next
     * load.
     */
    public static void clear() {
        permissionInfo = null;
        keyLevels.clear();
        quotaIds.clear();
        permissions = new ArrayList<>();
        teacherRoles = new HashMap<>();
        vipRoomTeachers.clear();
    }

    /**
     * 指标 indexCode 在 marketType 市场（StockUtils.getMarketType）是否可用：免费指标，或未过期的授权。
     */
    public static boolean checkPermission(int indexCode, int marketType) {
        // Any one matching entry is enough. Example: marketType 2 tests bit 1 << 2 = 4, so mask 5
        // (bits 0 and 2) passes. The entry then counts if freeDefault is 1 or if expire * 1000 is
        // after now.
        long now = System.currentTimeMillis();
        for (PermissionObject.DataEntity entity : permissions) {
            if (entity.res_id == indexCode && (entity.mask & (1 << marketType)) != 0
                    && (entity.freeDefault == 1 || entity.expire * 1000 > now)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasPermission(int indexCode, int marketType) {
        return checkPermission(indexCode, marketType);
    }

    /** 无权限时提示该指标需要开通 */
    public static void applySetting(Context context, int indexCode, boolean isDefaultService) {
        // Does not check the permission itself; it always shows the tip, using the name from
        // StockUtils.getIndicatorName.
        PermissionHelper.showTipInContext(context, StockUtils.getIndicatorName(indexCode), isDefaultService);
    }

    public static boolean hasPermissions() {
        return !permissions.isEmpty();
    }

    /**
     * An empty list reads as not loaded, even for a user who simply has no index permissions.
     */
    public static boolean isPermissionLoaded() {
        return !permissions.isEmpty();
    }

    /** 已加载且全部指标权限都可用 */
    public static boolean isAllPermission() {
        // Ignores res_id and mask: each entry must be free or unexpired.
        if (permissions.isEmpty()) {
            return false;
        }
        long now = System.currentTimeMillis();
        for (PermissionObject.DataEntity entity : permissions) {
            if (entity.freeDefault != 1 && entity.expire * 1000 <= now) {
                return false;
            }
        }
        return true;
    }

    /** id 的功能（或资源）用户是否可用 */
    public static boolean hasQuotaById(Integer id) {
        // From Java, an int argument picks the long overload by widening, and that overload also
        // checks teacher roles. Only an Integer object reaches this method, and null gives false.
        return id != null && quotaIds.contains(id.longValue());
    }

    /** id 的功能可用，或 id 是用户持有权限（can_view）的老师 */
    public static boolean hasQuotaById(long id) {
        return quotaIds.contains(id) || canViewTeacher(id);
    }

    public static boolean canViewTeacher(long teacherId) {
        TeacherList.TeacherRolesListInfo info = teacherRoles.get(teacherId);
        return info != null && info.can_view;
    }

    public static boolean canVipTeacher(long teacherId) {
        TeacherList.TeacherRolesListInfo info = teacherRoles.get(teacherId);
        return info != null && info.can_vip;
    }

    public static boolean isVip(long teacherId) {
        return canVipTeacher(teacherId);
    }

    public static boolean hasVipRoom(long teacherId) {
        return vipRoomTeachers.contains(teacherId);
    }

    /** 到期时间（秒），没有权限时为 0 */
    public static long getTeacherExpire(long teacherId) {
        TeacherList.TeacherRolesListInfo info = teacherRoles.get(teacherId);
        return info == null ? 0 : info.expire;
    }

    /** 剩余天数，已过期时 <= 0 */
    public static long getRemainingDays(long teacherId) {
        // A positive remainder rounds up to whole days, a negative one toward zero. Example: 1.5
        // days left gives 2, 1 ms left gives 1, expired 1.5 days ago gives -1, and expired under a
        // day ago gives 0.
        long left = getTeacherExpire(teacherId) * 1000 - System.currentTimeMillis();
        if (left <= 0) {
            return left / DAY_MILLIS;
        }
        return (left + DAY_MILLIS - 1) / DAY_MILLIS;
    }

    public static String getTeacherRoleTitle(long teacherId) {
        TeacherList.TeacherRolesListInfo info = teacherRoles.get(teacherId);
        return info == null || info.role_title == null ? "" : info.role_title;
    }

    /** 未过期的软件等级中最高的 level，没有时为 0 */
    public static int getPermissionLevel() {
        PermissionInfoObject.SoftLevel level = currentLevel();
        return level == null ? 0 : level.level;
    }

    /** 当前软件等级的 level_id，没有时为 0 */
    public static int getAppLevelId() {
        PermissionInfoObject.SoftLevel level = currentLevel();
        return level == null ? 0 : level.level_id;
    }

    /**
     * Reading the field once keeps the null check and the loop on the same object. Among unexpired
     * entries the highest level wins, and on a tie the first one stays.
     */
    private static PermissionInfoObject.SoftLevel currentLevel() {
        PermissionInfoObject.DataBean info = permissionInfo;
        if (info == null || info.UserSoftLevel == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        PermissionInfoObject.SoftLevel best = null;
        for (PermissionInfoObject.SoftLevel level : info.UserSoftLevel) {
            if (level.expired * 1000 > now && (best == null || level.level > best.level)) {
                best = level;
            }
        }
        return best;
    }
}
