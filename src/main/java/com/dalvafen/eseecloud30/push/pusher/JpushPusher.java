/*
 * JPUSH client that keeps only the base registration state: badge, enable and refresh do nothing,
 * and it reports no registration ID.
 */
package com.dalvafen.eseecloud30.push.pusher;

import com.dalvafen.bussiness.push.PushClientCallback;

public class JpushPusher extends BasePusher {

    protected JpushPusher(PushPlatform platform) {
        super(platform);
    }

    @Override
    public boolean register(PushClientCallback listener) {
        return super.register(listener);
    }

    @Override
    public void setBadge(int count) {

    }

    @Override
    public void enable() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public String getRegistrationId() {
        return null;
    }

    @Override
    public void unregister() {
        // The onUnregistered hook runs before the base class clears the cached ID and removes
        // receivers.
        onUnregistered();
        super.unregister();
    }

    public void onUnregistered() {

    }


}
