/*
 * Holds two strings, user and lastUserName, each read and written as given and null until set.
 */
package com.dalvafen.http.pojo.user;

/**
 * 用户缓存信息
 */
public class UserCache2XInfo {

    private String user;
    private String lastUserName;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getLastUserName() {
        return lastUserName;
    }

    public void setLastUserName(String lastUserName) {
        this.lastUserName = lastUserName;
    }
}
