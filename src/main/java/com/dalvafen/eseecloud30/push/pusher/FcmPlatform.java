/*
 * Decides whether FCM can be used: the FCM config must be enabled, the Google services framework
 * package must be installed, and the device must not be both in region CN and on a UTC+8 offset.
 */
package com.dalvafen.eseecloud30.push.pusher;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dalvafen.bussiness.push.IPushFactory.PlatformType;

import java.util.TimeZone;

public class FcmPlatform extends PushPlatform {

    private static final PlatformType platform = PlatformType.FCM;

    /**
     * 判断地区是否为 CN 且时区为 UTC+8
     *
     * @return 是否中国地区
     */
    private static boolean isLocaleChina(Context context) {
        String country = context.getResources().getConfiguration().locale.getCountry();
        TimeZone tz = TimeZone.getDefault();
        // getRawOffset is in milliseconds, so UTC+8 gives 28,800,000 / 36000 = 800; daylight
        // saving is not part of the raw offset.
        int timeZoneRawOffset = tz.getRawOffset() / 36000;
        return country.equals("CN") && timeZoneRawOffset == 800;
    }

    public static boolean isFcmAvailable(Context context) {
        return isConfigEnabled(getPlatformName()) && hasGoogleServices(context) && !isLocaleChina(context);
    }

    private static boolean hasGoogleServices(Context context) {
        // Presence is tested by asking for the package info; a missing package throws
        // NameNotFoundException and leaves hasService false.
        PackageManager pm = context.getPackageManager();
        boolean hasService = false;
        try {
            pm.getPackageInfo("com.google.android.gsf", 0);
            hasService = true;
        } catch (PackageManager.NameNotFoundException e) {
            // Ignore the exception
        }

        return hasService;
    }

    @Override
    public BasePusher createClient() {
        return new FcmPusher(this);
    }

    @Override
    public PlatformType getPlatformType() {
        return platform;
    }

    @Override
    public boolean isAvailable(Context context) {
        return isFcmAvailable(context);
    }

    public static String getPlatformName() {
        return "FCM";
    }

    /**
     * BasePusher stores this as the bound platform, and PusherFactory matches against it on the
     * next start.
     */
    @Override
    public String getAlias() {
        return "google";
    }

    @Override
    public String getName() {
        return "FCM";
    }

}
