/*
 * Draws four bars whose heights follow a sine of one shared phase. startWave runs a ValueAnimator
 * that sweeps the phase through a full turn every 900 ms and redraws on each frame. stopWave
 * cancels it and redraws the bars at rest. Detaching from the window stops the wave, so the
 * animator does not outlive the view.
 */
package com.syvenex.zlj.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Small equaliser that shows a room is live: four bars rising and falling while the wave runs.
 */
public class AudioWaveView extends View {
    private static final int BARS = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public AudioWaveView(Context context) {
        super(context);
        paint.setColor(0xFFFF5A3C);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF5A3C);
    }

    public void startWave() {
        // A second start while the wave runs is ignored, so no second animator is stacked on the
        // first.
        if (animator != null && animator.isRunning()) return;
        animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopWave() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // With phase 0 the bars redraw at their rest heights. For example, bar 0 sits at 0.3 of
        // the height.
        phase = 0;
        invalidate();
    }

    public void stopAnimation() {
        stopWave();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopWave();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        float slot = w / (float) BARS;
        float barWidth = slot * 0.6f;
        for (int i = 0; i < BARS; i++) {
            // The level stays between 0.3 and 1 of the height, and each bar lags the previous one
            // by 0.9 rad. At phase 0, bar 1 is at 0.3+0.7*sin(0.9), about 0.85.
            float level = 0.3f + 0.7f * (float) Math.abs(Math.sin(phase + i * 0.9));
            // Each bar takes 60% of its quarter-width slot and is centred in that slot.
            float left = getPaddingLeft() + i * slot + (slot - barWidth) / 2;
            float top = getPaddingTop() + h * (1 - level);
            canvas.drawRect(left, top, left + barWidth, getPaddingTop() + h, paint);
        }
    }
}
