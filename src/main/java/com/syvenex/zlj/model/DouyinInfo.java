/*
 * A plain holder for token fields, expiry values as longs and profile strings, with no logic.
 */
package com.syvenex.zlj.model;

public class DouyinInfo {

    public String token;
    public long expiresIn;
    public String refreshToken;
    public String scope;
    public String nickname;
    public String avatar;
    public String union_id;
    public long expiresTime;
    public String userID;

}
