/*
 * Represents one push platform that creates an OppoPushClient. Its isAvailable() returns false
 * whatever the context, and getName() returns a literal instead of a static type name.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;

import com.dalvafen.bussiness.push.IPushFactory;

public class OppoPlatform extends PushPlatform {

    private static final IPushFactory.PlatformType platformType = IPushFactory.PlatformType.OPPO;

    @Override
    public BasePusher createClient() {
        return new OppoPushClient(this);
    }

    @Override
    public IPushFactory.PlatformType getPlatformType() {
        return platformType;
    }

    @Override
    public boolean isAvailable(Context context) {
        return isSupported(context);
    }

    /**
     * Ignores the context and does no config lookup, so isAvailable() is false on every device.
     */
    public static boolean isSupported(Context context) {
        return false;
    }

    @Override
    public String getAlias() {
        return "oppo";
    }

    @Override
    public String getName() {
        // This literal is what getPushConfig() passes to isConfigEnabled and what equals()
        // compares.
        return "OPPO";
    }
}
