package com.dalvafen.http.pojo.user;

/**
 * One account used on this phone; password in plain text once read back.
 */
public class UsualLoginUserInfo {
    private String name;
    private String password;
    private int priority;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
