/*
 * Runs the two network steps of phone login and turns each server reply into observable state:
 * sending a verification code, and logging in with the phone number and the password argument.
 * Both calls hand a ResultHandler to the user API. Code requests report through the base class's
 * postSuccess and postError. Login results go to loginResultLiveData, and a successful login first
 * writes the session to the shared PreferenceStore.
 */
package com.dalvafen.modulelogin.business.login.mobile;

import androidx.lifecycle.MutableLiveData;

import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.EmptyDataResp;
import com.dalvafen.modulelogin.base.BaseResult;
import com.dalvafen.modulelogin.bean.user.LoginInfoResp;
import com.dalvafen.modulelogin.business.security.base.BaseVerifyCodeViewModel;
import com.dalvafen.modulelogin.event.LoginEventBus;
import com.bravora.commonutils.cache.PreferenceStore;

import java.io.IOException;

public class MobileLoginViewModel extends BaseVerifyCodeViewModel {
    /**
     * Shared preference store that receives the session once a login succeeds.
     */
    private final PreferenceStore cacheManager = PreferenceStore.getInstance();
    /**
     * Written with postValue, so results can be delivered from the network callback whatever
     * thread it runs on.
     */
    private final MutableLiveData<MobileLoginResult> loginResultLiveData = new MutableLiveData<>();

    @Override
    public void requestVerify(String region, final String phone, int type) {
        // Only ack "200" counts as success. A response with another ack passes its own code on,
        // and a missing response (for example an IOException) is reported as
        // BaseResult.NETWORK_ERROR.
        ApiManager.peekInstance().getUserApi().sendMobileVerifyCode(region, phone, type, EmptyDataResp.class, new ResultHandler<Integer, EmptyDataResp>() {
            @Override
            public void onResultBack(Integer requestCode, EmptyDataResp dataResp, IOException e) {
                if (dataResp != null && "200".equals(dataResp.getAck())) {
                    MobileLoginViewModel.this.postSuccess();
                } else if (dataResp != null) {
                    // The event carries the server message and ackCode, and the same ackCode is
                    // posted as the error.
                    LoginEventBus.getInstance().dispatch(LoginEventBus.CODE_FAIL, dataResp.getMsg(), dataResp.getAckCode());
                    MobileLoginViewModel.this.postError(dataResp.getAckCode());
                } else {
                    LoginEventBus.getInstance().dispatch(LoginEventBus.CODE_FAIL);
                    MobileLoginViewModel.this.postError(BaseResult.NETWORK_ERROR);
                }
            }
        });
    }

    public void login(final String phone, String password) {
        ApiManager.peekInstance().getUserApi().loginByMobile(phone, password, 0, LoginInfoResp.class, new ResultHandler<Integer, LoginInfoResp>() {
            @Override
            public void onResultBack(Integer requestCode, LoginInfoResp loginInfoResp, IOException ioException) {
                // This branch covers both a missing reply and a non-200 ack. Each path posts an
                // error, uploads a failed login log, and returns before anything is saved. The
                // log's first argument 9 is the same value saveLoginInfo stores as the login mode.
                if (loginInfoResp == null || !"200".equals(loginInfoResp.getAck())) {
                    if (loginInfoResp != null) {
                        MobileLoginViewModel.this.postLoginError(loginInfoResp.getAckCode());
                        // The ack code becomes text by string concatenation, so 401 is logged as
                        // "401".
                        MobileLoginViewModel.this.uploadLoginLog(9, false, loginInfoResp.getAckCode() + "");
                        return;
                    }
                    MobileLoginViewModel.this.postLoginError(BaseResult.NETWORK_ERROR);
                    MobileLoginViewModel.this.uploadLoginLog(9, false, "ConnectException");
                    return;
                }
                MobileLoginViewModel.this.saveLoginInfo(loginInfoResp, phone);
            }
        });
    }

    private void postLoginError(int code) {
        MobileLoginResult result = new MobileLoginResult(false);
        result.setErrorCode(code);
        this.loginResultLiveData.postValue(result);
    }

    /**
     * The phone number is stored as the user name, the saved password is blanked, and
     * remember-password is turned off.
     */
    private void saveLoginInfo(LoginInfoResp resp, String phone) {
        this.cacheManager.setLoginType(4);
        this.cacheManager.setUserName(phone);
        this.cacheManager.setUserPassword("");
        this.cacheManager.setUserRememberPassword(false);
        this.cacheManager.setAccessToken(resp.getData().getAccessToken());
        this.cacheManager.setLoginTime(System.currentTimeMillis());
        // Expiry is kept in seconds: current milliseconds divided by 1000 plus expiresIn. For
        // example, 5000 ms and an expiresIn of 60 give 5 + 60 = 65.
        this.cacheManager.setExpireIn((System.currentTimeMillis() / 1000) + resp.getData().getExpiresIn());
        this.cacheManager.setUserLoginMode(9);
        // Success is posted only after every preference write, so an observer reacting to it reads
        // the stored session.
        this.loginResultLiveData.postValue(new MobileLoginResult(true));
    }

    /**
     * Observers receive one MobileLoginResult per login reply, holding the success flag and, on
     * failure, the error code.
     */
    public MutableLiveData<MobileLoginResult> getLoginResult() {
        return this.loginResultLiveData;
    }
}
