/*
 * Reads and writes single encrypted string values in a named preference file, using the key from
 * CipherUtils. Both methods lock on the class, so two EncryptedStore calls never run at once.
 */
package app.storage2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.cipher.CipherUtils;

import android.text.TextUtils;

public class EncryptedStore {

    public static String load(Context context, String file, String key) {
        synchronized (EncryptedStore.class) {
            // A null context or an empty file or key returns null, the same result as an absent
            // value or a failed decrypt.
            if (context == null || TextUtils.isEmpty(file) || TextUtils.isEmpty(key)) {
                return null;
            }
            String result = null;
            try {
                String stored = PreferenceStore.getString(context, file, key, "");
                if (!TextUtils.isEmpty(stored)) {
                    byte[] value = CipherUtils.getKey();
                    result = CipherUtils.decrypt(value, stored);
                    return result;
                }
            } catch (Throwable ex) {
                // result is still null here, since it is assigned only after decrypt returns.
                return result;
            }
        }
        return null;
    }

    public static void store(Context context, String file, String key, String value) {
        synchronized (EncryptedStore.class) {
            if (TextUtils.isEmpty(file) || TextUtils.isEmpty(key)) {
                return;
            }
            if (context == null) {
                return;
            }
            // Any failure, including one during encryption, is dropped silently with no signal to
            // the caller.
            try {
                byte[] cipherBytes = CipherUtils.getKey();
                value = CipherUtils.encrypt(cipherBytes, value);
                Map<String, String> map = new HashMap<>();
                map.put(key, value);
                PreferenceStore.putAll(context, file, map);
            } catch (Throwable ex) {
            }
        }
    }

}
