/*
 * Serializable record of one login: an int loginTime plus area, phoneType and ip strings. It has
 * no logic.
 */
package com.dalvafen.http.pojo.user;

import java.io.Serializable;

public class LoginInfoDetail implements Serializable {
    /**
     * loginTime is a primitive int, so it reads 0 when unset. Nothing here fixes its unit.
     */
    private int loginTime;
    private String area;
    private String phoneType;
    private String ip;

    public String getArea() {
        return area;
    }

    public String getIp() {
        return ip;
    }

    public int getLoginTime() {
        return loginTime;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLoginTime(int loginTime) {
        this.loginTime = loginTime;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }
}
