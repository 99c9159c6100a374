/*
 * Holds one login record as four strings: IP, address, time and phone type. Each is set and read
 * through its own accessor, with no parsing or checks.
 */
package com.bradelor.moduleperson.pojo;

public class LoginLogBean {
    private String ip;
    private String address;
    private String time;
    private String phoneType;

    public String getAddress() {
        return address;
    }

    public String getIp() {
        return ip;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getTime() {
        return time;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
