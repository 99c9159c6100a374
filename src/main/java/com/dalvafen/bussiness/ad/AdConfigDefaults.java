package com.dalvafen.bussiness.ad;

import android.content.Intent;

import java.util.Map;

/**
 * What a placement does where it has nothing of its own: no ad is loading, ready or valid, and
 * results, permissions and properties are left alone.
 */
public final class AdConfigDefaults {

    private AdConfigDefaults() {
    }

    public static boolean isLoading(AdConfig config) {
        return false;
    }

    public static boolean isReady(AdConfig config) {
        return false;
    }

    public static boolean isValid(AdConfig config) {
        return false;
    }

    public static void onActivityResult(AdConfig config, int requestCode, int resultCode, Intent data) {
    }

    public static void onRequestPermissionsResult(AdConfig config, int requestCode, String[] permissions,
                                                  int[] grantResults) {
    }

    public static void setProperties(AdConfig config, Map property) {
    }
}
