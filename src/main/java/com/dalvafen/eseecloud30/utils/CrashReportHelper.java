package com.dalvafen.eseecloud30.utils;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Starts Bugly crash reporting; the app id comes from the manifest's BUGLY_APPID meta-data.
 */
public class CrashReportHelper {

    private static final CrashReportHelper instance = new CrashReportHelper();

    public static CrashReportHelper getInstance() {
        return instance;
    }

    public void init(Application application) {
        CrashReport.initCrashReport(application.getApplicationContext());
    }
}
