/*
 * Login result that extends BaseResult with the user information from the login, which is null
 * until setLoginUserInfo is called.
 */
package com.dalvafen.modulelogin.business;

import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelogin.base.BaseResult;

public class JALineLoginResult extends BaseResult {

    private LoginUserInfo mLoginUserInfo;

    public JALineLoginResult(boolean isSuccess) {
        super(isSuccess);
    }

    public LoginUserInfo getLoginUserInfo() {
        return mLoginUserInfo;
    }

    public void setLoginUserInfo(LoginUserInfo loginUserInfo) {
        mLoginUserInfo = loginUserInfo;
    }
}
