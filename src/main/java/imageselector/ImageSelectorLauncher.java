/*
 * Starts the image selector activity for a result, after storing the config in a static field that
 * getConfig returns later. open stops with a toast and launches nothing when the config has no
 * image loader or no SD card is reported. A null config returns silently.
 */
package imageselector;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.xiaoe.shop.webcore.R;
import com.xiaoe.shop.webcore.jssdk.image.imageselector.ImageSelectorActivity;

import imageutils.SdCardUtils;

/**
 * Launcher that go imageChooseActivity.
 *
 */
public class ImageSelectorLauncher {

    public static ImageSelectorConfig config;

    /**
     * go image choose activity.
     * @param activity activity
     * @param config config
     */
    public static void open(Activity activity, ImageSelectorConfig config){
        if(config == null) return;
        // The config is stored before the checks, so it replaces the previous one even when the
        // launch is then refused.
        ImageSelectorLauncher.config = config;
        if (ImageSelectorLauncher.config.getImageLoader() == null) {
            Toast.makeText(activity, R.string.open_camera_fail, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!SdCardUtils.hasSdCard()) {
            Toast.makeText(activity, R.string.empty_sdcard,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivityForResult(
                new Intent(activity,
                        ImageSelectorActivity.class),
                ImageSelectorLauncher.config.getRequestCode());
    }

    /**
     * Get Image Select Config
     * @return
     */
    public static ImageSelectorConfig getConfig() {
        return config;
    }
}
