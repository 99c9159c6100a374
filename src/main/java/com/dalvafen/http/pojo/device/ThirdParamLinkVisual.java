/*
 * Holds four strings for a third-party device: productKey, deviceName, deviceSecret and masterKey.
 * ThirdDeviceInfo keeps one of these in its thirdParam field and calls clone on it when it copies
 * itself, so the copy gets its own instance.
 */
package com.dalvafen.http.pojo.device;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class ThirdParamLinkVisual implements Serializable {

    private String productKey;      //联微系统productKey
    private String deviceName;      //deviceName
    private String deviceSecret;    //deviceSecret
    private String masterKey;       //服务器访问key，一个productKey的下的所有设备（token）一致

    @NonNull
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Builds a new instance instead of calling super.clone(), so no CloneNotSupportedException
        // is thrown and the result is never null, as @NonNull states. Sharing the String
        // references does not tie the two objects together, because Strings are immutable and the
        // setters replace the reference.
        ThirdParamLinkVisual thirdParamLinkVisual = new ThirdParamLinkVisual();
        thirdParamLinkVisual.productKey = productKey;
        thirdParamLinkVisual.deviceName = deviceName;
        thirdParamLinkVisual.deviceSecret = deviceSecret;
        return thirdParamLinkVisual;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public String getMasterKey() {
        return masterKey;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    public void setMasterKey(String masterKey) {
        this.masterKey = masterKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    @Override
    public String toString() {
        return "ThirdParamLinkVisual{" +
                "productKey='" + productKey + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceSecret='" + deviceSecret + '\'' +
                ", masterKey='" + masterKey + '\'' +
                '}';
    }
}
