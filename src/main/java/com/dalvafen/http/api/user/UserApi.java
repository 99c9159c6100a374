package com.dalvafen.http.api.user;

import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.api.ApiUrls;
import com.dalvafen.http.api.base.ApiRequester;
import com.dalvafen.http.api.base.HttpApiBase;
import com.dalvafen.http.database.request.DataRequest;
import com.dalvafen.http.database.request.DatabaseReceiver;
import com.dalvafen.http.database.request.LoginSettingTopDbHelper;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.RequestBuilder;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.bravora.commonutils.utils.JsonUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account API: sign-up and sign-in, verification codes, the account's settings and bindings,
 * and the accounts and pinned devices kept on the phone (local database). Server calls are
 * "/user/user?method=..." forms on the open API; a sign-in that succeeds keeps its token in
 * {@link ApiManager}.
 */
public class UserApi extends ApiRequester {

    private static final JAHttpManager.ClientTag clientTag = JAHttpManager.ClientTag.COMMON;

    private static HashMap<String, Object> form(Object... keyValues) {
        HashMap<String, Object> form = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                form.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        return form;
    }

    private static <T extends BaseInfo> long post(String path, String method, HashMap<String, Object> form,
                                                  Type type, ResultHandler<Integer, T> handler) {
        RequestBuilder builder = new RequestBuilder();
        HashMap<String, Object> query = new HashMap<>();
        query.put("method", method);
        builder.buildQuery(query);
        form.put("app_bundle", ApiUrls.appKey == null ? "" : ApiUrls.appKey);
        builder.postForm(form);
        builder.setUrl(ApiUrls.getOpenApiUrl() + path);
        return HttpApiBase.enqueueRequest(clientTag, builder.build(), type, handler);
    }

    private static <T extends BaseInfo> long user(String method, HashMap<String, Object> form, Type type,
                                                  ResultHandler<Integer, T> handler) {
        return post("/user/user", method, form, type, handler);
    }

    /**
     * Passes the answer on after keeping the token of a successful sign-in.
     */
    private static <T extends BaseInfo> ResultHandler<Integer, T> keepToken(final ResultHandler<Integer, T> handler) {
        return new ResultHandler<Integer, T>() {
            @Override
            public void onResultBack(Integer state, T result, IOException e) {
                if (state != null && state == 1 && result != null) {
                    try {
                        JSONObject json = new JSONObject(result.toString());
                        JSONObject data = json.optJSONObject("data");
                        String token = json.optString("access_token", null);
                        long expireIn = json.optLong("expire_in", json.optLong("expires_in"));
                        if (token == null && data != null) {
                            token = data.optString("accessToken", null);
                            expireIn = data.optLong("expiresIn");
                        }
                        if (token != null && ApiManager.peekInstance() != null) {
                            ApiManager.peekInstance().keepLoginToken(token,
                                    System.currentTimeMillis() / 1000 + expireIn);
                        }
                    } catch (JSONException ignore) {
                    }
                }
                if (handler != null) {
                    handler.onResultBack(state, result, e);
                }
            }
        };
    }

    /**
     * Runs a local-database job on the database thread; its answer is parsed into the caller's type.
     */
    private static <T extends BaseInfo> long local(final LocalJob job, final Type type,
                                                   final ResultHandler<Integer, T> handler) {
        final DatabaseReceiver database = DatabaseReceiver.getInstance();
        if (database == null) {
            HttpApiBase.notifyFailure(-1, new IOException("local database not open"), handler);
            return 0;
        }
        final DataRequest request = new DataRequest(0, new BusCallback() {
            @Override
            public void onDataAvailable(int code, String data, IOException e) {
                HttpApiBase.notifyParsed(code, data, type, handler);
            }
        });
        database.execute(new Runnable() {
            @Override
            public void run() {
                job.run(request, database);
            }
        });
        return 0;
    }

    private interface LocalJob {
        void run(DataRequest request, DatabaseReceiver database);
    }

    @Override
    public <T extends BaseInfo> long login(String account, String password, Type type, ResultHandler<Integer, T> handler) {
        return user("login", form("account", account, "password", password), type, keepToken(handler));
    }

    @Override
    public <T extends BaseInfo> long loginByLineToken(String lineToken, Type type, ResultHandler<Integer, T> handler) {
        return user("login_line", form("line_token", lineToken), type, keepToken(handler));
    }

