package com.dalvafen.http.pojo.user.database;

/**
 * Table row of an account used on this phone; priority 0 is the most recent one.
 */
public class LocalUsualLoginUser {

    private Long _id;
    private String name;
    // 加密后的密码
    private String password;
    private int priority;

    public LocalUsualLoginUser(Long _id, String name, String password, int priority) {
        this._id = _id;
        this.name = name;
        this.password = password;
        this.priority = priority;
    }

    public LocalUsualLoginUser() {
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Two rows are the same account when they have the same name.
     */
    public boolean equals(LocalUsualLoginUser other) {
        return other != null && name != null && name.equals(other.name);
    }
}
