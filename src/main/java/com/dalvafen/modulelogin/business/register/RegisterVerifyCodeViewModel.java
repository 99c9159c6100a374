/*
 * Sends the account, code and verify type to the registration endpoint and reports the outcome
 * through the base ViewModel's success or failure posting.
 */
package com.dalvafen.modulelogin.business.register;

import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelogin.business.security.base.BaseVerifyCodeViewModel;

import java.io.IOException;

public class RegisterVerifyCodeViewModel extends BaseVerifyCodeViewModel {
    /**
     * Result codes: 1 is success; -2 is a server error carrying a description and error code;
     * anything else is reported as BaseResult.NETWORK_ERROR.
     */
    @Override
    public void requestVerify(String account, String code, int verifyType) {
        ApiManager.peekInstance().getUserApi()
                .registerWithVerifyCode(account, code, verifyType, LoginUserInfo.class, new ResultHandler<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer resultCode, LoginUserInfo loginUserInfo, IOException e) {
                        // Only result code 1 counts as success, and the returned user info is not
                        // forwarded then; every other code goes to postCodeFailure together with
                        // whatever user info came back.
                        if (resultCode == 1) {
                            postSuccess();
                        } else {
                            postCodeFailure(resultCode, loginUserInfo);
                        }
                    }
                });
    }
}
