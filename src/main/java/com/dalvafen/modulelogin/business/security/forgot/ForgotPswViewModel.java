/*
 * Sends the account and verify code to the forgot-password code endpoint, flagging whether the
 * account passes StringUtil.isEmail. The reply is mapped so that code 1 posts success and any
 * other code goes through postCodeFailure.
 */
package com.dalvafen.modulelogin.business.security.forgot;

import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelogin.business.security.base.BaseVerifyCodeViewModel;
import com.bravora.commonutils.utils.StringUtil;

import java.io.IOException;

public class ForgotPswViewModel extends BaseVerifyCodeViewModel {

    @Override
    public void requestVerify(String account, String verifyCode, int type) {
        boolean isEmail = StringUtil.isEmail(account);
        ApiManager.peekInstance()
                .getUserApi()
                .requestForgotPswCode(account, isEmail, verifyCode, type, LoginUserInfo.class, new ResultHandler<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer code, LoginUserInfo loginUserInfo, IOException e) {
                        // Only 1 counts as success. For example, a -2 reply with an error body
                        // posts that body's error code, while any other code posts NETWORK_ERROR.
                        if (code == 1) {
                            postSuccess();
                        } else {
                            postCodeFailure(code, loginUserInfo);
                        }
                    }
                });
    }
}
