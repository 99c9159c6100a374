/*
 * Manages one MQTT-over-WebSocket connection that delivers pushed alarm messages for the logged-in
 * account. bindPush registers the account with the server, then fetchPushParams stores the broker
 * address and credentials in fields that connect later reads to build and open the client; after
 * connecting, it subscribes to the topic named by the encrypted access token. Incoming call
 * messages are turned into a colon-joined string and sent as a local broadcast. refreshConnection
 * chooses between binding, connecting and tearing down, while unsubscribeAndDisconnect and
 * disconnectClient undo the subscription and the connection; the pushBound, unbindPending and
 * connectionLost flags carry state between these calls.
 */
package com.dalvafen.modulelogin.mqtt;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mqtt连接管理类
 */
public class MqttClientManager {

    /**
     * Application context taken in getInstance, so the long-lived singleton does not keep an
     * activity alive.
     */
    private final Context context;
    /**
     * Created by connect on first use and set back to null by every outcome of disconnectClient,
     * so the next connect builds a new client with a new client id.
     */
    private MqttAndroidClient mqttClient;
    /**
     * Set by fetchPushParams only when ip, wsPort and wsPath are all non-empty; while it is null
     * or empty, connect uses its fixed default URI.
     */
    private String serverUri;
    /**
     * Encrypted parameter string from the server; connect decrypts it, splits it on '&' and uses
     * the third part as the broker password.
     */
    private String password;
    private String username;
    /**
     * Bound to the main looper. It holds the timed disconnect posted after subscribing, and
     * removeCallbacksAndMessages(null) on it cancels every pending task at once.
     */
    private final Handler handler;
    /**
     * True while a disconnect request is in flight, so a second disconnectClient call returns at
     * once without calling its callback.
     */
    private final AtomicBoolean disconnecting;
    private static MqttClientManager instance;
    /**
     * True after a successful bind request. bindPush refuses while it is set, and
     * refreshConnection uses it to choose connect over bindPush.
     */
    private boolean pushBound;
    /**
     * Set when the timer that follows a subscribe fires; while it is true, refreshConnection does
     * nothing unless the push platform is one of the special vendors.
     */
    private boolean unbindPending;
    /**
     * True after connectionLost reports a cause, and false again after a successful connect or any
     * arriving message. It lets unsubscribe and disconnect go ahead even though isConnected
     * reports false.
     */
    private boolean connectionLost = false;
    /**
     * Extra listener told how each connect attempt ends, after the caller's own callback.
     */
    private IMqttActionListener statusListener;

    private MqttClientManager(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        disconnecting = new AtomicBoolean(false);
    }

