/*
 * Writes dated logs and timestamped crash reports into subfolders of the app's internal files
 * directory, which logDir creates on demand. It also offers file copying, recursive deletion and
 * clipboard text. copyFile and copyRawResource share one copy loop but report failure differently:
 * copyFile prints the error and returns null, while copyRawResource throws.
 */
package app.util2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;

import com.syvenex.zlj.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Files: logs and crash logs under the app's files dir ("log/", "crash/"), copies, clipboard.
 */
public class FileUtils {

    private static File logDir(String name) {
        File dir = new File(MyApplication.context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A formatter is made per call because SimpleDateFormat is not thread-safe; the date follows
     * the default time zone.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** Appends the entries ("key=value" lines) and the message to today's log file. */
    public static void appendLog(Map<String, String> info, String message) {
        // Append mode gathers every call of one day into one file, and entries are written in the
        // map's iteration order. A null info throws NullPointerException after the file is opened;
        // an IOException is only printed.
        File file = new File(logDir("log"), today() + ".log");
        try (FileWriter writer = new FileWriter(file, true)) {
            for (Map.Entry<String, String> entry : info.entrySet()) {
                writer.write(entry.getKey() + "=" + entry.getValue() + "\n");
            }
            writer.write(message);
            writer.write("\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Writes the device info and the stack trace to a new file in "crash/"; returns that file. */
    public static File saveCrashLog(String deviceInfo, Throwable throwable) {
        // The writer does not append, so two crashes in the same millisecond share a name and the
        // later one replaces the earlier.
        String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.CHINA).format(new Date());
        File file = new File(logDir("crash"), "crash_" + time + ".log");
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(deviceInfo);
            writer.write("\n");
            writer.write(trace.toString());
        } catch (IOException e) {
            e.printStackTrace();
            // Null means no crash file was written.
            return null;
        }
        return file;
    }

    public static String getDeviceInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        // If the package lookup fails, only the Build lines are returned.
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sb.append("versionName=").append(pi.versionName).append("\n");
            sb.append("versionCode=").append(pi.versionCode).append("\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb.append("brand=").append(Build.BRAND).append("\n");
        sb.append("model=").append(Build.MODEL).append("\n");
        sb.append("sdk=").append(Build.VERSION.SDK_INT).append("\n");
        sb.append("release=").append(Build.VERSION.RELEASE).append("\n");
        return sb.toString();
    }

    /** A new, not yet existing file in the pictures directory. */
    public static File createPhotoFile() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Only the path is made; the file itself is not created, and calls in the same millisecond
        // return the same path.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** Copies src to dest; returns dest, or null when the copy failed. */
    public static File copyFile(File src, File dest) {
        // An existing dest is truncated, and after a failure it may stay partly written.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
            return dest;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Copies a raw resource to dirPath/fileName. */
    public static void copyRawResource(Context context, String dirPath, String fileName, int rawId) throws IOException {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try (InputStream in = context.getResources().openRawResource(rawId);
             OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            copy(in, out);
        }
    }

    /**
     * Neither stream is closed here; the callers' try-with-resources does that.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /** Deletes the directory and everything in it. */
    public static boolean deleteDir(File dir) {
        // Null or a missing path gives false without deleting anything.
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Failures on children are ignored. The result comes only from deleting dir
                    // itself, which fails if anything remains inside. A plain file also works:
                    // listFiles gives null and the file is deleted directly.
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // Without a clipboard service nothing happens.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
