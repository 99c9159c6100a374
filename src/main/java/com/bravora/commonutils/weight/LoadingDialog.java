package com.bravora.commonutils.weight;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The loading dialog under the name some screens use; it is
 * com.bravora.commonutils.dialog.LoadingDialog.
 */
public class LoadingDialog extends com.bravora.commonutils.dialog.LoadingDialog {

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }
}
