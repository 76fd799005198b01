/*
 * Animates RecyclerView items by sliding them horizontally across the width of the root view.
 * Added rows enter from the right edge, and removed rows leave toward it. A change either shakes
 * the new row about its X axis with shrinking swings or slides it in with a stagger that grows
 * with the row's position. The stagger subtracts offset from the adapter position first.
 * setAnimDuration sets all four durations at once, but the rotation always runs for a fixed time.
 */
package app.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

public class ListItemAnimator extends jp.wasabeef.recyclerview.animators.BaseItemAnimator {
    /**
     * This is static, so changing it alters the swing amplitude, in degrees, for every instance.
     */
    public static float rotationDegrees = 60;
    public boolean rotateEnabled;
    public int offset;

    public ListItemAnimator() {
    }

    public ListItemAnimator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    /**
     * The stagger grows linearly, by a quarter of getAddDuration() per position. Negative positions get no
     * delay.
     */
    public final long getDelay(int position) {
        if (position < 0) return 0;

        // The product is long arithmetic and is divided as an integer. With an add duration of 300
        // ms, position 2 waits 150 ms and position 3 waits 225 ms.
        return Math.abs( position * getAddDuration() / 4);
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /** One duration for additions, removals, moves and changes. */
    public void setAnimDuration(long duration) {
        setAddDuration(duration);
        setRemoveDuration(duration);
        setMoveDuration(duration);
        setChangeDuration(duration);
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
        // The parity of this position picks the swing direction, and the position minus offset
        // sets the slide stagger.
        final int position = newHolder.getAdapterPosition();
        // the old row is let go at once; the new one when its animation ends
        if (oldHolder != newHolder) dispatchChangeFinished(oldHolder, true);
        if (rotateEnabled) {

            ObjectAnimator animator;
            // With rotationDegrees at 60, even rows pass through 60, -60, 30, -30, 15, -15 and 0,
            // and odd rows run the same sequence with the signs flipped.
            if (position % 2 == 0) {
                animator = ObjectAnimator.ofFloat(newHolder.itemView, "RotationX", rotationDegrees, -rotationDegrees, rotationDegrees / 2, -rotationDegrees / 2, rotationDegrees / 4, -rotationDegrees / 4, 0);
            } else {
                animator = ObjectAnimator.ofFloat(newHolder.itemView, "RotationX", -rotationDegrees, rotationDegrees, -rotationDegrees / 2, rotationDegrees / 2, -rotationDegrees / 4, rotationDegrees / 4, 0);
            }
            // The duration is fixed here and does not follow setAnimDuration.
            animator.setDuration(1200);
            animator.setInterpolator(mInterpolator);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    dispatchChangeFinished(newHolder, false);
                }
            });
            animator.start();

        } else {
            // The new row starts one root-view width to the right, which is off screen, and slides
            // back to 0.
            final int trFrom = newHolder.itemView.getRootView().getWidth();
            ViewCompat.setTranslationX(newHolder.itemView, trFrom);

            ViewCompat.animate(newHolder.itemView)
                    .translationX(0)
                    .setDuration(getAddDuration())
                    .setInterpolator(mInterpolator)
                    .setStartDelay(getDelay(position - offset))
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {

                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            // ViewCompat.animate hands back the same animator for this view each
                            // time, so the delay is cleared to keep later animations from
                            // inheriting the stagger.
                            ViewCompat.animate(view).setStartDelay(0L);
                            dispatchChangeFinished(newHolder, false);
                        }

                        @Override
                        public void onAnimationCancel(View view) {

                        }
                    })
                    .start();
        }

        // Returning true marks the change as animated; its end is reported from the end callbacks
        // above.
        return true;
    }

    @Override
    public void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        // The row slides right by the root view's width, so it leaves past the right edge.
        int trTo = holder.itemView.getRootView().getWidth();
        ViewCompat.animate(holder.itemView)
                .translationX(trTo)
                .setDuration(getRemoveDuration())
                .setInterpolator(mInterpolator)
                .setListener(new DefaultRemoveVpaListener(holder))
                .setStartDelay(getRemoveDelay(holder))
                .start();
    }

    @Override
    public void animateAddImpl(RecyclerView.ViewHolder holder) {
        // This brings the row from the offset that preAnimateAddImpl set back to its resting
        // place.
        ViewCompat.animate(holder.itemView)
                .translationX(0)
                .setDuration(getAddDuration())
                .setInterpolator(mInterpolator)
                .setListener(new DefaultAddVpaListener(holder))
                .setStartDelay(getAddDelay(holder))
                .start();
    }

    @Override
    public void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        // This sets the start point before the add animation, so the row is off screen to the
        // right until it slides in.
        final int trFrom = holder.itemView.getRootView().getWidth();
        ViewCompat.setTranslationX(holder.itemView, trFrom);
    }
}
