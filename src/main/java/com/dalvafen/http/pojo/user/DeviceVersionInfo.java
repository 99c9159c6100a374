/*
 * Extends BaseInfo with an eseeid, firmware and module strings, a version and a channel count. Its
 * one piece of behaviour is equals, which treats two instances as the same when their eseeid
 * strings match, whatever the other fields hold.
 */
package com.dalvafen.http.pojo.user;

import androidx.annotation.Nullable;

import com.dalvafen.http.pojo.base.BaseInfo;

public class DeviceVersionInfo extends BaseInfo {
    private String eseeid;
    private String fwversion;
    private String module;
    private String version;
    /**
     * ch_count is a primitive int, so it reads 0 when never set.
     */
    private int ch_count;

    @Override
    public boolean equals(@Nullable Object obj) {
        // Only eseeid is compared. Two instances with eseeid "A" but different fwversion values
        // are equal, so List.contains, indexOf and remove match on eseeid alone. instanceof makes
        // a null argument return false and lets subclasses compare equal. If this.eseeid is null,
        // the call throws NullPointerException; a null eseeid on the other object just gives
        // false.
        if (obj instanceof DeviceVersionInfo) {
            return eseeid.equals(((DeviceVersionInfo) obj).getEseeid());
        }
        return false;
    }

    public int getCh_count() {
        return ch_count;
    }

    public String getEseeid() {
        return eseeid;
    }

    public String getFwversion() {
        return fwversion;
    }

    public String getModule() {
        return module;
    }

    public String getVersion() {
        return version;
    }

    public void setCh_count(int ch_count) {
        this.ch_count = ch_count;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public void setFwversion(String fwversion) {
        this.fwversion = fwversion;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
