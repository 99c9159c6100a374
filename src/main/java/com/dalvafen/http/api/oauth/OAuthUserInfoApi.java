/*
 * Fetches a WeChat user profile by appending the access token and open id as query parameters to
 * the WeChat API's /userinfo path and queuing the request on the COMMON client; the handler
 * receives the response parsed into cls.
 */
package com.dalvafen.http.api.oauth;

import com.dalvafen.http.api.ApiUrls;
import com.dalvafen.http.api.base.HttpApiBase;
import com.dalvafen.http.api.base.MiscApi;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.RequestBuilder;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;

public class OAuthUserInfoApi extends MiscApi {
    private static final JAHttpManager.ClientTag clientTag = JAHttpManager.ClientTag.COMMON;

    @Override
    public <T extends BaseInfo> long fetchWeChatUserInfo(String accessToken, String openId, Type cls, final ResultHandler<Integer, T> handler) {
        String url = ApiUrls.getWeChatApiUrl() + "/userinfo?access_token=" + accessToken
                + "&openid=" + openId;
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setUrl(url);
        // Returns whatever HttpApiBase.enqueueRequest gives back for the queued request.
        return HttpApiBase.enqueueRequest(clientTag, requestBuilder.build(), cls, handler);
    }
}
