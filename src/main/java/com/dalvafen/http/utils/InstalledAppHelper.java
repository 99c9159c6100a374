package com.dalvafen.http.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.dalvafen.http.HttpInitializer;
import com.dalvafen.http.log.ans.CommonANSLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports which apps are installed on the phone, once per process, as an analytics event (used to
 * pick ads).
 */
public class InstalledAppHelper {

    private static boolean uploaded;

    public static synchronized void uploadInstalledPackages() {
        Context context = HttpInitializer.getContext();
        if (uploaded || context == null) {
            return;
        }
        uploaded = true;
        final List<String> packages = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            packages.add(info.packageName);
        }
        new CommonANSLogger() {
            @Override
            protected boolean verifySelf() {
                return true;
            }

            @Override
            protected void beforeGenContent() {
                super.beforeGenContent();
                put("InstalledPackages", packages);
            }

            @Override
            public String getSource() {
                return "InstalledApps";
            }
        }.upload();
    }
}
