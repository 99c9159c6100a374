/*
 * Shows a fixed notice from a layout that cannot be dismissed by back or an outside touch, only by
 * its close text.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalvafen.device.R;
import com.bravora.commonutils.dialog.RatioDialog;

public class NoticeDialog extends RatioDialog {
    /**
     * Dialog
     *
     * @param context 上下文
     */
    public NoticeDialog(@NonNull Context context) {
        super(context);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void bindClose() {
        // If the layout has no close view, no listener is set and the dialog cannot be closed by
        // the user.
        TextView closeTv = findViewById(R.id.Mb);
        if (closeTv != null) {
            closeTv.setOnClickListener(view -> onCloseClick(view));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.l1);
        // With both cancel paths disabled, the close text is the only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        bindClose();
    }
}
