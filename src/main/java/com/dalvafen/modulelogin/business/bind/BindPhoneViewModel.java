/*
 * Makes the two phone-binding network calls with the stored access token. requestVerify sends a
 * code and, on state 1, posts the returned token through the base class. bindPhone submits the
 * verify token and the code, then posts a BindPhoneResult on bindResult. The mobile number is not
 * part of the request; it is only written to PreferenceStore on success.
 */
package com.dalvafen.modulelogin.business.bind;

import androidx.lifecycle.MutableLiveData;

import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.share.ShareQRCodeInfo;
import com.dalvafen.modulelogin.base.BaseResult;
import com.dalvafen.modulelogin.business.security.base.BaseVerifyCodeViewModel;
import com.bravora.commonutils.cache.PreferenceStore;

import java.io.IOException;

public class BindPhoneViewModel extends BaseVerifyCodeViewModel {

    private final MutableLiveData<BindPhoneResult> bindResult = new MutableLiveData<>();

    private void postBindError(int errorCode) {
        BindPhoneResult result = new BindPhoneResult(false);
        result.setErrorCode(errorCode);
        bindResult.postValue(result);
    }

    @Override
    public void requestVerify(String userName, String areaCode, int afterEvent) {
        ApiManager.peekInstance().getUserApi().sendBindPhoneVerifyCode(
                PreferenceStore.getInstance().getAccessToken(),
                userName, areaCode, afterEvent,
                ShareQRCodeInfo.class,
                new ResultHandler<Integer, ShareQRCodeInfo>() {
                    @Override
                    public void onResultBack(Integer state, ShareQRCodeInfo result, IOException error) {
                        if (state == 1) {
                            postSuccessWithToken(result.getToken());
                        } else {
                            // Every non-success state is passed unchanged, along with the result,
                            // to the base class for mapping.
                            postCodeFailure(state, result);
                        }
                    }
                });
    }

    public void bindPhone(String mobile, String verifyCode, String verifyToken) {
        ApiManager.peekInstance().getUserApi().bindPhone(
                PreferenceStore.getInstance().getAccessToken(),
                verifyToken, verifyCode,
                true, BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer state, BaseInfo result, IOException error) {
                        // There are three outcomes. State 1 succeeds. State -2 with a body posts
                        // the server's error code. Anything else, including -2 without a body,
                        // posts NETWORK_ERROR.
                        if (state == 1) {
                            // The mobile number is saved before posting, so an observer that
                            // reacts to success already finds it in the store.
                            PreferenceStore.getInstance().setBindMobile(mobile);
                            bindResult.postValue(new BindPhoneResult(true));
                        } else if (state == -2 && result != null) {
                            postBindError(result.getError());
                        } else {
                            postBindError(BaseResult.NETWORK_ERROR);
                        }
                    }
                });
    }

    public MutableLiveData<BindPhoneResult> getBindResult() {
        return bindResult;
    }

}
