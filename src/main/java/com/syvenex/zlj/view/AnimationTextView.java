/*
 * A plain AppCompatTextView whose nested ClickMovementMethod turns a touch into a character offset
 * and fires the ClickableSpan found there. Callers attach it with
 * setMovementMethod(ClickMovementMethod.getInstance()). One shared instance can serve every view
 * because the method keeps no per-view state.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView of chat messages, whose links (ClickableSpan) react to taps through
 * ClickMovementMethod.
 */
public class AnimationTextView extends AppCompatTextView {

    public AnimationTextView(Context context) {
        super(context);
    }

    public AnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs the ClickableSpan under a tap; a tap outside any link is left to the view (so a click
     * listener on the message still gets it).
     */
    public static class ClickMovementMethod extends LinkMovementMethod {
        /**
         * Created lazily. getInstance has no locking, so two threads calling it at the same time
         * could each build an instance.
         */
        private static ClickMovementMethod instance;

        public static ClickMovementMethod getInstance() {
            if (instance == null) {
                instance = new ClickMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            // Only down and up are handled; every other action returns false at once.
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                return false;
            }
            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll. For example, a tap at x=50 with left padding 10 and no scroll lands on
            // layout x=40.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout == null) return false;
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            // A zero-width query at the offset returns the spans that cover that character. Only
            // the first one found is run.
            ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
            if (links.length == 0) return false;
            // Down is consumed when it lands on a link so that the matching up arrives here, but
            // the click fires only on up.
            if (action == MotionEvent.ACTION_UP) {
                links[0].onClick(widget);
            }
            return true;
        }
    }
}
