/*
 * Push client that MeizuPlatform.createClient() builds. Registration and unregistration pass
 * straight through to BasePusher, along with the owning platform given at construction.
 */
package com.dalvafen.eseecloud30.push.pusher;

import com.dalvafen.bussiness.push.PushClientCallback;

public class MeizuPushClient extends BasePusher {

    /**
     * The owning platform goes to BasePusher unchanged.
     */
    public MeizuPushClient(PushPlatform pushPlatform) {
        super(pushPlatform);
    }

    @Override
    public boolean register(PushClientCallback callback) {
        return super.register(callback);
    }

    @Override
    public void unregister() {
        super.unregister();
    }

    @Override
    public String getRegistrationId() {
        return null;
    }

    @Override
    public void setBadge(int n) {
    }

    @Override
    public void enable() {
    }
}
