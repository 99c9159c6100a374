package com.bravora.commonutils.utils;

import android.content.Context;

import com.bravora.commonutils.dialog.MessageDialog;

/**
 * The Wi-Fi setup's message dialog: the shared MessageDialog, shown.
 */
public class DialogFactory {

    public static MessageDialog createDialog(Context context) {
        return MessageDialog.showOrCreate(context);
    }

    public static MessageDialog createMessageDialog(Context context) {
        return MessageDialog.showOrCreate(context);
    }

    public static MessageDialog createPasswordDialog(Context context) {
        return MessageDialog.showOrCreate(context);
    }
}
