// Stand-in for the Gensee SDK's display helper: dp to pixels.
package com.gensee.utils;

import android.content.Context;

public class DisplayMetricsUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
