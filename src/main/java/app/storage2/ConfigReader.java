/*
 * Looks a key up through SystemFiles. If that throws or gives an empty result, it reads
 * ".SystemConfig/<key>" through ExternalFiles instead.
 */
package app.storage2;

import java.io.File;

import android.text.TextUtils;

/**
 * 系统配置文件读取类
 */
public final class ConfigReader {

    public static String readConfig(String key) {
        String result = "";
        try {
            result = SystemFiles.read(key);
        } catch (Throwable ex) {
        }
        if (TextUtils.isEmpty(result)) {
            String path = ".SystemConfig" + File.separator + key;
            result = ExternalFiles.read(path);
        }
        return result;
    }
}