    @Override
    public <T extends BaseInfo> long loginByThirdPartyToken(String thirdToken, Type type, ResultHandler<Integer, T> handler) {
        return user("login_third", form("third_token", thirdToken), type, keepToken(handler));
    }

    @Override
    public <T extends BaseInfo> long loginByMobile(String phone, String password, int kind, Type type, ResultHandler<Integer, T> handler) {
        return post("/NewAppApi/UserApi/loginByMobile", "login", form("mobile", phone, "password", password, "type", kind),
                type, keepToken(handler));
    }

    @Override
    public <T extends BaseInfo> long sendMobileVerifyCode(String mobile, String captcha, int kind, Type type, ResultHandler<Integer, T> handler) {
        return post("/NewAppApi/UserApi/sendMobileVerifyCode", "send", form("mobile", mobile, "captcha", captcha, "type", kind),
                type, handler);
    }

    @Override
    public <T extends BaseInfo> long registerWithVerifyCode(String account, String verifyCode, int kind, Type type, ResultHandler<Integer, T> handler) {
        return user("register_code", form("account", account, "captcha", verifyCode, "type", kind), type, handler);
    }

    @Override
    public <T extends BaseInfo> long requestRegisterCode(String account, String verifyCode, int kind, Type type, ResultHandler<Integer, T> handler) {
        return user("check_code", form("account", account, "code", verifyCode, "type", kind), type, handler);
    }

    @Override
    public <T extends BaseInfo> long register(String account, String password, String verifyCode, Type type, ResultHandler<Integer, T> handler) {
        return user("register", form("account", account, "password", password, "code", verifyCode), type, keepToken(handler));
    }

    @Override
    public <T extends BaseInfo> long requestForgotPswCode(String account, boolean isEmail, String verifyCode, int kind, Type type, ResultHandler<Integer, T> handler) {
        return user("forget_code", form("account", account, "is_email", isEmail ? 1 : 0, "captcha", verifyCode, "type", kind),
                type, handler);
    }

    @Override
    public <T extends BaseInfo> long resetPassword(String account, String verifyCode, String password, Type type, ResultHandler<Integer, T> handler) {
        return user("reset_password", form("account", account, "code", verifyCode, "password", password), type, handler);
    }

    @Override
    public <T extends BaseInfo> long cancelAccount(String account, String password, Type type, ResultHandler<Integer, T> handler) {
        return user("cancel", form("account", account, "password", password), type, handler);
    }

    @Override
    public <T extends BaseInfo> long getUserInfo(String token, Type type, ResultHandler<Integer, T> handler) {
        return user("info", form("access_token", token), type, handler);
    }

    @Override
    public <T extends BaseInfo> long syncUserInfo(String token, boolean withDevices, boolean withConfig, Type type, ResultHandler<Integer, T> handler) {
        return user("sync", form("access_token", token, "with_devices", withDevices ? 1 : 0, "with_config", withConfig ? 1 : 0),
                type, handler);
    }

    @Override
    public <T extends BaseInfo> long requestVerifyCode(String token, String captcha, int channel, Type type, ResultHandler<Integer, T> handler) {
        return user("send_code", form("access_token", token, "captcha", captcha, "channel", channel), type, handler);
    }

    @Override
    public <T extends BaseInfo> long checkVerifyCode(String token, String verifyToken, String verifyCode, boolean bind, Type type, ResultHandler<Integer, T> handler) {
        return user("bind_phone", form("access_token", token, "token", verifyToken, "code", verifyCode, "bind", bind ? 1 : 0),
                type, handler);
    }

    @Override
    public <T extends BaseInfo> long sendBindPhoneVerifyCode(String token, String userName, String areaCode, int event, Type type, ResultHandler<Integer, T> handler) {
        return user("send_code", form("access_token", token, "mobile", userName, "area_code", areaCode, "channel", event),
                type, handler);
    }

    @Override
    public <T extends BaseInfo> long bindPhone(String token, String verifyToken, String verifyCode, boolean bind, Type type, ResultHandler<Integer, T> handler) {
        return user("bind_phone", form("access_token", token, "token", verifyToken, "code", verifyCode, "bind", bind ? 1 : 0),
                type, handler);
    }

