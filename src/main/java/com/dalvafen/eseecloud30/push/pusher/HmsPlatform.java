/*
 * Decides whether HMS can be used: the HUAWEI config must be enabled and the com.huawei.hwid
 * package must be installed at or above a fixed version code.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dalvafen.bussiness.push.IPushFactory.PlatformType;

public class HmsPlatform extends PushPlatform {

    private static final PlatformType platform = PlatformType.HMS;

    private static boolean hasMinVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean isVersionReady = false;
        try {
            // A missing package throws NameNotFoundException, which is printed and counts as
            // unavailable.
            PackageInfo pInfo = pm.getPackageInfo("com.huawei.hwid", 0);
            String appVersionName = pInfo.versionName;

            final long REQUIRED_VERSION_CODE = 40000300L;
            // On API 28 and later the long version code is read; older releases offer only the int
            // versionCode.
            long appVersionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? pInfo.getLongVersionCode() : pInfo.versionCode;
            isVersionReady = appVersionCode >= REQUIRED_VERSION_CODE ? true : false;
        } catch (PackageManager.NameNotFoundException e) {
            isVersionReady = false;
            e.printStackTrace();
        }
        return isVersionReady;
    }


    public static boolean isHmsAvailable(Context context) {
        return isConfigEnabled(getPlatformName()) && hasMinVersion(context);
    }


    @Override
    public BasePusher createClient() {
        return new HmsPusher(this);
    }

    @Override
    public PlatformType getPlatformType() {
        return platform;
    }


    @Override
    public boolean isAvailable(Context context) {
        return isHmsAvailable(context);
    }

    public static String getPlatformName() {
        return "HUAWEI";
    }

    /**
     * PusherFactory compares this with the alias BasePusher cached when it looks for the
     * previously used platform.
     */
    @Override
    public String getAlias() {
        return "huawei";
    }

    @Override
    public String getName() {
        return "HUAWEI";
    }

}
