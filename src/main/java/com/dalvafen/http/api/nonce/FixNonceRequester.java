package com.dalvafen.http.api.nonce;

import com.dalvafen.http.api.ApiUrls;
import com.dalvafen.http.http.JAHttpManager;

import java.util.HashMap;

/**
 * Nonce request of the fixed (secure) nonce service, which is not tied to an app bundle.
 */
public abstract class FixNonceRequester extends NonceRequester {

    public FixNonceRequester(JAHttpManager.ClientTag clientTag) {
        super(clientTag);
    }

    @Override
    protected String nonceUrl() {
        return ApiUrls.getOpenApiUrl() + "/secure/nonce";
    }

    @Override
    protected HashMap<String, Object> queryOf() {
        HashMap<String, Object> query = new HashMap<>();
        query.put("type", "fix");
        return query;
    }
}