    @Override
    public <T extends BaseInfo> long bindAlarmEmail(String token, String email, Type type, ResultHandler<Integer, T> handler) {
        return user("alarm_email_bind", form("access_token", token, "email", email), type, handler);
    }

    @Override
    public <T extends BaseInfo> long postAlarmEmailVerifyCode(String token, String code, Type type, ResultHandler<Integer, T> handler) {
        return user("alarm_email_verify", form("access_token", token, "code", code), type, handler);
    }

    @Override
    public <T extends BaseInfo> long unbindAlarmEmail(String token, Type type, ResultHandler<Integer, T> handler) {
        return user("alarm_email_unbind", form("access_token", token), type, handler);
    }

    @Override
    public <T extends BaseInfo> long getBoundAlarmEmail(String token, Type type, ResultHandler<Integer, T> handler) {
        return user("alarm_email_get", form("access_token", token), type, handler);
    }

    @Override
    public <T extends BaseInfo> long getAlarmEmailEnable(String token, Type type, ResultHandler<Integer, T> handler) {
        return user("alarm_email_enable_get", form("access_token", token), type, handler);
    }

    @Override
    public <T extends BaseInfo> long setAlarmEmailEnable(String token, boolean enable, Type type, ResultHandler<Integer, T> handler) {
        return user("alarm_email_enable_set", form("access_token", token, "enable", enable ? 1 : 0), type, handler);
    }

    @Override
    public <T extends BaseInfo> long getAlarmSwitch(String token, int kind, Type type, ResultHandler<Integer, T> handler) {
        return user("alarm_switch_get", form("access_token", token, "type", kind), type, handler);
    }

    @Override
    public <T extends BaseInfo> long setAlarmSwitch(String token, int kind, int status, Type type, ResultHandler<Integer, T> handler) {
        return user("alarm_switch_set", form("access_token", token, "type", kind, "status", status), type, handler);
    }

    @Override
    public <T extends BaseInfo> long getReplyStatus(String token, Type type, ResultHandler<Integer, T> handler) {
        return user("reply_status", form("access_token", token), type, handler);
    }

    @Override
    public <T extends BaseInfo> long bindPush(String token, int kind, String pushToken, Type type, ResultHandler<Integer, T> handler) {
        return user("push_bind", form("access_token", token, "type", kind, "push_token", pushToken), type, handler);
    }

    @Override
    public <T extends BaseInfo> long bindVendorPush(String token, int kind, String registrationId, Type type, ResultHandler<Integer, T> handler) {
        return user("push_bind", form("access_token", token, "type", kind, "push_token", registrationId), type, handler);
    }

    @Override
    public <T extends BaseInfo> long bindPushToken(String token, boolean bind, String pushToken, String registrationId, Type type, ResultHandler<Integer, T> handler) {
        return user(bind ? "push_bind" : "push_unbind", form("access_token", token, "push_token", pushToken,
                "registration_id", registrationId), type, handler);
    }

    @Override
    public <T extends BaseInfo> long unbindPush(String token, int kind, Type type, ResultHandler<Integer, T> handler) {
        return user("push_unbind", form("access_token", token, "type", kind), type, handler);
    }

    @Override
    public <T extends BaseInfo> long unbindVendorPush(String token, int kind, Type type, ResultHandler<Integer, T> handler) {
        return user("push_unbind", form("access_token", token, "type", kind), type, handler);
    }

    @Override
    public <T extends BaseInfo> long getPushParams(String token, int kind, Type type, ResultHandler<Integer, T> handler) {
        return user("push_params", form("access_token", token, "type", kind), type, handler);
    }

    @Override
    public <T extends BaseInfo> long bindWeChat(String token, String openId, boolean bind, Type type, ResultHandler<Integer, T> handler) {
        return user(bind ? "third_bind" : "third_unbind", form("access_token", token, "type", 0, "openid", openId), type, handler);
    }

    @Override
    public <T extends BaseInfo> long getWeChatBindStatus(String token, Type type, ResultHandler<Integer, T> handler) {
        return user("third_status", form("access_token", token, "type", 0), type, handler);
    }

    @Override
    public <T extends BaseInfo> long getThirdBindInfo(String token, int kind, Type type, ResultHandler<Integer, T> handler) {
        return user("third_status", form("access_token", token, "type", kind), type, handler);
    }

