/*
 * Describes the Vivo push platform, which builds a VivoPushHandler bound to itself and reads its
 * app id and key from the application's manifest meta-data. isVivoAvailable returns false for
 * every context, so isAvailable always reports the platform as unavailable.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dalvafen.bussiness.push.IPushFactory;

public class VivoPusher extends PushPlatform {

    private static final IPushFactory.PlatformType platform = IPushFactory.PlatformType.VIVO;

    public static boolean isVivoAvailable(Context context) {
        return false;
    }

    @Override
    public BasePusher createClient() {
        return new VivoPushHandler(this);
    }

    @Override
    public String getAppId() {
        // Any failure falls back to the base class's app id. This includes a lookup error, absent
        // meta-data, or a missing com.vivo.push.app_id entry, where toString on null throws.
        try {
            Context context = getContext();
            String packageName = context.getPackageName();
            return context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                    .metaData.get("com.vivo.push.app_id").toString();
        } catch (Exception e) {
            return super.getAppId();
        }
    }

    @Override
    public String getAppKey() {
        // Same meta-data lookup as getAppId, but for the api_key entry, with the same fallback to
        // the base class value.
        try {
            Context context = getContext();
            String packageName = context.getPackageName();
            return context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                    .metaData.get("com.vivo.push.api_key").toString();
        } catch (Exception e) {
            return super.getAppKey();
        }
    }

    @Override
    public String getAlias() {
        return "vivo";
    }

    @Override
    public IPushFactory.PlatformType getPlatformType() {
        return platform;
    }

    @Override
    public boolean isAvailable(Context context) {
        return isVivoAvailable(context);
    }

    @Override
    public String getName() {
        return "VIVO";
    }
}
