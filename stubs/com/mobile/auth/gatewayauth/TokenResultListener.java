// Stand-in for the carrier one-tap login SDK's token result listener (JSON result text).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
