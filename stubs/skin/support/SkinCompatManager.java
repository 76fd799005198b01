// Stand-in for skin-support's SkinCompatManager: only the default skin's resources are used; loading a skin records its name (so the app's own night-mode checks see it) and re-skins nothing.
package skin.support;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import skin.support.app.SkinLayoutInflater;
import skin.support.utils.SkinPreference;

public class SkinCompatManager {
    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }

    private static SkinCompatManager instance;
    private final List<SkinLayoutInflater> inflaters = new ArrayList<>();
    private boolean skinStatusBarColorEnable = true;
    private boolean skinWindowBackgroundEnable = true;

    public static synchronized SkinCompatManager withoutActivity(Application application) {
        SkinPreference.init(application);
        return getInstance();
    }

    public static synchronized SkinCompatManager getInstance() {
        if (instance == null) instance = new SkinCompatManager();
        return instance;
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        inflaters.add(inflater);
        return this;
    }

    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        skinStatusBarColorEnable = enable;
        return this;
    }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        skinWindowBackgroundEnable = enable;
        return this;
    }

    /** Loads the skin last chosen: nothing to do, the default resources stay. */
    public void loadSkin() {
    }

    /** Records the skin name; its resources are not applied. */
    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        if (listener != null) listener.onStart();
        SkinPreference.getInstance().setSkinName(skinName);
        if (listener != null) listener.onSuccess();
    }

    public void restoreDefaultTheme() {
        SkinPreference.getInstance().setSkinName("");
    }
}
