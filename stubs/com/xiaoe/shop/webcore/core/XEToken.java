// Stand-in for the XiaoE shop web SDK's login token (cookie name and value handed to the shop page).
package com.xiaoe.shop.webcore.core;

public class XEToken {
    private final String tokenKey;
    private final String tokenValue;

    public XEToken(String tokenKey, String tokenValue) {
        this.tokenKey = tokenKey;
        this.tokenValue = tokenValue;
    }

    String getTokenKey() {
        return tokenKey;
    }

    String getTokenValue() {
        return tokenValue;
    }
}
