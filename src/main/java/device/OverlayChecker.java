package device;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.syvenex.zlj.MyApplication;

/**
 * vivo's own "background pop-up" permission, kept by its permission manager.
 */
public class OverlayChecker {

    private static final Uri VIVO_START_BG_ACTIVITY =
            Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity");

    /** True when vivo's permission manager does not allow this app to open screens from the background. */
    public static boolean isRestricted() {
        if (!"vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
            return false;
        }
        Context context = MyApplication.context;
        try (Cursor cursor = context.getContentResolver().query(VIVO_START_BG_ACTIVITY, null,
                "pkgname = ?", new String[]{context.getPackageName()}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // currentstate 0 is allowed, 1 is denied
                return cursor.getInt(cursor.getColumnIndexOrThrow("currentstate")) != 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
