package app.toast;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

import com.github.johnpersano.supertoasts.library.SuperToast;

/**
 * Builds the property animators that show and hide a toast. Each exit animation mirrors its entry
 * animation, with the start and end values swapped.
 */
public class ToastAnimations {

    /**
     * Default properties
     */
    public static final long DURATION = 250;
    /**
     * This is an alias of DURATION, so both names always hold the same 250 ms.
     */
    public static final long DEFAULT_DURATION = DURATION;

    /**
     * ObjectAnimator's PropertyValuesHolder keys
     */
    public static final String ALPHA = "alpha";
    /**
     * ObjectAnimator resolves these keys by name on the animated object, so they must match its
     * property names exactly. A misspelled key leaves that property unanimated.
     */
    public static final String TRANSLATION_X = "translationX";
    public static final String TRANSLATION_Y = "translationY";
    public static final String SCALE_X = "scaleX";
    public static final String SCALE_Y = "scaleY";

    /**
     * Returns the exit {@link android.animation.Animator} for the view of {@code toast},
     * chosen by the toast's animation type.
     *
     * @param toast          The toast whose view is animated
     * @return Animator The exit animator
     */
    public static Animator getExitAnimator(SuperToast toast) {

        // Create the alpha PropertyValuesHolder
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat(ALPHA, 1.0f, 0.0f);

        Animator animatorSet;

        // Type 1 and any unknown value only fade out. Type 2 moves translationX from 0 to 500,
        // type 3 scales both axes to 0, and type 4 moves translationY from 0 to 250, each while
        // fading.
        switch (toast.getAnimations()) {
            case 1:
                animatorSet = ObjectAnimator.ofPropertyValuesHolder(toast.getView(), pvhAlpha).setDuration(DURATION);
                break;
            case 2:
                PropertyValuesHolder pvhExitTranslationX = PropertyValuesHolder.ofFloat(TRANSLATION_X, 0f, 500f);
                animatorSet = ObjectAnimator.ofPropertyValuesHolder(toast.getView(), pvhExitTranslationX, pvhAlpha).setDuration(DURATION);
                break;
            case 3:
                PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat(SCALE_X, 1.0f, 0.0f);
                PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat(SCALE_Y, 1.0f, 0.0f);
                animatorSet = ObjectAnimator.ofPropertyValuesHolder(toast.getView(), pvhScaleX, pvhScaleY, pvhAlpha).setDuration(DURATION);
                break;
            case 4:
                // TRANSLATION_Y, matching the entry animation for type 4.
                PropertyValuesHolder pvhExitTranslationY = PropertyValuesHolder.ofFloat(TRANSLATION_Y, 0f, 250f);
                animatorSet = ObjectAnimator.ofPropertyValuesHolder(toast.getView(), pvhExitTranslationY, pvhAlpha).setDuration(DURATION);
                break;
            default: {
                animatorSet = ObjectAnimator.ofPropertyValuesHolder(toast.getView(), pvhAlpha).setDuration(DURATION);
            }
        }

        return animatorSet;
    }

    /**
     * Returns the entry {@link android.animation.Animator} for the view of {@code toast},
     * chosen by the toast's animation type.
     *
     * @param toast          The toast whose view is animated
     * @return Animator The entry animator
     */
    public static Animator getEntryAnimator(SuperToast toast) {

        // Create the alpha PropertyValuesHolder
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat(ALPHA, 0.0f, 1.0f);

        Animator animatorSet;

        // The type numbers match getExitAnimator. Type 2 enters from -500 on X, type 3 grows from
        // zero scale, type 4 rises from 250 on Y, and unknown types fade in like type 1.
        switch (toast.getAnimations()) {
            case 1:
                animatorSet = ObjectAnimator.ofPropertyValuesHolder(toast.getView(), pvhAlpha).setDuration(DURATION);
                break;
            case 2:
                // The toast starts at -500 and leaves towards +500, so it enters from one side and
                // exits by the other.
                PropertyValuesHolder pvhEntryTranslationX = PropertyValuesHolder.ofFloat(TRANSLATION_X, -500f, 0f);
                animatorSet = ObjectAnimator.ofPropertyValuesHolder(toast.getView(), pvhEntryTranslationX, pvhAlpha).setDuration(DURATION);
                break;
            case 3:
                PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat(SCALE_X, 0.0f, 1.0f);
                PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat(SCALE_Y, 0.0f, 1.0f);
                animatorSet = ObjectAnimator.ofPropertyValuesHolder(toast.getView(), pvhScaleX, pvhScaleY, pvhAlpha).setDuration(DURATION);
                break;
            case 4:
                pvhEntryTranslationX = PropertyValuesHolder.ofFloat(TRANSLATION_Y, 250f, 0f);
                animatorSet = ObjectAnimator.ofPropertyValuesHolder(toast.getView(), pvhEntryTranslationX, pvhAlpha).setDuration(DURATION);
                break;
            // Alpha animation
            default:
                animatorSet = ObjectAnimator.ofPropertyValuesHolder(toast.getView(), pvhAlpha).setDuration(DURATION);

                break;
        }

        return animatorSet;
    }

    /**
     *
     * Returns the entry and exit animation resources depending on {@code animationType}.
     *
     * @param animationType Type of animation to use
     * @return int The resource Id for the animation type
     */
    public static int getAnimationStyle(int animationType) {

        // Uses the same type numbers as the animators. Unknown values fall back to
        // Animation_Toast, just as type 1 does.
        switch(animationType) {
            case 1:
                return android.R.style.Animation_Toast;
            case 2:
                return android.R.style.Animation_Translucent;
            case 3:
                return android.R.style.Animation_Dialog;
            case 4:
                return android.R.style.Animation_InputMethod;
            default:
                return android.R.style.Animation_Toast;
        }
    }
}
