/*
 * Builds and queues the app's HTTP calls for cloud service, goods, payment, contract and ad-ratio
 * endpoints. Each is a form POST to a path under ApiUrls.getOpenApiUrl(), sent through the single
 * ESEE client. Direct calls fill a parameter map and return the tag from enqueueRequest.
 * Nonce-guarded calls first run a NonceRequester, then sign its nonce in onNonceResult, and only
 * then queue the real request under the tag the requester hands over. Results reach the caller
 * only through the ResultHandler; a missing nonce becomes failure code -1. buildStsUrl is the
 * exception: it sends nothing and presigns an object URL locally from temporary credentials.
 */
package com.dalvafen.http.api.cloud;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.dalvafen.http.api.ApiUrls;
import com.dalvafen.http.api.base.CloudApi;
import com.dalvafen.http.api.nonce.NonceRequester;
import com.dalvafen.http.api.nonce.NonceSigner;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.RequestBuilder;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.StsChannelInfo;
import com.dalvafen.http.pojo.nonce.NonceInfo;
import com.dalvafen.http.utils.LanguageUtil;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.utils.AppInfoUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Concrete CloudApi whose methods only assemble form parameters and pass them to enqueueRequest or
 * to a NonceRequester subclass. It keeps no per-instance fields. Access tokens come from the
 * arguments in some methods and from PreferenceStore at call time in others.
 */
public class CloudApiImpl extends CloudApi {

    /**
     * Every request in this class goes through this one client tag, including the nonce stage
     * started by each NonceRequester.
     */
    private static final JAHttpManager.ClientTag clientTag = JAHttpManager.ClientTag.ESEE;

    /**
     * Fetches a temporary token for one device channel with method gettoken on /cloud/tmptoken, in
     * two stages: a nonce request first, then the signed form POST built in onNonceResult. The
     * long returned is the nonce requester's tag, not a tag from enqueueRequest.
     */
    @Override
    public <T extends BaseInfo> long fetchIndexedPair(final String appBundle, final String token, final String id, final String channel, final Type type, final ResultHandler<Integer, T> result) {
        final String action = "gettoken";

        // The caller receives this requester's getRequestTag(). onNonceResult later puts the tag
        // it is given onto the follow-up request through setTag.
        return new NonceRequester(clientTag) {

            @Override
            protected void onNonceResult(NonceInfo nonceInfo, long tag, IOException exception) {
                // Without a nonce nothing can be signed, so the handler gets failure code -1 with
                // the exception reported by the nonce stage, and no second request is sent.
                if (nonceInfo == null) {
                    notifyFailure(-1, exception, result);
                } else {
                    // The triple signature mixes the device id in with the nonce and request id.
                    // The same id must go out as eseeid, and the same request id as request_id, or
                    // the verify value no longer matches the form.
                    String verify = NonceSigner.signTripleWithSecret(nonceInfo.getNonce(), id, nonceInfo.getRequest_id());
                    String url = ApiUrls.getOpenApiUrl() + "/cloud/tmptoken";
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("method", action);
                    params.put("verify", verify);
                    params.put("app_bundle", appBundle);
                    params.put("request_id", nonceInfo.getRequest_id());
                    params.put("access_token", token);
                    params.put("eseeid", id);
                    params.put("channel", channel);
                    RequestBuilder builder = new RequestBuilder();
                    builder.setUrl(url);
                    builder.postForm(params);
                    // Tagging the second request with the nonce-stage tag ties the follow-up to
                    // the tag the caller already holds.
                    builder.setTag(tag);
                    // The tag returned by this enqueueRequest is discarded, because the caller was
                    // given the requester's tag instead.
                    enqueueRequest(clientTag, builder.build(), type, result);
                }
            }
        }.getRequestTag();
    }

