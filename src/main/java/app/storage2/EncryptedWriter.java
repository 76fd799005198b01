/*
 * Encrypts a value with the CipherUtils key and saves it under one key in a named preference file.
 * It skips an empty file or key and a null context, and swallows every failure. It locks on its
 * own class, not on EncryptedStore's.
 */
package app.storage2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.cipher.CipherUtils;

import android.text.TextUtils;

public final class EncryptedWriter {

    public static synchronized void write(Context context, String file, String key, String value) {
        if (TextUtils.isEmpty(file) || TextUtils.isEmpty(key)) {
            return;
        }
        if (context == null) {
            return;
        }
        try {
            byte[] bytes = CipherUtils.getKey();
            value = CipherUtils.encrypt(bytes, value);
            Map<String, String> map = new HashMap<>();
            map.put(key, value);
            PreferenceStore.putAll(context, file, map);
        } catch (Throwable ex) {
        }
    }

}
