package com.bravora.commonutils.rom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The permission manager of ColorOS's safe center.
 */
public class OPPOPermissionIntent extends Intent {

    public OPPOPermissionIntent(Context context) {
        setComponent(new ComponentName("com.coloros.safecenter",
                "com.coloros.safecenter.permission.PermissionManagerActivity"));
        putExtra("packageName", context.getPackageName());
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
