// Stand-in for skin-support's SkinPreference: the chosen skin name, kept in the app's preferences ("" is the default skin).
package skin.support.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the chosen skin name in private preferences; before init, reads return the empty default
 * and writes are dropped.
 */
public class SkinPreference {
    private static final String FILE = "skin";
    private static final String KEY_SKIN_NAME = "skin_name";
    private static SkinPreference instance;
    private final SharedPreferences prefs;

    private SkinPreference(Context context) {
        prefs = context == null ? null : context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        instance = new SkinPreference(context.getApplicationContext());
    }

    public static synchronized SkinPreference getInstance() {
        if (instance == null) instance = new SkinPreference(null);
        return instance;
    }

    public String getSkinName() {
        return prefs == null ? "" : prefs.getString(KEY_SKIN_NAME, "");
    }

    public void setSkinName(String name) {
        if (prefs != null) prefs.edit().putString(KEY_SKIN_NAME, name).apply();
    }
}
