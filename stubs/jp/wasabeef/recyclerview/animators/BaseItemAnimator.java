// Stand-in for recyclerview-animators' BaseItemAnimator with the 3.x Java API the app's ListItemAnimator extends (mInterpolator, the *Impl hooks, DefaultAddVpaListener/DefaultRemoveVpaListener); the served 4.x has another API. Working: removals and moves run at once, additions after the removals, each through the subclass's hooks; items of one batch follow one another by an eighth of the duration. Changes are not animated unless the subclass does it.
package jp.wasabeef.recyclerview.animators;

import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemAnimator extends SimpleItemAnimator {
    protected Interpolator mInterpolator = new LinearInterpolator();

    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingMoves = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> moveAnimations = new ArrayList<>();

    /** Starts the removal of the holder's view; the listener must be a DefaultRemoveVpaListener (or call its work). */
    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    /** Starts the addition of the holder's view from the state preAnimateAddImpl gave it. */
    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    /** Puts an added view where its animation starts (nothing by default). */
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
    }

    /**
     * The library staggers each addition by the holder's adapter position times a quarter of the
     * add duration. This stub uses the holder's index among the running additions and an eighth.
     * With a 300 ms duration, index 2 waits 2 * 300 / 8 = 75 ms.
     */
    protected long getAddDelay(RecyclerView.ViewHolder holder) {
        return Math.max(0, addAnimations.indexOf(holder)) * getAddDuration() / 8;
    }

    /**
     * The library uses the holder's old position times a quarter of the remove duration. This stub
     * uses the holder's index among the running removals and an eighth.
     */
    protected long getRemoveDelay(RecyclerView.ViewHolder holder) {
        return Math.max(0, removeAnimations.indexOf(holder)) * getRemoveDuration() / 8;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        preAnimateAddImpl(holder);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        endAnimation(holder);
        int dx = toX - fromX;
        int dy = toY - fromY;
        if (dx == 0 && dy == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        view.setTranslationX(-dx);
        view.setTranslationY(-dy);
        pendingMoves.add(holder);
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
        // The library cross-fades the old and new views over the change duration when the holders
        // differ. This stub reports both as finished at once and returns false, so nothing is
        // animated.
        if (oldHolder == newHolder) return animateMove(oldHolder, fromX, fromY, toX, toY);
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null) dispatchChangeFinished(newHolder, false);
        return false;
    }

    @Override
    public void runPendingAnimations() {
        boolean removals = !pendingRemovals.isEmpty();
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            removeAnimations.add(holder);
            animateRemoveImpl(holder);
        }
        pendingRemovals.clear();
        for (RecyclerView.ViewHolder holder : pendingMoves) {
            moveAnimations.add(holder);
            animateMoveImpl(holder);
        }
        pendingMoves.clear();
        if (pendingAdditions.isEmpty()) return;
        final List<RecyclerView.ViewHolder> additions = new ArrayList<>(pendingAdditions);
        pendingAdditions.clear();
        addAnimations.addAll(additions);
        Runnable adder = new Runnable() {
            @Override
            public void run() {
                for (RecyclerView.ViewHolder holder : additions) {
                    if (addAnimations.contains(holder)) animateAddImpl(holder);
                }
            }
        };
        if (removals) {
            ViewCompat.postOnAnimationDelayed(additions.get(0).itemView, adder, getRemoveDuration());
        } else {
            adder.run();
        }
    }

    private void animateMoveImpl(final RecyclerView.ViewHolder holder) {
        dispatchMoveStarting(holder);
        ViewCompat.animate(holder.itemView).translationX(0).translationY(0).setDuration(getMoveDuration())
                .setListener(new VpaListenerAdapter() {
                    @Override
                    public void onAnimationCancel(View view) {
                        view.setTranslationX(0);
                        view.setTranslationY(0);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        ViewCompat.animate(view).setListener(null);
                        if (!moveAnimations.remove(holder)) return;
                        dispatchMoveFinished(holder);
                        dispatchFinishedWhenDone();
                    }
                }).start();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        ViewCompat.animate(view).cancel();
        if (pendingMoves.remove(holder)) {
            view.setTranslationX(0);
            view.setTranslationY(0);
            dispatchMoveFinished(holder);
        }
        if (pendingRemovals.remove(holder)) {
            dispatchRemoveFinished(holder);
        }
        if (pendingAdditions.remove(holder)) {
            clear(view);
            dispatchAddFinished(holder);
        }
        // animations cancelled before they started report nothing themselves
        if (addAnimations.remove(holder)) {
            clear(view);
            dispatchAddFinished(holder);
        }
        if (removeAnimations.remove(holder)) {
            clear(view);
            dispatchRemoveFinished(holder);
        }
        if (moveAnimations.remove(holder)) {
            view.setTranslationX(0);
            view.setTranslationY(0);
            dispatchMoveFinished(holder);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        List<RecyclerView.ViewHolder> all = new ArrayList<>();
        all.addAll(pendingMoves);
        all.addAll(pendingRemovals);
        all.addAll(pendingAdditions);
        all.addAll(moveAnimations);
        all.addAll(removeAnimations);
        all.addAll(addAnimations);
        for (RecyclerView.ViewHolder holder : all) endAnimation(holder);
    }

    @Override
    public boolean isRunning() {
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty() || !pendingMoves.isEmpty()
                || !addAnimations.isEmpty() || !removeAnimations.isEmpty() || !moveAnimations.isEmpty();
    }

    private void dispatchFinishedWhenDone() {
        if (!isRunning()) dispatchAnimationsFinished();
    }

    /** Back to the plain state a recycled or finished view must have. */
    private static void clear(View view) {
        view.setAlpha(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setRotation(0);
        view.setRotationX(0);
        view.setRotationY(0);
    }

    private static class VpaListenerAdapter implements ViewPropertyAnimatorListener {
        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
        }

        @Override
        public void onAnimationCancel(View view) {
        }
    }

    /** Ends an addition: the view is made plain again and RecyclerView is told. */
    protected class DefaultAddVpaListener extends VpaListenerAdapter {
        private final RecyclerView.ViewHolder holder;

        public DefaultAddVpaListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchAddStarting(holder);
        }

        @Override
        public void onAnimationCancel(View view) {
            clear(view);
        }

        @Override
        public void onAnimationEnd(View view) {
            clear(view);
            ViewCompat.animate(view).setListener(null);
            if (!addAnimations.remove(holder)) return;
            dispatchAddFinished(holder);
            dispatchFinishedWhenDone();
        }
    }

    /** Ends a removal: the view is made plain again for reuse and RecyclerView is told. */
    protected class DefaultRemoveVpaListener extends VpaListenerAdapter {
        private final RecyclerView.ViewHolder holder;

        public DefaultRemoveVpaListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchRemoveStarting(holder);
        }

        @Override
        public void onAnimationCancel(View view) {
            clear(view);
        }

        @Override
        public void onAnimationEnd(View view) {
            clear(view);
            ViewCompat.animate(view).setListener(null);
            if (!removeAnimations.remove(holder)) return;
            dispatchRemoveFinished(holder);
            dispatchFinishedWhenDone();
        }
    }
}
