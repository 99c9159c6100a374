/*
 * JPUSH platform description. It reports itself available on every device, so PusherFactory falls
 * back to it whenever the selector allows JPUSH.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;

import com.dalvafen.bussiness.push.IPushFactory.PlatformType;

public class JpushPlatform extends PushPlatform {

    private static final PlatformType platform = PlatformType.JPUSH;

    @Override
    public BasePusher createClient() {
        return new JpushPusher(this);
    }

    @Override
    public PlatformType getPlatformType() {
        return platform;
    }

    @Override
    public boolean isAvailable(Context context) {
        return isJpushAvailable(context);
    }

    public static boolean isJpushAvailable(Context context) {

        return true;
    }

    @Override
    public String getAlias() {
        // choosePlatform skips a cached alias equal to this one.
        return "jpush_android";
    }

    @Override
    public String getName() {
        return "JPUSH";
    }
}
