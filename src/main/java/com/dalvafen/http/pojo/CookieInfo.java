/*
 * Holds a cookie key, a cookie value and a user id as plain strings, with accessors and a
 * toString.
 */
package com.dalvafen.http.pojo;

import com.dalvafen.http.pojo.base.BaseInfo;

public class CookieInfo extends BaseInfo {

    private String cookie_key;
    private String cookie_value;
    private String user_id;

    public String getCookie_key() {
        return cookie_key;
    }

    public String getCookie_value() {
        return cookie_value;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setCookie_key(String cookie_key) {
        this.cookie_key = cookie_key;
    }

    public void setCookie_value(String cookie_value) {
        this.cookie_value = cookie_value;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        // Puts each field in single quotes, so an unset field prints as 'null'; the cookie value
        // is printed in full.
        return "CookieInfo{" +
                "cookie_key='" + cookie_key + '\'' +
                ", cookie_value='" + cookie_value + '\'' +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}
