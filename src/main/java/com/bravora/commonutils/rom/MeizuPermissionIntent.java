package com.bravora.commonutils.rom;

import android.content.Context;
import android.content.Intent;

/**
 * The app security page of Flyme.
 */
public class MeizuPermissionIntent extends Intent {

    public MeizuPermissionIntent(Context context) {
        super("com.meizu.safe.security.SHOW_APPSEC");
        addCategory(Intent.CATEGORY_DEFAULT);
        putExtra("packageName", context.getPackageName());
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
