package com.dalvafen.http.http;

import com.dalvafen.http.api.ApiUrls;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends every request to the address of the server setting ({@link ApiUrls#getServerOverride()})
 * instead of the host the request names (path and query stay), with the named host in the
 * "X-Original-Host" header, so no request reaches a host the code names. While the setting is
 * empty every request fails with an IOException.
 */
public class ServerOverrideInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String override = ApiUrls.getServerOverride();
        if (override == null) {
            throw new IOException("no server set: the system property " + ApiUrls.SERVER_PROPERTY + " is empty");
        }
        HttpUrl target = HttpUrl.parse(override);
        if (target == null) {
            throw new IOException("the server setting " + ApiUrls.SERVER_PROPERTY + " is not a URL: " + override);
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
