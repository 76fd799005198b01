// Stand-in for the carrier one-tap login SDK's auth page click listener (event code, JSON detail).
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
