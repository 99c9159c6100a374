/*
 * Holds version data for one device id (channel count, firmware version and version text), with
 * equality decided by the id alone.
 */
package com.dalvafen.http.pojo.user;

import androidx.annotation.Nullable;

import com.dalvafen.http.pojo.base.BaseInfo;

public class NvrVersionInfo extends BaseInfo {
    private String eseeid;
    private int ch_count;
    private String fwversion;
    private String version;

    /**
     * True when obj is an NvrVersionInfo with an equal eseeid, whatever its versions or channel
     * count, so List.contains or remove match by id; null or another type gives false, and this
     * object's eseeid must be non-null because it is dereferenced.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof NvrVersionInfo) {
            return eseeid.equals(((NvrVersionInfo) obj).getEseeid());
        }

        return false;
    }

    public String getEseeid() {
        return eseeid;
    }

    public int getCh_count() {
        return ch_count;
    }

    public String getFwversion() {
        return fwversion;
    }

    public String getVersion() {
        return version;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public void setCh_count(int chCount) {
        this.ch_count = chCount;
    }

    public void setFwversion(String fwversion) {
        this.fwversion = fwversion;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
