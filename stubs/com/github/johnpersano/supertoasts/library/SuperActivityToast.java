// Stand-in for SuperToasts' SuperActivityToast (the app uses it as a field type only).
package com.github.johnpersano.supertoasts.library;

import android.content.Context;
import android.view.View;

public class SuperActivityToast extends SuperToast {
    public interface OnButtonClickListener {
        void onClick(View view);
    }

    public SuperActivityToast(Context context) {
        super(context);
    }
}
