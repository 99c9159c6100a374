/*
 * Mutable, Serializable holder that adds a token and refresh_token pair, a url, an eseeid string,
 * two long values and a boolean flag on top of BaseInfo. It has no logic: each getter returns
 * exactly what its setter last stored, and every field starts at null, 0 or false.
 */
package com.dalvafen.http.pojo.share;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.Serializable;

public class ShareQRCodeInfo extends BaseInfo implements Serializable {
    private String token;
    private String refresh_token;
    private String url;
    private String eseeid;
    /**
     * expiration and qrCodeValidTime are raw longs that read 0 until set. Nothing here fixes their
     * unit or checks how they relate to each other.
     */
    private long expiration;
    private long qrCodeValidTime;
    /**
     * The accessors isForever() and setForever(...) follow the boolean bean pattern for a property
     * named "forever", while the field itself is named isForever. Tools that bind by accessor and
     * tools that bind by field name therefore see different names for the same value.
     */
    private boolean isForever;

    public String getEseeid() {
        return eseeid;
    }

    public long getExpiration() {
        return expiration;
    }

    public long getQrCodeValidTime() {
        return qrCodeValidTime;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForever() {
        return isForever;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public void setForever(boolean forever) {
        isForever = forever;
    }

    public void setQrCodeValidTime(long qrCodeValidTime) {
        this.qrCodeValidTime = qrCodeValidTime;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
