/*
 * Holds three lists of Wi-Fi scan results (user, fiveG and ap). Each starts as an empty list, so
 * the getters return non-null until a setter replaces one, and the setters store the given
 * reference as is.
 */
package com.dalvafen.device.pojo;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;

public class WifiScanInfo {
    private List<ScanResult> userList = new ArrayList<>();
    private List<ScanResult> fiveGList = new ArrayList<>();
    private List<ScanResult> apList = new ArrayList<>();

    public List<ScanResult> getApList() {
        return apList;
    }

    public List<ScanResult> getFiveGList() {
        return fiveGList;
    }

    public List<ScanResult> getUserList() {
        return userList;
    }

    public void setApList(List<ScanResult> apList) {
        this.apList = apList;
    }

    public void setFiveGList(List<ScanResult> fiveGList) {
        this.fiveGList = fiveGList;
    }

    public void setUserList(List<ScanResult> userList) {
        this.userList = userList;
    }
}
