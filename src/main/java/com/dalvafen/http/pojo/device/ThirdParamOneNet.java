/*
 * Holds three strings for a third-party device: thirdDeviceId, productKey and masterKey, each null
 * until set. Unlike ThirdParamLinkVisual, it has no clone method.
 */
package com.dalvafen.http.pojo.device;

import java.io.Serializable;

public class ThirdParamOneNet implements Serializable {

    private String thirdDeviceId;       //ONENET系统的设备编号
    private String productKey;          //用于构建OneNetService对象
    private String masterKey;           //服务器访问key

    public String getMasterKey() {
        return masterKey;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getThirdDeviceId() {
        return thirdDeviceId;
    }

    public void setMasterKey(String masterKey) {
        this.masterKey = masterKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setThirdDeviceId(String thirdDeviceId) {
        this.thirdDeviceId = thirdDeviceId;
    }

    /**
     * Prints all three fields, with Strings in single quotes and an unset one shown as 'null'.
     */
    @Override
    public String toString() {
        return "ThirdParamOneNet{" +
                "masterKey='" + masterKey + '\'' +
                ", productKey='" + productKey + '\'' +
                ", thirdDeviceId='" + thirdDeviceId + '\'' +
                '}';
    }
}
