/*
 * Base for setting up a phone-number auth page. It holds the host activity, that activity's
 * application context and the auth helper, and subclasses implement configure() to register their
 * views and UI settings on the helper. create2 picks the subclass from a type code.
 * createOtherLoginView builds a rounded, bordered text button that subclasses can register.
 * adjustForOrientation stores the screen size in dp into widthPx and heightPx.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvenex.zlj.view.shape.RTextView;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import app.util2.ScreenUtils;

public abstract class AuthPageConfig {
    public Activity activity;
    public Context appContext;
    /**
     * Only adjustForOrientation fills these two fields, so both stay 0 until it runs. They hold dp
     * values, with width and height swapped when the chosen rotation is 1 or 3.
     */
    public int widthPx;
    public int heightPx;
    public PhoneNumberAuthHelper authHelper;

    public AuthPageConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.authHelper = authHelper;
    }

    public abstract void configure();

    /**
     * Builds a full-width, centered button 45dp tall. marginTop is given in dp and converted,
     * while the left and right margins of 85 go to setMargins as raw pixels.
     */
    public View createOtherLoginView(int marginTop) {
        RTextView view = new RTextView(activity);
        view.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPxTypedValue(activity, 45.0F));
        layoutParams.setMargins(85, ScreenUtils.dpToPxTypedValue(appContext, marginTop), 85, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        view.setText("其他登录方式");
        view.getHelper().setBackgroundColor(appContext.getResources().getColor(com.syvenex.zlj.R.color.white));
        view.getHelper().setBorderColor(Color.parseColor("#FF9469"));
        view.getHelper().setBorderWidth(1);
        view.getHelper().setCornerRadius(20.0F);
        view.setTextColor(Color.parseColor("#FF5A00"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Only type 0 is mapped, to the portrait config. Any other type returns null, so callers must
     * check the result before calling configure().
     */
    public static AuthPageConfig create2(int type, Activity activity, PhoneNumberAuthHelper authHelper) {
        if (type == 0) {
            return new PortraitAuthPageConfig(activity, authHelper);
        }
        return null;
    }

    public void adjustForOrientation(int orientation) {
        int heightDp = ScreenUtils.pxToDp(appContext, ScreenUtils.getScreenHeight(appContext));
        int widthDp = ScreenUtils.pxToDp(appContext, ScreenUtils.getScreenWidth(appContext));
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Orientation 3 is ActivityInfo's SCREEN_ORIENTATION_BEHIND, so the activity's own
        // requested orientation is used in its place.
        if (orientation == 3) {
            orientation = activity.getRequestedOrientation();
        }

        // Landscape request codes (0, 6, 11) force rotation 1 and portrait codes (1, 7, 12) force
        // rotation 2. Any other code keeps the display's current rotation. Example: with heightDp
        // 780, widthDp 360 and orientation 0, rotation becomes 1, so widthPx is 780 and heightPx
        // is 360.
        if (orientation == 0 || orientation == 6 || orientation == 11){
            rotation = 1;
        } else if (orientation == 1 || orientation == 7 || orientation == 12){
            rotation = 2;
        }

        switch(rotation){
            case 0:
            case 2:
                widthPx = widthDp;
                heightPx = heightDp;
                break;
            case 1:
            case 3:
                widthPx = heightDp;
                heightPx = widthDp;
                break;
            default:
                break;
        }
    }

    public void release() {
    }
}
