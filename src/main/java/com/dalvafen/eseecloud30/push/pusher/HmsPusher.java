/*
 * HMS client that relies on the shared registration and unregistration in BasePusher; badge and
 * enable do nothing, and the registration ID is the cached one.
 */
package com.dalvafen.eseecloud30.push.pusher;

import com.dalvafen.bussiness.push.PushClientCallback;

public class HmsPusher extends BasePusher  {

    protected HmsPusher(PushPlatform platform) {
        super(platform);
    }

    @Override
    public boolean register(PushClientCallback listener) {
        // The base result is ignored, so this reports true even when already registering or
        // registered.
        super.register(listener);
        return true;
    }

    @Override
    public void setBadge(int count) {

    }

    @Override
    public void enable() {

    }

    @Override
    public String getRegistrationId() {
        return getCachedRegId();
    }

    @Override
    public void unregister() {
        super.unregister();
    }


}
