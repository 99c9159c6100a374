/*
 * Shared registration state and broadcast handling for each platform client. The constructor saves
 * the platform alias as the bound platform, which PusherFactory reads back on the next run, and
 * listens for local "action_push_extra" broadcasts. register adds a listener for
 * "action_push_registered". A registered broadcast naming this platform caches the token, marks
 * the client registered, calls back the PushClientCallback and uploads a log. unregister clears
 * the cached token and removes both receivers.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvafen.bussiness.push.IPushFactory.PlatformType;
import com.dalvafen.bussiness.push.PushClient;
import com.dalvafen.bussiness.push.PushClientCallback;
import com.dalvafen.bussiness.push.PushHelper;
import com.dalvafen.http.log.collector.PushRegInfo;
import com.dalvafen.http.log.collector.PushRegLog;
import com.bravora.commonutils.cache.PreferenceStore;

public abstract class BasePusher implements PushClient {

    private final PushPlatform platform;
    private PushClientCallback listener;
    private PushRegInfo logger;
    private BroadcastReceiver registeredReceiver;
    private BroadcastReceiver extraReceiver;
    private volatile int status = 0; // 0 default, 1 registering, 2 registered, 3 unregistered

    private class RegisteredReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Broadcasts for other platforms are told apart by extra_config_name, which must equal
            // this platform's getName().
            if (action != null && BasePusher.this.platform != null && "action_push_registered".equals(action)) {
                String name = intent.getStringExtra("extra_config_name");
                String regId = intent.getStringExtra("extra_reg_id");
                if (BasePusher.this.platform.getName().equals(name)) {
                    // An empty regId skips onRegistered, but the result is still logged, as a
                    // failure.
                    if (!TextUtils.isEmpty(regId)) {
                        BasePusher.this.onRegistered(regId);
                    }
                    String platform = intent.getStringExtra("extra_platform");
                    String reason = intent.getStringExtra("extra_reason");
                    BasePusher.this.reportEvent(platform, regId, reason);
                }
            }
        }
    }

    private class ExtraReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null && intent.getExtras() != null && "action_push_extra".equals(action)) {
                BasePusher.this.onExtraReceived(intent.getExtras());
            }
        }
    }

    /**
     * Hook for subclasses, called only while the extra receiver is registered, that is from
     * construction until unregister.
     */
    protected void onExtraReceived(@NonNull Bundle extras) {

    }

    protected BasePusher(@NonNull PushPlatform platform) {
        this.platform = platform;
        this.logger = new PushRegLog();
        PreferenceStore.getInstance().setBindPushPlatform(platform.getAlias());
        this.extraReceiver = new ExtraReceiver();
        LocalBroadcastManager.getInstance(this.platform.getContext())
                .registerReceiver(this.extraReceiver, new IntentFilter("action_push_extra"));
    }

    @Override
    public PlatformType getPlatformType() {
        return this.platform.getPlatformType();
    }

    @Override
    public final String getPlatformAlias() {
        return this.platform.getAlias();
    }

    @Override
    public final boolean isEnabled() {
        return this.status == 2;
    }

    @CallSuper
    @Override
    public boolean register(PushClientCallback listener) {
        // A client already registering or registered returns false and keeps its first callback;
        // after unregister (status 3) it can register again.
        if (this.status == 1 || this.status == 2) {
            return false;
        }

        // A regId cached from an earlier run counts as registered at once, so isEnabled is true
        // before any new broadcast; with nothing cached the status is registering.
        this.status = TextUtils.isEmpty(getCachedRegId()) ? 1 : 2;
        this.listener = listener;
        this.registeredReceiver = new RegisteredReceiver();
        LocalBroadcastManager.getInstance(this.platform.getContext())
                .registerReceiver(this.registeredReceiver, new IntentFilter("action_push_registered"));

        return true;
    }

    protected final PushPlatform getPlatform() {
        return this.platform;
    }

    protected void reportEvent(String platform, String tk, String msg) {
        if (this.logger != null) {
            // Result is 1 with the token when tk is non-empty, else 0 with an empty token; a null
            // msg is sent as empty text.
            int result = !TextUtils.isEmpty(tk) ? 1 : 0;
            this.logger.setResult(result);
            this.logger.setPlatform(platform);
            this.logger.setTk(result == 0 ? "" : tk);
            this.logger.Msg(msg != null ? msg : "");
            this.logger.upload();
        }
    }

    protected final void onRegistered(String tk) {
        // 注册成功后，缓存注册 ID
        PreferenceStore.getInstance().setBindPushRegisterId(!TextUtils.isEmpty(tk) ? tk : getRegistrationId());
        // Set after the ID is cached, so a callback that checks isEnabled sees true.
        this.status = 2;

        if (this.listener != null) {
            this.listener.onRegistered(this);
        }
    }

    @CallSuper
    @Override
    public void unregister() {
        // Clearing the cached ID makes the next register start in the registering state.
        PreferenceStore.getInstance().setBindPushRegisterId("");
        this.status = 3;

        if (this.registeredReceiver != null) {
            LocalBroadcastManager.getInstance(this.platform.getContext())
                    .unregisterReceiver(this.registeredReceiver);

            this.registeredReceiver = null;
        }

        // The extra receiver is created only in the constructor, so once removed this client no
        // longer receives extras even if registered again.
        if (this.extraReceiver != null) {
            LocalBroadcastManager.getInstance(this.platform.getContext())
                    .unregisterReceiver(this.extraReceiver);

            this.extraReceiver = null;
        }
    }

    @Override
    public void refresh() {
        PushHelper.handleClient(this);
    }

    /**
     * Alias saved by the last constructed client; PusherFactory.choosePlatform uses it to prefer
     * that platform.
     */
    public static String getCachedConfigName() {
        return PreferenceStore.getInstance().getBindPushPlatform();
    }

    protected static String getCachedRegId() {
        return PreferenceStore.getInstance().getBindPushRegisterId();
    }
}
