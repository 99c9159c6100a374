package com.dalvafen.modulelogin.business.security.forgot;

import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelogin.base.BaseResult;
import com.dalvafen.modulelogin.business.security.base.BaseVerifyCodeViewModel;
import com.dalvafen.modulelogin.event.LoginEventBus;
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
                        if (code == 1) {
                            postSuccess();
                        } else if (code == -2) {
                            if (loginUserInfo!= null && loginUserInfo.getError_description() != null){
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
