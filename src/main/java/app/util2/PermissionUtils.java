/*
 * Helpers around notification permission. One shows a dialog that can send the user to
 * notification settings, one checks whether notifications are enabled, and one logs every static
 * field of AppOpsManager through reflection.
 */
package app.util2;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import app.util.DebugLog;
import androidx.core.app.NotificationManagerCompat;

public class PermissionUtils {

    public static void dumpAppOpsFields(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        Class<?> appOpsManagerClass = appOpsManager.getClass();

        Field[] fields = appOpsManagerClass.getDeclaredFields();
        for (Field field : fields) {
            // Only static fields are read, so the instance passed to get has no effect.
            // setAccessible opens private fields as well.
            if (Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                try {
                    new StringBuilder().append("所有值").append(field.getName()).append(" = ")
                            .append(field.get(appOpsManager + "\n"));
                    DebugLog.error(
                    "" +
                            "所有值" + field.getName() + " = " + field.get(appOpsManager));

                } catch (IllegalAccessException e) {
                    // An access failure is rethrown unchecked, which aborts the rest of the dump.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    // 弹出通知权限开启协商弹出框
    public static void showPermissionDialog(final Activity activity,String message) {
        // The positive button dismisses the dialog and passes the activity to
        // StockUtils.openNotificationSettings; the negative button only dismisses it.
        new AlertDialog.Builder(activity)
                .setTitle("通知权限申请")
                .setMessage(message)

                .setPositiveButton("设置通知权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        StockUtils.openNotificationSettings(activity);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 是否打开了通知权限
     */
    public static boolean isNotificationEnabled(Context context) {
        // True unless the user has blocked notifications for this app.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
