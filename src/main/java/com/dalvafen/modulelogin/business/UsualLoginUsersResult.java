/*
 * An always-successful result that wraps the usual-login user list; it keeps the exact list
 * reference it was given, without copying.
 */
package com.dalvafen.modulelogin.business;

import com.dalvafen.http.pojo.user.UsualLoginUserInfo;
import com.dalvafen.modulelogin.base.BaseResult;

import java.util.List;

public class UsualLoginUsersResult extends BaseResult {

    private final List<UsualLoginUserInfo> mUsualLoginUserList;

    public UsualLoginUsersResult(List<UsualLoginUserInfo> usualLoginUserInfoList) {
        super(true);
        mUsualLoginUserList = usualLoginUserInfoList;
    }

    public List<UsualLoginUserInfo> getUsualLoginUserList() {
        return mUsualLoginUserList;
    }

}
