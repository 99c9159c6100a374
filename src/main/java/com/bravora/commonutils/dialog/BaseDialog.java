/*
 * Thin Dialog subclass whose two protected constructors pass the context on to Dialog.
 */
package com.bravora.commonutils.dialog;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    protected BaseDialog() {
        super(null);
    }

    protected BaseDialog(Context context) {
        super(context);
    }
}
