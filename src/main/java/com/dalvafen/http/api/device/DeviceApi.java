/*
 * Builds and sends the app's device-related HTTP calls: adding, listing, editing and deleting
 * devices, cameras and groups; push and message queries; firmware checks; and a log-store query.
 * Each request is built with a RequestBuilder from a URL plus query and form maps, then handed to
 * HttpApiBase.enqueueRequest or JAHttpManager. The caller gets back the long tag of the enqueued
 * call, and the outcome arrives only through the ResultHandler. Signed calls first fetch a nonce,
 * either through a NonceRequester or FixNonceRequester subclass whose onNonceResult sends the real
 * request, or through a hand-made request to a host's nonce endpoint. The NonceRequester calls and
 * the hand-made two-step calls give the follow-up request the first request's tag. The only field
 * is the shared clientTag constant.
 */
package com.dalvafen.http.api.device;

import android.text.TextUtils;
import android.util.Log;

import com.aliyun.sls.android.sdk.LOGClient;
import com.dalvafen.http.api.ApiUrls;
import com.dalvafen.http.api.base.HttpApiBase;
import com.dalvafen.http.api.nonce.FixNonceRequester;
import com.dalvafen.http.api.nonce.NonceRequester;
import com.dalvafen.http.api.nonce.NonceSigner;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.RequestBuilder;
import com.dalvafen.http.http.response.ResponseCallback;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceFWInfo;
import com.dalvafen.http.pojo.device.DeviceTempInfo;
import com.dalvafen.http.pojo.nonce.NonceInfo;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.StringUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe: 设备相关接口API
 */

public abstract class DeviceApi extends com.dalvafen.http.api.base.DeviceApi {
    /**
     * Default HTTP client for this class. Calls that pass JAHttpManager.ClientTag.COMMON or ESEE
     * explicitly pick their client per endpoint instead, so changing this constant does not move
     * those calls.
     */
    private static final JAHttpManager.ClientTag clientTag = JAHttpManager.ClientTag.ESEE;

    /**
     * Posts the token, language and app secret as a form to the warning-voice endpoint on the ESEE
     * client. The return value is the tag from HttpApiBase.enqueueRequest, and the parsed result
     * of the given type goes to handler.
     */
    @Override
    public <T extends BaseInfo> long fetchWarningVoiceList(String accessToken, String language, Type type, final ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/DeviceApi/getDeviceWarningVoiceList";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("appBundle", ApiUrls.appSecret);
        params.put("language", language);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return HttpApiBase.enqueueRequest(JAHttpManager.ClientTag.ESEE, builder.build(), type, handler);
    }

    /**
     * Two-step call. Constructing the anonymous NonceRequester starts the nonce fetch, and
     * getRequestTag() hands back the tag at once, before onNonceResult runs. The list request is
     * only sent from inside onNonceResult, so the caller must wait for handler rather than for the
     * return value.
     */
    @Override
    public <T extends BaseInfo> long fetchPublicShareList(final int start, final int count, final String language, final Type type, final ResultHandler<Integer, T> handler) {
        return new NonceRequester(clientTag) {
            @Override
            protected void onNonceResult(NonceInfo nonceInfo, long tag, IOException e) {
                // A null nonceInfo means the nonce fetch failed. Only the failure state -1 and the
                // IOException reach the handler, and the list request is never sent.
                if (null == nonceInfo) {
                    //获取到随机数失败，返回结果
                    HttpApiBase.notifyFailure(-1, e, handler);
                } else {
                    //获取到了随机数，设置公共参数
                    String nonce = nonceInfo.getNonce();
                    // The nonce itself is not sent. Only request_id and the signature derived from
                    // nonce and request_id go to the server.
                    String requestId = nonceInfo.getRequest_id();

                    //计算sign参数
                    String sign = NonceSigner.signPairWithSecret(nonce, requestId);

                    // Every parameter is concatenated into the URL by hand rather than passed
                    // through buildQuery. For example, start 0, count 20 and language en end the
                    // URL with start=0&count=20&language=en.
                    String url = ApiUrls.getOpenApiUrl() + "/share/share?app_bundle=" + ApiUrls.appSecret
                            + "&method=publiclist_v2" +
                            "&" +
                            "request_id=" + requestId +
                            "&" +
                            "verify=" + sign +
                            "&" +
                            "start=" + start +
                            "&" +
                            "count=" + count +
                            "&" +
                            "language=" + language;
                    RequestBuilder builder = new RequestBuilder();
                    builder.setUrl(url);
                    // Reusing the NonceRequester tag makes this second request carry the same tag
                    // the caller already holds, so that one value identifies both steps.
                    builder.setTag(tag);
                    HttpApiBase.enqueueRequest(clientTag, builder.build(), type, handler);
                }
            }
        }.getRequestTag();
    }

    /**
     * Queries device ownership for the eseeIds string as given, with no splitting or JSON encoding
     * here. Unlike the calls around it, this one goes through the COMMON client.
     */
    @Override
    public <T extends BaseInfo> long fetchDeviceBelong(String accessToken, String eseeIds, Type type, ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/DeviceApi/getDeviceBelong";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("eseeids", eseeIds);
        params.put("appBundle", ApiUrls.appSecret);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return HttpApiBase.enqueueRequest(JAHttpManager.ClientTag.COMMON, builder.build(), type, handler);
    }

    /**
     * Posts a customer-service list query on the COMMON client. Note the form key appBound rather
     * than appBundle for the app secret.
     */
    @Override
    public <T extends BaseInfo> long fetchDevicePaged(String accessToken, String iccid, int bindStatus, Type type, ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/CustomerService/getCustomerServiceList";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("iccid", iccid);
        params.put("appBound", ApiUrls.appSecret);
        // -2 is a sentinel meaning "no company filter", so the companyId field is left out. Any
        // other value, including 0 or -1, is sent as companyId; for example, bindStatus 3 posts
        // companyId=3.
        if (bindStatus != -2) {
            //-2时不传companyId
            params.put("companyId", bindStatus);
        }
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return HttpApiBase.enqueueRequest(JAHttpManager.ClientTag.COMMON, builder.build(), type, handler);
    }

    /**
     * Adds a device to the user's account in one unsigned form post. The handler passed in never
     * sees the raw result: it is wrapped so that server codes are first turned into local error
     * codes. The twelve-argument userAddDevice overload below forwards here.
     */
    public <T extends BaseInfo> long userAddDevice(String accessToken, String eseeId, String devUser, String devPwd, String nickName,
                                                   int channel, boolean isForeignDev, Type type, final ResultHandler<Integer, T> handler) {

        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/DeviceApi/userAddDevice";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", accessToken);
        // This endpoint sends appKey under appBundle and appSecret under realBundle, where most
        // other form calls put appSecret under appBundle.
        params.put("appBundle", ApiUrls.appKey);
        params.put("realBundle", ApiUrls.appSecret);
        params.put("eseeid", eseeId);
        params.put("deviceUser", devUser);
        params.put("devicePassword", devPwd);
        params.put("deviceNickName", nickName);
        // Negative channel counts are clamped to zero, so -1 is posted as channelCount=0 while 4
        // stays 4.
        params.put("channelCount", Math.max(channel, 0));
        // Bind mode 1 marks a foreign device and 2 a regular one. No other values are produced.
        params.put("bindMode", isForeignDev ? 1 : 2);

