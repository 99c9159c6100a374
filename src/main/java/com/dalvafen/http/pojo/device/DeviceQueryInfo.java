/*
 * Carries a query result on top of BaseInfo: a success flag, the numeric dev_id and the eseeid
 * string. Until set, they are false, 0 and null.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

public class DeviceQueryInfo extends BaseInfo {

    private boolean success;
    private long dev_id;
    private String eseeid;

    public long getDev_id() {
        return dev_id;
    }

    public String getEseeid() {
        return eseeid;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setDev_id(long dev_id) {
        this.dev_id = dev_id;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
