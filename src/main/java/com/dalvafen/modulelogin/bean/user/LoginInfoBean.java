package com.dalvafen.modulelogin.bean.user;

/**
 * The data part of the phone-login reply: the session token and its lifetime in seconds.
 */
public class LoginInfoBean {

    private String accessToken;

    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
