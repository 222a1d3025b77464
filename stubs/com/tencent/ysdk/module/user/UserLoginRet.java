// Stand-in for Tencent YSDK (sign-in and billing are not rebuilt here): only the members the app calls.
package com.tencent.ysdk.module.user;

/**
 * A login: flag 0 when signed in.
 */
public class UserLoginRet {
    public int flag;
    public int platform;
    public String open_id;
    public String pf;
    public String pf_key;
    public String accessToken;
    public String payToken;
    public String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
