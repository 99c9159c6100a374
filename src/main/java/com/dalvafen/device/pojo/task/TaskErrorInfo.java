/*
 * Collects the outcome of a setup task: an overall setup tag, a timeout flag, and separate enum
 * codes for the wifi, search, connect, vcon and bluetooth stages. Every field starts as null or
 * false and changes only through setters, so any stage that was never set reads back as null.
 */
package com.dalvafen.device.pojo.task;

import com.dalvafen.device.dev.DeviceSetupTag;

public class TaskErrorInfo {

    private DeviceSetupTag errCode;
    private boolean isTimeout;
    /**
     * The stage codes are typed as raw Enum, so each one can hold a constant from any enum type,
     * and a reader has to know which type was stored in order to compare it.
     */
    private Enum wifiCode;
    private Enum searchCode;
    private Enum connectCode;
    private Enum vconCode;
    private Enum bluetoothCode;

    public Enum getBluetoothCode() {
        return bluetoothCode;
    }

    public Enum getConnectCode() {
        return connectCode;
    }

    public DeviceSetupTag getErrCode() {
        return errCode;
    }

    public Enum getSearchCode() {
        return searchCode;
    }

    public Enum getVconCode() {
        return vconCode;
    }

    public Enum getWifiCode() {
        return wifiCode;
    }

    public boolean isTimeout() {
        return isTimeout;
    }

    public void setBluetoothCode(Enum bluetoothCode) {
        this.bluetoothCode = bluetoothCode;
    }

    public void setConnectCode(Enum connectCode) {
        this.connectCode = connectCode;
    }

    public void setErrCode(DeviceSetupTag errCode) {
        this.errCode = errCode;
    }

    public void setSearchCode(Enum searchCode) {
        this.searchCode = searchCode;
    }

    public void setTimeout(boolean timeout) {
        isTimeout = timeout;
    }

    public void setVconCode(Enum vconCode) {
        this.vconCode = vconCode;
    }

    public void setWifiCode(Enum wifiCode) {
        this.wifiCode = wifiCode;
    }

    @Override
    public String toString() {
        // Unset codes print as the text null, for example "errCode=null, isTimeout=false".
        return "TaskErrorInfo{" +
                "errCode=" + errCode +
                ", isTimeout=" + isTimeout +
                ", wifiCode=" + wifiCode +
                ", searchCode=" + searchCode +
                ", connectCode=" + connectCode +
                ", vconCode=" + vconCode +
                ", bluetoothCode=" + bluetoothCode +
                '}';
    }
}
