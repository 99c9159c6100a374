/*
 * Push client for the Vivo platform: registration and unregistration pass straight to the base
 * pusher, while enable and setBadge do nothing and getRegistrationId returns null.
 */
package com.dalvafen.eseecloud30.push.pusher;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.push.PushClientCallback;

public class VivoPushHandler extends BasePusher {

    protected VivoPushHandler(@NonNull PushPlatform client) {
        super(client);
    }

    @Override
    public boolean register(PushClientCallback callback) {
        return super.register(callback);
    }

    @Override
    public void enable() {

    }

    @Override
    public void unregister() {
        super.unregister();
    }

    @Override
    public void setBadge(int badge) {

    }

    @Override
    public String getRegistrationId() {
        return null;
    }

}
