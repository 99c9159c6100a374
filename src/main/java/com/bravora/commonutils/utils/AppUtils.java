package com.bravora.commonutils.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bravora.commonutils.odm.JAODMManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * Facts about the app itself: name, package, version, build kind, store channel, and whether it
 * is in front.
 */
public class AppUtils {

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? context.getPackageName() : label.toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The version name ("1.2.3"), "" when unknown.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * A release build is one that is not debuggable.
     */
    public static boolean isRelease(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    public static boolean isReleaseBuild(Context context) {
        return isRelease(context);
    }

    /**
     * The key the servers know the app by: the app bundle of the configuration, else the package
     * name.
     */
    public static String getAppKey(Context context) {
        JAODMManager manager = JAODMManager.mJAODMManager;
        if (manager != null && manager.getJaGeneral() != null && manager.getJaGeneral().getAPPInfo() != null
                && manager.getJaGeneral().getAPPInfo().getAppBundle() != null) {
            return manager.getJaGeneral().getAPPInfo().getAppBundle();
        }
        return context.getPackageName();
    }

    /**
     * A name for the app's log files: its package and version.
     */
    public static String getAppTag(Context context) {
        return context.getPackageName() + "_" + getVersionName(context);
    }

    /**
     * The store channel the build was made for (meta-data "CHANNEL" of the manifest), "default"
     * when none is set.
     */
    public static String getChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get("CHANNEL") != null) {
                return String.valueOf(meta.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "default";
    }

    /**
     * What the upgrade check sends: the app key, version and platform as JSON.
     */
    public static String getUpgradeCheckData(Context context) {
        try {
            return new JSONObject()
                    .put("bundle", getAppKey(context))
                    .put("version", getVersionName(context))
                    .put("platform", "android")
                    .toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * The simple class name of the activity, "" for none.
     */
    public static String getActivityName(Activity activity) {
        return activity == null ? "" : activity.getClass().getSimpleName();
    }

    /**
     * Whether a tip can be shown on the context: an activity that is not finishing, or the
     * application.
     */
    public static boolean canShowTip(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    /**
     * Whether one of the app's screens is in front.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Whether the user is in the app's home region (mainland China).
     */
    public static boolean isDefaultRegion(Context context) {
        return "CN".equals(context.getResources().getConfiguration().getLocales().get(0).getCountry().toUpperCase(Locale.US));
    }
}
