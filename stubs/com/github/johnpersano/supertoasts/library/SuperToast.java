// Stand-in for SuperToasts' SuperToast: a text toast view with its animation type (the app reads only these two; it shows its own toasts).
package com.github.johnpersano.supertoasts.library;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class SuperToast {
    public interface OnDismissListener {
        void onDismiss(View view);
    }

    public static final int ANIMATIONS_FADE = 1;

    private final TextView view;
    private final int animations = ANIMATIONS_FADE;

    public SuperToast(Context context) {
        view = new TextView(context);
    }

    public int getAnimations() {
        return animations;
    }

    public View getView() {
        return view;
    }
}
