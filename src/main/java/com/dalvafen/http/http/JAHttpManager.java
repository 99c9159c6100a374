/*
 * Keeps one OkHttp client per ClientTag and runs requests asynchronously on them, tracking each
 * pending Call under its Request's Long tag so it can be cancelled later. The COMMON client is
 * built in the constructor and serves any tag without its own client; createClient adds or
 * replaces clients, and every client gets the server override interceptor, plus logging outside
 * release builds. The enqueue methods require request.tag() to be a Long, and the tag's entry is
 * removed when the call fails, completes or is cancelled.
 */
package com.dalvafen.http.http;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dalvafen.http.exception.JAIOException;
import com.dalvafen.http.http.response.ResponseCallback;
import com.bravora.commonutils.utils.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class JAHttpManager {
    public enum ClientTag {
        COMMON,
        ESEE,
        ESEE_SHORT,
        THIRD_PART
    }

    /**
     * This map is never empty after construction, so getClient always finds at least COMMON.
     */
    private ConcurrentMap<ClientTag, OkHttpClient> clientMap;

    private Context context;

    /**
     * Holds pending calls keyed by request tag, for cancelCall and cancelAllCalls.
     */
    private ConcurrentMap<Long, Call> callMap;

    /**
     * Marked volatile so the double-checked creation in getOrCreate publishes a fully built
     * instance to other threads.
     */
    private static volatile JAHttpManager instance;

    public JAHttpManager(Context context) {
        this.context = context;
        clientMap = new ConcurrentHashMap<>();
        callMap = new ConcurrentHashMap<>();
        createClient(ClientTag.COMMON, null, 10, 10, 10);
    }

    private OkHttpClient getClient(ClientTag tag) {
        OkHttpClient client = clientMap.get(tag);
        if (client == null && clientMap.size() > 0) {
            client = clientMap.get(ClientTag.COMMON);
        }
        return client;
    }

    /**
     * Returns null until getOrCreate has run.
     */
    public static JAHttpManager getInstance() {
        return instance;
    }

    /**
     * The context from the first call is kept, and later calls ignore their argument.
     */
    public static JAHttpManager getOrCreate(@NonNull Context context) {
        if (instance == null) {
            synchronized (JAHttpManager.class) {
                if (instance == null) {
                    instance = new JAHttpManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * @param readTimeout  读取超时
     * @param writeTimeout 写入超时
     */
    public boolean createClient(ClientTag tag, String token, int connectTimeout, int readTimeout,
                                int writeTimeout) {

        // Timeouts are in seconds. A second call with the same tag replaces the earlier client,
        // and the method always returns true.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS);

        // 请求发往服务地址设置所指的地址
        builder.addInterceptor(new ServerOverrideInterceptor());
        //非生产环境下打印网络日志
        if (!AppUtils.isReleaseBuild(context)) {
            builder.addInterceptor(new LoggingInterceptor());
        }

        OkHttpClient client = builder.build();
        //将创建出的client添加至缓存Map
        clientMap.put(tag, client);
        return true;
    }

    /**
     * 2xx and 500 responses hand the body string to onSuccess. Any other status closes the
     * response and reports a JAIOException carrying the code.
     */
    private void enqueueCall(final OkHttpClient client, Call call, final ResponseCallback responseCallback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //魅族 Android 7.0 及以上超时后，取消所有请求并清空连接池
                if (e.toString().contains("SocketTimeoutException")
                        && Build.BRAND.toUpperCase(Locale.US).equals("MEIZU")
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // After a timeout on the one device brand checked above, running Android 7.0
                    // or later, every call on this client is cancelled and its pooled connections
                    // are evicted before the failure is reported.
                    client.dispatcher().cancelAll();
                    client.connectionPool().evictAll();
                }
                // The unboxing cast expects a Long tag, so a missing tag would throw here.
                long tag = (long) call.request().tag();
                callMap.remove(tag);
                responseCallback.onFailure(call, new JAIOException(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callMap.remove(call.request().tag());
                if ((response.code() >= 200 && response.code() <= 299)
                        || response.code() == 500) {
                    // 500 也将响应内容回调给调用方
                    responseCallback.onSuccess(call, response.code(), response.body().string());
                } else {
                    response.close();
                    responseCallback.onFailure(call, new JAIOException(response.code()));
                }
            }
        });
    }

    /**
     * Returns the request's tag as the handle to pass to cancelCall.
     */
    public long enqueue(ClientTag tag, final Request request, final ResponseCallback responseCallback) {
        OkHttpClient client = getClient(tag);
        Call call = client.newCall(request);
        enqueueCall(client, call, responseCallback);
        long result = (long) request.tag();
        callMap.put(result, call);
        return result;
    }

    /**
     * 通过 OkHttp 原生 Callback 回调请求结果
     */
    public long enqueueWithCallback(ClientTag tag, final Request request, final Callback callback) {
        long result = (long) request.tag();
        OkHttpClient client = getClient(tag);
        Call call = client.newCall(request);
        // Removes the tracked call and forwards to the caller's callback, which may be null.
        // Unlike enqueue, status codes are not checked here.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long tag = (long) call.request().tag();
                callMap.remove(tag);

                if (callback != null) {
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                long tag = (long) call.request().tag();
                callMap.remove(tag);

                if (callback != null) {
                    callback.onResponse(call, response);
                }
            }
        });
        callMap.put(result, call);
        return result;
    }

    public long enqueueCommon(final Request request, final ResponseCallback responseCallback) {
        long result = (long) request.tag();
        OkHttpClient client = getClient(ClientTag.COMMON);
        Call call = client.newCall(request);
        enqueueCall(client, call, responseCallback);
        callMap.put(result, call);
        return result;
    }

    public void cancelAllCalls() {
        if (callMap == null || callMap.isEmpty()) {
            return;
        }
        // The keys are copied first because cancelCall removes entries from the map during the
        // loop.
        List<Long> keys = new ArrayList<>(callMap.keySet());
        for (Long id : keys) {
            cancelCall(id);
        }
    }

    /**
     * A tag that is not in the map is only logged and otherwise ignored.
     */
    public void cancelCall(long tag) {
        Log.d("JAHttpManager", "removeCall: tag = " + tag);
        Call call = callMap.get(tag);
        if (call != null) {
            Log.d("JAHttpManager", "removeCall: success, call = " + call);
            call.cancel();
            callMap.remove(tag);
        }
    }
}
