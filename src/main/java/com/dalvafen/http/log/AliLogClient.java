/*
 * Keeps the temporary credentials for the SLS log SDK, restores them from SharedPreferences on
 * construction and builds a LOGClient from them when first needed. When the token is missing or
 * expired, getClient returns null and starts an asynchronous two-step fetch: it requests a nonce,
 * then requests a signed token. On success the new token replaces the old one, the cached client
 * is dropped, the raw body is saved and the ReadyListener is called. The fetching flag keeps a
 * second chain from starting, and canRetry spaces out nonce attempts with a growing delay. postLog
 * posts synchronously, and on a LogException it drops both the token and the client so the next
 * call fetches again.
 */
package com.dalvafen.http.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.google.gson.Gson;
import com.dalvafen.http.HttpInitializer;
import com.dalvafen.http.http.JAHttpManager;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link AliLogClient}
 */
public class AliLogClient {
    /**
     * Built lazily from stsToken and set back to null whenever the token changes or a post fails.
     */
    private LOGClient client = null;
    private LogStsToken stsToken;
    /**
     * True while a nonce or token request chain is running; the failure paths and the end of the
     * token response handler clear it.
     */
    private boolean fetching = false;
    /**
     * Counts attempts that canRetry allowed; it goes back to 0 once a nonce response carries both
     * fields.
     */
    private int retryCount;
    /**
     * The elapsedRealtime value of the last attempt canRetry allowed, used to measure the wait.
     */
    private long lastAttempt;

    /**
     * Called on the OkHttp callback thread after a new token has been parsed and saved.
     */
    protected interface ReadyListener {
        void onReady();
    }

    private ReadyListener listener;

    /**
     * 获取token信息，产生client
     */
    private LOGClient getClient() {
        // A missing or expired token gives null right away; the fetch runs in the background, so a
        // later call can get the client.
        if (needsRefresh()) {
            refreshToken();
            return null;
        } else {
            if (client == null) {
                createClient();
            }
            return client;
        }
    }

    /**
     * Reads the token that fetchStsToken saved under the same preferences name and key; if it is
     * missing or cannot be parsed, stsToken stays null and the first getClient starts a fetch.
     */
    protected AliLogClient() {
        SharedPreferences sharedPreferences = HttpInitializer.getContext()
                .getSharedPreferences("sts_log_info", Context.MODE_PRIVATE);
        String value = sharedPreferences.getString("sts_log_token_info", null);

        if (!TextUtils.isEmpty(value)) {
            try {
                stsToken = new Gson().fromJson(value, LogStsToken.class);
                Log.d("AliLogClient", "AliLogClientHelper: restore sts token");
            } catch (Exception ignored) {
            }
        }
    }

