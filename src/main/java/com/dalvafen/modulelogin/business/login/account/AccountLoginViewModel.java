/*
 * Runs password login for an account, email or phone number through the user API and publishes an
 * AccountLoginResult on a LiveData for the screen to observe. On success it writes the name,
 * password, token and token expiry to the PreferenceStore, records the account type and registers
 * the account as a usual login user. On failure it posts the error code and remaining times,
 * reports the failure to the login logger, and for some codes stamps a lock time. isRecentLogin
 * reads that lock time and shares the needRecordTime flag with postLoginError, so repeated
 * failures keep the first stamp until a success or an expired window resets the flag.
 */
package com.dalvafen.modulelogin.business.login.account;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.log.ans.UserLoginCollector;
import com.dalvafen.http.log.ans.UserLoginLogger;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelogin.base.BaseResult;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.utils.StringUtil;

import java.io.IOException;

/**
 * 类描述:   账号登录过程类
 */

public class AccountLoginViewModel extends ViewModel {

    /**
     * Written only with postValue, which may be called from any thread, so observers get the
     * latest result on the main thread.
     */
    private final MutableLiveData<AccountLoginResult> loginResult = new MutableLiveData<>();

    /**
     * True while a failed login may stamp a new lock time; cleared after a stamp, and set again on
     * success or when isRecentLogin finds the stamp older than five minutes.
     */
    private boolean needRecordTime = true;
    private final PreferenceStore cache;

    public AccountLoginViewModel() {
        cache = PreferenceStore.getInstance();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * Runs after login has stored the session data; resets the lock-stamp flag, leaves local mode,
     * registers the account in the usual-user list with no result handler, then posts a success
     * result carrying the name and password.
     */
    private void onLoginSuccess(String account, String pwd) {
        needRecordTime = true;
        saveAccountType(account);
        ApiManager.peekInstance().setLocalMode(false);
        ApiManager.peekInstance().getUserApi()
                .addUsualLoginUser(account, pwd, 7, BaseInfo.class, null);

        AccountLoginResult result = new AccountLoginResult(true);
        result.setUserName(account);
        result.setUserPwd(pwd);
        loginResult.postValue(result);
    }

    /**
     * Stores 3 for a phone number, 2 for an email and 1 otherwise; the phone check runs first, so
     * a string passing both checks is stored as 3.
     */
    private void saveAccountType(String account) {
        if (StringUtil.isPhoneNumber(account)) {
            cache.setAccountType(3);
        } else if (StringUtil.isEmail(account)) {
            cache.setAccountType(2);
        } else {
            cache.setAccountType(1);
        }
    }

    /**
     * Builds a new logger for each failure; the message is the code and description in brackets,
     * e.g. -1 with ConnectException gives [-1：ConnectException] with a full-width colon.
     */
    private void uploadLoginError(int account, int errCode, String errorDes) {
        UserLoginCollector mAnsLog = new UserLoginLogger();
        mAnsLog.UserLoginMode(account);
        mAnsLog.Status(false);
        mAnsLog.Msg("[" + errCode + "：" + errorDes + "]");
        mAnsLog.upload();
    }

    /**
     * 判断距上次记录的时间是否在5分钟内
     */
    public boolean isRecentLogin() {
        // With a stored login token there is no lock to consider, so it returns false and leaves
        // needRecordTime unchanged.
        if (!TextUtils.isEmpty(cache.getLoginToken())) {
            return false;
        }

        long loginTime = cache.getLockTime();
        // Five minutes is 300000 ms; e.g. a stamp 200000 ms old returns true and clears
        // needRecordTime, while one 400000 ms old returns false and lets the next qualifying
        // failure stamp again.
        boolean isRecent = (System.currentTimeMillis() - loginTime) <= (5 * 60 * 1000);
        needRecordTime = !isRecent;
        return isRecent;
    }

    public LiveData<AccountLoginResult> getLoginResult() {
        return loginResult;
    }

    /**
     * 账号登录（包括邮箱、账号登录）
     */
    public void login(final String account, final String password) {
        // The first handler argument is a status: 1 is success, -2 is a rejection whose details
        // are in loginInfo, and any other value is posted as NETWORK_ERROR with e attached.
        ApiManager.peekInstance().getUserApi().login(account, password, LoginUserInfo.class, new ResultHandler<Integer, LoginUserInfo>() {
            @Override
            public void onResultBack(Integer api, final LoginUserInfo loginInfo, IOException e) {

                if (api == 1) {
                    // Session fields are written before onLoginSuccess posts the result, so an
                    // observer reacting to success can already read them; login type 0 marks this
                    // password flow.
                    cache.setLoginType(0);
                    cache.setUserName(account);
                    cache.setUserPassword(password);
                    cache.setLoggedIn(true);

                    cache.setAccessToken(loginInfo.getAccess_token());
                    cache.setLoginTime(System.currentTimeMillis());
                    // Expiry is stored in epoch seconds as expire_in plus the current time in
                    // seconds, e.g. 7200 added to 1000000 gives 1007200.
                    cache.setTokenExpireTime(loginInfo.getExpire_in() + System.currentTimeMillis() / 1000);

                    onLoginSuccess(account, password);
                } else {
                    if (api == -2) {
                        // 例如：用户不存在/密码不正确
                        postLoginError(loginInfo.getError(), loginInfo.getTimes(), null);

                        uploadLoginError(getAccountType(account), loginInfo.getError(), loginInfo.getError_description());
                    } else {
                        // Passing -1 as times keeps the zero-times part of the lock check in
                        // postLoginError from matching.
                        postLoginError(BaseResult.NETWORK_ERROR, -1, e);

                        uploadLoginError(getAccountType(account), -1, "ConnectException");
                    }
                }
            }
        });
    }

    /**
     * Applies the same phone-then-email order as saveAccountType, but returns the value for
     * logging instead of storing it.
     */
    private int getAccountType(String account) {
        int accountType;
        if (StringUtil.isPhoneNumber(account)) {
            accountType = 3;
        } else if (StringUtil.isEmail(account)) {
            accountType = 2;
        } else {
            accountType = 1;
        }
        return accountType;
    }

    private void postLoginError(int errCode, int times, IOException e) {
        // 登录失败，可能触发密码锁定，记录锁定时间
        // 未连接网络的提示不需要记录
        if ((errCode == 3208 || errCode == 3209) && times == 0 || errCode == 3011) {
            // Only the first qualifying failure after the flag was set writes the time, so the
            // five-minute window in isRecentLogin counts from that first failure.
            if (needRecordTime) {
                long lockTime = System.currentTimeMillis();
                cache.setLockTime(lockTime);
            }
            needRecordTime = false;
        }

        // A result is posted for every failure, whether or not a lock time was stamped; e is null
        // for server rejections.
        AccountLoginResult result = new AccountLoginResult(false);
        result.setErrorCode(errCode);
        result.setTimes(times);
        result.setIOException(e);
        loginResult.postValue(result);
    }
}
