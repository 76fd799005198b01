/*
 * Bottom-anchored dialog that records its content view so it can slide that view in from below and
 * slide it out again before the window closes. Each setContentView overload stores the view in
 * contentView, which animateIn and animateOut both need; called before any content is set, they
 * return without doing anything. onCreate pins the window to the bottom at full width with wrapped
 * height. animateOut plays the exit animation and posts the real dismissal only when it ends;
 * because dismiss is not overridden, calling it directly closes the dialog with no slide.
 */
package app.indicator;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.syvenex.zlj.R;

import androidx.annotation.NonNull;

public class AnimatedBottomDialog extends Dialog {
    /**
     * True from the start to the end of the exit animation; animateIn never sets it.
     */
    public boolean animating = false;
    public View contentView;
    public static final int ANIMATION_DURATION_MS = 200;

    public AnimatedBottomDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the decor padding lets the content reach the screen edges, so the MATCH_PARENT
        // width below spans the whole screen.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with a null parent, so the layout root's own layout_ attributes are not
        // applied; the dialog supplies the layout params when it attaches the view.
        contentView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        super.setContentView(contentView);
    }

    @Override
    public void setContentView(@NonNull View view) {
        this.contentView = view;
        super.setContentView(view);
    }

    @Override
    public void setContentView(@NonNull View view, ViewGroup.LayoutParams params) {
        this.contentView = view;
        super.setContentView(view, params);
    }

    public final void animateIn() {
        if (contentView == null) {
            return;
        }

        // Y moves from 1 to 0 of the view's own height, so the view starts one full height below
        // its place and ends where it was laid out; a 300 px view travels 300 px up over 200 ms
        // while fading from 0 to 1.
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        // Passing true makes both child animations use the set's interpolator, so slide and fade
        // decelerate together.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(slide);
        set.addAnimation(alpha);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(ANIMATION_DURATION_MS);
        // Fill-after keeps the end state once the animation finishes.
        set.setFillAfter(true);
        contentView.startAnimation(set);
    }

    public final void animateOut() {
        if (contentView == null) {
            return;
        }

        // The reverse of animateIn: Y goes from 0 to 1 of the view's height while alpha drops from
        // 1 to 0, and fill-after keeps the view hidden below until the window is removed.
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(slide);
        set.addAnimation(alpha);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(ANIMATION_DURATION_MS);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                // The dismissal is posted to the view's queue instead of running inside the end
                // callback, so the window is removed only after the animation callback has
                // returned.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Calls Dialog's own dismiss; any exception it throws is caught and
                            // ignored.
                            AnimatedBottomDialog.super.dismiss();
                        } catch (Exception e) {
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(set);
    }
}
