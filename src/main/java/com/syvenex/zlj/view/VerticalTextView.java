/*
 * A TextSwitcher whose factory builds single-line TextViews in the current colour and size.
 * startAutoScroll copies the texts, sets slide-up animations, shows the first text and schedules
 * the runnable next on a main-thread handler. next moves to the following text with wrap-around
 * and reposts itself. The cycle runs until stopAutoScroll removes it or the view is detached.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line vertical marquee: shows the given texts in turn, each sliding up into place.
 * start/startAutoScroll take the texts, the slide duration and the time each text stays (ms).
 */
public class VerticalTextView extends TextSwitcher {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> texts = new ArrayList<>();
    private int textColor = 0xFF000000;
    /**
     * In sp. The factory uses it for views it builds, and setTextStyle applies it to views that
     * already exist.
     */
    private float textSize = 16;
    private long interval;
    private int index;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (texts.isEmpty()) return;
            // Wraps around: with 3 texts the index goes 0, 1, 2, 0.
            index = (index + 1) % texts.size();
            setText(texts.get(index));
            // Reposts itself, so the single removeCallbacks in stopAutoScroll ends the whole
            // cycle.
            handler.postDelayed(this, interval);
        }
    };

    public VerticalTextView(Context context) {
        this(context, null);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewSwitcher.setFactory builds both child views right away, so they start with the
        // default black 16 sp. setTextStyle is what restyles them later.
        setFactory(() -> {
            TextView t = new TextView(getContext());
            t.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            t.setMaxLines(1);
            t.setTextColor(textColor);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            return t;
        });
    }

    /** Colour and size (sp) of the texts. */
    public void setTextStyle(int color, float size) {
        textColor = color;
        textSize = size;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        }
    }

    /**
     * An int overload that forwards to startAutoScroll.
     */
    public void start(List<String> items, int animDuration, int interval) {
        startAutoScroll(items, animDuration, interval);
    }

    public void stop() {
        stopAutoScroll();
    }

    public void startAutoScroll(List<String> items, long animDuration, long interval) {
        // Cancels any pending step before the texts are replaced, so an old cycle cannot index
        // into the new list.
        stopAutoScroll();
        texts.clear();
        if (items != null) texts.addAll(items);
        // A null or empty list leaves the current text shown and schedules nothing.
        if (texts.isEmpty()) return;
        this.interval = interval;
        // The in animation starts one own height below (1) and ends at 0. The out animation goes
        // from 0 to one height above (-1). Together they slide the text up.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
        index = 0;
        // setCurrentText shows the first text without running the animations.
        setCurrentText(texts.get(0));
        // A single text is shown and never rotates.
        if (texts.size() > 1) {
            handler.postDelayed(next, interval);
        }
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending post so next does not run, or hold this view through the handler,
        // after detach.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
