/*
 * Pairs a device identifier string with a checked flag, both set at construction and changeable
 * through setters; the class is Serializable so the object can be passed whole.
 */
package com.dalvafen.device.pojo;

import java.io.Serializable;

public class SmartLinkDeviceInfo implements Serializable {
    private String eseeid;
    private boolean isCheck;

    public SmartLinkDeviceInfo(String eseeid, boolean isCheck) {
        this.eseeid = eseeid;
        this.isCheck = isCheck;
    }

    public String getEseeid() {
        return eseeid;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }
}
