package com.dalvafen.http.http;

import com.dalvafen.http.api.ApiUrls;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * When {@link ApiUrls#SERVER_PROPERTY} is set, sends every request to that address instead of the
 * host the request names (path and query stay), with the named host in the "X-Original-Host"
 * header. Without the setting requests go out unchanged.
 */
public class ServerOverrideInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String override = ApiUrls.getServerOverride();
        HttpUrl target = override == null ? null : HttpUrl.parse(override);
        if (target == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url();
        if (url.host().equals(target.host()) && url.port() == target.port()) {
            return chain.proceed(request);
        }
        HttpUrl redirected = url.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return chain.proceed(request.newBuilder()
                .url(redirected)
                .header("X-Original-Host", url.host())
                .build());
    }
}
