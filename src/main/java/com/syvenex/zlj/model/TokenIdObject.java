package com.syvenex.zlj.model;

/**
 * A login answer: the user's token.
 */
public class TokenIdObject {

    private String token;

    public String getToken() {
        return token;
    }
}
