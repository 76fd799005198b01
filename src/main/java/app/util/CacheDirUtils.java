package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Cache directory: the external one when the storage is mounted, else the internal one.
 */
public class CacheDirUtils {

    public static File getDiskCacheDir(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = context.getExternalCacheDir();
            if (dir != null) {
                return dir;
            }
        }
        return context.getCacheDir();
    }
}
