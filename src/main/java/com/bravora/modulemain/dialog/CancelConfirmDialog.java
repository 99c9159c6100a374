/*
 * Dialog with a message and cancel, confirm and neutral buttons that reports which one was tapped
 * to a ButtonListener and then dismisses. Views are looked up only in onCreate, after the layout
 * is set, so the public view fields stay null until the dialog has been created. In a
 * right-to-left default locale the two main buttons trade backgrounds. onStart applies a custom
 * dim amount whenever the value differs from -1.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

import java.util.Locale;

public class CancelConfirmDialog extends RatioDialog implements View.OnClickListener {

    public interface ButtonListener {
        void cancel(View view);

        void confirm(View view);

        void onNeutralClick(View view);
    }

    public static final int NEUTRAL_BUTTON_ID = R.id.y1;

    public TextView neutralButton, cancelButton, confirmButton;
    public TextView messageText;
    private View dividerView;
    private ButtonListener listener;
    /**
     * -1 marks no custom dim; in that case onStart leaves the window's dim settings alone.
     */
    private float dimAmount = -1f;

    public CancelConfirmDialog(@NonNull Context context) {
        super(context);
    }

    private void initViews() {
        neutralButton = findViewById(R.id.y1);
        messageText = findViewById(R.id.y4);
        cancelButton = findViewById(R.id.E5);
        confirmButton = findViewById(R.id.M5);
        dividerView = findViewById(R.id.Y5);

        cancelButton.setText(ResourceIds.N);
        confirmButton.setText(ResourceIds.g);

        neutralButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // In a right-to-left locale the cancel button takes the confirm button's original
        // background, and the confirm button takes the cancel button's.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            Drawable cancelDrawable = cancelButton.getBackground();
            Drawable confirmDrawable = confirmButton.getBackground();
            cancelButton.setBackground(confirmDrawable);
            confirmButton.setBackground(cancelDrawable);
        }
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Ids are matched against RatioDialog's cancel and confirm ids and against NEUTRAL_BUTTON_ID.
     * The dialog is dismissed after any click, even when no listener is set or the id matches none
     * of them.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (v.getId() == RatioDialog.cancelButtonId) {
                listener.cancel(v);
            } else if (v.getId() == RatioDialog.confirmButtonId) {
                listener.confirm(v);
            } else if (v.getId() == NEUTRAL_BUTTON_ID) {
                listener.onNeutralClick(v);
            }
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.P);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (dimAmount != -1) {
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.dimAmount = dimAmount;
                // FLAG_DIM_BEHIND is ORed in so dimAmount takes effect while the other window
                // flags are kept.
                params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(params);
            }
        }
    }
}
