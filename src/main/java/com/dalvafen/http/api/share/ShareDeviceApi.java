/*
 * Builds the device-sharing calls against the open API's /share/device endpoint: delete, list, QR
 * code creation and QR code redemption. Each method names its operation through a "method" value,
 * which goes in the query map for most calls, in the URL literal for listing and in the form body
 * for fetchNewShareQrCode. The other fields are posted as a form, and the request is queued on the
 * ESEE client. The handler gets the response parsed into cls, and each method returns what
 * HttpApiBase.enqueueRequest returns.
 */
package com.dalvafen.http.api.share;

import com.dalvafen.http.api.ApiUrls;
import com.dalvafen.http.api.base.HttpApiBase;
import com.dalvafen.http.api.base.ServiceApi;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.RequestBuilder;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ShareDeviceApi extends ServiceApi {
    /**
     * Every request in this class goes through the client chosen by this tag.
     */
    private static final JAHttpManager.ClientTag clientTag = JAHttpManager.ClientTag.ESEE;

    @Override
    public <T extends BaseInfo> long deleteShare(String accessToken, String shareId, int type,
                                                      Type cls, final ResultHandler<Integer, T> handler) {
        // The server expects the share id(s) as a bracketed list.
        if (!shareId.startsWith("[")) {
            // Example: "42" becomes "[42]", while "[42,43]" is left unchanged; shareId must not be
            // null, or the startsWith check throws NullPointerException.
            shareId = "[" + shareId + "]";
        }

        String url = ApiUrls.getOpenApiUrl() + "/share/device";
        HashMap<String, Object> queryMap = new HashMap<>();
        // The operation selector goes in the query string here, with the credentials and fields in
        // the POST form.
        queryMap.put("method", "delete");

        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("access_token", accessToken);
        bodyMap.put("share_id", shareId);
        bodyMap.put("type", type);

        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.buildQuery(queryMap);
        requestBuilder.postForm(bodyMap);
        requestBuilder.setUrl(url);

        return HttpApiBase.enqueueRequest(clientTag, requestBuilder.build(), cls, handler);
    }

    @Override
    public <T extends BaseInfo> long fetchShareList(String accessToken, Type cls,
                                                      final ResultHandler<Integer, T> handler) {
        // Here the list selector is part of the URL literal rather than a query map.
        String url = ApiUrls.getOpenApiUrl() + "/share/device?method=list";
        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("access_token", accessToken);
        // type is always 1 for listing, whereas deleteShare lets the caller choose it.
        bodyMap.put("type", 1);

        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.postForm(bodyMap);
        requestBuilder.setUrl(url);

        return HttpApiBase.enqueueRequest(clientTag, requestBuilder.build(), cls, handler);
    }


    @Override
    public <T extends BaseInfo> long fetchShareQrCode(String accessToken,
                                                       String eseeId,
                                                       int sharePermission,
                                                       int life,
                                                       Type cls,
                                                       ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/share/device";
        HashMap<String, Object> queryMap = new HashMap<>();
        queryMap.put("method", "get_qrcode");

        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("access_token", accessToken);
        bodyMap.put("eseeid", eseeId);
        bodyMap.put("share_permission", sharePermission);
        // A life of zero or less leaves the field out of the form entirely.
        if (life > 0) {
            bodyMap.put("life", life);
        }

        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.buildQuery(queryMap);
        requestBuilder.postForm(bodyMap);
        requestBuilder.setUrl(url);

        return HttpApiBase.enqueueRequest(clientTag, requestBuilder.build(), cls, handler);
    }

    @Override
    public <T extends BaseInfo> long fetchNewShareQrCode(String accessToken, String eseeId,
                                                        int sharePermission, long life,
                                                        long shareLife, Type cls,
                                                        ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/share/device";
        HashMap<String, Object> bodyMap = new HashMap<>();
        // Here the method selector travels in the form body, not the query string.
        bodyMap.put("method", "new_get_qrcode");
        bodyMap.put("access_token", accessToken);
        bodyMap.put("eseeid", eseeId);
        bodyMap.put("share_permission", sharePermission);
        // life and share_life are each dropped when zero or negative, so either can be sent
        // without the other.
        if (life > 0) {
            bodyMap.put("life", life);
        }
        if (shareLife > 0) {
            bodyMap.put("share_life", shareLife);
        }
        // real_bound comes from the shared ApiUrls setting, not from a parameter.
        bodyMap.put("real_bound", ApiUrls.realBound);

        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.postForm(bodyMap);
        requestBuilder.setUrl(url);

        return HttpApiBase.enqueueRequest(clientTag, requestBuilder.build(), cls, handler);
    }

    @Override
    public <T extends BaseInfo> long useShareQrCode(String accessToken, String qr,
                                                         Type cls,
                                                         ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/share/device";
        HashMap<String, Object> queryMap = new HashMap<>();
        queryMap.put("method", "use_qrcode");
        // The QR token goes in the query string beside the selector; only the access token is
        // posted.
        queryMap.put("token", qr);

        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("access_token", accessToken);

        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.buildQuery(queryMap);
        requestBuilder.postForm(bodyMap);
        requestBuilder.setUrl(url);

        return HttpApiBase.enqueueRequest(clientTag, requestBuilder.build(), cls, handler);
    }

    @Override
    public <T extends BaseInfo> long useNewShareQrCode(String qr, String accessToken, Type cls,
                                                        ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getOpenApiUrl() + "/share/device";
        HashMap<String, Object> queryMap = new HashMap<>();
        queryMap.put("method", "new_use_qrcode");
        queryMap.put("token", qr);
        // real_bound is added to the query here, whereas fetchNewShareQrCode sends it in the form.
        queryMap.put("real_bound", ApiUrls.realBound);

        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("access_token", accessToken);

        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.buildQuery(queryMap);
        requestBuilder.postForm(bodyMap);
        requestBuilder.setUrl(url);

        return HttpApiBase.enqueueRequest(clientTag, requestBuilder.build(), cls, handler);
    }

}
