/*
 * Shows a toast-like popup by adding a view straight to the activity's WindowManager as a
 * translucent window that cannot take focus or touches. The constructor runs init, which fills the
 * shared layout params and fetches the WindowManager; makeText builds a text content view and
 * stores the duration. show posts showRunnable to the handler, which calls addView, and then
 * schedules hideRunnable, which calls removeView. The field view tracks what is attached now,
 * while contentView holds what the next addView will attach.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvenex.zlj.R;

public class CustomToast {

    public static final int DURATION_SHORT = 2000;

    public static final int DURATION_LONG = 3500;

    /**
     * Built with no Looper argument, so it uses the Looper of the thread that constructs the
     * toast, and both runnables run on that thread.
     */
    public final Handler handler = new Handler();

    public Activity activity;

    /**
     * A value of zero or less makes show skip the scheduled hide, so the view stays until cancel
     * runs.
     */
    public int duration = CustomToast.DURATION_SHORT;

    public View view;

    public View contentView;

    public int gravity = Gravity.CENTER;

    public int xOffset, yOffset;

    public float horizontalMargin, verticalMargin;

    public WindowManager windowManager;

    public final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

    public CustomToast(Activity activity) {

        this.init(activity);

    }

    public final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            addView();
        }
    };

    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            removeView();
        }
    };

    public static CustomToast makeText(Activity activity, CharSequence text, int duration) {

        CustomToast toast = new CustomToast(activity);

        LinearLayout linearLayout = new LinearLayout(activity);

        TextView textView = new TextView(activity);

        textView.setText(text);

        textView.setTextColor(Color.WHITE);

        textView.setGravity(Gravity.CENTER);

        linearLayout.setBackgroundResource(R.drawable.bg_toast);

        // The text box is half the screen width wide and a tenth of it tall; on a 1080-pixel-wide
        // screen that is 540 by 108 pixels.
        linearLayout.addView(textView, activity.getResources().getDisplayMetrics().widthPixels/2, activity.getResources().getDisplayMetrics().widthPixels/10);

        toast.setContentView(linearLayout);

        toast.setDuration(duration);

        return toast;

    }

    /**
     * Detaches only when the view still has a parent, but clears the field in every case, so a
     * later addView starts fresh.
     */
    public final void removeView() {

        if (view != null) {

            if (view.getParent() != null) {

                windowManager.removeView(view);

            }

            view = null;

        }

    }

    public final void addView() {
        
        // When contentView is already the attached view, nothing is re-added, so a second show
        // before the hide does not add the view twice.
        if (view != contentView) {

            removeView();

            view = contentView;

            params.gravity = gravity;

            // This passes only when both horizontal gravity bits are set, as with FILL_HORIZONTAL,
            // so the weight stretches the window across the screen; the default CENTER does not
            // pass.
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.HORIZONTAL_GRAVITY_MASK) {

                params.horizontalWeight = 1.0f;

            }

            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.VERTICAL_GRAVITY_MASK) {

                params.verticalWeight = 1.0f;

            }

            params.x = xOffset;

            params.y = yOffset;

            params.verticalMargin = verticalMargin;

            params.horizontalMargin = horizontalMargin;

            if (view.getParent() != null) {

                windowManager.removeView(view);

            }

            // The field view already points at contentView even if this add is skipped for a
            // finishing or destroyed activity.
            if (!activity.isFinishing() && !activity.isDestroyed()) {

                windowManager.addView(view, params);

            }

        }

    }

    public final void init(Activity activity) {

        this.activity = activity;

        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        params.width = WindowManager.LayoutParams.WRAP_CONTENT;

        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON

                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE

                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        params.format = PixelFormat.TRANSLUCENT;

        params.windowAnimations = android.R.style.Animation_Toast;

        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;

        params.setTitle("Toast");

        Context context = this.activity;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (windowManager != null) {

            this.windowManager = windowManager;

        }

    }

    public void setGravity(int gravity, int xOffset, int yOffset) {

        this.gravity = gravity;

        this.xOffset = xOffset;

        this.yOffset = yOffset;

    }

    public void setMargins(float horizontalMargin, float verticalMargin) {

        this.horizontalMargin = horizontalMargin;

        this.verticalMargin = verticalMargin;

    }

    public void show() {

        // The hide delay is counted from this call, not from the moment the posted add runs.
        this.handler.post(showRunnable);

        if (duration > 0) {

            this.handler.postDelayed(hideRunnable, duration);

        }

    }

    public int getDuration() {
        return duration;
    }

    public int getGravity() {
        return gravity;
    }

    public float getHorizontalMargin() {
        return horizontalMargin;
    }

    public float getVerticalMargin() {
        return verticalMargin;
    }

    public View getContentView() {
        return contentView;
    }

    public int getXOffset() {
        return xOffset;
    }

    public int getYOffset() {
        return yOffset;
    }

    public void cancel() {

        // A hide already scheduled by show stays queued; when it runs later, view is null, so it
        // does nothing.
        handler.post(hideRunnable);

    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

}
