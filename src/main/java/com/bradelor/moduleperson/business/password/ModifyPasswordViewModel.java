package com.bradelor.moduleperson.business.password;

import androidx.lifecycle.MutableLiveData;

import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelogin.business.security.forgot.ForgotPswViewModel;
import com.bravora.commonutils.cache.PreferenceStore;

import java.io.IOException;

/**
 * Sends the verification code to the signed-in account (inherited) and resets the account's
 * password with that code. The reset result is the server's error number: 0 on success, -1 when
 * no answer came back.
 */
public class ModifyPasswordViewModel extends ForgotPswViewModel {

    private final MutableLiveData<Integer> modifyResult = new MutableLiveData<>();

    public MutableLiveData<Integer> getModifyResult() {
        return modifyResult;
    }

    public void resetPassword(String verifyCode, String password) {
        final PreferenceStore store = PreferenceStore.getInstance();
        final String account = store.getUserName();
        ApiManager.peekInstance()
                .getUserApi()
                .resetPassword(account, verifyCode, password, LoginUserInfo.class, new ResultHandler<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer code, LoginUserInfo info, IOException e) {
                        if (code == 1) {
                            store.setUserPassword(password);
                            modifyResult.postValue(0);
                        } else if (info != null) {
                            modifyResult.postValue(info.getError());
                        } else {
                            modifyResult.postValue(-1);
                        }
                    }
                });
    }
}
