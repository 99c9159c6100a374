package com.bravora.commonutils.rom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The app's details page in the system settings, where any ROM lets the user change permissions.
 */
public class CommonPermissionIntent extends Intent {

    public CommonPermissionIntent(Context context) {
        super(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        setData(Uri.fromParts("package", context.getPackageName(), null));
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
