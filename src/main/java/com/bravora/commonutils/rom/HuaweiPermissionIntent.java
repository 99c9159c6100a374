package com.bravora.commonutils.rom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The permission manager of EMUI's system manager.
 */
public class HuaweiPermissionIntent extends Intent {

    public HuaweiPermissionIntent(Context context) {
        setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.permissionmanager.ui.MainActivity"));
        putExtra("packageName", context.getPackageName());
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
