/*
 * Static fallbacks that take a CloudServiceManager and sometimes a service type. Every method
 * ignores its arguments and returns false, 0 or null, or does nothing. Each one therefore answers
 * as if no cloud service, account, token or activity existed.
 */
package com.dalvafen.modulelist.absInterface;

import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.cloud.ActivityDetailInfo;

public final class CloudServiceDefaultsKt {

    public static boolean isCloudSupported(CloudServiceManager mgr, int type) {
        return false;
    }

    public static boolean isCloudServiceOpen(CloudServiceManager mgr, int type) {
        return false;
    }

    public static boolean canUseCloudService(CloudServiceManager mgr, int type) {
        return false;
    }

    public static boolean isCloudBound(CloudServiceManager mgr, int type) {
        return false;
    }

    public static int getCloudServiceStatus(CloudServiceManager mgr) {
        // A status of 0 is returned for every manager.
        return 0;
    }

    public static String getCloudAccount(CloudServiceManager mgr) {
        return null;
    }

    public static String getCloudServiceName(CloudServiceManager mgr, int type) {
        return null;
    }

    public static String getCloudRegion(CloudServiceManager mgr) {
        return null;
    }

    /**
     * The handler is never invoked, so a caller waiting on it gets no result.
     */
    public static void requestCloudInfo(CloudServiceManager mgr, ResultHandler handler) {

    }

    public static String getCloudToken(CloudServiceManager mgr) {
        return null;
    }

    public static ActivityDetailInfo getActivityDetail(CloudServiceManager mgr) {
        return null;
    }

    public static boolean isActivityJoined(CloudServiceManager mgr, int type) {
        return false;
    }

    /**
     * Like requestCloudInfo, this returns without calling the handler.
     */
    public static void requestParticipation(CloudServiceManager mgr, ResultHandler handler) {

    }

}
