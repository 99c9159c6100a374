/*
 * FCM client: register starts Firebase token retrieval, and the result caches the token through
 * onRegistered and uploads a registration log. Incoming messages arrive as extras bundles from the
 * local broadcast. Those whose collapse key matches the app's are reduced to one string by
 * extractLink and handed to AppManager after a delay. unregister clears notifications and deletes
 * the Firebase token before the shared cleanup.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.jagles.helper.voice.VoiceExecutor;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.dalvafen.bussiness.push.IPushFactory.PlatformType;
import com.dalvafen.bussiness.push.PushClientCallback;
import com.dalvafen.eseecloud30.po.IOTPushInfo;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.utils.AppUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class FcmPusher extends BasePusher {

    protected FcmPusher(PushPlatform platform) {
        super(platform);
    }


    /**
     * Turns on auto init before requesting the token; onTokenComplete runs when the token task
     * finishes.
     */
    private void initFcm() {
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseMessaging.getInstance()
                .getToken()
                .addOnCompleteListener(this::onTokenComplete);
    }

    /**
     * Only the first matching key decides the result, checked in the order link, data, alert_msg,
     * then the device event fields. For example, a "link" whose decoded value is empty returns
     * null without trying the other keys.
     */
    private @Nullable
    String extractLink(@NonNull RemoteMessage message) {
        Map<String, String> data = message.getData();
        if (data.size() > 0) {
            if (data.containsKey("link")) {
                try {
                    String link = URLDecoder.decode(data.get("link"), "UTF-8");
                    if (!TextUtils.isEmpty(link)) {
                        return link;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (data.containsKey("data")) {
                String value = data.get("data");
                boolean validLink = value != null && value.contains("zd.chat.msg");
                if (validLink) {
                    return value;
                }
            } else if (data.containsKey("alert_msg")) {
                String alert = data.get("alert_msg");
                if (!TextUtils.isEmpty(alert)) {
                    return alert;
                }
            }else {
                // Without those keys, the event fields are collected into an IOTPushInfo; keys not
                // listed, such as dev_type, are ignored.
                IOTPushInfo pushInfo = new IOTPushInfo();
                for (String s : data.keySet()) {
                    String value;
                    switch (s) {
                        case "MSG":
                            value = data.get(s);
                            pushInfo.setMSG(value);
                            break;
                        case "uid":
                            value = data.get(s);
                            pushInfo.setUid(value);
                            break;
                        case "alert":
                            value = data.get(s);
                            pushInfo.setAlert(value);
                            break;
                        case "event_type":
                            value = data.get(s);
                            pushInfo.setEvent_type(value);
                            break;
                        case "event_time":
                            value = data.get(s);
                            pushInfo.setEvent_time(value);
                            break;
                    }

                }
                // A uid is required. Example: uid "A1", alert "motion", MSG "02" and event_time
                // "t" give "A1:motion:3:t"; a missing alert or event_time is written as the text
                // null by string concatenation.
                if (pushInfo.getUid() != null) {
                    String pushMsg = pushInfo.getUid();
                    pushMsg += ":" + pushInfo.getAlert();
                    pushMsg += ":" + pushInfo.getChannel();
                    pushMsg += ":" + pushInfo.getEvent_time();
                    return pushMsg;
                }
            }
        }

        return null;
    }

    private void showNotification(String msg) {
        AppManager.getInstance().dispatchPushMessage(getPlatform().getContext(), msg);
    }

    private void onTokenComplete(Task<String> task) {
        String tk = "";
        // A failed task leaves tk empty, which is logged as "token null!" with no registration.
        if (task.isSuccessful()) {
            tk = task.getResult();
        }

        if (!TextUtils.isEmpty(tk)) {
            onRegistered(tk);
            reportEvent(PlatformType.FCM.name(), tk, "");
        } else {
            reportEvent(PlatformType.FCM.name(), "", "token null!");
        }
    }

    @Override
    public void setBadge(int count) {
        try {
            NotificationManager manager = (NotificationManager) getPlatform().getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(count);
        } catch (Exception ignored) {
        }

    }

    @Override
    public boolean register(PushClientCallback listener) {
        // Token retrieval starts only when the base class accepted the registration, so a client
        // already registering or registered does not request again.
        if (!super.register(listener)) {
            return false;
        }
        // initFcm is handed to VoiceExecutor.execute instead of being called directly.
        VoiceExecutor.execute(this::initFcm);
        return true;
    }

    @Override
    public void enable() {

    }

    @Override
    public String getRegistrationId() {
        // Reads the token onRegistered cached; unregister resets it to empty.
        return getCachedRegId();
    }

    @Override
    protected void onExtraReceived(@NonNull Bundle extras) {
        super.onExtraReceived(extras);
        // The broadcast extras are rebuilt into a RemoteMessage. Messages whose collapse key
        // differs from the app's are ignored, and any exception here is printed, not thrown.
        RemoteMessage remoteMessage = new RemoteMessage(extras);
        try {
            if (AppUtil.getCollapseKey(getPlatform().getContext()).equals(remoteMessage.getCollapseKey())) {
                String msg = extractLink(remoteMessage);
                if (!TextUtils.isEmpty(msg)) {
                    Handler handle = new Handler(Looper.getMainLooper());
                    // Dispatched from the main looper 1500 ms later rather than from within the
                    // broadcast callback.
                    handle.postDelayed(() -> showNotification(msg), 1500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unregister() {
        // Notifications are cancelled and the Firebase token deleted before the base class clears
        // the cached ID and receivers.
        final NotificationManager manager = (NotificationManager) getPlatform().getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        FirebaseMessaging.getInstance().deleteToken();
        super.unregister();
    }

}
