/*
 * Extends the forgot-password verify flow with password operations. registerPsw requests a
 * registration code and reports on the inherited verify-code LiveData. resetPsw and setPswAndLogin
 * send the new password and report on a separate pswResult LiveData. Their successes persist the
 * account and password in PreferenceStore, and setPswAndLogin also stores the token, expiry, login
 * type and mode. All failures of the three calls, and successes of the two password calls, are
 * logged through uploadAccountLog with action 0 for register paths and 1 for reset.
 */
package com.dalvafen.modulelogin.business.security.setting;

import androidx.lifecycle.MutableLiveData;

import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelogin.base.BaseResult;
import com.dalvafen.modulelogin.business.security.forgot.ForgotPswViewModel;
import com.dalvafen.modulelogin.event.LoginEventBus;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.utils.StringUtil;

import java.io.IOException;

public class PswSettingsViewModel extends ForgotPswViewModel {

    /**
     * Kept apart from the verify-code LiveData, so the activity can route password results to
     * onPswResult.
     */
    private final MutableLiveData<PswSettingResult> pswResult = new MutableLiveData<>();
    private final PreferenceStore userCache = PreferenceStore.getInstance();

    private void postUnknownError() {
        postErrorResult(BaseResult.NETWORK_ERROR);
    }

    private void postErrorResult(int errorCode) {
        PswSettingResult result = new PswSettingResult(false);
        result.setErrorCode(errorCode);
        pswResult.postValue(result);
    }

    private void postPswSuccess() {
        PswSettingResult result = new PswSettingResult(true);
        pswResult.postValue(result);
    }

    /**
     * Also dispatches CODE_FAIL with a null description. A failure reported through
     * postCodeFailure therefore dispatches CODE_FAIL twice: once there and once here.
     */
    @Override
    protected void postError(int errorCode) {
        LoginEventBus.getInstance().dispatch(LoginEventBus.CODE_FAIL, null, errorCode);
        super.postError(errorCode);
    }

    public MutableLiveData<PswSettingResult> getPswResult() {
        return pswResult;
    }

    /**
     * The result goes to the verify-code LiveData, not pswResult, and a success here is not
     * logged.
     */
    public void registerPsw(String account, String verifyCode, int type) {
        ApiManager.peekInstance()
                .getUserApi()
                .requestRegisterCode(account, verifyCode, type, LoginUserInfo.class, new ResultHandler<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer code, LoginUserInfo loginUserInfo, IOException e) {
                        if (code == 1) {
                            postSuccess();
                        } else if (code == -2){
                            // For example, a -2 reply with a null body posts -1 and logs "-1".
                            int errorCode = loginUserInfo != null? loginUserInfo.getError() : -1;
                            postError(errorCode);
                            uploadAccountLog(account,0,false,""+errorCode);
                        }else {
                            postError(BaseResult.NETWORK_ERROR);
                            uploadAccountLog(account,0,false,"ConnectException");
                        }
                    }
                });
    }

    public void resetPsw(String account, String code, String newPsw) {
        ApiManager.peekInstance()
                .getUserApi()
                .resetPassword(account, code, newPsw, LoginUserInfo.class, new ResultHandler<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer code, LoginUserInfo loginUserInfo, IOException e) {
                        if (code == 1) {
                            userCache.setUserName(account);
                            userCache.setUserPassword(newPsw);
                            // The account is added to the usual-login list with 7 only when
                            // remember-password is on, with no result handler.
                            if(userCache.isUserRememberPassword()) {
                                ApiManager.peekInstance().getUserApi().addUsualLoginUser(account, newPsw, 7, BaseInfo.class, null);
                            }
                            postPswSuccess();
                            uploadAccountLog(account,1,true,"");
                        } else if (code == -2){
                            int errorCode = loginUserInfo != null ? loginUserInfo.getError() : -1;
                            postErrorResult(errorCode);
                            uploadAccountLog(account,1,false,""+errorCode);
                        }else {
                            postUnknownError();
                            uploadAccountLog(account,1,false,"ConnectException");
                        }
                    }
                });
    }

    public void setPswAndLogin(String account, String verifyCode, String psw) {
        ApiManager.peekInstance()
                .getUserApi()
                .register(account, psw, verifyCode, LoginUserInfo.class, new ResultHandler<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer code, LoginUserInfo loginUserInfo, IOException e) {
                        if (code == 1) {
                            userCache.setUserName(account);
                            userCache.setUserPassword(psw);
                            userCache.setAccessToken(loginUserInfo.getAccess_token());
                            // Converts the relative expire_in into absolute epoch seconds. For
                            // example, currentTimeMillis 1,000,000 gives 1000 s, and with
                            // expire_in 3600 the stored value is 4600.
                            userCache.setExpireIn(loginUserInfo.getExpire_in() + System.currentTimeMillis() / 1000);
                            userCache.setLoginType(0);
                            // Login mode is 3 for an email, 2 for a phone number and 1 otherwise;
                            // the email test runs first.
                            if (StringUtil.isEmail(account)){
                                userCache.setUserLoginMode(3);
                            }else if (StringUtil.isPhoneNumber(account)){
                                userCache.setUserLoginMode(2);
                            }else {
                                userCache.setUserLoginMode(1);
                            }
                            // Unlike resetPsw, the account is added here whatever the
                            // remember-password setting is.
                            ApiManager.peekInstance().getUserApi().addUsualLoginUser(account, psw, 7, BaseInfo.class, null);
                            postPswSuccess();
                            uploadAccountLog(account,0,true,"");
                        } else if (code == -2){
                            // The server's error code is posted and logged as text.
                            postErrorResult(loginUserInfo.getError());
                            uploadAccountLog(account,0,false,""+loginUserInfo.getError());
                        }else {
                            postUnknownError();
                            uploadAccountLog(account,0,false,"ConnectException");

                        }
                    }
                });
    }
}
