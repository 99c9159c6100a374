/*
 * Base for view models that send a verify code to the server and report the outcome. Subclasses
 * implement requestVerify, make the network call, and report back through postSuccess,
 * postSuccessWithToken or postCodeFailure. Each of these dispatches CODE_SUCCESS or CODE_FAIL on
 * LoginEventBus and posts a VerifyCodeResult to the one LiveData returned by getResult.
 * uploadLoginLog and uploadAccountLog build and upload login or account-action log records, and
 * swallow any exception thrown while doing so.
 */
package com.dalvafen.modulelogin.business.security.base;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalvafen.http.log.ans.UserLogger;
import com.dalvafen.http.log.ans.UserLoginCollector;
import com.dalvafen.http.log.ans.UserLoginLogger;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.modulelogin.base.BaseResult;
import com.dalvafen.modulelogin.event.LoginEventBus;
import com.bravora.commonutils.utils.MessageCache;
import com.bravora.commonutils.utils.StringUtil;

public abstract class BaseVerifyCodeViewModel extends ViewModel {

    /**
     * Shared by every outcome of every request. postValue lets network callbacks on any thread
     * publish, and observers see only the latest value.
     */
    private final MutableLiveData<VerifyCodeResult> resultLiveData = new MutableLiveData<>();

    public MutableLiveData<VerifyCodeResult> getResult() {
        return resultLiveData;
    }

    public abstract void requestVerify(String address, String verifyCode, int type);

    /**
     * Posts a failed result carrying errorCode. This base version does not touch the event bus, so
     * callers dispatch CODE_FAIL themselves; a subclass override may add a dispatch.
     */
    protected void postError(int errorCode) {
        VerifyCodeResult result = new VerifyCodeResult(false);
        result.setErrorCode(errorCode);
        resultLiveData.postValue(result);
    }

    /**
     * Reports a failed verify-code request. A -2 reply is reported with its error code (and its
     * description, when it has one); any other state, or a -2 with no body, as
     * BaseResult.NETWORK_ERROR, which marks a failure that has no server reply.
     */
    protected void postCodeFailure(int state, BaseInfo reply) {
        if (state == -2 && reply != null && reply.getError_description() != null) {
            LoginEventBus.getInstance().dispatch(LoginEventBus.CODE_FAIL, reply.getError_description(), reply.getError());
            postError(reply.getError());
            return;
        }
        LoginEventBus.getInstance().dispatch(LoginEventBus.CODE_FAIL);
        // Example: with state -2 and a reply that has no description, the plain CODE_FAIL is
        // dispatched and the reply's error code is posted. State 0, or -2 with a null reply, posts
        // NETWORK_ERROR.
        postError(state == -2 && reply != null ? reply.getError() : BaseResult.NETWORK_ERROR);
    }

    protected void postSuccess() {
        LoginEventBus.getInstance().dispatch(LoginEventBus.CODE_SUCCESS);
        resultLiveData.postValue(new VerifyCodeResult(true));
    }

    /**
     * Observers read the token back from the result via getToken.
     */
    protected void postSuccessWithToken(String token) {
        LoginEventBus.getInstance().dispatch(LoginEventBus.CODE_SUCCESS);
        resultLiveData.postValue(new VerifyCodeResult(true, token));
    }

    /**
     * Records one login attempt with its mode and status. The message is attached only for a
     * failed attempt with a non-empty msg.
     */
    public void uploadLoginLog(int loginMode, boolean status, String msg){
        try {
            UserLoginCollector logger = new UserLoginLogger();
            logger.UserLoginMode(loginMode);
            logger.Status(status);
            if (!status && !TextUtils.isEmpty(msg)){
                logger.Msg(""+msg);
            }
            logger.upload();
        }catch (Exception ignored){
        }
    }

    /**
     * actionType 0 maps to a registration record (type 0) and 1 to a forgot-password record (type
     * 1). Any other value returns without logging.
     */
    public void uploadAccountLog(String address, int actionType, boolean status, String msg) {
        if (actionType != 0  && 1 != actionType){
            return;
        }
        boolean isReg;
        if(actionType == 0){
            isReg = true;
        }else {
            isReg = false;
        }

        try {
            if (status) {
                // On success, the MessageCache entry keyed by the literal string for this action
                // is removed first.
                MessageCache.getInstance().removeEntry(isReg ? "注册" : "忘记密码");
            }
            UserLogger logger = new UserLogger();
            logger.setType(isReg ? 0 : 1);
            // Account type is 0 when StringUtil.isEmail accepts the address, and 1 for anything
            // else, such as a phone number.
            if (StringUtil.isEmail(address)){
                logger.AccountType(0);
            }else {
                logger.AccountType(1);
            }
            logger.Status(status);
            logger.Msg(msg);
            logger.upload();
        } catch (Exception ignored) {
        }
    }
}