    private void fetchStsToken(String requestId, String nonce) {
        // The signature is computed from the upper-cased request id and nonce that requestNonce
        // received.
        String url = "https://tokens.vendor.example/secure/psts" + "?request_id=" + requestId + "&sign="
                + EncryptionUtil.sign(2, requestId.toUpperCase(), nonce.toUpperCase()) + "&module=kp2p";
        JAHttpManager.getInstance().enqueueWithCallback(JAHttpManager.ClientTag.COMMON, new Request.Builder()
                .url(url)
                .get()
                .tag(System.currentTimeMillis())
                .build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fetching = false;
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read into a string only once, because an OkHttp response body
                    // can be consumed a single time; that string is used both to parse and to
                    // save.
                    String body = response.body().string();
                    LogStsToken gson = new Gson().fromJson(body, LogStsToken.class);

                    stsToken = gson;
                    // Dropping the cached client makes the next getClient build a new one with the
                    // new credentials.
                    client = null;

                    SharedPreferences.Editor editor = HttpInitializer.getContext()
                            .getSharedPreferences("sts_log_info", Context.MODE_PRIVATE).edit();
                    editor.putString("sts_log_token_info", body);
                    editor.apply();


                    // The listener runs only if parsing and saving both finished; any exception
                    // skips it, and the chain still ends at the flag reset below.
                    if (listener != null) {
                        listener.onReady();
                    }
                } catch (Exception ignored) {
                }

                fetching = false;
            }
        });
    }

    /**
     * Needs a non-null stsToken, which getClient makes sure of by calling this only after
     * needsRefresh returned false.
     */
    private void createClient() {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        // The endpoint and the three credential parts all come from the current token.
        client = new LOGClient(stsToken.getEndpoint(), new StsTokenCredentialProvider(stsToken.getAccessKeyId(),
                stsToken.getAccessKeySecret(), stsToken.getStsToken()), conf);
    }

    /**
     * 需要更新阿里token
     */
    private void refreshToken() {
        // A call made while a chain is already running does nothing, so repeated getClient calls
        // start only one fetch.
        if (fetching) {
            return;
        } else {
            fetching = true;
        }

        requestNonce();
    }

    private void requestNonce() {
        // When the wait has not yet passed, the attempt is given up and the flag cleared, so a
        // later getClient can try again.
        if (!canRetry()) {
            fetching = false;
            return;
        }

        String url = "https://tokens.vendor.example/secure/nonce";

        JAHttpManager.getInstance().enqueueWithCallback(JAHttpManager.ClientTag.COMMON, new Request.Builder()
                .url(url)
                .tag(System.currentTimeMillis())
                .build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fetching = false;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // getString throws JSONException when request_id or nonce is missing, and the
                    // catch below treats that as a failure.
                    JSONObject object = new JSONObject(response.body().string());
                    String requestId = object.getString("request_id");
                    String nonce = object.getString("nonce");

                    if (TextUtils.isEmpty(requestId) || TextUtils.isEmpty(nonce)) {
                        fetching = false;
                    } else {
                        // The backoff starts over only after a usable nonce; failed attempts keep
                        // raising the delay.
                        retryCount = 0;
                        fetchStsToken(requestId, nonce);
                    }
                } catch (JSONException | IOException ignore) {
                    fetching = false;
                }
            }
        });
    }

    /**
     * 判断是否过期
     */
    private boolean needsRefresh() {
        // A token that was never restored or fetched counts as expired.
        return stsToken == null || stsToken.isExpired();
    }

    /**
     * 退避重试算法
     */
    private boolean canRetry() {
        // The first attempt goes through at once and sets retryCount to 1. After that the wait is
        // (2n-1) seconds: 1 s when n is 1, 3 s when n is 2, 29 s when n is 15.
        if (retryCount <= 0) {
            retryCount++;
            lastAttempt = SystemClock.elapsedRealtime();
            return true;
        }
        // Once n reaches 16 the formula gives 31 s, which the cap below lowers to 30 s, so the
        // count never needs to go higher.
        if (retryCount >= 16) {
            retryCount = 16;
        }
        long waitTime = (2 * (retryCount - 1) + 1) * 1000L;
        if (waitTime > 30000) {
            waitTime = 30000;
        }

        long timeSpan = Math.abs(SystemClock.elapsedRealtime() - lastAttempt);
        if (timeSpan >= waitTime) {
            retryCount++;
            lastAttempt = SystemClock.elapsedRealtime();
            return true;
        }

        return false;
    }

    /**
     * Has the side effect of starting a token fetch when the token is missing or expired.
     */
    protected final boolean isReady() {
        return getClient() != null;
    }

    /**
     * Makes a blocking network call, so it must run off the main thread; LogAdapter calls it on
     * its own HandlerThread.
     */
    protected final PostLogResult postLog(LogGroup group) {
        LOGClient client = getClient();
        if (client != null) {
            // The project and logstore come from the token, so the target follows whatever
            // credentials were fetched last.
            PostLogRequest request = new PostLogRequest(stsToken.getProject(), stsToken.getLogstore(), group);


            try {
                return this.client.syncPostLog(request, null);
            } catch (LogException ignored) {
                // Clearing both fields makes the next getClient start a fresh token fetch; this
                // call returns null.
                stsToken = null;
                this.client = null;
            }
        }

        return null;
    }

    protected void setListener(ReadyListener listener) {
        this.listener = listener;
    }

}
