/*
 * Builds toast backgrounds and button selectors from integer type codes. createBackground maps a
 * Style's frame value to one of three drawables, and the rounded ones get their corner radius in
 * pixels from dpToPx. getButtonDrawableRes maps a button type to a selector resource and falls
 * back to the standard selector.
 */
package app.toast;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import com.github.johnpersano.supertoasts.library.R;
import com.github.johnpersano.supertoasts.library.Style;

public class ToastDrawables {

    public static int dpToPx(int dp) {
        // Uses the system display metrics, so no Context is needed, and rounds to the nearest
        // pixel; for example, 24 dp at density 2.0 gives 48 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }

    /**
     * style.frame picks the shape: 1 gives 4 dp corners, 2 gives 24 dp corners, and 3 gives a plain
     * color with square corners.
     */
    public static Drawable createBackground(Style style, int backgroundColor) {
        switch(style.frame) {
            case 1: {
                return createSlightlyRoundedBackground(backgroundColor);
            }
            case 2: {
                return createRoundedBackground(backgroundColor);
            }
            case 3: {
                return createColorDrawable(backgroundColor);
            }
            // Writes 3 back into the caller's Style, so later reads of style.frame match the
            // background that was actually drawn.
            default: {
                // Unknown types fall back to a plain color background
                style.frame = 3;
                return createColorDrawable(backgroundColor);
            }
        }
    }

    /**
     * Unknown types get the same standard selector as type 1; unlike createBackground, nothing is
     * written back.
     */
    public static int getButtonDrawableRes(int type) {
        switch (type) {
            case 1: {
                return R.drawable.selector_button_standard;
            }
            case 2: {
                return R.drawable.selector_button_kitkat;
            }
            case 3: {
                return R.drawable.selector_button_lollipop;
            }
            default: {
                return R.drawable.selector_button_standard;
            }
        }
    }

    public static GradientDrawable createRoundedBackground(int color) {
        GradientDrawable shape = new GradientDrawable();
        // The radius is converted once per call, so each drawable gets the pixel size for the
        // current display density.
        int radius = dpToPx(24);

        shape.setCornerRadius(radius);
        shape.setColor(color);
        return shape;
    }

    public static GradientDrawable createSlightlyRoundedBackground(int color) {
        GradientDrawable shape = new GradientDrawable();
        int radius = dpToPx(4);

        shape.setCornerRadius(radius);
        shape.setColor(color);
        return shape;
    }

    public static ColorDrawable createColorDrawable(int color) {
        return new ColorDrawable(color);
    }
}
