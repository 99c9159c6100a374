package com.bravora.commonutils.weight;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The tip dialog under another name; it is com.bravora.commonutils.dialog.TipDialog.
 */
public class TipsDialog extends com.bravora.commonutils.dialog.TipDialog {

    public TipsDialog(@NonNull Context context) {
        super(context);
    }
}
