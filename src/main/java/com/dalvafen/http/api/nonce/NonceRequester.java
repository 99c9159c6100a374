package com.dalvafen.http.api.nonce;

import com.dalvafen.http.api.ApiUrls;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.RequestBuilder;
import com.dalvafen.http.http.response.ResponseCallback;
import com.dalvafen.http.pojo.nonce.NonceInfo;
import com.bravora.commonutils.utils.JsonUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

/**
 * First step of a signed request: asks the server for a one-time nonce and request id, then hands
 * them to {@link #onNonceResult} (null and the error when there is none). The tag of the nonce
 * request is the tag the subclass gives its own request, so one tag cancels either step.
 */
public abstract class NonceRequester {

    private final long requestTag;

    public NonceRequester(JAHttpManager.ClientTag clientTag) {
        RequestBuilder builder = new RequestBuilder();
        builder.buildQuery(queryOf());
        builder.setUrl(nonceUrl());
        Request request = builder.build();
        requestTag = (Long) request.tag();
        JAHttpManager.getInstance().enqueue(clientTag, request, new ResponseCallback<String>() {
            @Override
            public void onFailure(Call call, IOException e) {
                onNonceResult(null, requestTag, e);
            }

            @Override
            public void onSuccess(Call call, int code, String result) {
                NonceInfo info = null;
                try {
                    info = JsonUtils.getGson().fromJson(result, NonceInfo.class);
                } catch (RuntimeException ignore) {
                }
                if (info == null || info.getNonce() == null || info.getRequest_id() == null) {
                    onNonceResult(null, requestTag, new IOException("no nonce: " + result));
                } else {
                    onNonceResult(info, requestTag, null);
                }
            }
        });
    }

    protected String nonceUrl() {
        return ApiUrls.getOpenApiUrl() + "/message/nonce";
    }

    protected HashMap<String, Object> queryOf() {
        HashMap<String, Object> query = new HashMap<>();
        query.put("method", "get");
        query.put("app_bundle", ApiUrls.appKey == null ? "" : ApiUrls.appKey);
        return query;
    }

    public long getRequestTag() {
        return requestTag;
    }

    protected abstract void onNonceResult(NonceInfo nonceInfo, long tag, IOException e);
}
