/*
 * Push client that MiPlatform.createClient() builds. register and unregister defer entirely to
 * BasePusher, which receives the owning platform.
 */
package com.dalvafen.eseecloud30.push.pusher;

import com.dalvafen.bussiness.push.PushClientCallback;

public class MiPushClient extends BasePusher {

    /**
     * Protected, so only this package or subclasses, such as MiPlatform.createClient(), can
     * construct it.
     */
    protected MiPushClient(PushPlatform platform) {
        super(platform);
    }

    @Override
    public boolean register(PushClientCallback clientCallback) {
        return super.register(clientCallback);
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
