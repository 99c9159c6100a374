// Stand-in for com.tencent.scanlib.util.DialogFactory of the Tencent QBar scan SDK (not served): a
// plain waiting dialog, a spinner beside the configured message.
package com.tencent.scanlib.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.scanlib.model.DialogConfig;

public final class DialogFactory {
    private DialogFactory() {
    }

    public static Dialog create(Context context, DialogConfig config, boolean cancelable) {
        LinearLayout content = new LinearLayout(context);
        int padding = DensityUtils.dpToPx(context, 16);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        TextView message = new TextView(context);
        message.setText(config.message);
        message.setPadding(padding, 0, 0, 0);
        content.addView(message);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
