package com.bravora.commonutils.rom;

import android.content.Context;
import android.content.Intent;

/**
 * The app permission editor of MIUI before version 8.
 */
public class MiUIPermissionIntent extends Intent {

    public MiUIPermissionIntent(Context context) {
        super("miui.intent.action.APP_PERM_EDITOR");
        setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        putExtra("extra_pkgname", context.getPackageName());
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
