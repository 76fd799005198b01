/*
 * Shows short text toasts through one shared Toast with a custom layout, created on first use from
 * the application context and reused afterwards. Each call cancels the current toast, sets the new
 * text and gravity, and posts show() on PermissionHelper.getMainHandler with a 200 ms delay.
 */
package app.util;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;

import app.util2.ScreenUtils;

public class ToastUtils {
    public static Toast toast;
    public static com.github.johnpersano.supertoasts.library.SuperActivityToast supertoast;
    public static TextView toastTextView;

    /**
     * Evaluated when the class loads, so MyApplication.context must be set before ToastUtils is
     * first used.
     */
    public static int TOAST_PADDING = ScreenUtils.dpToPx(MyApplication.context, 12.0F);

    public static void cancelCurrentToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    public static void showToast(Context context, String text) {
        showToastWithGravity(context, text, Gravity.CENTER);
    }

    public static void showToastResId(Context context, int resId) {
        String text = context.getString(resId);
        showToastWithGravity(context, text, Gravity.CENTER);
    }

    public static Toast getCurrentToast() {
        return toast;
    }

    public static void showToastWithGravity(Context context, String text, int gravity) {
        // Null or empty text shows nothing, and this includes the null messages that the error
        // handlers may pass.
        if (TextUtils.isEmpty(text))
            return;
        Html.fromHtml("<font color='#ffffff'>" + text + "</font>");

        if (context == null)return;
        if (toast == null) {
            // The toast, its view and toastTextView are created together, so toastTextView is set
            // whenever toast is non-null.
            toast = new Toast(context.getApplicationContext());

            View view = LayoutInflater.from(context.getApplicationContext())
                    .inflate(R.layout.v2_toast_view, null);
            toastTextView = view.findViewById(R.id.tv_toast_tips);
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
        } else {
            cancelCurrentToast();
        }

        //用try处理异常
        try {
            toastTextView.setText(text);
            // Gravity is applied on every call and overrides the CENTER set at creation.
            toast.setGravity(gravity, 0, 0);

            // 延迟200ms后显示
            PermissionHelper.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The shared toast is read when the delay ends, so after several quick calls
                    // each show displays the text set by the latest one.
                    if (getCurrentToast() != null) {
                        getCurrentToast().show();
                    }
                }
            }, 200L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToastWithAppContext(String text) {
        showToastWithGravity(MyApplication.context, text, Gravity.CENTER);
    }

}
