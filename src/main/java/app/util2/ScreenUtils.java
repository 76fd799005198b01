/*
 * Measures screen parts and converts units. Sizes come from WindowManager, DisplayMetrics and
 * system dimen resources, and cutout and navigation-bar checks inspect the activity's decor view.
 * adaptScreenDensity rewrites the application's and activity's DisplayMetrics so that the shorter
 * screen side spans 375 dp. The dp and sp conversions read those same metrics, so their results
 * follow the adapted density once it has run.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 屏幕相关
 */
public class ScreenUtils {

    /**
     * The number of dp the shorter screen side is scaled to span.
     */
    public static final float DESIGN_WIDTH = 375f;

    /**
     * Returns the status bar height only for an Activity whose navigation bar is found, on API 27
     * or lower; in every other case it returns 0.
     */
    public static int getNavigationBarOffset(Context activity) {
        int statusBarHeight = 0;
        if (activity instanceof Activity) {
            boolean hasNavigationBar = hasNavigationBar((Activity) activity);
            if (hasNavigationBar) {
                Log.e("liangtou", "isNavigationBarExist true");
                if (Build.VERSION.SDK_INT <= 27) {
                    statusBarHeight = getStatusBarHeight(activity);
                }
            } else {
                Log.e("liangtou", "isNavigationBarExist false");
            }
        }
        return statusBarHeight;
    }

    public static int getNavigationBarHeight(@Nullable Context context) {
        if (context == null) {
            return 0;
        }
        // The Settings.Global key defaults to 0. Only when it reads 0 is the navigation bar height
        // looked up; any other value gives 0.
        boolean show = Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) == 0;
        if (show) {
            int height = 0;
            // 获取系统资源
            Resources resources = context.getResources();
            // 获取导航栏高度的资源ID
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the dimen does not exist, and the height then stays 0.
            if (resourceId != 0) {
                // 获取导航栏高度
                height = resources.getDimensionPixelSize(resourceId);
            }
            return height;
        } else {
            return 0;
        }
    }

    /**
     * 获取屏幕的高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // With a null WindowManager, the fresh DisplayMetrics keeps its zero fields, so 0 is
        // returned.
        if (wm != null) {//wm不为空时才能获取屏幕高度
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }

    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.widthPixels;
    }

    /**
     * 获取屏幕的高度
     */
    public static int getOrientationScreenHeight(Context context) {
        // In portrait this is heightPixels; otherwise it takes widthPixels, the side that is the
        // height in portrait.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//获取设备方向-竖屏
            return context.getResources().getDisplayMetrics().heightPixels;
        } else {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
    }

    /**
     * 获取状态栏高度（​状态栏：显示时间/电池电量的地方）
     */
    public static int getStatusBarHeight(Context context) {
        Resources system = Resources.getSystem();
        int resourceId = system.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight;
        // Falls back to 25 dp when the system dimen is missing; at density 3 that is 25 × 3 + 0.5
        // = 75.5, which truncates to 75.
        if (resourceId != 0) {
            // 根据资源ID获取响应的尺寸值
            statusBarHeight = system.getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = dpToPx(context, 25);
        }
        return statusBarHeight;
    }

    /**
     * 判断当前屏幕是否有刘海
     */
    public static boolean hasDisplayCutout(@Nullable Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean cutoutSupport = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout cutout = null;
            try {
                // getRootWindowInsets is null before the view is attached; the resulting exception
                // is caught and the method reports no cutout.
                cutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cutout != null) {
                cutoutSupport = true;
            }
        }
        return cutoutSupport;
    }

    /**
     * 判断是否有虚拟按键
     */
    public static boolean hasNavigationBar(@NonNull Activity activity) {
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                // Matches a direct decor-view child whose id resolves to the resource entry name
                // navigationBarBackground.
                if (vp.getChildAt(i).getId() != View.NO_ID && "navigationBarBackground".equals(
                        activity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void adaptScreenDensity(@NonNull Activity activity) {
        DisplayMetrics systemMetrics = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics appMetrics =
                activity.getApplication().getResources().getDisplayMetrics();

        // For example, 1080 by 2340 px gives a density of 1080 / 375 = 2.88 and a dpi of 460
        // (460.8 truncated). The scaled density keeps the system font-scale ratio.
        final float newDensity = Math.min(appMetrics.widthPixels,
                appMetrics.heightPixels) / DESIGN_WIDTH;
        final int newDensityDpi = (int) (160 * newDensity);
        final float newScaleDensity =
                newDensity * (systemMetrics.scaledDensity / systemMetrics.density);

        //Application
        appMetrics.density = newDensity;
        // The application metrics are written first, then the activity's own metrics, which can be
        // a separate object.
        appMetrics.densityDpi = newDensityDpi;
        appMetrics.scaledDensity = newScaleDensity;

        //Activity
        appMetrics = activity.getResources().getDisplayMetrics();
        appMetrics.density = newDensity;
        appMetrics.densityDpi = newDensityDpi;
        appMetrics.scaledDensity = newScaleDensity;
    }

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel; for example, 10
        // dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }


    public static int dpToPxTypedValue(Context context, float dpValue) {
        // applyDimension's result is truncated without rounding, so it can be 1 lower than dpToPx;
        // 27.5 becomes 27 here.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int divideRounded(float a, float b) {
        // A b of zero gives infinity, which the cast clamps to Integer.MAX_VALUE for positive a.
        return (int) (a / b + 0.5f);
    }


    public static int spToPx(Context context, float spValue) {
        // scaledDensity includes the user's font scale, so sp results grow with larger system
        // text.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) ((spValue * scale) + 0.5f);
    }


}