    /**
     * Queries an order by number on orderQuery with no nonce step. payType is sent as platform,
     * and the bundle is always ApiUrls.appBundle. The tag from enqueueRequest is returned
     * directly.
     */
    @Override
    public <T extends BaseInfo> long fetchIndexed(String token, String order, int payType, Type type, ResultHandler<Integer, T> result) {
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/LinkVisualApi/orderQuery";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", token);
        params.put("orderNum", order);
        params.put("platform", payType);
        params.put("appBundle", ApiUrls.appBundle);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return enqueueRequest(clientTag, builder.build(), type, result);
    }

    /**
     * Asks /cloud/alipay for orderSign on the given order id after a nonce round. The pair
     * signature covers only the nonce and the request id because no device id is sent. pay_type is
     * fixed at 1.
     */
    @Override
    public <T extends BaseInfo> long fetchPairAlt(String bundle, String id, Type type, ResultHandler<Integer, T> result) {
        return new NonceRequester(clientTag) {

            @Override
            protected void onNonceResult(NonceInfo nonceInfo, long tag, IOException exception) {
                if (nonceInfo == null) {
                    notifyFailure(-1, exception, result);
                } else {
                    String verify = NonceSigner.signPairWithSecret(nonceInfo.getNonce(), nonceInfo.getRequest_id());
                    String url = ApiUrls.getOpenApiUrl() + "/cloud/alipay";
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("method", "orderSign");
                    params.put("verify", verify);
                    params.put("app_bundle", bundle);
                    params.put("request_id", nonceInfo.getRequest_id());
                    params.put("order_id", id);
                    params.put("pay_type", 1);
                    RequestBuilder builder = new RequestBuilder();
                    builder.setUrl(url);
                    builder.postForm(params);
                    builder.setTag(tag);
                    enqueueRequest(clientTag, builder.build(), type, result);
                }
            }
        }.getRequestTag();
    }

    /**
     * Same nonce flow as fetchPairAlt, but against /cloud/wxpay with method orderquery, for the
     * order passed in order.
     */
    @Override
    public <T extends BaseInfo> long fetchPair(String bundle, String order, Type type, ResultHandler<Integer, T> result) {
        return new NonceRequester(clientTag) {

            @Override
            protected void onNonceResult(NonceInfo nonceInfo, long tag, IOException exception) {
                if (nonceInfo == null) {
                    notifyFailure(-1, exception, result);
                } else {
                    String verify = NonceSigner.signPairWithSecret(nonceInfo.getNonce(), nonceInfo.getRequest_id());
                    String url = ApiUrls.getOpenApiUrl() + "/cloud/wxpay";
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("method", "orderquery");
                    params.put("verify", verify);
                    params.put("app_bundle", bundle);
                    params.put("request_id", nonceInfo.getRequest_id());
                    params.put("order_id", order);
                    params.put("pay_type", 1);
                    RequestBuilder builder = new RequestBuilder();
                    builder.setUrl(url);
                    builder.postForm(params);
                    builder.setTag(tag);
                    enqueueRequest(clientTag, builder.build(), type, result);
                }
            }
        }.getRequestTag();
    }

    /**
     * Sends the list method to /custom/clist after a nonce round. The bundle goes out as
     * real_bundle rather than app_bundle, and os_type is fixed at 1. The version name from
     * AppInfoUtil is read inside the callback, so it is read when the nonce arrives.
     */
    @Override
    public <T extends BaseInfo> long fetchSingle(final String appBundle, final Type type, final ResultHandler<Integer, T> result) {
        final String action = "list";

        return new NonceRequester(clientTag) {

            @Override
            protected void onNonceResult(NonceInfo nonceInfo, long tag, IOException exception) {
                if (nonceInfo == null) {
                    notifyFailure(-1, exception, result);
                } else {
                    String osSign = NonceSigner.signPairWithSecret(nonceInfo.getNonce(), nonceInfo.getRequest_id());
                    String url = ApiUrls.getOpenApiUrl() + "/custom/clist";
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("method", action);
                    params.put("verify", osSign);
                    params.put("request_id", nonceInfo.getRequest_id());
                    params.put("real_bundle", appBundle);
                    params.put("os_type", 1);
                    params.put("app_version", AppInfoUtil.getVersionName());
                    RequestBuilder builder = new RequestBuilder();
                    builder.setUrl(url);
                    builder.postForm(params);
                    builder.setTag(tag);
                    enqueueRequest(clientTag, builder.build(), type, result);
                }
            }
        }.getRequestTag();
    }

    /**
     * Reports a payment result with method pay_check on /cloud/alipay after a nonce round.
     * Arguments map onto form keys exactly as written: order fills app_bundle, userId fills
     * order_id, payResult fills result and resultState fills resultStatus, so callers must pass
     * values in that order.
     */
    @Override
    public <T extends BaseInfo> long fetchQuad(String order, String token, String userId, String payResult, int resultState, Type type, ResultHandler<Integer, T> result) {
        final String action = "pay_check";

        return new NonceRequester(clientTag) {
            @Override
            protected void onNonceResult(NonceInfo nonceInfo, long tag, IOException exception) {
                if (nonceInfo == null) {
                    notifyFailure(-1, exception, result);
                } else {
                    String verify = NonceSigner.signPairWithSecret(nonceInfo.getNonce(), nonceInfo.getRequest_id());
                    String url = ApiUrls.getOpenApiUrl() + "/cloud/alipay";
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("method", action);
                    params.put("verify", verify);
                    params.put("app_bundle", order);
                    params.put("request_id", nonceInfo.getRequest_id());
                    params.put("access_token", token);
                    params.put("order_id", userId);
                    params.put("result", payResult);
                    params.put("resultStatus", resultState);
                    RequestBuilder builder = new RequestBuilder();
                    builder.setUrl(url);
                    builder.postForm(params);
                    builder.setTag(tag);
                    enqueueRequest(clientTag, builder.build(), type, result);
                }
            }
        }.getRequestTag();
    }

    /**
     * Sends method cloudUnBind to /cloud/osscloud after a nonce round. channels is passed through
     * as a single string, and eseeId is both signed and sent, so the two must be the same value.
     */
    @Override
    public <T extends BaseInfo> long fetchFour(final String appBundle, final String accessToken, final String eseeId, final String channels, final Type type, final ResultHandler<Integer, T> result) {
        final String action = "cloudUnBind";

        return new NonceRequester(clientTag) {

            @Override
            protected void onNonceResult(NonceInfo nonceInfo, long tag, IOException exception) {
                if (nonceInfo == null) {
                    notifyFailure(-1, exception, result);
                } else {
                    String verify = NonceSigner.signTripleWithSecret(nonceInfo.getNonce(), eseeId, nonceInfo.getRequest_id());
                    String url = ApiUrls.getOpenApiUrl() + "/cloud/osscloud";
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("method", action);
                    params.put("verify", verify);
                    params.put("app_bundle", appBundle);
                    params.put("request_id", nonceInfo.getRequest_id());
                    params.put("eseeid", eseeId);
                    params.put("channels", channels);
                    params.put("access_token", accessToken);
                    RequestBuilder builder = new RequestBuilder();
                    builder.setUrl(url);
                    builder.postForm(params);
                    builder.setTag(tag);
                    enqueueRequest(clientTag, builder.build(), type, result);
                }
            }
        }.getRequestTag();
    }

    /**
     * Sends method trial to /cloud/osscloud for one device channel after a nonce round. It always
     * uses ApiUrls.appBundle rather than a bundle argument.
     */
    @Override
    public <T extends BaseInfo> long fetchTriple(String token, String deviceId, String channel, Type type, ResultHandler<Integer, T> result) {
        final String action = "trial";

        return new NonceRequester(clientTag) {

            @Override
            protected void onNonceResult(NonceInfo nonceInfo, long tag, IOException exception) {
                if (nonceInfo == null) {
                    notifyFailure(-1, exception, result);
                } else {
                    String verify = NonceSigner.signTripleWithSecret(nonceInfo.getNonce(), deviceId, nonceInfo.getRequest_id());
                    String url = ApiUrls.getOpenApiUrl() + "/cloud/osscloud";
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("method", action);
                    params.put("verify", verify);
                    params.put("app_bundle", ApiUrls.appBundle);
                    params.put("request_id", nonceInfo.getRequest_id());
                    params.put("access_token", token);
                    params.put("eseeid", deviceId);
                    params.put("channel", channel);
                    RequestBuilder builder = new RequestBuilder();
                    builder.setUrl(url);
                    builder.postForm(params);
                    builder.setTag(tag);
                    // Debug trace of the device id, written only on the success branch just before
                    // the request is queued.
                    Log.d("EseeCloudController", "getMessageNonce: trialDevice-->" + deviceId);
                    enqueueRequest(clientTag, builder.build(), type, result);
                }
            }
        }.getRequestTag();
    }

    /**
     * Sends method cloudBind to /cloud/osscloud after a nonce round. The os_type argument is what
     * gets signed and what goes out as eseeid, while cloudChannel keeps its own key, so callers
     * pass the device id in the os_type slot.
     */
    @Override
    public <T extends BaseInfo> long fetchTriplet(final String token, final String os_type, final String cloudChannel, final Type type, final ResultHandler<Integer, T> result) {
        final String action = "cloudBind";

        return new NonceRequester(clientTag) {
            @Override
            protected void onNonceResult(NonceInfo nonceInfo, long tag, IOException exception) {
                if (nonceInfo == null) {
                    notifyFailure(-1, exception, result);
                } else {
                    String verify = NonceSigner.signTripleWithSecret(nonceInfo.getNonce(), os_type, nonceInfo.getRequest_id());
                    String url = ApiUrls.getOpenApiUrl() + "/cloud/osscloud";
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("method", action);
                    params.put("app_bundle", ApiUrls.appBundle);
                    params.put("verify", verify);
                    params.put("request_id", nonceInfo.getRequest_id());
                    params.put("eseeid", os_type);
                    params.put("access_token", token);
                    params.put("cloudChannel", cloudChannel);
                    RequestBuilder builder = new RequestBuilder();
                    builder.setUrl(url);
                    builder.postForm(params);
                    builder.setTag(tag);
                    enqueueRequest(clientTag, builder.build(), type, result);
                }
            }
        }.getRequestTag();
    }

    /**
     * One method covers two server actions on /cloud/osscloud, chosen by state, with the device id
     * signed in both cases. cloudStatus is sent under the channel key.
     */
    @Override
    public <T extends BaseInfo> long fetchFlagged(final String token, final String deviceId, final String cloudStatus, final boolean state, final Type type, final ResultHandler<Integer, T> result) {
        return new NonceRequester(clientTag) {
            @Override
            protected void onNonceResult(NonceInfo nonceInfo, long tag, IOException exception) {
                if (nonceInfo == null) {
                    notifyFailure(-1, exception, result);
                } else {
                    String verify = NonceSigner.signTripleWithSecret(nonceInfo.getNonce(), deviceId, nonceInfo.getRequest_id());
                    String url = ApiUrls.getOpenApiUrl() + "/cloud/osscloud";
                    HashMap<String, Object> params = new HashMap<>();
                    // Example: state false gives method=unbind with the same verify value that
                    // true would give, because the method is not part of the signature.
                    params.put("method", state ? "bind" : "unbind");
                    params.put("verify", verify);
                    params.put("app_bundle", ApiUrls.appBundle);
                    params.put("request_id", nonceInfo.getRequest_id());
                    params.put("access_token", token);
                    params.put("eseeid", deviceId);
                    params.put("channel", cloudStatus);
                    RequestBuilder builder = new RequestBuilder();
                    builder.setUrl(url);
                    builder.postForm(params);
                    builder.setTag(tag);
                    enqueueRequest(clientTag, builder.build(), type, result);
                }
            }
        }.getRequestTag();
    }

    /**
     * Fetches the goods list from LinkVisualApi/getGoodsListLkv in one call with no nonce step,
     * using the passed token and the current language from LanguageUtil.
     */
    @Override
    public <T extends BaseInfo> long fetchByKey(String token, Type type, ResultHandler<Integer, T> result) {
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/LinkVisualApi/getGoodsListLkv";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", token);
        params.put("appBundle", ApiUrls.appBundle);
        params.put("language", LanguageUtil.getLanguage());
        // start 0 with count 999 asks for at most the first 999 entries in one request; no further
        // page is ever requested.
        params.put("start", 0);
        params.put("count", 999);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return enqueueRequest(clientTag, builder.build(), type, result);
    }

    /**
     * Gets details for one activity code. The int parameter named type is sent as activityType,
     * while type1 is the Type handed to enqueueRequest. The access token is read from
     * PreferenceStore at call time rather than passed in.
     */
    @Override
    public <T extends BaseInfo> long fetchTyped(String activity, int type, String eseeids, Type type1, ResultHandler<Integer, T> result) {
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/OssCloudGoods/activityDetailGet";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", PreferenceStore.getInstance().getAccessToken());
        params.put("appBundle", ApiUrls.appBundle);
        params.put("language", LanguageUtil.getLanguage());
        params.put("activityCode", activity);
        params.put("activityType", type);
        params.put("eseeids", eseeids);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return enqueueRequest(clientTag, builder.build(), type1, result);
    }

    /**
     * Requests a signature for an order from LinkVisualApi/sign. i is sent as platform and
     * tradeType is fixed at 1. The access token comes from PreferenceStore.
     */
    @Override
    public <T extends BaseInfo> long fetchCounted(String order, int i, Type type, ResultHandler<Integer, T> result) {
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/LinkVisualApi/sign";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", PreferenceStore.getInstance().getAccessToken());
        params.put("orderNum", order);
        params.put("platform", i);
        params.put("tradeType", 1);
        params.put("language", LanguageUtil.getLanguage());
        params.put("appBundle", ApiUrls.appBundle);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return enqueueRequest(clientTag, builder.build(), type, result);
    }

    /**
     * Joins an activity via activityParticipate without a nonce. The token parameter is sent as
     * activityCode and bundle as speType, while the access token itself comes from
     * PreferenceStore. activing is sent as promoType.
     */
    @Override
    public <T extends BaseInfo> long fetchQuadAlt(final String token, String eseeId, String channel, String bundle, int activing, final Type type, final ResultHandler<Integer, T> result) {
        final String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/OssCloudGoods/activityParticipate";

        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", PreferenceStore.getInstance().getAccessToken());
        params.put("appBundle", ApiUrls.appBundle);
        params.put("activityCode", token);
        params.put("eseeid", eseeId);
        params.put("channel", channel);
        params.put("speType", bundle);
        params.put("promoType", activing);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return enqueueRequest(clientTag, builder.build(), type, result);
    }

    /**
     * Fetches free goods for the current language using the passed token, with no nonce step.
     */
    @Override
    public <T extends BaseInfo> long fetchBySingle(String token, Type type, ResultHandler<Integer, T> result) {
        final String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/LinkVisualApi/getFreeGoods";

        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", token);
        params.put("language", LanguageUtil.getLanguage());
        params.put("appBundle", ApiUrls.appBundle);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return enqueueRequest(clientTag, builder.build(), type, result);
    }

    /**
     * Fetches the user's contract info. A locally computed sign replaces the nonce round, and
     * ApiUrls.appKey rather than appBundle is used as the appBundle value.
     */
    @Override
    public <T extends BaseInfo> long fetchByCode(int payType, int orderType, Type type, ResultHandler<Integer, T> result) {
        // The token is read once and used both in the sign string and in the form, so the two
        // carry the same value even if the store changes afterwards.
        String accessToken = PreferenceStore.getInstance().getAccessToken();
        // Concatenates key then value for each form field, in alphabetical key order. Example:
        // token abc, appKey k, orderType 2, payType 1 gives
        // accessTokenabcappBundlekorder_type2pay_type1. Changing a form key or value without
        // changing this string breaks the match.
        String signStr = "accessToken" + accessToken
                + "appBundle" + ApiUrls.appKey
                + "order_type" + orderType
                + "pay_type" + payType;
        // The sign is computed only after every input is fixed, and exactly those values are put
        // in the form below.
        String sign = EncryptionUtil.digest(3, signStr);
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/UserContractInfo/getUserContract";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("appBundle", ApiUrls.appKey);
        params.put("pay_type", payType);
        params.put("order_type", orderType);
        params.put("sign", sign);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return enqueueRequest(clientTag, builder.build(), type, result);
    }

    /**
     * Makes no request through enqueueRequest. It builds an OSS client from the temporary key id,
     * secret, security token and endpoint in channelInfo, then presigns a URL for object key
     * bSignurl in channelInfo's bucket.
     */
    @Override
    public String buildStsUrl(Context context, StsChannelInfo channelInfo, String bSignurl) {
        String cloudUrl = null;
        OSS mOSs = null;
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(channelInfo.getAccessKeyId(), channelInfo.getAccessKeySecret(), channelInfo.getSecurityToken());
        // A new client is built on every call and not kept, so each call starts from the
        // credentials in the channelInfo passed in.
        mOSs = new OSSClient(context, channelInfo.getEndpoint(), credentialProvider);
        try {
            // The expiry argument is 30 * 60 = 1800 seconds, so the URL stays valid for thirty
            // minutes after signing.
            cloudUrl = mOSs.presignConstrainedObjectURL(channelInfo.getBucket(), bSignurl, 30 * 60);
        } catch (ClientException e) {
            // On a ClientException only the stack trace is printed and cloudUrl stays null, so
            // callers must handle a null return.
            e.printStackTrace();
        }

        return cloudUrl;
    }

    /**
     * Starts a pre-entrust on Payment/cloudPreEntrust for an order. os_type is fixed at 1, and the
     * access token and language are read at call time.
     */
    @Override
    public <T extends BaseInfo> long fetchPage(String orderNum, int platform, int tradeType, String paymentId, Type type, ResultHandler<Integer, T> result) {
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/Payment/cloudPreEntrust";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", PreferenceStore.getInstance().getAccessToken());
        params.put("order_id", orderNum);
        params.put("platform", platform);
        params.put("trade_type", tradeType);
        params.put("language", LanguageUtil.getLanguage());
        params.put("os_type", 1);
        // TextUtils.isEmpty is true for both null and "", so payment_id is put only for a real
        // value and is otherwise absent from the form.
        if (!TextUtils.isEmpty(paymentId))
            params.put("payment_id", paymentId);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return enqueueRequest(clientTag, builder.build(), type, result);
    }

    /**
     * Asks /cloud/wxpay for orderSign on an order after a nonce round. It has the same shape as
     * fetchPairAlt apart from the path.
     */
    @Override
    public <T extends BaseInfo> long fetchByTwo(String bundle, String order, Type type, ResultHandler<Integer, T> result) {
        return new NonceRequester(clientTag) {

            @Override
            protected void onNonceResult(NonceInfo nonceInfo, long tag, IOException exception) {
                if (nonceInfo == null) {
                    notifyFailure(-1, exception, result);
                } else {
                    String verify = NonceSigner.signPairWithSecret(nonceInfo.getNonce(), nonceInfo.getRequest_id());
                    String url = ApiUrls.getOpenApiUrl() + "/cloud/wxpay";
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("method", "orderSign");
                    params.put("verify", verify);
                    params.put("app_bundle", bundle);
                    params.put("request_id", nonceInfo.getRequest_id());
                    params.put("order_id", order);
                    params.put("pay_type", 1);
                    RequestBuilder builder = new RequestBuilder();
                    builder.setUrl(url);
                    builder.postForm(params);
                    builder.setTag(tag);
                    enqueueRequest(clientTag, builder.build(), type, result);
                }
            }
        }.getRequestTag();
    }

    /**
     * Sends method status to /cloud/osscloud after a nonce round. The sign argument is both mixed
     * into the triple signature and sent as eseeid, so it must be the device id itself.
     */
    @Override
    public <T extends BaseInfo> long fetchPairThird(final String accessToken, final String sign, final Type type, final ResultHandler<Integer, T> result) {
        final String action = "status";
        return new NonceRequester(clientTag) {
            @Override
            protected void onNonceResult(NonceInfo nonceInfo, long tag, IOException exception) {
                if (nonceInfo == null) {
                    notifyFailure(-1, exception, result);
                } else {
                    String verify = NonceSigner.signTripleWithSecret(nonceInfo.getNonce(), sign, nonceInfo.getRequest_id());
                    String url = ApiUrls.getOpenApiUrl() + "/cloud/osscloud";
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("method", action);
                    params.put("verify", verify);
                    params.put("app_bundle", ApiUrls.appBundle);
                    params.put("request_id", nonceInfo.getRequest_id());
                    params.put("access_token", accessToken);
                    params.put("eseeid", sign);
                    RequestBuilder builder = new RequestBuilder();
                    builder.setUrl(url);
                    builder.postForm(params);
                    builder.setTag(tag);
                    enqueueRequest(clientTag, builder.build(), type, result);
                }
            }
        }.getRequestTag();
    }

    /**
     * Reads trial status for one device from LinkVisualApi/getTrialStatus with the passed token
     * and no nonce step.
     */
    @Override
    public <T extends BaseInfo> long fetchByPair(String token, String eseeId, Type type, ResultHandler<Integer, T> result) {
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/LinkVisualApi/getTrialStatus";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", token);
        params.put("eseeid", eseeId);
        params.put("appBundle", ApiUrls.appBundle);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return enqueueRequest(clientTag, builder.build(), type, result);
    }

    /**
     * Applies to stop a contract. order becomes contractNum, orderId becomes contractId, and the
     * int type becomes payType, while type1 is the Type handed to enqueueRequest. The access token
     * comes from PreferenceStore.
     */
    @Override
    public <T extends BaseInfo> long fetchRangePair(String order, String orderId, int appId, int type, Type type1, ResultHandler<Integer, T> result) {
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/Payment/applyStopContract";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", PreferenceStore.getInstance().getAccessToken());
        params.put("contractNum", order);
        params.put("contractId", orderId);
        params.put("appId", appId);
        params.put("payType", type);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return enqueueRequest(clientTag, builder.build(), type1, result);
    }

    /**
     * Creates a card-package contract order. Unlike fetchPage, payment_id is always put from
     * orderId, with no emptiness check; os_type is fixed at 1.
     */
    @Override
    public <T extends BaseInfo> long fetchRange(String order, int platform, int tradeType, String orderId, Type type1, ResultHandler<Integer, T> result) {
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/Payment/cardPackageContractOrder";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", PreferenceStore.getInstance().getAccessToken());
        params.put("order_num", order);
        params.put("platform", platform);
        params.put("trade_type", tradeType);
        params.put("language", LanguageUtil.getLanguage());
        params.put("os_type", 1);
        params.put("payment_id", orderId);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return enqueueRequest(clientTag, builder.build(), type1, result);
    }

    /**
     * Lists cloud services using only the stored access token, the current language and the app
     * bundle; the caller supplies nothing request-specific.
     */
    @Override
    public <T extends BaseInfo> long fetchAll(Type type, ResultHandler<Integer, T> result) {
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/LinkVisualApi/getCloudServiceList";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", PreferenceStore.getInstance().getAccessToken());
        params.put("language", LanguageUtil.getLanguage());
        params.put("appBundle", ApiUrls.appBundle);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return enqueueRequest(clientTag, builder.build(), type, result);
    }

    /**
     * Fetches free cloud goods. The token parameter is sent as eseeids, while the access token
     * comes from PreferenceStore and the language goes under goodsLanguage.
     */
    @Override
    public <T extends BaseInfo> long fetchSimple(String token, Type type, ResultHandler<Integer, T> result) {
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/OssCloudGoods/getFreeCloudGoods";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", PreferenceStore.getInstance().getAccessToken());
        params.put("appBundle", ApiUrls.appBundle);
        params.put("goodsLanguage", LanguageUtil.getLanguage());
        params.put("eseeids", token);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return enqueueRequest(clientTag, builder.build(), type, result);
    }

    /**
     * Creates a free cloud service for one device channel and goods id. payType is sent as speType
     * and expose as promoType, the same keys fetchQuadAlt uses, with goodsId where that method has
     * activityCode.
     */
    @Override
    public <T extends BaseInfo> long fetchCodedQuad(int goodsId, String deviceId, String channel, String payType, int expose, Type type, ResultHandler<Integer, T> result) {
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/OssCloudGoods/createFreeCloudService";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", PreferenceStore.getInstance().getAccessToken());
        params.put("appBundle", ApiUrls.appBundle);
        params.put("goodsId", goodsId);
        params.put("eseeid", deviceId);
        params.put("channel", channel);
        params.put("speType", payType);
        params.put("promoType", expose);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return enqueueRequest(clientTag, builder.build(), type, result);
    }

    /**
     * Posts to Payment/cardPackagePreEntrust with the same keys as fetchRange: id becomes
     * platform, type becomes trade_type and bundle becomes payment_id. type2 is the Type handed to
     * enqueueRequest.
     */
    @Override
    public <T extends BaseInfo> long fetchList(String order, int id, int type, String bundle, Type type2, ResultHandler<Integer, T> result) {
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/Payment/cardPackagePreEntrust";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", PreferenceStore.getInstance().getAccessToken());
        params.put("order_num", order);
        params.put("platform", id);
        params.put("trade_type", type);
        params.put("language", LanguageUtil.getLanguage());
        params.put("os_type", 1);
        params.put("payment_id", bundle);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return enqueueRequest(clientTag, builder.build(), type2, result);
    }

    /**
     * Sends method eseeCloudList to /cloud/osscloud after a nonce round. The signature uses only
     * the nonce and the request id, and language is read inside the callback.
     */
    @Override
    public <T extends BaseInfo> long fetchPairOther(final String token, final String order, final Type type, final ResultHandler<Integer, T> result) {
        final String action = "eseeCloudList";
        return new NonceRequester(clientTag) {
            @Override
            protected void onNonceResult(NonceInfo nonceInfo, long tag, IOException exception) {
                if (nonceInfo == null) {
                    notifyFailure(-1, exception, result);
                } else {
                    String verify = NonceSigner.signPairWithSecret(nonceInfo.getNonce(), nonceInfo.getRequest_id());
                    String url = ApiUrls.getOpenApiUrl() + "/cloud/osscloud";
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("method", action);
                    params.put("verify", verify);
                    params.put("app_bundle", ApiUrls.appBundle);
                    params.put("request_id", nonceInfo.getRequest_id());
                    params.put("access_token", token);
                    params.put("language", LanguageUtil.getLanguage());
                    // cloud_id is sent only for a non-null, non-empty order. For example, null or
                    // "" leaves the key out, while "12" adds cloud_id=12.
                    if (null != order && order.length() > 0) {
                        params.put("cloud_id", order);
                    }
                    RequestBuilder builder = new RequestBuilder();
                    builder.setUrl(url);
                    builder.postForm(params);
                    builder.setTag(tag);
                    enqueueRequest(clientTag, builder.build(), type, result);
                }
            }
        }.getRequestTag();
    }

    /**
     * Fetches OssCloudGoods/goodsList with start 0 and count 999, so at most 999 entries come back
     * in one request. Language goes under goodsLanguage, unlike the language key used by
     * fetchByKey.
     */
    @Override
    public <T extends BaseInfo> long getCloudGoodsList(String token, Type type, ResultHandler<Integer, T> result) {
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/OssCloudGoods/goodsList";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", token);
        params.put("appBundle", ApiUrls.appBundle);
        params.put("goodsLanguage", LanguageUtil.getLanguage());
        params.put("start", 0);
        params.put("count", 999);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return enqueueRequest(clientTag, builder.build(), type, result);
    }

    /**
     * Asks for the exposure ratio of one ad position. The request is signed locally, with no nonce
     * round and no access token.
     */
    @Override
    public <T extends BaseInfo> long getAdExposureRatio(String adPosition, Type type, ResultHandler<Integer, T> result) {
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/ThirdAdAppApi/adExposureRatioControl";
        // Bundle, language and version are read once into locals so the signed string and the form
        // carry the same values.
        String bundle = ApiUrls.appBundle;
        String appLanguage = LanguageUtil.getAppLanguage();
        String appVersion = AppInfoUtil.getVersionName();
        // Sign covers all request fields in key order, osType fixed to 1
        String sign = EncryptionUtil.digest(1,
                "adPosition" + adPosition + "appBound" + bundle + "appLanguage" + appLanguage + "appVersion" + appVersion + "osType1");
        // Form keys must match the prefixes in the sign string, including appBound and osType 1.
        // Example: adPosition p, bundle b, language en, version 1.0 gives
        // adPositionpappBoundbappLanguageenappVersion1.0osType1.
        HashMap<String, Object> params = new HashMap<>();
        params.put("adPosition", adPosition);
        params.put("appBound", bundle);
        params.put("appLanguage", appLanguage);
        params.put("appVersion", appVersion);
        params.put("osType", 1);
        params.put("sign", sign);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return enqueueRequest(clientTag, builder.build(), type, result);
    }

    /**
     * Creates a free order for one device and goods id with the passed token and
     * ApiUrls.appBundle, with no nonce step.
     */
    @Override
    public <T extends BaseInfo> long createFreeOrder(String token, String eseeId, int goodsId, Type type, ResultHandler<Integer, T> result) {
        String url = ApiUrls.getOpenApiUrl() + "/NewAppApi/LinkVisualApi/createFreeOrder";
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", token);
        params.put("eseeid", eseeId);
        params.put("appBundle", ApiUrls.appBundle);
        params.put("goodsId", goodsId);
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(url);
        builder.postForm(params);
        return enqueueRequest(clientTag, builder.build(), type, result);
    }

}
