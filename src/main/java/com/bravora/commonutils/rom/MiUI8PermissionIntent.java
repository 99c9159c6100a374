package com.bravora.commonutils.rom;

import android.content.Context;
import android.content.Intent;

/**
 * The app permission editor of MIUI 8 and later.
 */
public class MiUI8PermissionIntent extends Intent {

    public MiUI8PermissionIntent(Context context) {
        super("miui.intent.action.APP_PERM_EDITOR");
        setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        putExtra("extra_pkgname", context.getPackageName());
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
