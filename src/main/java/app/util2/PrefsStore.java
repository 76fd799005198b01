/*
 * Wraps one private SharedPreferences file, opened by name in the constructor, with one-line put
 * and get methods. Each put opens its own editor and applies it. Getters without a default return
 * "", 0, 0L or false for missing keys.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 命名的 SharedPreferences 文件（"sp_user"、"sp_setting" ...）。put 方法立即写入。
 */
public class PrefsStore {

    private final SharedPreferences preferences;

    public PrefsStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Returns a fresh editor each time; nothing is saved until the caller calls apply() or
     * commit() on it, and getEditor behaves the same.
     */
    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    public SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once, so a following get sees the new value, and
        // it writes to disk in the background.
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        // Throws ClassCastException if the key holds a non-String value, as SharedPreferences does
        // for each typed getter.
        return preferences.getString(key, "");
    }

    public String getStringWithDefault(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public int getIntWithDefault(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public long getLongWithDefault(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getBooleanWithDefault(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void clear() {
        // Removes every key in this file only; clearAll does the same.
        preferences.edit().clear().apply();
    }

    public void clearAll() {
        preferences.edit().clear().apply();
    }
}
