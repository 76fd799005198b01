/*
 * Plays a "like" burst: the frame inflates an icon and a DotsView. startLikeAnimation swaps the
 * icon to the liked image and runs three animators at once. Two of them scale the icon up with an
 * overshoot, and the third drives the dots' progress from 0 to 1. The icon stays disabled until
 * the whole set ends. Every constructor calls initViews, so both child fields are set before any
 * other method runs.
 */
package com.syvenex.zlj.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syvenex.zlj.R;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 用于点赞动画效果
 */
public class LikeAnimationView extends FrameLayout {
    public ImageView likeImageView;
    public DotsView dotsView;
    public AnimatorSet animatorSet;
    public boolean animationEnabled = true;

    /**
     * The interpolators are static and stateless, so every instance shares the same objects.
     * Tension 4 makes the scale shoot well past 1 before it settles back.
     */
    public final static DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    public final static AccelerateDecelerateInterpolator accelerateDecelerateInterpolator =
            new AccelerateDecelerateInterpolator();
    public final static OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4);


    public LikeAnimationView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public LikeAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LikeAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Clipping is turned off on this frame so the overshooting icon and the spreading dots can
     * draw past its bounds. The layout is attached to this frame, so both children can be found by
     * id straight after the inflate.
     */
    public final void initViews() {
        setClipChildren(false);
        setClipToPadding(false);
        LayoutInflater.from(getContext()).inflate(R.layout.view_like_button, this, true);


        likeImageView = findViewById(R.id.ivLike);
        dotsView = findViewById(R.id.vDotsView);
    }

    public void startLikeAnimation() {

        likeImageView.setImageResource(R.mipmap.icon_like);
        likeImageView.setEnabled(false);
        // Cancels any property animation still running on the icon so it cannot fight with the
        // scale animators below. The scale and dots progress are then reset to their starting
        // values.
        likeImageView.animate().cancel();
        likeImageView.setScaleX(0);
        likeImageView.setScaleY(0);
        dotsView.setCurrentProgress(0);
        animatorSet = new AnimatorSet();

        ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(likeImageView, ImageView.SCALE_Y, 0.2f, 1f);
        bounceAnimY.setDuration(550);
        bounceAnimY.setStartDelay(0);
        bounceAnimY.setInterpolator(overshootInterpolator);

        ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(likeImageView, ImageView.SCALE_X, 0.2f, 1f);
        bounceAnimX.setDuration(550);
        bounceAnimX.setStartDelay(0);
        bounceAnimX.setInterpolator(overshootInterpolator);

        // ObjectAnimator calls dotsView.setCurrentProgress by this property name on every frame.
        // The dots start 100 ms after the icon and run 850 ms, so the whole set lasts 950 ms,
        // while the icon's scale finishes at 550 ms.
        ObjectAnimator dotsAnim = ObjectAnimator.ofFloat(dotsView, "currentProgress", 0, 1);
        dotsAnim.setDuration(850);
        dotsAnim.setStartDelay(100);
        dotsAnim.setInterpolator(accelerateDecelerateInterpolator);

        animatorSet.playTogether(bounceAnimY, bounceAnimX, dotsAnim);
        // Re-enables the icon only when the full set ends. Taps during the 950 ms animation are
        // therefore ignored by the disabled image view.
        animatorSet.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                likeImageView.setEnabled(true);
            }
        });
        animatorSet.start();
    }

    public void setImage(int resId){

        likeImageView.setImageResource(resId);

    }
}
