/*
 * Represents one push platform: it builds a MeizuPushClient bound to itself, and it is available
 * only when the device ROM matches and the server push config enables its type name.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;

import com.dalvafen.bussiness.push.IPushFactory;
import com.bravora.commonutils.utils.RomUtil;

public class MeizuPlatform extends PushPlatform {

    private static final IPushFactory.PlatformType platformType = IPushFactory.PlatformType.MEIZU;

    @Override
    public BasePusher createClient() {
        return new MeizuPushClient(this);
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
     * The type name is the key matched against each config entry's type, and getName() returns it,
     * so it also drives equals() and the getPushConfig() lookup.
     */
    public static String getTypeName() {
        return "FLYME";
    }

    @Override
    public String getAlias() {
        return "meizu";
    }

    @Override
    public String getName() {
        return getTypeName();
    }

    /**
     * The ROM check runs first, so isConfigEnabled, which may write the shared config cache, only
     * runs on a matching device.
     */
    public static boolean isSupported(Context context) {
        return RomUtil.getRom() == RomUtil.ROM.Flyme
                && isConfigEnabled(getTypeName());
    }
}
