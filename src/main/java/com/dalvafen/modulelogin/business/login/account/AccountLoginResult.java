/*
 * Carries the outcome of an account login and adds a retry count and the submitted name and
 * password to the base result.
 */
package com.dalvafen.modulelogin.business.login.account;

import com.dalvafen.modulelogin.base.BaseResult;

class AccountLoginResult extends BaseResult {

    private String mUserName;
    private String mUserPwd;
    /**
     * Defaults to -1, so a result whose count was never set does not take handleLoginError's zero
     * branch.
     */
    private int mTimes = -1;

    AccountLoginResult(boolean success) {
        super(success);
    }

    public int getTimes() {
        return mTimes;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserPwd() {
        return mUserPwd;
    }

    public void setTimes(int times) {
        mTimes = times;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public void setUserPwd(String userPwd) {
        mUserPwd = userPwd;
    }
}
