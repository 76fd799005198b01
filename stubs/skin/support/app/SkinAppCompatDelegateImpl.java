// Stand-in for skin-support's AppCompat delegate: only the default skin is used, so it is AppCompat's own delegate.
package skin.support.app;

import android.app.Activity;

import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;

public class SkinAppCompatDelegateImpl {
    public static AppCompatDelegate get(Activity activity, AppCompatCallback callback) {
        return AppCompatDelegate.create(activity, callback);
    }
}
