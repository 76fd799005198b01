/*
 * Builds a short horizontal shake animation for a view.
 */
package app.util2;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * View animations.
 */
public class AnimUtils {

    /** Horizontal shake, used on an empty input. */
    public static Animation createShake(Context context) {
        TranslateAnimation shake = new TranslateAnimation(0, ScreenUtils.dpToPx(context, 6), 0, 0);
        // CycleInterpolator(5) swings the view between +6 dp and -6 dp five times within the 500
        // ms duration.
        shake.setInterpolator(new CycleInterpolator(5));
        shake.setDuration(500);
        return shake;
    }
}
