/*
 * Wraps one OkHttp Request.Builder that callers set up step by step and then turn into a Request
 * with build(). The body methods pick the HTTP method, and whichever of them runs last wins.
 * buildQuery must run before setUrl, because setUrl reads the stored query only once, when it sets
 * the URL. Each request is tagged with its creation time in milliseconds unless setTag replaces
 * the tag.
 */
package com.dalvafen.http.http.request;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Documentation: RequestBuilder
 */
public class RequestBuilder {

    /**
     * The single builder that every setter changes; build() can be called again and gives a new
     * Request from its current state.
     */
    private Request.Builder builder;

    /**
     * Written only by buildQuery and read only by setUrl, so a query built after setUrl never
     * reaches the URL.
     */
    private String query;
    /**
     * Holds the last Request that build() returned.
     */
    private Request request;

    public RequestBuilder() {
        builder = new Request.Builder();
        // 时间戳设置为Tag
        builder.tag(System.currentTimeMillis());
        new MultipartBody.Builder().setType(MultipartBody.FORM);
    }

    /**
     * OkHttp's Request.Builder.build() throws IllegalStateException when no URL has been set, so
     * setUrl must run first.
     */
    public Request build() {
        request = builder.build();
        return request;
    }

    /**
     * post json
     */
    public void postJson(String postJson) {
        // The JSON string is sent as is with a UTF-8 JSON media type, and the request becomes a
        // POST.
        RequestBody json = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postJson);
        builder.post(json);
    }

    /**
     * post form
     */
    public void postForm(HashMap<String, Object> params) {
        // Each value is turned into text by string concatenation, so 5 is sent as "5" and null as
        // "null"; fields follow HashMap order, not the order they were inserted.
        FormBody.Builder formBuilder = new FormBody.Builder();

        Iterator<String> iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            formBuilder.add(key, params.get(key) + "");
        }

        RequestBody body = formBuilder.build();
        builder.post(body);
    }

    /**
     * post bytes
     */
    public void postBytes(byte[] bytes) {
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), bytes);
        builder.post(body);
    }

    /**
     * build get request query in url
     */
    public void buildQuery(HashMap<String, Object> params) {
        // Each pair is written as "&key=value" and the leading '&' is removed at the end; {"q":"a
        // b"} gives "&q=a%20b" and then "q=a%20b".
        StringBuffer paramSb = new StringBuffer();

        Iterator<String> iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object params_value = params.get(key);
            // Only String values are URL-encoded; keys and other values are added through their
            // toString() without encoding.
            if(params_value instanceof String){
                try {
                    params_value = URLEncoder.encode((String) params_value, "utf-8");
                    // URLEncoder writes a space as '+', and this line turns it into %20; a literal
                    // '+' was already encoded as %2B, so "a b+c" becomes "a%20b%2Bc".
                    params_value = ((String) params_value).replaceAll("\\+", "%20");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            paramSb.append("&");
            paramSb.append(key);
            paramSb.append("=");
            paramSb.append(params_value);
        }

        // params must hold at least one entry, because deleteCharAt(0) on an empty buffer throws
        // StringIndexOutOfBoundsException.
        paramSb.deleteCharAt(0);
        query = paramSb.toString();
    }

    public void putJson(String putJson) {
        RequestBody json = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), putJson);
        builder.put(json);
    }

    public void useGet() {
        builder.get();
    }

    public void setApiKey(String apiKey) {
        // header() replaces any earlier value stored under that name instead of adding a second
        // one, and addHeader behaves the same way.
        builder.header("api-key", apiKey);
    }

    public void setUrl(String url) {
        // "?query" is added only when buildQuery produced a non-empty string before this call.
        if(!TextUtils.isEmpty(query)) {
            builder.url(url + "?" + query);
        } else {
            builder.url(url);
        }
    }

    public void addHeader(String key, String value) {
        builder.header(key, value);
    }

    public void postBinary(byte[] bytes) {
        // Matches postBytes except for the media type it declares.
        RequestBody body = RequestBody.create(MediaType.parse("application/binary"), bytes);
        builder.post(body);
    }

    public void setTag(Object tag) {
        builder.tag(tag);
    }
}
