package com.dalvafen.http.api.base;

import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.http.response.ResultHandler;

import java.lang.reflect.Type;

public abstract class MiscApi extends HttpApiBase {

    public abstract <T extends BaseInfo>
    long fetchWeChatUserInfo(String accessToken, String openId, Type t, ResultHandler<Integer, T> handler);

    // The same operations under the names their callers use.

}
