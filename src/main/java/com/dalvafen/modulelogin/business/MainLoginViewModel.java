/*
 * Drives the login screen's LINE, third-party-token and usual-user flows, and publishes each
 * outcome through LiveData that the screen observes. loginWithLineAsync moves the blocking LINE
 * SDK calls onto a background executor. When the SDK token is verified, it passes the access token
 * to loginWithLineToken, which exchanges it with the user API. Both token logins write the same
 * session fields into the shared PreferenceStore before they post success; otherwise they post a
 * failed result that carries the server reply.
 */
package com.dalvafen.modulelogin.business;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.log.ans.UserLoginCollector;
import com.dalvafen.http.log.ans.UserLoginLogger;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.http.pojo.user.UsualLoginUserInfo;
import com.dalvafen.http.pojo.user.UsualLoginUserList;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.thread.BackgroundExecutor;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class MainLoginViewModel extends ViewModel {

    /**
     * Within this class each LiveData is written only with postValue, which accepts any thread and
     * delivers on the main thread; two posts made before delivery keep only the later one.
     */
    private final MutableLiveData<JALineLoginResult> lineLoginResult = new MutableLiveData<>();
    private final MutableLiveData<JALineLoginResult> thirdPartyLoginResult = new MutableLiveData<>();
    private final MutableLiveData<UsualLoginUsersResult> usualLoginUsers = new MutableLiveData<>();

    /**
     * Static, so every instance of this ViewModel shares one client for the life of the process.
     */
    private static LineApiClient lineApiClient;

    private final PreferenceStore userCache;

    public MainLoginViewModel() {
        userCache = PreferenceStore.getInstance();
    }

    /**
     * The outer check skips the lock once the client exists. The inner check stops two threads
     * that both saw null from building two clients. Only the first caller's context is used.
     */
    private LineApiClient getLineApiClient(Context context) {
        if (lineApiClient == null) {
            synchronized (MainLoginViewModel.class) {
                if (lineApiClient == null) {
                    lineApiClient = new LineApiClientBuilder(context, AppManager.LINE_CHANNEL_ID).build();
                }
            }
        }
        return lineApiClient;
    }

    /**
     * Runs on the executor thread because verifyToken, getCurrentAccessToken and getProfile are
     * blocking calls. On success it returns without posting, and the outcome arrives later from
     * loginWithLineToken's callback.
     */
    private void loginWithLineSdk(Context context) {
        try {
            LineApiClient lineClient = getLineApiClient(context);
            if (lineClient.verifyToken().isSuccess()) {
                String accessToken = lineClient.getCurrentAccessToken().getResponseData().getTokenString();
                LineProfile lineProfile = lineClient.getProfile().getResponseData();
                lineProfile.getUserId();
                String displayName = lineProfile.getDisplayName();
                loginWithLineToken(displayName, accessToken);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The observer receives error code 9999 for both an unverified token and an exception.
        JALineLoginResult result = new JALineLoginResult(false);
        result.setErrorCode(9999);
        lineLoginResult.postValue(result);
    }

    public MutableLiveData<JALineLoginResult> getThirdPartyLoginResult() {
        return thirdPartyLoginResult;
    }

    public MutableLiveData<JALineLoginResult> getLineLoginResult() {
        return lineLoginResult;
    }

    public MutableLiveData<UsualLoginUsersResult> getUsualLoginUsers() {
        return usualLoginUsers;
    }

    /**
     * Sorts the usual-login list by ascending priority before posting, e.g. priorities 3,1,2
     * become 1,2,3. A list of zero or one entries is posted as is. A failed read (no result)
     * posts nothing, so the users already shown stay.
     */
    public void loadUsualLoginUsers() {
        ApiManager.peekInstance().getUserApi().getUsualLoginUserList(UsualLoginUserList.class,
                new ResultHandler<Integer, UsualLoginUserList>() {
                    @Override
                    public void onResultBack(Integer state, UsualLoginUserList result, IOException error) {
                        if (result == null) {
                            return;
                        }
                        List<UsualLoginUserInfo> usualLoginUserInfoList = result.getList();
                        if (usualLoginUserInfoList.size() > 1) {
                            // Sorts the server's list in place, so the posted result and the
                            // response share one ordered list. Integer.compare avoids the overflow
                            // that subtracting priorities could cause.
                            Collections.sort(usualLoginUserInfoList,
                                    (info1, info2) -> Integer.compare(info1.getPriority(), info2.getPriority()));
                        }
                        usualLoginUsers.postValue(new UsualLoginUsersResult(usualLoginUserInfoList));
                    }
                });
    }

    public void loginWithThirdPartyToken(final String userName, String token) {
        ApiManager.peekInstance().getUserApi().loginByThirdPartyToken(token,
                LoginUserInfo.class, new ResultHandler<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer state, LoginUserInfo result, IOException error) {
                        // A state of 1 means success. Any other state posts a failure with the
                        // returned result attached for the observer.
                        if (state == 1) {
                            // Relies on the reply's toString being JSON text that holds expire_in
                            // and access_token; a missing key makes get return null and throws
                            // here.
                            JsonObject json = (JsonObject) new JsonParser().parse(result.toString());
                            long expireIn = json.get("expire_in").getAsLong();
                            userCache.setLoginType(2);
                            userCache.setUserLoginMode(5);
                            userCache.setUserName(userName);
                            userCache.setAccessToken(json.get("access_token").getAsString());
                            userCache.setLoginTime(System.currentTimeMillis());
                            // Stores an absolute expiry in epoch seconds: expire_in 7200 returned
                            // at 1,000,000 s gives 1,007,200. The login time above is kept in
                            // milliseconds, so the two fields use different units.
                            userCache.setExpireIn(expireIn + (System.currentTimeMillis() / 1000));
                            ApiManager.peekInstance().setLocalMode(false);

                            JALineLoginResult thirdLoginResult = new JALineLoginResult(true);
                            thirdPartyLoginResult.postValue(thirdLoginResult);
                        } else {
                            JALineLoginResult errorResult = new JALineLoginResult(false);
                            errorResult.setLoginUserInfo(result);
                            thirdPartyLoginResult.postValue(errorResult);
                        }
                    }
                });
    }

    public void loginWithLineToken(final String userName, String token) {
        ApiManager.peekInstance().getUserApi().loginByLineToken(token,
                LoginUserInfo.class, new ResultHandler<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer state, LoginUserInfo result, IOException error) {
                        if (state == 1) {
                            JsonObject json = (JsonObject) new JsonParser().parse(result.toString());
                            // The lifetime key read here is expires_in, while the third-party path
                            // reads expire_in; the expiry arithmetic below is the same.
                            long expireIn = json.get("expires_in").getAsLong();
                            userCache.setLoginType(3);
                            userCache.setUserLoginMode(7);
                            userCache.setUserName(userName);
                            userCache.setAccessToken(json.get("access_token").getAsString());
                            userCache.setLoginTime(System.currentTimeMillis());
                            userCache.setExpireIn(expireIn + (System.currentTimeMillis() / 1000));
                            ApiManager.peekInstance().setLocalMode(false);

                            JALineLoginResult lineLoginResult = new JALineLoginResult(true);
                            // Qualified with MainLoginViewModel.this because the local declared
                            // just above shadows the field. The else branch has no such local, so
                            // it reaches the field directly.
                            MainLoginViewModel.this.lineLoginResult.postValue(lineLoginResult);
                        } else {
                            JALineLoginResult errorResult = new JALineLoginResult(false);
                            errorResult.setLoginUserInfo(result);
                            lineLoginResult.postValue(errorResult);
                        }
                    }
                });
    }

    public void loginWithLineAsync(Context context) {
        BackgroundExecutor.getInstance().execute(() -> loginWithLineSdk(context));
    }

    /**
     * Attaches msg only when status is false and msg is non-empty: (mode, false, "timeout") sends
     * it, but (mode, true, "x") does not. No exception from logging reaches the caller.
     */
    public void uploadLoginLog(int loginMode, boolean status, String msg) {
        try {
            UserLoginCollector loginLog = new UserLoginLogger();
            loginLog.UserLoginMode(loginMode);
            loginLog.Status(status);
            if (!status) {
                if (!TextUtils.isEmpty(msg)) {
                    loginLog.Msg("" + msg);
                }
            }

            loginLog.upload();
        } catch (Exception e) {
            // ignored
        }
    }
}
