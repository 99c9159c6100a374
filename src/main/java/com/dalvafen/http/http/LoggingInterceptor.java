/*
 * Logs each response with its status, request line, headers, POST form parameters and elapsed
 * time, then returns a response whose body can still be read. Reading the body consumes it, so the
 * text is wrapped in a new ResponseBody. Responses typed audio/aac are not read and pass through
 * unchanged.
 */
package com.dalvafen.http.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {

        final Request request = chain.request();

        // The timing spans chain.proceed, so it includes later interceptors and the network
        // exchange.
        final long start = System.currentTimeMillis();

        Response response = chain.proceed(request);

        long end = System.currentTimeMillis();
        long duration = end - start;

        final ResponseBody responseBody = response.body();

        final MediaType mediaType = responseBody.contentType();
        boolean isMediaType = false;
        
        final String responseBodyString;
        // The check compares the whole media type string, so a type carrying parameters such as a
        // charset does not match.
        if (mediaType != null && "audio/aac".equals(mediaType.toString())) {
            responseBodyString = "";
            isMediaType = true;
        } else {
            responseBodyString = responseBody.string();
        }
        Log.i("Interceptor", "\n");
        Log.i("Interceptor", "----------Start----------------");
        Log.i("Interceptor", "| Response code: " + response.code());
        Log.i("Interceptor", "| " + request.toString());
        Log.i("Interceptor", "| mediaType: " + mediaType);
        if (null != request.headers()) {
            Log.i("Interceptor", "| HeaderParams:\n" + request.headers().toString());
        }

        if ("POST".equals(request.method())) {
            StringBuilder requestParams = new StringBuilder();
            StringBuilder urlParams = new StringBuilder();

            if (request.body() instanceof FormBody) {
                FormBody body = (FormBody) request.body();

                for (int i = 0; i < body.size(); i++) {
                    // Names and values are logged in encoded form, and the trailing comma and
                    // ampersand are trimmed below.
                    requestParams.append(body.encodedName(i) + "=" + body.encodedValue(i) + ",");
                    urlParams.append(body.encodedName(i) + "=" + body.encodedValue(i) + "&");
                }
                if (requestParams.length() > 0) {
                    requestParams.delete(requestParams.length() - 1, requestParams.length());
                }
                Log.i("Interceptor", "| RequestParams:{" + requestParams.toString() + "}");

                if (urlParams.length() > 0) {
                    urlParams.delete(urlParams.length() - 1, urlParams.length());
                }
                Log.i("Interceptor",
                        "| 重置后URL:{" + request.url().url().toString() + "?" + urlParams.toString() + "}");
            }
        }

        // 分段打印，避免单条日志过长
        int parts = responseBodyString.length() / 4000 + 1;
        // The body is logged in pieces under 4000 characters each. A 9000-character body gives
        // parts 3 and len 3000, logged as 0-3000, 3000-6000 and 6000-9000, and an empty body still
        // logs one empty line.
        for (int i = 0; i < parts; i++) {
            int from = i == 0 ? 0 : responseBodyString.length() / parts * i;
            int len = responseBodyString.length() / parts;
            Log.i("Interceptor", "| Response:" + responseBodyString.substring(from, len * (i + 1)));
        }
        Log.i("Interceptor", "----------End:" + duration + "毫秒----------");

        if (!isMediaType) {
            // The original content type is reused, so the rebuilt body keeps its media type.
            return response.newBuilder()
                    .body(ResponseBody.create(responseBody.contentType(), responseBodyString))
                    .build();
        }
        return response;
    }
}