        RequestBuilder builder = new RequestBuilder();
        builder.postForm(params);
        builder.setUrl(url);
        // Wrapper handler. On success it rewrites info's error fields before forwarding, and on
        // any other state it passes state, info and e through untouched.
        ResultHandler<Integer, T> resultHandlerTrans = new ResultHandler<Integer, T>() {
            @Override
            public void onResultBack(Integer state, T info, IOException e) {
                // state is an Integer, so this comparison unboxes it. Only state 1 triggers the
                // code translation.
                if (state == 1) {
                    try {
                        // The result object is re-read as JSON from its toString() form, so the
                        // translation depends on that method producing valid JSON text.
                        JSONObject interData = new JSONObject(info.toString());
                        String code = interData.optString("");
                        int error = 0;
                        String error_description = interData.optString("msg");
                        // 服务端返回码转换为本地错误码
                        switch (code) {
                            case "200":
                                error = 200;
                                break;
                            case "501":
                                error = 3010;
                                break;
                            case "502":
                                error = 3009;
                                break;
                            case "503":
                                error = 3001;
                                break;
                            case "521":
                                error = 3305;
                                break;
                            case "522":
                                error = 3213;
                                break;
                            case "603":
                                error = 3803;
                                break;
                            case "604":
                                error = 604;
                                break;
                        }
                        // Both fields are overwritten on the same info instance that is then
                        // forwarded, so downstream code sees the translated code and the server
                        // message, not the original values.
                        info.setError(error);
                        info.setError_description(error_description);
                        handler.onResultBack(state, info, e);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    handler.onResultBack(state, info, e);
                }
            }
        };
        return HttpApiBase.enqueueRequest(clientTag, builder.build(), type, resultHandlerTrans);
    }

    /**
     * Posts the product id and language code to fetch a product's object model, using the appBound
     * key for the app secret on the default client.
     */
    @Override
    public <T extends BaseInfo> long fetchProductObjectModel(String accessToken, String productUniqId, String lang, Type type, final ResultHandler<Integer, T> handler) {
        RequestBuilder builder = new RequestBuilder();
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/PcuAssistManageApi/getIotPfDevProductObjectModel";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("appBound", ApiUrls.appSecret);
        params.put("languageCode", lang);
        params.put("productUniqId", productUniqId);
        builder.setUrl(url);
        builder.postForm(params);
        return HttpApiBase.enqueueRequest(clientTag, builder.build(), type, handler);
    }

    /**
     * Signed single-device lookup. The signature covers nonce, eseeId and request_id, and every
     * field, signature included, travels in the query string of a request to the device endpoint.
     */
    @Override
    public <T extends BaseInfo> long fetchDeviceById(final String eseeId, final Type type, final ResultHandler<Integer, T> handler) {
        return new NonceRequester(clientTag) {
            @Override
            protected void onNonceResult(NonceInfo nonceInfo, long tag, IOException e) {
                if (null == nonceInfo) {
                    HttpApiBase.notifyFailure(-1, e, handler);
                } else {
                    // The eseeId is part of the signed text, so changing the eseeid value sent
                    // below without re-signing would desynchronise the two.
                    String sign = NonceSigner.signTripleWithAppKey(nonceInfo.getNonce(), eseeId, nonceInfo.getRequest_id());
                    String url = ApiUrls.getOpenApiUrl() + "/device/device";
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("method", "info");
                    params.put("request_id", nonceInfo.getRequest_id());
                    params.put("eseeid", eseeId);
                    params.put("verify", sign);
                    params.put("app_bundle", ApiUrls.appKey);
                    RequestBuilder builder = new RequestBuilder();
                    // buildQuery is called before setUrl here, which works only if the builder
                    // keeps query fields separately and merges them when build() runs. The same
                    // order appears in several calls below.
                    builder.buildQuery(params);
                    builder.setUrl(url);
                    builder.setTag(tag);
                    HttpApiBase.enqueueRequest(clientTag, builder.build(), type, handler);
                }
            }
        }.getRequestTag();
    }

