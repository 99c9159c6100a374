package com.bravora.commonutils.weight;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The tip dialog under the name the live view uses; it is com.bravora.commonutils.dialog.TipDialog.
 */
public class TipDialog extends com.bravora.commonutils.dialog.TipDialog {

    public TipDialog(@NonNull Context context) {
        super(context);
    }
}
