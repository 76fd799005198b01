package com.syvenex.zlj.model;

/**
 * Answer of the code and one-key logins: the new login token.
 */
public class TokenIdObject {
    public String token;

    public String getToken() {
        return token;
    }
}
