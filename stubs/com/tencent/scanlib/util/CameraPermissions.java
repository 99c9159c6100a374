// Stand-in for com.tencent.scanlib.util.CameraPermissions of the Tencent QBar scan SDK (not
// served): the permissions scanning needs.
package com.tencent.scanlib.util;

import android.Manifest;

public final class CameraPermissions {
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    private CameraPermissions() {
    }
}
