/*
 * Reads text files bundled in the app's assets and parses them as JSON into a nested list of
 * floats. loadFloatLists is a thin Gson layer over readAssetFile.
 */
package assets;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

public class AssetUtils {
    /**
     * Lines are joined with no separator, so a file holding "a" and "b" on two lines yields "ab".
     * On an IOException the stack trace is printed and whatever was read so far is returned,
     * possibly an empty string.
     */
    public static String readAssetFile(Context context, String filename) {
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager assetManager = context.getResources().getAssets();
            InputStream inputStream = assetManager.open(filename);
            InputStreamReader streamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(streamReader);

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            bufferedReader.close();
            streamReader.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static List<List<Float>> loadFloatLists(Context context, String fileName) {
        String json = readAssetFile(context, fileName);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds
        // List<List<Float>>. For example, [[1,2.5],[3]] gives two lists holding 1.0, 2.5 and 3.0.
        Type floatListType = new TypeToken<List<List<Float>>>() {
        }.getType();

        return gson.fromJson(json, floatListType);
    }
}
