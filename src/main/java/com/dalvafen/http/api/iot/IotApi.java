package com.dalvafen.http.api.iot;

import android.text.TextUtils;

import com.dalvafen.http.api.ApiUrls;
import com.dalvafen.http.api.base.HelpApi;
import com.dalvafen.http.api.base.HttpApiBase;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.RequestBuilder;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.HelpRequestInfo;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.bravora.commonutils.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;

/**
 * The IoT server API: 4G cards and their packages, the storage token for file uploads, service
 * platform sign-in, and the help-center requests the help page hands over (sent to the address the
 * page names).
 */
public class IotApi extends HelpApi {

    private static final JAHttpManager.ClientTag clientTag = JAHttpManager.ClientTag.COMMON;

    private static <T extends BaseInfo> long post(String path, HashMap<String, Object> form, Type type,
                                                  ResultHandler<Integer, T> handler) {
        RequestBuilder builder = new RequestBuilder();
        form.put("real_bundle", ApiUrls.appSecret == null ? "" : ApiUrls.appSecret);
        builder.postForm(form);
        builder.setUrl(ApiUrls.getIotServerUrl() + path);
        return HttpApiBase.enqueueRequest(clientTag, builder.build(), type, handler);
    }

    private static HashMap<String, Object> form(Object... keyValues) {
        HashMap<String, Object> form = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                form.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        return form;
    }

    @Override
    public <T extends BaseInfo> long getIotStsToken(String token, String realBundle, int kind, int access, int count, Type type, ResultHandler<Integer, T> handler) {
        return post("/IotStsApi/getStsToken", form("access_token", token, "real_bound", realBundle, "type", kind,
                "access", access, "count", count), type, handler);
    }

    @Override
    public <T extends BaseInfo> long queryDeviceAllow(String uid, Type type, ResultHandler<Integer, T> handler) {
        return post("/IotCardApi/checkDeviceAllow", form("eseeid", uid), type, handler);
    }

    @Override
    public <T extends BaseInfo> long queryPackageList(String cardId, String uid, Type type, ResultHandler<Integer, T> handler) {
        // The caller (SimPackageManager.requestDeviceInfo) passes the SIM card id here, not a user
        // token: the packages are the card's.
        return post("/IotCardApi/getPackageList", form("iccid", cardId, "eseeid", uid), type, handler);
    }

    @Override
    public <T extends BaseInfo> long querySimCardInfo(String cardId, String uid, String phone, Type type, ResultHandler<Integer, T> handler) {
        return post("/IotCardApi/getCardInfo", form("iccid", cardId, "eseeid", uid, "phone", phone), type, handler);
    }

    @Override
    public <T extends BaseInfo> long syncTrialPackageOrder(String uid, String iccid, String orderId, Type type, ResultHandler<Integer, T> handler) {
        return post("/IotCardApi/syncTrialOrder", form("eseeid", uid, "iccid", iccid, "order_id", orderId), type, handler);
    }

    @Override
    public <T extends BaseInfo> long request(String method, String appBundle, Type type, ResultHandler<Integer, T> handler) {
        return post("/IotCardApi/otherCardImg", form("method", method, "app_bundle", appBundle), type, handler);
    }

    @Override
    public <T extends BaseInfo> long getServiceInfo(String token, int id, String area, Type type, ResultHandler<Integer, T> handler) {
        return post("/ServiceApi/getServiceInfo", form("access_token", token, "id", id, "area", area), type, handler);
    }

    /**
     * Signs in to a service platform at the address it gives (url), with the account.
     */
    @Override
    public <T extends BaseInfo> long requestPlatformCookie(String url, String token, String accountType, String username, String name, Type type, ResultHandler<Integer, T> handler) {
        RequestBuilder builder = new RequestBuilder();
        builder.postForm(form("token", token, "account_type", accountType, "username", username, "name", name));
        builder.setUrl(url);
        return HttpApiBase.enqueueRequest(JAHttpManager.ClientTag.THIRD_PART, builder.build(), type, handler);
    }

    /**
     * Sends a help-center request the page described: GET, PUT or POST of its parameters as JSON,
     * or, with an attachment, the file's bytes posted under its name.
     */
    @Override
    public <T extends BaseInfo> long sendHelpRequest(HelpRequestInfo params, String fileName, boolean hasAttachment, String method, byte[] fileContent, Type type, ResultHandler<Integer, T> handler) {
        RequestBuilder builder = new RequestBuilder();
        if (params.getHeaders() != null && !TextUtils.isEmpty(params.getHeaders().getAuthorization())) {
            builder.addHeader("Authorization", params.getHeaders().getAuthorization());
        }
        String url = params.getUrl();
        String verb = method == null ? "get" : method.toLowerCase(Locale.US);
        if (hasAttachment && fileContent != null) {
            url = url + (url.contains("?") ? "&" : "?") + "filename=" + fileName;
            builder.postBinary(fileContent);
        } else if ("post".equals(verb)) {
            builder.postJson(JsonUtils.getGson().toJson(params.getRequiredParams()));
        } else if ("put".equals(verb)) {
            builder.putJson(JsonUtils.getGson().toJson(params.getRequiredParams()));
        } else {
            builder.useGet();
        }
        builder.setUrl(url);
        return HttpApiBase.enqueueRequest(JAHttpManager.ClientTag.THIRD_PART, builder.build(), type, handler);
    }
}
