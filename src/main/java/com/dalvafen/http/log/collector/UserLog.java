/*
 * Records a user's login mode and status, writing each into the log as soon as its setter is
 * called. Only the login mode is required, because verifySelf rejects the log while the mode is
 * still -1.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.http.log.BaseLog;

public class UserLog extends BaseLog implements UserLogger2 {

    private int userLoginMode = -1;

    @Override
    public void setUserLoginMode(int userLoginMode) {
        this.userLoginMode = userLoginMode;
        put("UserLoginMode", userLoginMode);
    }

    @Override
    public void setStatus(int status) {
        put("Status", status);
    }

    @Override
    protected boolean verifySelf() {
        return userLoginMode!=-1;
    }

    @Override
    protected void beforeGenContent() {

    }

    @Override
    public String getAcceptPlatform() {
        return "ONLY_ALI";
    }

    @Override
    public String getSource() {
        return "User";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }
}
