/*
 * Reports whether the active network is connected, using ConnectivityManager. The other three
 * methods run the same check, two of them through the application context.
 */
package app.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvenex.zlj.MyApplication;

/**
 * Network state.
 */
public class NetworkUtil {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, so the result is false.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected(MyApplication.context);
    }

    public static boolean isNetworkEnabled() {
        return isNetworkConnected(MyApplication.context);
    }

    /** The network is back, so no further reconnect attempt is needed. */
    public static boolean shouldSkipReconnect(Context context) {
        return isNetworkConnected(context);
    }
}
