package app.adapter;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import v0.g0_2;
import v0.n0_2;

/**
 * Animates added items. By default they slide in from one root-view width to the right; when
 * rotateEnabled is set they swing about the X axis instead.
 */
public class ListItemAnimator extends vc.a_2 {
    public static float rotationDegrees = 60;
    public boolean rotateEnabled;
    public int offset;

    public ListItemAnimator() {
    }

    public ListItemAnimator(Interpolator interpolator) {
        z = interpolator;
    }

    /**
     * The stagger grows linearly, by a quarter of m() per position. Negative positions get no
     * delay.
     */
    public final long getDelay(int position) {
        if (position < 0) return 0;

        return Math.abs( position * m() / 4);
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public boolean E(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
        final int position = newHolder.getAdapterPosition();
        if (rotateEnabled) {

            ObjectAnimator animator;
            // Neighbouring items swing in opposite directions. The amplitude halves after each
            // pair, e.g. 60, -60, 30, -30, 15, -15, 0 degrees.
            if (position % 2 == 0) {
                animator = ObjectAnimator.ofFloat(newHolder.itemView, "RotationX", rotationDegrees, -rotationDegrees, rotationDegrees / 2, -rotationDegrees / 2, rotationDegrees / 4, -rotationDegrees / 4, 0);
            } else {
                animator = ObjectAnimator.ofFloat(newHolder.itemView, "RotationX", -rotationDegrees, rotationDegrees, -rotationDegrees / 2, rotationDegrees / 2, -rotationDegrees / 4, rotationDegrees / 4, 0);
            }
            animator.setDuration(1200);
            animator.setInterpolator(z);
            animator.start();

        } else {
            final int trFrom = newHolder.itemView.getRootView().getWidth();
            g0_2.l2(newHolder.itemView, trFrom);

            g0_2.f(newHolder.itemView)
                    .x(0)
                    .q(m())
                    .r(z)
                    .u(getDelay(position - offset))
                    .s(new n0_2() {
                        @Override
                        public void a(View view) {

                        }

                        @Override
                        public void b(View view) {
                            g0_2.f(view).u(0L);
                        }

                        @Override
                        public void c(View view) {

                        }
                    })
                    .w();
        }

        return true;
    }

    @Override
    public void l0(RecyclerView.ViewHolder holder) {
        int trTo = holder.itemView.getRootView().getWidth();
        g0_2.f(holder.itemView)
                .x(trTo)
                .q(p())
                .r(z)
                .s(new i_2(holder))
                .u(u0(holder))
                .w();
    }

    @Override
    public void i0(RecyclerView.ViewHolder holder) {
        g0_2.f(holder.itemView)
                .x(0)
                .q(m())
                .r(z)
                .s(new h_2(holder))
                .u(t0(holder))
                .w();
    }

    @Override
    public void w0(RecyclerView.ViewHolder holder) {
        final int trFrom = holder.itemView.getRootView().getWidth();
        g0_2.l2(holder.itemView, trFrom);
    }
}
