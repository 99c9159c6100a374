/*
 * Push client that OppoPlatform.createClient() builds. Unlike the other clients, it keeps a
 * private registrationId field for getRegistrationId() to return, and register and unregister
 * defer to BasePusher.
 */
package com.dalvafen.eseecloud30.push.pusher;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.push.PushClientCallback;

public class OppoPushClient extends BasePusher {

    private String registrationId;

    protected OppoPushClient(@NonNull PushPlatform pushPlatform) {
        super(pushPlatform);
    }

    @Override
    public boolean register(PushClientCallback pushClientCallback) {
        return super.register(pushClientCallback);
    }

    @Override
    public void unregister() {
        super.unregister();
    }

    @Override
    public String getRegistrationId() {
        return registrationId;
    }

    @Override
    public void setBadge(int n) {
    }

    @Override
    public void enable() {
    }
}
