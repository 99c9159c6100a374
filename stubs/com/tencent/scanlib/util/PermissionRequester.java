// Stand-in for com.tencent.scanlib.util.PermissionRequester of the Tencent QBar scan SDK (not
// served): asks for runtime permissions and tells the callback whether all were granted.
package com.tencent.scanlib.util;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionRequester {
    private static final int REQUEST_CODE = 0x5c4;
    private static final PermissionRequester instance = new PermissionRequester();
    private PermissionCallback callback;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public static PermissionRequester getInstance() {
        return instance;
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                this.callback = callback;
                activity.requestPermissions(permissions, REQUEST_CODE);
                return;
            }
        }
        callback.onGranted();
    }

    public void handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        PermissionCallback pending = callback;
        callback = null;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            pending.onGranted();
        } else {
            pending.onDenied();
        }
    }

    public void clear() {
        callback = null;
    }
}
