/*
 * A confirmation dialog that inflates its own layout when created and exposes its title, message,
 * hint, checkbox, buttons, divider and button row as public fields for callers to fill. Those
 * fields stay null until onCreate runs, so callers set their contents only after show(). Both
 * buttons pass the clicked view to one shared listener and then close the dialog.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;

public class ConfirmDialog2 extends RatioDialog {

    public TextView titleText;
    public TextView messageText;
    public TextView hintText;
    public CheckBox checkBox;
    public Button confirmButton;
    public Button cancelButton;
    public View divider;
    public LinearLayout buttonContainer;

    private ConfirmDialog.OnDialogClickListener clickListener;

    public ConfirmDialog2(@NonNull Context context) {
        super(context);
    }

    /**
     * Must run after setContentView, because lookups made before the layout is set return null and
     * the setOnClickListener calls below would then throw.
     */
    private void initViews() {
        titleText = findViewById(R.id.C6);
        messageText = findViewById(R.id.S5);
        confirmButton = findViewById(R.id.E5);
        cancelButton = findViewById(R.id.M5);
        checkBox = findViewById(R.id.J5);
        hintText = findViewById(R.id.I5);
        divider = findViewById(com.bravora.commonutils.R.id.p0);
        buttonContainer = findViewById(R.id.C5);
        // Confirm and cancel use the same handler body, so the listener tells them apart by the
        // view it receives. The dialog closes whether or not a listener is set.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != clickListener) {
                    clickListener.onAlertDialogClick(v);
                }
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != clickListener) {
                    clickListener.onAlertDialogClick(v);
                }
                dismiss();
            }
        });
    }

    /**
     * The listener is read at click time, so it can be set before or after the dialog is shown.
     */
    public void setClickListener(ConfirmDialog.OnDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.T);
        initViews();
    }
}
