package com.dalvafen.http.api.base;

import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Abstract request surface that subclasses implement on top of HttpApiBase; every method only
 * declares a call, so all behaviour comes from the implementing class.
 */
public abstract class ApiRequester extends HttpApiBase{

    /**
     * Each request returns a long, an id for the issued call; the result arrives later through the
     * handler, keyed by Integer and typed as T.
     */
    public abstract <T extends BaseInfo> long getAlarmSwitch(String token, int type, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long getPushParams(String token, int type, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long getThirdAuthUrl(String token, int type, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long getThirdBindInfo(String token, int type, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long unbindPush(String token, int type, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long unbindThird(String token, int type, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long unbindVendorPush(String token, int type, Type typeOfT, ResultHandler<Integer,T> handler);
    /**
     * Parameter order differs between methods with the same kinds of arguments; because arguments
     * are positional and several share a type, swapping two Strings or two booleans still
     * compiles, so match the exact signature when calling or overriding.
     */
    public abstract <T extends BaseInfo> long requestForgotPswCode(String account, boolean isEmail, String verifyCode, int type, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long getDeviceTopList(boolean isGuest, String userId, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long getUsualLoginUserList( Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long getUserInfo(String token, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long getWeChatBindStatus(String token, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long getReplyStatus(String token, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long getAlarmEmailEnable(String token, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long getBoundAlarmEmail(String token, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long unbindAlarmEmail(String token, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long loginByLineToken(String lineToken, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long loginByThirdPartyToken(String thirdToken, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long deleteUsualLoginUser(String userName, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long login(String account, String password, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long bindAlarmEmail(String token, String email, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long cancelAccount(String account, String password, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long postAlarmEmailVerifyCode(String token, String code, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long getAdvertisement(String key, String position, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long register(String account, String password, String verifyCode, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long resetPassword(String account, String verifyCode, String password, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long syncUserInfo(String token, boolean withDevices, boolean withConfig, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long bindPhone(String token, String verifyToken, String verifyCode, boolean bind, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long checkVerifyCode(String token, String verifyToken, String verifyCode, boolean bind, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long bindPushToken(String token, boolean bind, String pushToken, String registrationId, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long setAlarmEmailEnable(String token, boolean enable, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long registerWithVerifyCode(String account, String verifyCode, int type, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestRegisterCode(String account, String verifyCode, int type, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestVerifyCode(String token, String mobile, int channel, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long sendMobileVerifyCode(String mobile, String captcha, int type, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long loginByMobile(String phone, String password, int type, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long addUsualLoginUser(String userName, String password, int userCount, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long setAlarmSwitch(String token, int type, int status, Type typeOfT, ResultHandler<Integer,T> handler);
    /**
     * The account's sign-ins, newest first: a page of count from start (LoginRecordInfo). The first
     * commit's second (String, int, int) request, which no caller named.
     */
    public abstract <T extends BaseInfo> long getLoginRecord(String token, int start, int count, Type typeOfT, ResultHandler<Integer,T> handler);
    /**
     * Unlike most declarations, this one takes no Type and no ResultHandler, so the caller gets
     * back only the long and never a typed result.
     */
    public abstract <T extends BaseInfo> long setDeviceTop(boolean isGuest, String userId, String connectKey, int priority);
    public abstract <T extends BaseInfo> long requestTripleItemOpen(String appCode, String companyId, String language, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long bindPush(String token, int type, String pushToken, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long bindVendorPush(String token, int type, String registrationId, Type typeOfT, ResultHandler<Integer,T> handler);
    /**
     * Like setDeviceTop, this has no handler or Type, so no typed result reaches the caller.
     */
    public abstract <T extends BaseInfo> long removeDeviceTop(boolean isGuest, String userId, String connectKey);
    /**
     * The only declaration taking a List; the caller owns the list and passes it by reference.
     */
    public abstract <T extends BaseInfo> long checkAppUpgrade(String key, List<Integer> marketIds, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long bindWeChat(String token, String openId, boolean bind, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long sendBindPhoneVerifyCode(String token, String userName, String areaCode, int event, Type typeOfT, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long getUserContracts(int payType, int orderType, Type typeOfT, ResultHandler<Integer,T> handler);

    // The same operations under the other names their callers use.

}
