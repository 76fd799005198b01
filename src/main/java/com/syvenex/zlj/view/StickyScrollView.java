/*
 * On every scroll change, walks the direct children of the first child and finds the last sticky
 * section scrolled past and the first one below it. The pinned section is shifted down by the
 * scroll distance past its top and raised above the rest. The shift is capped so the next sticky
 * section pushes it up.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

/**
 * ScrollView whose sections tagged "sticky" (direct children of its content layout) stay pinned
 * at the top once scrolled past, until the next sticky section pushes them away.
 */
public class StickyScrollView extends NestedScrollView {
    public static final String STICKY_TAG = "sticky";

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        pinStickyViews(t);
    }

    private void pinStickyViews(int scrollY) {
        // Only the first child is searched, and within it only the direct children tagged
        // "sticky".
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) return;
        ViewGroup content = (ViewGroup) getChildAt(0);
        View pinned = null;
        View next = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (!STICKY_TAG.equals(child.getTag())) continue;
            // Every sticky child is reset first, so a section that is no longer pinned falls back
            // to its own place.
            child.setTranslationY(0);
            ViewCompat.setTranslationZ(child, 0);
            // After the loop, pinned is the last sticky child whose top is at or above the scroll,
            // and next is the first sticky child after it.
            if (child.getTop() <= scrollY) {
                pinned = child;
            } else if (pinned != null && next == null) {
                next = child;
            }
        }
        if (pinned != null) {
            float offset = scrollY - pinned.getTop();
            if (next != null) {
                // Caps the shift so the pinned section's bottom meets the next section's top. For
                // example, with pinned at 100–150, next at 300 and scroll 280, the shift is
                // min(180, 150) = 150, so pinned sits at 250–300.
                offset = Math.min(offset, next.getTop() - pinned.getBottom());
            }
            pinned.setTranslationY(offset);
            // Raised so it draws above the content scrolling underneath it.
            ViewCompat.setTranslationZ(pinned, 1f);
        }
    }
}
