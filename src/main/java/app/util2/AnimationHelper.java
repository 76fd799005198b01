/*
 * Plays a two-second horizontal slide on a view and loads the app's XML animation resources
 * through AnimationUtils. The slide is built in code on each call. Each static loader inflates a
 * new Animation from one resource, so callers can start or cancel it without affecting the others.
 */
package app.util2;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.syvenex.zlj.R;

/**
 * 动画辅助类
 *
 */

public class AnimationHelper {

    public final void startTranslateAnimation(View view, float fromXDelta, float toXDelta) {
        Math.random();
        // Deltas are in pixels relative to the view's current position. Both Y values are zero, so
        // the view moves only sideways.
        TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
        animation.setDuration(2000);
        // Every callback is empty, so this listener has no effect on the animation.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // 开始动画
        view.startAnimation(animation);
    }

    public static Animation loadBottomToTopAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.bottom_to_top);
    }

    public static Animation loadRotateRefreshAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.rotate_refresh);
    }

    public static Animation loadShakeAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.shake);
    }

    public static Animation loadToBigAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.to_big);
    }


    public static Animation loadItemTranslateAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.item_translate);
    }
}
