/*
 * Holds session data on top of BaseInfo: an integer app_id that defaults to 0 and a session_id
 * string that defaults to null.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

public class DeviceSessionInfo extends BaseInfo {
    private int app_id;
    private String session_id;

    public int getApp_id() {
        return app_id;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }
}
