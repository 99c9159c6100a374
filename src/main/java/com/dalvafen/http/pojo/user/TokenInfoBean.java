/*
 * Holds an access token and its expiry as public fields; toString prints both, with the token text
 * in full.
 */
package com.dalvafen.http.pojo.user;

public class TokenInfoBean {

    public String accessToken;
    public int accessTokenExpire;

    @Override
    public String toString() {
        return "TokenInfoBean{" +
                "accessToken='" + accessToken + '\'' +
                ", accessTokenExpire=" + accessTokenExpire +
                '}';
    }
}
