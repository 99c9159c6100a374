/*
 * Represents one push platform. It creates a MiPushClient tied to itself, and it reports
 * availability only when the ROM check passes and the server config has an enabled entry for its
 * type name.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;

import com.dalvafen.bussiness.push.IPushFactory;
import com.bravora.commonutils.utils.RomUtil;

public class MiPlatform extends PushPlatform {

    private static final IPushFactory.PlatformType platformType = IPushFactory.PlatformType.MI;

    @Override
    public BasePusher createClient() {
        return new MiPushClient(this);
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
     * The ROM test short-circuits the &&, so on other devices isConfigEnabled is never called and
     * configCache stays untouched.
     */
    public static boolean isSupported(Context context) {
        return RomUtil.getRom() == RomUtil.ROM.MIUI && isConfigEnabled(getTypeName());
    }

    /**
     * Used as the config type key, as the platform name, and by equals().
     */
    public static String getTypeName() {
        return "MIPUSH";
    }

    @Override
    public String getAlias() {
        return "xm";
    }

    @Override
    public String getName() {
        return getTypeName();
    }
}
