/*
 * Shows a dialog with a title, message, icon and a single confirm button. onCreate inflates the
 * layout and only then looks up the views, so the public view fields stay null until the dialog
 * has been created, and callers must set text after that. A tap on the button calls the optional
 * listener with the tapped view, then dismisses the dialog. onStart can apply a custom background
 * dim.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalvafen.device.R;
import com.bravora.commonutils.dialog.RatioDialog;

public class ConfirmDialog extends RatioDialog implements View.OnClickListener {

    public TextView titleText, messageText;
    public ImageView iconView;
    public TextView confirmButton;
    private ConfirmListener listener;
    private float dimAmount = -1;   // 背景透明度, 默认不设置, 与 Dialog 默认一致

    public ConfirmDialog(@NonNull Context context) {
        super(context);
    }

    private void initViews(){
        titleText = findViewById(R.id.R9);
        messageText = findViewById(R.id.h1);
        iconView = findViewById(R.id.O2);
        // These lookups only work after setContentView, which is why initViews is called from
        // onCreate and not from the constructor.
        confirmButton = findViewById(R.id.i2);

        confirmButton.setOnClickListener(this);
    }

    public interface ConfirmListener {
        void confirm(View view);
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.confirm(v);
        }
        // Runs after the listener returns, and runs even when no listener is set, so the button
        // always closes the dialog.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_dialog_confirm);

        initViews();
    }


    @Override
    protected void onStart() {
        super.onStart();

        // The LayoutParams are read, changed and then written back, because setAttributes applies
        // the whole parameter set to the window.
        if (dimAmount != -1) {
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams decorParams = window.getAttributes();
                decorParams.dimAmount = dimAmount;
                decorParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND; // 必须设置, 否则 dimAmount 不生效.
                window.setAttributes(decorParams);
            }
        }
    }
}