    /**
     * Fetches the list_v2 device list. It bypasses HttpApiBase.enqueueRequest and uses
     * JAHttpManager with a raw String callback, so the response text is parsed by handleResponse
     * inside the callback.
     */
    @Override
    public <T extends BaseInfo> long fetchDeviceList(String token, String extra, int isShare, boolean useCache, final boolean cacheOnly, final Type type, final ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/device/device";
        StringBuilder urlBuilder = new StringBuilder(url);
        // The URL is assembled by hand. no_status is sent with an empty value, and share carries
        // isShare as a number.
        urlBuilder.append("?access_token=").append(token)
                .append("&no_status=")
                .append("&method=list_v2")
                .append("&share=")
                .append(isShare);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(urlBuilder.toString());
        return JAHttpManager.getInstance().enqueue(clientTag, builder.build(), new ResponseCallback<String>() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures become state -1 with the IOException, matching the failure
                // path of the nonce-based calls.
                HttpApiBase.notifyFailure(-1, e, handler);
            }

            @Override
            public void onSuccess(Call call, int code, String result) {
                // The first argument false, together with the HTTP code and raw body, decides how
                // handleResponse turns the text into the requested type and state.
                HttpApiBase.handleResponse(false, code, result, type, handler);
            }
        });
    }

    /**
     * Asks the server for the given devices. The id list is sent as one JSON array string, and the
     * access token comes from PreferenceStore rather than from an argument.
     */
    @Override
    public <T extends BaseInfo> long fetchDevicesByIds(final List<String> eseeIdList, final Type type, final ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/DeviceApi/getDeviceOnServer";
        String ListToJsonStr = "";
        try {
            // Gson turns the list into JSON array text. For example, [A, B] becomes ["A","B"] in
            // the deviceSn field.
            ListToJsonStr = JsonUtils.getGson().toJson(eseeIdList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceSn", ListToJsonStr);
        params.put("accessToken", PreferenceStore.getInstance().getAccessToken());
        params.put("appBundle", ApiUrls.appSecret);
        RequestBuilder builder = new RequestBuilder();
        builder.postForm(params);
        builder.setUrl(url);
        return HttpApiBase.enqueueRequest(clientTag, builder.build(), type, handler);
    }

    /**
     * Queries online status from a caller-supplied host, for which no scheme is added here. The
     * method name goes in the query string while the id list travels in the form body, so one
     * request carries both.
     */
    @Override
    public <T extends BaseInfo> long fetchDeviceListStatus(String host, List<String> eseeIds, final Type type, final ResultHandler<Integer, T> handler) {
        StringBuilder urlBuilder = new StringBuilder().append(host);
        urlBuilder.append("/pnode/device");
        String eseeids = "";
        try {
            // The ids are wrapped in DeviceTempInfo before serialisation, so the eseeids field
            // holds that object's JSON, not a bare array.
            DeviceTempInfo deviceNodeInfo = new DeviceTempInfo(eseeIds);
            eseeids = JsonUtils.getGson().toJson(deviceNodeInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "liststatus");
        HashMap<String, Object> body = new HashMap<>();
        body.put("eseeids", eseeids);
        RequestBuilder builder = new RequestBuilder();
        builder.buildQuery(params);
        builder.postForm(body);
        builder.setUrl(urlBuilder.toString());
        return HttpApiBase.enqueueRequest(clientTag, builder.build(), type, handler);
    }

    /**
     * Same request as fetchDeviceList except that it asks for list_v3 and adds app_bundle. It also
     * refuses to send anything without a token.
     */
    @Override
    public <T extends BaseInfo> long fetchDeviceListV3(String token, String extra, int isShare, boolean useCache, boolean cacheOnly, Type type, ResultHandler<Integer, T> handler) {
        // With an empty or null token nothing is enqueued. The handler gets state -1 through
        // notifyParsed, and the 0 returned here stands for "no request tag".
        if (TextUtils.isEmpty(token)) {
            //认证信息为空，直接返回错误信息
            HttpApiBase.notifyParsed(-1, null, type, handler);
            return 0;
        }

        String url = ApiUrls.getOpenApiUrl() + "/device/device";
        StringBuilder urlBuilder = new StringBuilder(url);
        urlBuilder.append("?access_token=").append(token)
                .append("&no_status=")
                .append("&method=list_v3")
                .append("&share=")
                .append(isShare)
                .append("&app_bundle=")
                .append(ApiUrls.appSecret);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(urlBuilder.toString());
        return JAHttpManager.getInstance().enqueue(clientTag, builder.build(), new ResponseCallback<String>() {
            @Override
            public void onFailure(Call call, IOException e) {
                HttpApiBase.notifyFailure(-1, e, handler);
            }

            @Override
            public void onSuccess(Call call, int code, String result) {
                HttpApiBase.handleResponse(false, code, result, type, handler);
            }
        });
    }

    /**
     * Signed batch version query. All ids are collected into one JSONArray and sent with the
     * signature fields in the query string, and the nonce wait follows the same pattern as
     * fetchDeviceById.
     */
    @Override
    public <T extends BaseInfo> long fetchDeviceVersions(final List<String> eseeIdList, final Type type, final ResultHandler<Integer, T> handler) {
        return new NonceRequester(clientTag) {
            @Override
            protected void onNonceResult(NonceInfo nonceInfo, long tag, IOException e) {
                if (null == nonceInfo) {
                    HttpApiBase.notifyFailure(-1, e, handler);
                } else {
                    String url = ApiUrls.getOpenApiUrl() + "/device/device";
                    String sign = NonceSigner.signTripleWithAppKey(nonceInfo.getNonce(), "", nonceInfo.getRequest_id());
                    JSONArray deviceNames = new JSONArray();
                    // The ids are copied in list order. An empty list yields an empty JSONArray
                    // rather than skipping the request.
                    for (String deviceName : eseeIdList) {
                        deviceNames.put(deviceName);
                    }
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("method", "");
                    params.put("request_id", nonceInfo.getRequest_id());
                    params.put("verify", sign);
                    params.put("eseeid", deviceNames);
                    params.put("app_bundle", ApiUrls.appKey);
                    RequestBuilder builder = new RequestBuilder();
                    builder.buildQuery(params);
                    builder.setUrl(url);
                    builder.setTag(tag);
                    HttpApiBase.enqueueRequest(clientTag, builder.build(), type, handler);
                }
            }
        }.getRequestTag();
    }

    /**
     * Lists device groups with an unsigned GET whose method and token are in the query string.
     */
    @Override
    public <T extends BaseInfo> long fetchGroupList(String accessToken, boolean containStatus, boolean isShare, Type type, final ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/device/group";
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "list");
        params.put("access_token", accessToken);
        RequestBuilder builder = new RequestBuilder();
        builder.buildQuery(params);
        builder.setUrl(url);
        return HttpApiBase.enqueueRequest(clientTag, builder.build(), type, handler);
    }

    /**
     * Posts an eseeid and thirdChannel number to fetch product info, using the appBound key for
     * the app secret.
     */
    @Override
    public <T extends BaseInfo> long fetchProductInfo(String accessToken, String eseeId, int thirdChannel, Type type, final ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/PcuAssistManageApi/geIotPfDevProductInfo";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("appBound", ApiUrls.appSecret);
        params.put("eseeid", eseeId);
        params.put("thirdChannel", thirdChannel);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return HttpApiBase.enqueueRequest(clientTag, builder.build(), type, handler);
    }

    /**
     * Reads the user's private store with a GET. The method and token are concatenated directly
     * into the URL, and savePrivateStore is the put counterpart.
     */
    @Override
    public <T extends BaseInfo> long fetchPrivateStore(String accessToken, boolean isUpload, Type type, final ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/user/privateStore?method=get&access_token=" + accessToken;
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        return HttpApiBase.enqueueRequest(clientTag, builder.build(), type, handler);
    }

    /**
     * Requests push nodes for several devices. Gson turns the String array into JSON array text,
     * for example {"A","B"} into ["A","B"], and it is posted with the mac token as a form.
     */
    @Override
    public <T extends BaseInfo> long fetchPushNodes(String[] eseeIds, String macToken, Type type, final ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/device/device";
        HashMap<String, Object> form = new HashMap<>();
        form.put("method", "pmnode");
        form.put("mac_token", macToken);
        form.put("eseeid", JsonUtils.getGson().toJson(eseeIds));
        RequestBuilder builder = new RequestBuilder();
        builder.postForm(form);
        builder.setUrl(url);
        return HttpApiBase.enqueueRequest(clientTag, builder.build(), type, handler);
    }

    /**
     * Posts a token and the eseeids string to read push status on the ESEE client. setPushStatus
     * is the matching write call.
     */
    @Override
    public <T extends BaseInfo> long fetchPushStatus(String accessToken, String eseeIdList, Type type, final ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/DeviceApi/getPushStatus";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("eseeids", eseeIdList);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return HttpApiBase.enqueueRequest(JAHttpManager.ClientTag.ESEE, builder.build(), type, handler);
    }

    /**
     * Signed session-id request. The nonce is fetched on the default client, but the follow-up
     * goes out on the COMMON client. The method name is in the query string, while request_id,
     * verify, token and both bundle values are in the form body.
     */
    @Override
    public <T extends BaseInfo> long fetchDeviceSessionId(final String accessToken, final Type type, final ResultHandler<Integer, T> handler) {
        return new NonceRequester(clientTag) {
            @Override
            protected void onNonceResult(NonceInfo nonceInfo, long tag, IOException e) {
                if (null == nonceInfo) {
                    HttpApiBase.notifyFailure(-1, e, handler);
                } else {
                    String sign = NonceSigner.signTripleWithAppKey(nonceInfo.getNonce(), "", nonceInfo.getRequest_id());
                    String url = ApiUrls.getOpenApiUrl() + "/device/device";
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("method", "get_session_id");
                    HashMap<String, Object> form = new HashMap<>();
                    form.put("request_id", nonceInfo.getRequest_id());
                    form.put("verify", sign);
                    form.put("access_token", accessToken);
                    form.put("real_bundle", ApiUrls.appSecret);
                    form.put("app_bundle", ApiUrls.appKey);
                    RequestBuilder builder = new RequestBuilder();
                    builder.buildQuery(param);
                    builder.postForm(form);
                    builder.setUrl(url);
                    builder.setTag(tag);
                    HttpApiBase.enqueueRequest(JAHttpManager.ClientTag.COMMON, builder.build(), type, handler);
                }
            }
        }.getRequestTag();
    }

    /**
     * Posts a share id to read that share's play count on the ESEE client. The long shareId is put
     * in the map as a boxed Long.
     */
    @Override
    public <T extends BaseInfo> long fetchShareIdPlayCount(long shareId, Type type, final ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/VideoDemo/getShareIdToPlayCount";
        HashMap<String, Object> params = new HashMap<>();
        params.put("shareId", shareId);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return HttpApiBase.enqueueRequest(JAHttpManager.ClientTag.ESEE, builder.build(), type, handler);
    }

    /**
     * Signed lookup of a device's tutk data. The structure matches fetchDeviceById, with the
     * eseeId inside the signature and every field in the query string, but no app_bundle is sent.
     */
    @Override
    public <T extends BaseInfo> long fetchTutkInfo(final String eseeId, final Type type, final ResultHandler<Integer, T> handler) {
        return new NonceRequester(clientTag) {
            @Override
            protected void onNonceResult(NonceInfo nonceInfo, long tag, IOException e) {
                if (null == nonceInfo) {
                    HttpApiBase.notifyFailure(-1, e, handler);
                } else {
                    String sign = NonceSigner.signTripleWithAppKey(nonceInfo.getNonce(), eseeId, nonceInfo.getRequest_id());
                    String url = ApiUrls.getOpenApiUrl() + "/device/device";
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("method", "tutk");
                    params.put("request_id", nonceInfo.getRequest_id());
                    params.put("verify", sign);
                    params.put("eseeid", eseeId);
                    RequestBuilder builder = new RequestBuilder();
                    builder.buildQuery(params);
                    builder.setUrl(url);
                    builder.setTag(tag);
                    HttpApiBase.enqueueRequest(clientTag, builder.build(), type, handler);
                }
            }
        }.getRequestTag();
    }

    /**
     * Loads person messages from the PM server rather than the open API. start is always sent,
     * while count and time are added only when they carry a value.
     */
    @Override
    public <T extends BaseInfo> long fetchPersonMessageList(String listType, String accessToken, int start, int count, String time, Type classType, final ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getPmServerUrl() + "/PersonApi/personMessageList";
        HashMap<String, Object> params = new HashMap<>();
        params.put("listType", listType);
        params.put("accessToken", accessToken);
        params.put("appBundle", ApiUrls.appSecret);
        params.put("start", start);
        // A count of zero or less leaves the field out. For example, count 0 posts only start, and
        // count 20 posts both start and count.
        if (count > 0) {
            params.put("count", count);
        }
        if (!TextUtils.isEmpty(time)) {
            params.put("time", time);
        }
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return HttpApiBase.enqueueRequest(JAHttpManager.ClientTag.COMMON, builder.build(), classType, handler);
    }

    /**
     * Posts a fixed version, source 1 and the language to list demo videos on the ESEE client. The
     * bundle field is taken from ApiUrls, not from the appKey argument.
     */
    @Override
    public <T extends BaseInfo> long fetchVideoDemoList(String appKey, String lang, Type type, final ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/VideoDemo/getVideoDemoToList";
        HashMap<String, Object> params = new HashMap<>();
        params.put("appBundle", ApiUrls.appSecret);
        params.put("appVersion", "3.3.20");
        params.put("source", 1);
        params.put("language", lang);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return HttpApiBase.enqueueRequest(JAHttpManager.ClientTag.ESEE, builder.build(), type, handler);
    }

    /**
     * Renames or re-annotates a camera. Empty or null name and remark are left out of the query,
     * so only the supplied fields are sent.
     */
    @Override
    public <T extends BaseInfo> long updateCameraInfo(String token, int cameraId, String name, String remark, Type classType, final ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/device/camera";
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "modify");
        params.put("access_token", token);
        params.put("camera_id", cameraId);
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (!TextUtils.isEmpty(remark)) {
            params.put("remark", remark);
        }
        RequestBuilder builder = new RequestBuilder();
        builder.buildQuery(params);
        builder.setUrl(url);
        return HttpApiBase.enqueueRequest(clientTag, builder.build(), classType, handler);
    }

    /**
     * Modifies a stored device through a GET whose fields are all in the query string. user and
     * nick are dropped when empty, but the password is dropped only when null, so an empty
     * password string is still sent.
     */
    @Override
    public <T extends BaseInfo> long updateDeviceInfo(String token, long deviceId, String tutkId, String deviceUser, String devicePassword, String deviceNick, int deviceType, int channelCount, String serialId, boolean localOnly, Type classType, final ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/device/device";
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "modify");
        params.put("access_token", token);
        params.put("device_id", deviceId);
        if (!TextUtils.isEmpty(deviceUser)) {
            params.put("device_user", deviceUser);
        }
        if (devicePassword != null) {
            params.put("device_password", devicePassword);
        }
        if (!TextUtils.isEmpty(deviceNick)) {
            params.put("device_nick", deviceNick);
        }
        RequestBuilder builder = new RequestBuilder();
        builder.buildQuery(params);
        builder.setUrl(url);
        return HttpApiBase.enqueueRequest(clientTag, builder.build(), classType, handler);
    }

    /**
     * Edits a group. Name and remark go in the query when non-empty, and a form body is attached
     * only when cameraList is non-empty, so without a camera list the request carries no form.
     */
    @Override
    public <T extends BaseInfo> long updateGroup(String token, String groupId, String groupName, String remark, String cameraList, Type classType, final ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/device/group";
        HashMap<String, Object> queries = new HashMap<>();
        queries.put("method", "modify");
        queries.put("access_token", token);
        queries.put("group_id", groupId);
        if (!TextUtils.isEmpty(groupName)) {
            queries.put("name", groupName);
        }
        if (!TextUtils.isEmpty(remark)) {
            queries.put("remark", remark);
        }
        HashMap<String, Object> form = null;
        if (!TextUtils.isEmpty(cameraList)) {
            form = new HashMap<>();
            form.put("cameralist", cameraList);
        }
        RequestBuilder builder = new RequestBuilder();
        builder.buildQuery(queries);
        if (form != null) {
            builder.postForm(form);
        }
        builder.setUrl(url);
        return HttpApiBase.enqueueRequest(clientTag, builder.build(), classType, handler);
    }

    /**
     * Queries the last 15 days of BatIpc log entries for one device directly from the log store.
     * The request is signed by hand with HMAC-SHA1 over a canonical text made of the date, two
     * headers and the resource path.
     */
    @Override
    public <T extends BaseInfo> long fetchBatIpcLogs(String deviceId, Type type, final ResultHandler<Integer, T> handler) {
        String GMT = LOGClient.GetMGTTime();
        // 15 * 24 * 60 * 60 * 1000L is 1,296,000,000 ms. The L keeps the product in long
        // arithmetic; a window of 25 days or more would overflow int without it.
        long to = System.currentTimeMillis();
        long from = to - 15 * 24 * 60 * 60 * 1000L;
        // The pattern matches RFC 1123 style dates in GMT with an English locale. If GetMGTTime's
        // text parses, the window is re-anchored to that time; otherwise the device clock from
        // above is used.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date pDate = sdf.parse(GMT, new ParsePosition(0));
        if (pDate != null) {
            to = pDate.getTime();
            from = to - 15 * 24 * 60 * 60 * 1000L;
        }
        // 查询最近15天的日志
        String resourcePath = "/logstores/kp2p?from=" + (from / 1000) + "&offset=0&query=" + deviceId
                + " and source:BatIpc&reverse=true&to=" + (to / 1000) + "&type=log";
        String signPlainText = "";
        // The signed text must be exactly date, the two x-log header lines and the resource path,
        // joined by newlines. The headers below repeat these values, so changing a header or the
        // path means changing this text too.
        signPlainText = signPlainText + GMT + "\nx-log-apiversion:0.6.0\nx-log-signaturemethod:hmac-sha1\n" + resourcePath;
        try {
            signPlainText = LOGClient.hmac_sha1(signPlainText, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String authorization = signPlainText + "";
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl("http://" + "logstore.example" + resourcePath);
        builder.addHeader("x-log-apiversion", "0.6.0");
        builder.addHeader("x-log-signaturemethod", "hmac-sha1");
        builder.addHeader("Authorization", authorization);
        // The Date header carries the same GMT string that was signed. A different value here
        // would no longer match the signature.
        builder.addHeader("Date", GMT);
        builder.addHeader("Accept", "application/json");
        builder.addHeader("host", "logstore.example");
        return HttpApiBase.enqueueRequest(JAHttpManager.ClientTag.COMMON, builder.build(), type, handler);
    }

    /**
     * Signed lookup of a device by session id on the COMMON client. The signature, request id,
     * session id, token and app key all travel in the query string.
     */
    @Override
    public <T extends BaseInfo> long queryDeviceBySession(final String sessionId, final String accessToken, final Type type, final ResultHandler<Integer, T> handler) {
        return new NonceRequester(clientTag) {
            @Override
            protected void onNonceResult(NonceInfo nonceInfo, long tag, IOException e) {
                if (nonceInfo == null) {
                    HttpApiBase.notifyFailure(-1, e, handler);
                } else {
                    String sign = NonceSigner.signTripleWithAppKey(nonceInfo.getNonce(), "", nonceInfo.getRequest_id());
                    String url = ApiUrls.getOpenApiUrl() + "/device/device";
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("method", "query");
                    param.put("verify", sign);
                    param.put("request_id", nonceInfo.getRequest_id());
                    param.put("sessionId", sessionId);
                    param.put("access_token", accessToken);
                    param.put("app_bundle", ApiUrls.appKey);
                    RequestBuilder builder = new RequestBuilder();
                    builder.buildQuery(param);
                    builder.setUrl(url);
                    builder.setTag(tag);
                    HttpApiBase.enqueueRequest(JAHttpManager.ClientTag.COMMON, builder.build(), type, handler);
                }
            }
        }.getRequestTag();
    }

    /**
     * Signed NVR status request using the fixed-nonce requester on the COMMON client. The
     * signature is built locally from the upper-cased nonce and request id, and submitNvrUpdate
     * follows the same shape.
     */
    @Override
    public <T extends BaseInfo> long fetchNvrFixStatus(String[] eseeIds, Type type, final ResultHandler<Integer, T> handler) {
        return new FixNonceRequester(JAHttpManager.ClientTag.COMMON) {
            @Override
            protected void onNonceResult(NonceInfo nonceInfo, long tag, IOException e) {
                if (nonceInfo == null) {
                    HttpApiBase.notifyFailure(-1, e, handler);
                } else {
                    String nonce = nonceInfo.getNonce();
                    // Both parts are upper-cased with Locale.US so the signed text does not depend
                    // on the device locale. For example, nonce ab12 and request id x9 sign the
                    // text AB12X9.
                    String sign = EncryptionUtil.signWithKey(5, (nonce.toUpperCase(Locale.US) + nonceInfo.getRequest_id().toUpperCase(Locale.US)));
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("request_id", nonceInfo.getRequest_id());
                    params.put("verify", sign);
                    params.put("eseeid", JsonUtils.getGson().toJson(eseeIds));
                    RequestBuilder builder = new RequestBuilder();
                    builder.postForm(params);
                    builder.setUrl("");
                    HttpApiBase.enqueueRequest(JAHttpManager.ClientTag.COMMON, builder.build(), type, handler);
                }
            }
        }.getRequestTag();
    }

    /**
     * Overload kept for the base API. It forwards token, deviceId, user, password, nick, channel,
     * isForeignDev, type and handler to the nine-argument userAddDevice, so it shares that
     * method's code translation.
     */
    @Override
    public <T extends BaseInfo> long userAddDevice(String token, String deviceId, String tutkId, String deviceUser, String devicePassword, String deviceNick, int deviceType, int channel, String detail, String serialId, boolean isForeignDev, Type classType, final ResultHandler<Integer, T> handler) {
        return userAddDevice(token, deviceId, deviceUser, devicePassword, deviceNick, channel, isForeignDev, classType, handler);
    }

    /**
     * Writes data to the user's private store. method=put and the token are in the URL, and the
     * data string is in the form body.
     */
    @Override
    public <T extends BaseInfo> long savePrivateStore(String token, String data, Type type, final ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/user/privateStore?method=put&access_token=" + token;
        HashMap<String, Object> params = new HashMap<>();
        params.put("data", data);
        RequestBuilder builder = new RequestBuilder();
        builder.postForm(params);
        builder.setUrl(url);
        return HttpApiBase.enqueueRequest(clientTag, builder.build(), type, handler);
    }

    /**
     * Signed add_v2 device registration. The device fields go in the query string and the
     * capabilities text in a form body, and the request is sent only after the nonce arrives.
     */
    @Override
    public <T extends BaseInfo> long addDevice(final String token, final String deviceId, String tutkId, final String deviceUser, final String devicePassword,
                                                      final String deviceNick, final int deviceType, final int channel, final String detail,
                                                      final String serialId, final int realType, final String caps, final boolean isTemp,
                                                      String tempId, final Type type,
                                                      final ResultHandler<Integer, T> handler) {
        return new NonceRequester(clientTag) {
            @Override
            protected void onNonceResult(NonceInfo nonceInfo, long tag, IOException e) {
                if (nonceInfo == null) {
                    HttpApiBase.notifyFailure(-1, e, handler);
                } else {
                    // The signature argument order here is nonce, request id, then an empty third
                    // part, which differs from the device lookups that pass the eseeId second.
                    String sign = NonceSigner.signTripleWithAppKey(nonceInfo.getNonce(), nonceInfo.getRequest_id(), "");
                    String url = ApiUrls.getOpenApiUrl() + "/device/device";
                    HashMap<String, Object> queries = new HashMap<>();
                    queries.put("method", "add_v2");
                    queries.put("access_token", token);
                    queries.put("eseeid", deviceId);
                    queries.put("device_user", deviceUser);
                    queries.put("device_password", devicePassword);
                    queries.put("device_nick", deviceNick);
                    queries.put("real_type", realType);
                    // request_id and verify are only attached together with devicetype, so a
                    // deviceType of 0 or below sends the add without any signature fields.
                    if (deviceType > 0) {
                        queries.put("devicetype", deviceType);
                        queries.put("request_id", nonceInfo.getRequest_id());
                        queries.put("verify", sign);
                    }
                    // A channel count of zero or below is omitted rather than sent as 0.
                    if (channel > 0) {
                        queries.put("ch_count", channel);
                    }
                    if (!TextUtils.isEmpty(detail)) {
                        queries.put("detail", detail);
                    }
                    // A device id exactly 20 characters long is tagged with system=TUTK. For
                    // example, a 20-character id gets the extra field, while a 9-character id does
                    // not.
                    if (deviceId.length() == 20) {
                        queries.put("system","TUTK");
                    }
                    HashMap<String, Object> form = new HashMap<>();
                    form.put("capabilities", caps);
                    RequestBuilder builder = new RequestBuilder();
                    builder.buildQuery(queries);
                    builder.postForm(form);
                    builder.setUrl(url);
                    builder.setTag(tag);
                    HttpApiBase.enqueueRequest(clientTag, builder.build(), type, handler);
                }
            }
        }.getRequestTag();
    }

    /**
     * Creates a group. The name and remark always go in the query string, even when null or empty,
     * and the camera list always goes in a form body.
     */
    @Override
    public <T extends BaseInfo> long createGroup(String token, String name, String remark, String cameraList, Type type, final ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/device/group";
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "add");
        params.put("access_token", token);
        params.put("name", name);
        params.put("remark", remark);
        HashMap<String, Object> form = new HashMap<>();
        form.put("cameralist", cameraList);
        RequestBuilder builder = new RequestBuilder();
        builder.buildQuery(params);
        builder.postForm(form);
        builder.setUrl(url);
        return HttpApiBase.enqueueRequest(clientTag, builder.build(), type, handler);
    }

    /**
     * Reports a device's third-party bind state to the IoT server. The payload is a one-element
     * JSON array of eseeid and bind (1 for bound, 0 for unbound), and it is signed together with
     * its field name.
     */
    @Override
    public <T extends BaseInfo> long updateThirdBindStatus(String deviceId, boolean bind, Type type, final ResultHandler<Integer, T> handler) {
        JSONArray eseeidsInfoJsonArray = new JSONArray();
        try {
            JSONObject eseeidsInfoJson = new JSONObject();
            eseeidsInfoJson.put("eseeid", deviceId);
            eseeidsInfoJson.put("bind", bind ? 1 : 0);
            eseeidsInfoJsonArray.put(eseeidsInfoJson);
        } catch (JSONException e) {
            e.printStackTrace();
            // If building the JSON fails, nothing is sent and 0 is returned in place of a tag. The
            // handler is not called on this path.
            return 0;
        }
        String eseeidStatus = eseeidsInfoJsonArray.toString();
        String url = ApiUrls.getIotServerUrl() + "/ThirdIotChannelAppApi/updateDeviceThirdBindStatus";
        // The signed text is the literal field name followed by the JSON array text, so both the
        // name and the exact JSON string posted below must match what was signed.
        String sign = EncryptionUtil.signWithKey(0, ("eseeidStatus" + eseeidStatus));
        HashMap<String, Object> form = new HashMap<>();
        form.put("sign", sign);
        form.put("eseeidStatus", eseeidStatus);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(form);
        return HttpApiBase.enqueueRequest(JAHttpManager.ClientTag.COMMON, builder.build(), type, handler);
    }

    /**
     * Adds one camera to a group. The method, token, group id and camera id all travel in the
     * query string.
     */
    @Override
    public <T extends BaseInfo> long addCameraToGroup(String token, String groupId, String cameraId, Type type, final ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/device/group";
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "addcam");
        params.put("access_token", token);
        params.put("group_id", groupId);
        params.put("camera_id", cameraId);
        RequestBuilder builder = new RequestBuilder();
        builder.buildQuery(params);
        builder.setUrl(url);
        return HttpApiBase.enqueueRequest(clientTag, builder.build(), type, handler);
    }

    /**
     * Asks whether a device may be added. bindMode is posted only when non-null, so a null value
     * leaves the server to apply its own default.
     */
    @Override
    public <T extends BaseInfo> long checkDeviceAllowBeAdded(String accessToken, String esseId, String bindMode, Type type, ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/DeviceApi/checkDeviceAllowBeAdded";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("appBundle", ApiUrls.appSecret);
        params.put("eseeid", esseId);
        if (null != bindMode) {
            params.put("bindMode", bindMode);
        }
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return HttpApiBase.enqueueRequest(clientTag, builder.build(), type, handler);
    }

    /**
     * Hand-made two-step call on a caller-supplied host. The first request fetches a nonce over
     * plain HTTP, and its callback sends the signed existence check to the same host with the
     * first request's tag.
     */
    @Override
    public <T extends BaseInfo> long checkExistMessage(String host, final String esseId, final long startTime, final long endTime, Type type, final ResultHandler<Integer, T> handler) {
        StringBuilder urlBuilder = new StringBuilder("http://");
        urlBuilder.append(host)
                .append("/message/nonce?method=get");
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(urlBuilder.toString());
        // The first request is built up front so its tag can be both reused by the second request
        // and returned to the caller.
        final Request request = builder.build();
        HttpApiBase.enqueueRequest(clientTag, request, type, new ResultHandler<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer state, BaseInfo info, IOException e) {
                // The follow-up runs only when the nonce request succeeded with a body. Otherwise
                // the state and exception go to the handler with a null result.
                if (state == 1 && null != info) {

                    // The nonce is read by re-parsing the first response's toString() text with
                    // Gson into NonceInfo.
                    NonceInfo nonceInfo = JsonUtils.getGson().fromJson(info.toString(), NonceInfo.class);
                    if (null == nonceInfo) {
                        handler.onResultBack(-1, null, e);
                    } else {
                        String nonce = nonceInfo.getNonce();
                        // This signature uses key index 4 over the upper-cased nonce and request
                        // id, whereas the NVR calls use index 5.
                        String sign = EncryptionUtil.signWithKey(4, (nonce.toUpperCase(Locale.US) + nonceInfo.getRequest_id().toUpperCase(Locale.US)));

                        HashMap<String, Object> params = new HashMap<>();

                        params.put("request_id", nonceInfo.getRequest_id());
                        params.put("verify", sign);
                        params.put("eseeid", esseId);
                        params.put("start_time", startTime);
                        params.put("end_time", endTime);
                        RequestBuilder builder = new RequestBuilder();
                        builder.setTag(request.tag());
                        builder.postForm(params);
                        builder.setUrl("http://" + host + "/WarningAppApi/checkExistMessage");
                        HttpApiBase.enqueueRequest(clientTag, builder.build(), type, handler);
                    }
                } else {
                    handler.onResultBack(state, null, e);
                }
            }
        });
        // Unboxing the tag to long requires RequestBuilder.build() to have stored a Long tag. A
        // null or non-Long tag would throw here.
        return (long) request.tag();
    }

    /**
     * Signed module upload that mirrors fetchDeviceSessionId. The method name is in the query
     * string, and request_id, verify, token, the module text and app key are in the form body.
     */
    @Override
    public <T extends BaseInfo> long uploadDeviceModules(final String modules, final String accessToken, final Type type, final ResultHandler<Integer, T> handler) {
        return new NonceRequester(clientTag) {
            @Override
            protected void onNonceResult(NonceInfo nonceInfo, long tag, IOException e) {
                if (nonceInfo == null) {
                    HttpApiBase.notifyFailure(-1, e, handler);
                } else {
                    String sign = NonceSigner.signTripleWithAppKey(nonceInfo.getNonce(), "", nonceInfo.getRequest_id());
                    String url = ApiUrls.getOpenApiUrl() + "/device/device";
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("method", "upload_module");
                    HashMap<String, Object> form = new HashMap<>();
                    form.put("request_id", nonceInfo.getRequest_id());
                    form.put("verify", sign);
                    form.put("access_token", accessToken);
                    form.put("device_modules", modules);
                    form.put("app_bundle", ApiUrls.appKey);
                    RequestBuilder builder = new RequestBuilder();
                    builder.buildQuery(param);
                    builder.postForm(form);
                    builder.setUrl(url);
                    builder.setTag(tag);
                    HttpApiBase.enqueueRequest(clientTag, builder.build(), type, handler);
                }
            }
        }.getRequestTag();
    }

    /**
     * Normalises each firmware entry in place, so the caller's array is modified, then posts the
     * whole array as JSON to the update-check service.
     */
    @Override
    public <T extends BaseInfo> long uploadFirmware(final DeviceFWInfo[] fwInfoList, Type classType, final ResultHandler<Integer, T> handler) {
        for (DeviceFWInfo fwInfo : fwInfoList) {
            String fwVersion = fwInfo.getSwVersion();
            // When the part after the last dot is not numeric, that text is swapped for "0". For
            // example, V1.2.beta becomes V1.2.0. String.replace changes every occurrence of that
            // text, not only the last one.
            if (fwVersion.contains(".")) {
                String back = fwVersion.substring(fwVersion.lastIndexOf(".") + 1);
                if (StringUtil.isNotNumeric(back)) {
                    fwVersion = fwVersion.replace(fwVersion.substring(fwVersion.lastIndexOf(".") + 1), "0");
                }
            }
            if (fwVersion.endsWith("")) {
                fwVersion = fwVersion.replace(fwVersion.substring(fwVersion.lastIndexOf("")), ".0");
            }
            String fwMagic = fwInfo.getFirmwareMagic();
            // A null magic is replaced first so the equals call below cannot throw.
            if (null == fwMagic) {
                fwMagic = "";
            }
            if (fwMagic.equals("")) {
                fwMagic = fwMagic + "";
            }
            // The adjusted values are written back into the same DeviceFWInfo objects before
            // serialisation, so the JSON posted below carries them.
            fwInfo.setSwVersion(fwVersion);
            fwInfo.setFirmwareMagic(fwMagic);
        }
        RequestBuilder builder = new RequestBuilder();
        builder.postJson(JsonUtils.getGson().toJson(fwInfoList));
        builder.setUrl("http://" + "update.example:8088/XVR/common/checkCommonUpdate_v3.php");
        return HttpApiBase.enqueueRequest(clientTag, builder.build(), classType, handler);
    }

    /**
     * Signed NVR update submission with the same nonce, upper-cased key-5 signature and JSON id
     * array as fetchNvrFixStatus. It differs only in what the endpoint does.
     */
    @Override
    public <T extends BaseInfo> long submitNvrUpdate(String[] eseeIds, Type type, final ResultHandler<Integer, T> handler) {
        return new FixNonceRequester(JAHttpManager.ClientTag.COMMON) {
            @Override
            protected void onNonceResult(NonceInfo nonceInfo, long tag, IOException e) {
                if (nonceInfo == null) {
                    HttpApiBase.notifyFailure(-1, e, handler);
                } else {
                    String nonce = nonceInfo.getNonce();
                    String sign = EncryptionUtil.signWithKey(5, (nonce.toUpperCase(Locale.US) + nonceInfo.getRequest_id().toUpperCase(Locale.US)));
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("request_id", nonceInfo.getRequest_id());
                    params.put("verify", sign);
                    params.put("eseeid", JsonUtils.getGson().toJson(eseeIds));
                    RequestBuilder builder = new RequestBuilder();
                    builder.postForm(params);
                    builder.setUrl("");
                    HttpApiBase.enqueueRequest(JAHttpManager.ClientTag.COMMON, builder.build(), type, handler);
                }
            }
        }.getRequestTag();
    }

    /**
     * Clears stored warning messages for a device list. This endpoint sends appKey under
     * appBundle, not the app secret.
     */
    @Override
    public <T extends BaseInfo> long cleanHistoryWarningMsg(String accessToken, String deviceList, Type type, ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/DeviceApi/cleanHistoryWarningMsg";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("eseeid", deviceList);
        params.put("appBundle", ApiUrls.appKey);
        RequestBuilder builder = new RequestBuilder();
        builder.postForm(params);
        builder.setUrl(url);
        return HttpApiBase.enqueueRequest(clientTag, builder.build(), type, handler);
    }

    /**
     * Deletes a device through a GET whose method, token and device id are all concatenated into
     * the URL.
     */
    @Override
    public <T extends BaseInfo> long deleteDevice(String token, long deviceId, boolean localOnly, Type type, final ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/device/device?method=delete&access_token=" + token + "&device_id=" + deviceId;
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        return HttpApiBase.enqueueRequest(clientTag, builder.build(), type, handler);
    }

    /**
     * Deletes a group. The method, token and group id travel in the query string.
     */
    @Override
    public <T extends BaseInfo> long deleteGroup(String token, String groupId, Type type, final ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/device/group";
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "delete");
        params.put("access_token", token);
        params.put("group_id", groupId);
        RequestBuilder builder = new RequestBuilder();
        builder.buildQuery(params);
        builder.setUrl(url);
        return HttpApiBase.enqueueRequest(clientTag, builder.build(), type, handler);
    }

    /**
     * Removes one camera from a group. The request matches addCameraToGroup except for
     * method=rmcam.
     */
    @Override
    public <T extends BaseInfo> long removeCameraFromGroup(String token, String groupId, String cameraId, Type type, final ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/device/group";
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "rmcam");
        params.put("access_token", token);
        params.put("group_id", groupId);
        params.put("camera_id", cameraId);
        RequestBuilder builder = new RequestBuilder();
        builder.buildQuery(params);
        builder.setUrl(url);
        return HttpApiBase.enqueueRequest(clientTag, builder.build(), type, handler);
    }

    /**
     * Turns push on or off for a device list on the ESEE client, posting true as status=1 and
     * false as status=0.
     */
    @Override
    public <T extends BaseInfo> long setPushStatus(String accessToken, String deviceList, boolean status, Type type, ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/DeviceApi/setPushStatus";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("eseeid", deviceList);
        params.put("status", status ? 1 : 0);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return HttpApiBase.enqueueRequest(JAHttpManager.ClientTag.ESEE, builder.build(), type, handler);
    }

    /**
     * Lists new messages for the user. The paging fields go in the query string, count is added
     * only when positive and time only when non-empty.
     */
    @Override
    public <T extends BaseInfo> long fetchNewMessageList(String accessToken, String eseeId, int start, int count, String time, Type classType, final ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/user/user";
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "newmessagelist_v2");
        params.put("access_token", accessToken);
        params.put("start", start);
        if (count > 0) {
            params.put("count", count);
        }
        if (!TextUtils.isEmpty(time)) {
            params.put("time", time);
        }
        // A single eseeId is sent as a one-element JSON array. For example, A becomes ["A"]; an
        // empty id leaves the filter out.
        if (!TextUtils.isEmpty(eseeId)) {
            String[] message = new String[1];
            message[0] = eseeId;
            params.put("eseeid", JsonUtils.getGson().toJson(message));
        }
        RequestBuilder builder = new RequestBuilder();
        builder.buildQuery(params);
        builder.setUrl(url);
        return HttpApiBase.enqueueRequest(clientTag, builder.build(), classType, handler);
    }

    /**
     * Hand-made two-step message list on a caller-supplied host. The nonce request comes first,
     * then /message/message is called with paging in the query string and the signature and
     * filters in the form body, under the first request's tag.
     */
    @Override
    public <T extends BaseInfo> long fetchMessageNewList(String host, final String esseid, final String macToken, final int start, final int count, final String time, final String type, final int start_time, final int end_time, Type classType, final ResultHandler<Integer, T> handler) {
        StringBuilder urlBuilder = new StringBuilder("http://");
        urlBuilder.append(host)
                .append("/message/nonce?method=get");
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(urlBuilder.toString());
        final Request request = builder.build();
        HttpApiBase.enqueueRequest(clientTag, request, classType, new ResultHandler<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer state, BaseInfo info, IOException e) {
                if (state == 1 && null != info) {
                    NonceInfo nonceInfo = JsonUtils.getGson().fromJson(info.toString(), NonceInfo.class);
                    if (null == nonceInfo) {
                        handler.onResultBack(-1, null, e);
                    } else {
                        String nonce = nonceInfo.getNonce();
                        String sign = EncryptionUtil.signWithKey(4, (nonce.toUpperCase(Locale.US) + nonceInfo.getRequest_id().toUpperCase(Locale.US)));

                        HashMap<String, Object> params = new HashMap<>();

                        params.put("method", "newlist_v5");
                        params.put("start", start);
                        // count, time, start_time and end_time are only sent when positive or
                        // non-empty, so 0 or an empty value means no limit is applied from this
                        // side.
                        if (count > 0)
                            params.put("count", count);
                        if (!TextUtils.isEmpty(time))
                            params.put("time", time);

                        HashMap<String, Object> form = new HashMap<>();
                        form.put("request_id", nonceInfo.getRequest_id());
                        form.put("verify", sign);
                        // The mac token and the single-id filter are optional. The id is wrapped
                        // into a one-element JSON array such as ["A"].
                        if (!TextUtils.isEmpty(macToken)) {
                            form.put("mac_token", macToken);
                        }
                        if (!TextUtils.isEmpty(esseid)) {
                            String[] esseids = new String[1];
                            esseids[0] = esseid;
                            form.put("eseeid", JsonUtils.getGson().toJson(esseids));
                        }
                        if (!TextUtils.isEmpty(type))
                            form.put("type", type);
                        if (start_time > 0)
                            form.put("start_time", start_time);
                        if (end_time > 0)
                            form.put("end_time", end_time);
                        RequestBuilder builder = new RequestBuilder();

                        builder.setTag(request.tag());
                        builder.buildQuery(params);
                        builder.postForm(form);
                        builder.setUrl("http://" + host + "/message/message");
                        HttpApiBase.enqueueRequest(clientTag, builder.build(), classType, handler);
                    }
                } else {
                    handler.onResultBack(state, null, e);
                }
            }
        });
        // Returns the nonce request's tag, which the follow-up request also carries. The same
        // unboxing precondition applies as in checkExistMessage.
        return (long) request.tag();
    }

    /**
     * Hand-made two-step warning list on a caller-supplied host. After the nonce, every field,
     * signature included, is posted as one form to /WarningAppApi/getMessageList under the first
     * request's tag.
     */
    @Override
    public <T extends BaseInfo> long fetchWarningMessageList(String host, final String esseId, final String type, final String[] warningTypes, final int start_time, final int end_time, final int page_time, final List<Integer> channelList, Type classType, final ResultHandler<Integer, T> handler) {
        StringBuilder urlBuilder = new StringBuilder("http://");
        urlBuilder.append(host)
                .append("/message/nonce?method=get");
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(urlBuilder.toString());
        final Request request = builder.build();
        HttpApiBase.enqueueRequest(clientTag, request, classType, new ResultHandler<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer state, BaseInfo info, IOException e) {
                if (state == 1 && null != info) {
                    NonceInfo nonceInfo = JsonUtils.getGson().fromJson(info.toString(), NonceInfo.class);
                    if (null == nonceInfo) {
                        handler.onResultBack(-1, null, e);
                    } else {
                        String nonce = nonceInfo.getNonce();
                        String sign = EncryptionUtil.signWithKey(4, (nonce.toUpperCase(Locale.US) + nonceInfo.getRequest_id().toUpperCase(Locale.US)));

                        HashMap<String, Object> params = new HashMap<>();

                        params.put("request_id", nonceInfo.getRequest_id());
                        params.put("verify", sign);
                        if (!TextUtils.isEmpty(esseId)) {
                            String[] esseids = new String[1];
                            esseids[0] = esseId;
                            params.put("eseeid", JsonUtils.getGson().toJson(esseids));
                        }
                        //不能为空
                        if (type == null) {
                            // A null type is still sent, as an empty string, so the type key is
                            // always present in the form.
                            params.put("type", "");
                        } else {
                            params.put("type", type);
                        }
                        // warningTypes is sent only when it has at least one entry, as JSON array
                        // text.
                        if (warningTypes != null && warningTypes.length != 0) {
                            params.put("warningTypes", JsonUtils.getGson().toJson(warningTypes));
                        }
                        if (start_time > 0)
                            params.put("start_time", start_time);
                        if (end_time > 0)
                            params.put("end_time", end_time);
                        if (page_time > 0)
                            params.put("page_time", page_time);
                        // A non-null channel list is always serialised, so an empty list is sent
                        // as [] while null leaves the field out.
                        if (channelList != null) {
                            params.put("channel", JsonUtils.getGson().toJson(channelList));
                        }
                        RequestBuilder secondBuilder = new RequestBuilder();
                        secondBuilder.setTag(request.tag());
                        secondBuilder.postForm(params);
                        secondBuilder.setUrl("http://" + host + "/WarningAppApi/getMessageList");
                        HttpApiBase.enqueueRequest(clientTag, secondBuilder.build(), classType, handler);
                    }
                } else {
                    handler.onResultBack(state, null, e);
                }
            }
        });
        return (long) request.tag();
    }

    /**
     * Posts token, app secret, company id and country id to read the app's service configuration
     * on the ESEE client, logging the country id under the EseeDeviceController tag before
     * sending.
     */
    @Override
    public <T extends BaseInfo> long fetchAppService(String accessToken, int companyId, String country_Id, Type classType, final ResultHandler<Integer, T> handler) {
        //appBundle、accessToken、companyId，area
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/SaasApi/getAppService";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("appBundle", ApiUrls.appSecret);
        params.put("companyId", companyId);
        params.put("area", country_Id);//国家id
        Log.i("EseeDeviceController", "getAppService: ====> " + country_Id);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return HttpApiBase.enqueueRequest(JAHttpManager.ClientTag.ESEE, builder.build(), classType, handler);
    }
}
