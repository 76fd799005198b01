/*
 * Dialog whose window is set up from a DialogBuilder. It shows the builder's view and cannot be
 * dismissed by back or outside touches. It sits at the builder's gravity and spans the screen
 * width, with its height wrapping the content.
 */
package app.picker;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class MediaDialog extends Dialog {
    public Activity activity;
    public View contentView;
    public int gravity;

    /**
     * Reads the default display's metrics through the activity's window manager; only widthPixels
     * is used here.
     */
    public final DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = activity.getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        return metrics;
    }


    public MediaDialog(DialogBuilder builder) {
        super(builder.context);
        // The builder's context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) builder.context;
        this.contentView = builder.contentView;
        this.gravity = builder.gravity;
    }


    public MediaDialog(DialogBuilder builder, int themeResId) {
        super(builder.context, themeResId);
        this.activity = (Activity) builder.context;
        this.contentView = builder.contentView;
        this.gravity = builder.gravity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        assert window != null;
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Clears the decor view's padding so the content fills the width set below rather than an
        // inset window.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.gravity = gravity;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attr.width = getDisplayMetrics(activity).widthPixels;
        window.setAttributes(attr);

    }
}