    /**
     * Forwards the broker's unsubscribe result to subscribeHandler. When the client is null, or is
     * not connected and no loss was recorded, the method returns without calling subscribeHandler
     * at all, so a caller waiting on it gets no result.
     */
    private synchronized void unsubscribeTopic(final String topic,
                                               final IMqttActionListener subscribeHandler) {
        //若未连接上mqtt服务器，不可取消订阅
        if (!isConnected() && !connectionLost) {
            return;
        }
        if (mqttClient == null) {
            return;
        }
        //取消当前topic的订阅
        try {
            mqttClient.unsubscribe(topic, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    if (subscribeHandler != null) {
                        subscribeHandler.onSuccess(asyncActionToken);
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    if (subscribeHandler != null) {
                        subscribeHandler.onFailure(asyncActionToken, exception);
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown at once by unsubscribe is only logged; subscribeHandler is not
            // told.
            e.printStackTrace();
        }
    }

    /**
     * A null client, or any exception from the client's own check, counts as not connected.
     */
    private boolean isConnected() {
        try {
            return mqttClient != null && mqttClient.isConnected();
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Parses the cached device list JSON and reports whether any device lists capability 26 or 27.
     * An empty cache, an empty list or no matching device gives false.
     */
    private boolean hasDoorbellCapability() {
        String deviceListCache = HabitCache.getDeviceList();
        if (!TextUtils.isEmpty(deviceListCache)) {
            java.util.List<DeviceInfo> list = JsonUtils.getGson().fromJson(deviceListCache, new TypeToken<java.util.List<DeviceInfo>>(){}.getType());
            if (list.isEmpty()) {
                return false;
            }
            Iterator<DeviceInfo> it = list.iterator();
            while (it.hasNext()) {
                java.util.List<Integer> caps = it.next().getCapabilities();
                if (caps != null && !caps.isEmpty() && (caps.contains(26) || caps.contains(27))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Disconnects and clears mqttClient on every path that reaches the disconnect call. Callback
     * codes: 1 on success, -1 when the broker reports failure, -2 when there is no usable client
     * or the disconnect call throws. A call made while another disconnect is in flight returns
     * with no callback.
     */
    private synchronized void disconnectClient(final ResultHandler<Integer, BaseInfo> callback) {
        //若未连接上mqtt服务器，不可断开连接
        if (mqttClient == null || (!isConnected() && !connectionLost)) {
            // Dropping a client that is not connected makes the next connect build a fresh one.
            mqttClient = null;
            if (callback != null) {
                BaseInfo baseInfo = new BaseInfo();
                baseInfo.setError_description("Client already disconnect!");
                callback.onResultBack(-2, baseInfo, null);
            }
            return;
        }
        if (disconnecting.get())
            return;
        disconnecting.set(true);
        try {
            mqttClient.disconnect(null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    disconnecting.set(false);
                    if (callback != null) {
                        callback.onResultBack(1, null, null);
                    }
                    mqttClient = null;
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    disconnecting.set(false);
                    if (callback != null) {
                        BaseInfo baseInfo = new BaseInfo();
                        String msg = "Disconnect failed.";
                        // A broker failure with no exception keeps the default message.
                        if (exception != null) {
                            msg = exception.getMessage();
                        }
                        baseInfo.setError_description(msg);
                        callback.onResultBack(-1, baseInfo, null);
                    }
                    mqttClient = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                BaseInfo baseInfo = new BaseInfo();
                String msg = e.getMessage();
                baseInfo.setError_description(msg);
                callback.onResultBack(-2, baseInfo, null);
            }
            mqttClient = null;
        }

    }

    public static synchronized MqttClientManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MqttClientManager.class) {
                if (instance == null) {
                    // Keeps the application context of the first caller; contexts passed on later
                    // calls are ignored.
                    instance = new MqttClientManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Asks the server for push parameters and, on success, stores the broker URI, username and
     * password for connect. The callback gets 1 on success; the request's own type when it is not
     * 1; -1 when msg is not "ok" or data.status is not 1; and -2 for no token, a null info, a
     * missing data or thirdParams object, or JSON that fails to parse.
     */
    private void fetchPushParams(final ResultHandler<Integer, BaseInfo> callback) {
        String tokenType = PreferenceStore.getInstance().getAccessToken();
        if (tokenType == null) {
            if (callback != null) {
                BaseInfo baseInfo = new BaseInfo();
                baseInfo.setError_description("Please Login first!");
                callback.onResultBack(-2, baseInfo, null);
            }
            return;
        }
        ApiManager.peekInstance().getUserApi().getPushParams(tokenType, 8, BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer type, BaseInfo info, IOException e) {
                // For example, a request that returns type -1 passes -1 on, while type 1 with a
                // null info becomes -2.
                if (1 != type || info == null) {
                    if (callback != null) {
                        callback.onResultBack(1 != type ? type : -2, info, e);
                    }
                    return;
                }
                if (info.toString() != null) {
                    try {
                        // The string form of the BaseInfo is parsed as the whole response, with
                        // msg, data.status and data.thirdParams read from it.
                        JSONObject jsonObject = new JSONObject(info.toString());
                        String msg = jsonObject.optString("msg");
                        if (!"ok".equals(msg)) {
                            if (callback != null) {
                                callback.onResultBack(-1, info, e);
                            }
                            return;
                        }
                        JSONObject infoObj = jsonObject.optJSONObject("data");
                        if (infoObj == null) {
                            if (callback != null) {
                                callback.onResultBack(-2, info, e);
                            }
                            return;
                        }
                        int status = infoObj.optInt("status");
                        if (status != 1) {
                            if (callback != null) {
                                callback.onResultBack(-1, info, e);
                            }
                            return;
                        }
                        JSONObject paramObj = infoObj.optJSONObject("thirdParams");
                        if (paramObj == null) {
                            if (callback != null) {
                                callback.onResultBack(-2, info, e);
                            }
                            return;
                        }
                        String ip = paramObj.optString("ip");
                        String port = paramObj.optString("wsPort");
                        String wsPath = paramObj.optString("wsPath");
                        // The username and password are stored even when the address parts are
                        // missing; in that case serverUri keeps its earlier value.
                        password = paramObj.optString("password");
                        username = paramObj.optString("username");
                        if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(port) && !TextUtils.isEmpty(wsPath)) {
                            serverUri = "ws://" + ip + ":" + port + wsPath;
                        }
                        if (callback != null) {
                            callback.onResultBack(1, info, e);
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                        if (callback != null) {
                            BaseInfo baseInfo = new BaseInfo();
                            String msg = jsonException.getMessage();
                            baseInfo.setError_description(msg);
                            callback.onResultBack(-2, baseInfo, e);
                        }
                    }
                }
            }
        });
    }

    /**
     * Subscribes to the given topic at QoS 1. On success, unless the push platform is a special
     * vendor, it replaces any pending handler task with one that runs three seconds later, marks
     * unbindPending and then unsubscribes and disconnects. A failed subscribe and a null client
     * are both ignored.
     */
    private void subscribeTopic(String topic) {
        //订阅当前token对应的topic
        if (mqttClient != null) {
            try {
                mqttClient.subscribe(topic, 1, null, new IMqttActionListener() {
                    // 超时后标记为待解绑并断开
                    private void disconnectAfterTimeout() {
                        // The vendor check runs again when the timer fires, not only when the
                        // timer is posted.
                        if (!isSpecialVendor()) {
                            // Set before the teardown so refreshConnection stops reconnecting
                            // until onConnectionLost, or a refresh on a special vendor, clears it.
                            unbindPending = true;
                            unsubscribeAndDisconnect(null);
                        }
                    }

                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        if (!isSpecialVendor()) {
                            // 开启定时时长，大于时长后，调用断开
                            handler.removeCallbacksAndMessages(null);
                            // The delay is 3000 ms; the removal just above keeps at most one such
                            // timer pending.
                            handler.postDelayed(() -> disconnectAfterTimeout(), 3000);
                        }
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels the pending timed disconnect, then unsubscribes from the topic named by the
     * encrypted access token and disconnects whether or not the unsubscribe succeeds. The callback
     * gets -2 when there is no token, or when there is no connection and no recorded loss; in that
     * second case the client is left as it is.
     */
    public synchronized void unsubscribeAndDisconnect(final ResultHandler<Integer, BaseInfo> callback) {
        handler.removeCallbacksAndMessages(null);
        //从Preferences读取当前token
        String accessToken = PreferenceStore.getInstance().getAccessToken();
        if (accessToken == null) {
            if (callback != null) {
                BaseInfo baseInfo = new BaseInfo();
                baseInfo.setError_description("Please Login first!");
                callback.onResultBack(-2, baseInfo, null);
            }
            return;
        }
        // Encrypts the token the same way connect does, so this names the topic that connect
        // subscribed to.
        final String tokenEncrypt = EncryptionUtil.encryptBytes(accessToken
                .getBytes(StandardCharsets.UTF_8));
        //若未连接上mqtt服务器，不可取消订阅
        if (!isConnected() && !connectionLost) {
            if (callback != null) {
                BaseInfo baseInfo = new BaseInfo();
                baseInfo.setError_description("MQTT client is NULL or disconnect.");
                callback.onResultBack(-2, baseInfo, null);
            }
        } else {
            //取消当前topic的订阅
            unsubscribeTopic(tokenEncrypt, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    //断开与服务器的连接
                    disconnectClient(callback);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    // The disconnect still runs after a failed unsubscribe, so the callback can
                    // receive both the disconnect result and this -1, in either order.
                    disconnectClient(callback);
                    if (callback != null) {
                        BaseInfo baseInfo = new BaseInfo();
                        String msg = "Unsubscribe failed.";
                        if (exception != null) {
                            msg = exception.getMessage();
                        }
                        baseInfo.setError_description(msg);
                        callback.onResultBack(-1, baseInfo, null);
                    }
                }
            });
        }
    }

    /**
     * Needs a logged-in token. It builds the client on first use from serverUri or a fixed
     * default, then opens the connection unless one is already open. On success it sets up the
     * offline buffer, subscribes to the encrypted-token topic and reports 1. It reports -1 when
     * the broker refuses and -2 when there is no token or connect throws. When already connected
     * it returns without calling the callback.
     */
    public void connect(final ResultHandler<Integer, BaseInfo> callback) {
        final String accessToken = PreferenceStore.getInstance().getAccessToken();
        if (accessToken == null) {
            if (callback != null) {
                BaseInfo baseInfo = new BaseInfo();
                baseInfo.setError_description("Please Login first!");
                callback.onResultBack(-2, baseInfo, null);
            }
            return;
        }
        if (mqttClient == null) {
            // Used only while fetchPushParams has not set serverUri.
            String uri = "ws://203.0.113.10:8083/mqtt";
            if (!TextUtils.isEmpty(serverUri)) {
                uri = serverUri;
            }
            String clientId = EncryptionUtil.encryptString(String.valueOf(System.currentTimeMillis()));
            mqttClient = new MqttAndroidClient(context, uri, clientId);
            //设置MqttCallback回调
            mqttClient.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    // Only a loss that carries a cause is recorded and followed by the teardown in
                    // onConnectionLost.
                    if (cause != null) {
                        connectionLost = true;
                        onConnectionLost();
                    }
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    // Any arriving message, even one skipped below, shows the connection is alive.
                    connectionLost = false;
                    if (message == null) {
                        return;
                    }
                    // The payload is parsed as JSON into MqttMessageInfo; a parse error propagates
                    // out of messageArrived.
                    MqttMessageInfo messageInfo = JsonUtils.getGson().fromJson(message.toString(), MqttMessageInfo.class);
                    if (messageInfo == null) {
                        return;
                    }
                    String timeZone = messageInfo.getTimeZone();
                    if (!TextUtils.isEmpty(timeZone)) {
                        // URL-encoding stops characters such as '/' and ':' in the zone name from
                        // clashing with the colon separators; for example "Europe/Paris" becomes
                        // "Europe%2FParis".
                        timeZone = URLEncoder.encode(timeZone, "UTF-8");
                    }
                    // Call-type warnings are always broadcast. Other warning types are broadcast
                    // only when the push platform is a special vendor, and those broadcasts also
                    // carry the warning message.
                    if ("one_key_call".equals(messageInfo.getWarningType())
                            || "doorbell_call".equals(messageInfo.getWarningType())) {
                        // Joins seven fields with ':' in this order: eseeid, type, channel, time,
                        // time again, encoded zone, DST offset. A null zone or eseeid appears as
                        // the text "null".
                        String content = messageInfo.getEseeid() + ":" + messageInfo.getWarningType() + ":"
                                + messageInfo.getChannel() + ":" + messageInfo.getTime() + ":" + messageInfo.getTime() + ":" + timeZone + ":" + messageInfo.getTimeDstOffset();
                        Intent intent = new Intent(AppManager.mqttMessageAction);
                        intent.putExtra(AppManager.pushContentExtra, content);
                        // A local broadcast reaches only receivers registered inside this app.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    } else {
                        if (isSpecialVendor()) {
                            String content = messageInfo.getEseeid() + ":" + messageInfo.getWarningType() + ":"
                                    + messageInfo.getChannel() + ":" + messageInfo.getTime() + ":" + messageInfo.getTime() + ":" + timeZone + ":" + messageInfo.getTimeDstOffset();
                            Intent intent = new Intent(AppManager.mqttMessageAction);
                            intent.putExtra(AppManager.pushContentExtra, content);
                            intent.putExtra(AppManager.mqttMessageContentExtra, messageInfo.getWarningMsg());
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {

                }
            });
        }
        // Skipped when already connected, so a repeated connect neither reconnects nor reports.
        if (!isConnected()) {
            MqttConnectOptions options = new MqttConnectOptions();
            // With cleanSession false the broker keeps this client id's session between
            // connections; automatic reconnect lets the library reconnect by itself after a drop.
            options.setCleanSession(false);
            options.setAutomaticReconnect(true);
            if (!TextUtils.isEmpty(username)) {
                options.setUserName(username);
            }
            if (!TextUtils.isEmpty(password)) {
                // The stored password decrypts to a '&'-separated list, and only its third entry
                // is used; for example "a&b&c" gives "c". With two or fewer entries, or a null
                // decrypt, no password is set.
                String paramsDecrypt = EncryptionUtil.decryptString(password);
                if (paramsDecrypt != null) {
                    String[] params = paramsDecrypt.split("&");
                    if (params.length > 2) {
                        String passwordDecrypt = params[2];
                        options.setPassword(passwordDecrypt.toCharArray());
                    }
                }
            }
            try {
                mqttClient.connect(options, null, new IMqttActionListener() {

                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        connectionLost = false;
                        if (mqttClient != null) {
                            // Buffers up to 2048 messages published while offline, in memory only;
                            // once the buffer is full, new messages are refused instead of
                            // replacing the oldest.
                            org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions buffOpts = new org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions();
                            buffOpts.setBufferEnabled(true);
                            buffOpts.setBufferSize(2048);
                            buffOpts.setPersistBuffer(false);
                            buffOpts.setDeleteOldestMessages(false);
                            mqttClient.setBufferOpts(buffOpts);
                        }
                        // The topic comes from the access token read when connect was called,
                        // which matches the topic that unsubscribeAndDisconnect removes.
                        String encryptClientId = EncryptionUtil.encryptBytes(accessToken.getBytes(StandardCharsets.UTF_8));
                        subscribeTopic(encryptClientId);
                        if (callback != null) {
                            callback.onResultBack(1, null, null);
                        }
                        if (statusListener != null) {
                            statusListener.onSuccess(asyncActionToken);
                        }
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        if (callback != null) {
                            callback.onResultBack(-1, null, null);
                        }
                        if (statusListener != null) {
                            statusListener.onFailure(asyncActionToken, exception);
                        }
                    }
                });
            } catch (MqttException | IllegalArgumentException e) {
                e.printStackTrace();
                if (callback != null) {
                    BaseInfo baseInfo = new BaseInfo();
                    String msg = e.getMessage();
                    baseInfo.setError_description(msg);
                    callback.onResultBack(-2, baseInfo, null);
                }
            }
        }
    }

    /**
     * Registers the push token with the server, then loads the push parameters. The callback gets
     * -2 when there is no token or the account is already bound. After a successful bind it gets 1
     * with the bind response, even if the parameter fetch failed; otherwise it gets the request's
     * own type. pushBound follows the bind result.
     */
    public void bindPush(final ResultHandler<Integer, BaseInfo> callback) {
        final String accessTokenFinal = PreferenceStore.getInstance().getAccessToken();
        if (accessTokenFinal == null) {
            if (callback != null) {
                BaseInfo baseInfo = new BaseInfo();
                baseInfo.setError_description("Please Login first!");
                callback.onResultBack(-2, baseInfo, null);
            }
            pushBound = false;
            return;
        }
        if (pushBound) {
            if (callback != null) {
                BaseInfo baseInfo = new BaseInfo();
                baseInfo.setError_description("Already bound push!");
                callback.onResultBack(-2, baseInfo, null);
            }
            return;
        }
        final String tokenEncrypt = EncryptionUtil.encryptBytes(accessTokenFinal
                .getBytes(StandardCharsets.UTF_8));
        ApiManager.peekInstance().getUserApi()
                .bindPush(accessTokenFinal, 8, tokenEncrypt, BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer type, BaseInfo info, IOException e) {
                        if (1 == type) {
                            pushBound = true;
                            // Only the IOException from the fetch is passed on; the fetch's type
                            // and info are dropped, so a failed fetch still reports 1.
                            fetchPushParams(new ResultHandler<Integer, BaseInfo>() {
                                @Override
                                public void onResultBack(Integer paramsType, BaseInfo paramsInfo, IOException paramsError) {
                                    if (callback != null) {
                                        callback.onResultBack(1, info, paramsError);
                                    }
                                }
                            });
                        } else {
                            pushBound = false;
                            if (callback != null) {
                                callback.onResultBack(type, info, e);
                            }
                        }
                    }
                });
    }

    /**
     * Clears unbindPending so refreshConnection acts again, then unsubscribes and disconnects. The
     * MqttCallback set in connect calls this when the connection drops with a cause.
     */
    public void onConnectionLost() {
        unbindPending = false;
        // step1: unsubscribe current token subscription
        unsubscribeAndDisconnect(null);
    }

    /**
     * Replaces the client's message callback; null stops the handling of pushed messages until a
     * callback is set again.
     */
    public void setMessageListener(MqttCallback callback) {
        // Has no effect before connect builds a client, and a client built later gets connect's
        // own callback again.
        if (mqttClient != null) {
            mqttClient.setCallback(callback);
        }
    }

    /**
     * Also told how each connection attempt ends; null stops those reports.
     */
    public void setStatusListener(IMqttActionListener listener) {
        statusListener = listener;
    }

    /**
     * True when the stored push platform equals one of three fixed names. The comparison is
     * case-sensitive, and a null value gives false.
     */
    public boolean isSpecialVendor() {
        String bindPushPlatform = PreferenceStore.getInstance().getBindPushPlatform();
        return "huawei".equals(bindPushPlatform)
                || "vivo".equals(bindPushPlatform)
                || "oppo".equals(bindPushPlatform);
    }

    /**
     * Acts on the current state. It does nothing while a timed unbind is pending and the vendor is
     * not special. It binds then connects, or only connects if already bound, when a device lists
     * capability 26 or 27 or the vendor is special. Otherwise it unbinds and disconnects if bound.
     */
    public void refreshConnection() {
        if (unbindPending && !isSpecialVendor()) {
            return;
        }
        // For example, a non-special vendor with no device listing capability 26 or 27 takes the
        // else branch and tears down any existing binding.
        boolean canBind = hasDoorbellCapability() || isSpecialVendor();
        if (canBind) {
            if (isSpecialVendor()) {
                unbindPending = false;
            }
            if (pushBound) {
                connect(null);
            } else {
                bindPush(new ResultHandler<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer type, BaseInfo shortcutInfo, IOException e) {
                        // Connects only after the bind reported 1.
                        if (1 == type) {
                            connect(null);
                        }
                    }
                });
            }
        } else {
            if (pushBound) {
                unbindPush(null);
                unsubscribeAndDisconnect(null);
                // Cleared at once rather than in unbindPush's response, so a refresh that comes
                // before that response does not unbind again.
                pushBound = false;
            }
        }
    }

    /**
     * Cancels the pending timed disconnect and asks the server to remove the binding. The callback
     * gets -2 when there is no token or the account is not bound; otherwise it gets the server's
     * type. pushBound is cleared only when that type is 1.
     */
    public void unbindPush(final ResultHandler<Integer, BaseInfo> callback) {
        handler.removeCallbacksAndMessages(null);
        //从Preferences读取当前token
        String accessToken = PreferenceStore.getInstance().getAccessToken();
        if (accessToken == null) {
            if (callback != null) {
                BaseInfo baseInfo = new BaseInfo();
                baseInfo.setError_description("Please Login first!");
                callback.onResultBack(-2, baseInfo, null);
            }
            return;
        }
        if (!pushBound) {
            if (callback != null) {
                BaseInfo baseInfo = new BaseInfo();
                baseInfo.setError_description("Please bind push first!");
                callback.onResultBack(-2, baseInfo, null);
            }
            return;
        }
        ApiManager.peekInstance().getUserApi().unbindPush(accessToken, 8, BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer type, BaseInfo info, IOException e) {
                if (1 == type) {
                    pushBound = false;
                }
                if (callback != null) {
                    callback.onResultBack(type, info, e);
                }
            }
        });
    }
}