    @Override
    public <T extends BaseInfo> long getThirdAuthUrl(String token, int kind, Type type, ResultHandler<Integer, T> handler) {
        return user("third_auth_url", form("access_token", token, "type", kind), type, handler);
    }

    @Override
    public <T extends BaseInfo> long unbindThird(String token, int kind, Type type, ResultHandler<Integer, T> handler) {
        return user("third_unbind", form("access_token", token, "type", kind), type, handler);
    }

    @Override
    public <T extends BaseInfo> long getAdvertisement(String key, String position, Type type, ResultHandler<Integer, T> handler) {
        return user("adv", form("key", key, "position", position), type, handler);
    }

    @Override
    public <T extends BaseInfo> long checkAppUpgrade(String key, List<Integer> marketIds, Type type, ResultHandler<Integer, T> handler) {
        return user("check_update", form("key", key, "market_ids", marketIds == null ? null : JsonUtils.getGson().toJson(marketIds)),
                type, handler);
    }

    @Override
    public <T extends BaseInfo> long requestTripleItemOpen(String appCode, String companyId, String language, Type type, ResultHandler<Integer, T> handler) {
        return post("/NewAppApi/CustomerService/getCustomerServiceConfig", "get",
                form("app_code", appCode, "company_id", companyId, "language", language), type, handler);
    }

    @Override
    public <T extends BaseInfo> long getLoginRecord(String token, int start, int count, Type type, ResultHandler<Integer, T> handler) {
        return post("/NewAppApi/UserApi/getLoginRecord", "get", form("accessToken", token, "start", start, "count", count),
                type, handler);
    }

    @Override
    public <T extends BaseInfo> long getUserContracts(int payType, int orderType, Type type, ResultHandler<Integer, T> handler) {
        return ApiManager.peekInstance().getCloudApi().fetchByCode(payType, orderType, type, handler);
    }

    @Override
    public <T extends BaseInfo> long addUsualLoginUser(final String userName, final String password, final int userCount, Type type, ResultHandler<Integer, T> handler) {
        return local(new LocalJob() {
            @Override
            public void run(DataRequest request, DatabaseReceiver database) {
                LoginSettingTopDbHelper.saveUsualLoginUser(userName, password, userCount, request, database.getDaoSession());
            }
        }, type, handler);
    }

    @Override
    public <T extends BaseInfo> long getUsualLoginUserList(Type type, ResultHandler<Integer, T> handler) {
        return local(new LocalJob() {
            @Override
            public void run(DataRequest request, DatabaseReceiver database) {
                LoginSettingTopDbHelper.getUsualLoginUserList(request, database.getDaoSession());
            }
        }, type, handler);
    }

    @Override
    public <T extends BaseInfo> long deleteUsualLoginUser(final String userName, Type type, ResultHandler<Integer, T> handler) {
        return local(new LocalJob() {
            @Override
            public void run(DataRequest request, DatabaseReceiver database) {
                LoginSettingTopDbHelper.deleteUsualLoginUser(userName, request, database.getDaoSession());
            }
        }, type, handler);
    }

    @Override
    public <T extends BaseInfo> long getDeviceTopList(final boolean isGuest, final String userId, Type type, ResultHandler<Integer, T> handler) {
        return local(new LocalJob() {
            @Override
            public void run(DataRequest request, DatabaseReceiver database) {
                LoginSettingTopDbHelper.getSettingTopList(isGuest, userId, request, database.getDaoSession());
            }
        }, type, handler);
    }

    @Override
    public <T extends BaseInfo> long setDeviceTop(final boolean isGuest, final String userId, final String connectKey, final int priority) {
        return local(new LocalJob() {
            @Override
            public void run(DataRequest request, DatabaseReceiver database) {
                LoginSettingTopDbHelper.insertSettingTop(isGuest, userId, connectKey, priority, database.getDaoSession());
            }
        }, null, null);
    }

    @Override
    public <T extends BaseInfo> long removeDeviceTop(final boolean isGuest, final String userId, final String connectKey) {
        return local(new LocalJob() {
            @Override
            public void run(DataRequest request, DatabaseReceiver database) {
                LoginSettingTopDbHelper.deleteSettingTop(isGuest, userId, connectKey, database.getDaoSession());
            }
        }, null, null);
    }
}
