package com.dalvafen.modulelogin.business.register;

import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelogin.base.BaseResult;
import com.dalvafen.modulelogin.business.security.base.BaseVerifyCodeViewModel;
import com.dalvafen.modulelogin.event.LoginEventBus;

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
                        if (resultCode == 1) {
                            postSuccess();
                        } else if (resultCode == -2) {
                            // A -2 result without a description is reported with its error code,
                            // or as a network error when the reply has no body.
                            if (loginUserInfo != null && loginUserInfo.getError_description() != null) {
                                LoginEventBus.getInstance().dispatch(LoginEventBus.CODE_FAIL, loginUserInfo.getError_description(), loginUserInfo.getError());
                                postError(loginUserInfo.getError());
                            } else {
                                LoginEventBus.getInstance().dispatch(LoginEventBus.CODE_FAIL);
                                postError(loginUserInfo != null ? loginUserInfo.getError() : BaseResult.NETWORK_ERROR);
                            }
                        } else {
                            LoginEventBus.getInstance().dispatch(LoginEventBus.CODE_FAIL);
                            postError(BaseResult.NETWORK_ERROR);
                        }
                    }
                });
    }
}
