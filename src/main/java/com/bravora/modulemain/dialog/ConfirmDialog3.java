/*
 * Shows a confirmation dialog that cannot be cancelled, with the caller's message as the title and
 * an icon and body text picked by the warningStyle flag. Views are looked up and filled in
 * onCreate after the layout is set. Each button passes its click to the optional ConfirmListener,
 * then closes the dialog.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.ConfirmDialog2.ConfirmListener;
import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;

/**
 * 带图标的确认弹窗
 */
public class ConfirmDialog3 extends RatioDialog {

    /**
     * Set once in the constructor; it chooses one of two fixed icon and body-text pairs in
     * initViews.
     */
    private boolean warningStyle;
    private ImageView iconView;
    private TextView titleText;
    private TextView contentText;
    private TextView confirmButton;
    private ImageView cancelButton;

    private String message;
    private ConfirmListener listener;

    public ConfirmDialog3(@NonNull Context context, boolean warningStyle, String message) {
        super(context);
        this.warningStyle = warningStyle;
        this.message = message;
        // Back presses and outside touches are disabled, so the two buttons are the only way to
        // close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void bindClicks() {
        confirmButton.setOnClickListener(this::onConfirmClick);
        cancelButton.setOnClickListener(this::onCancelClick);
    }

    private void initViews() {
        iconView = findViewById(R.id.ht);
        titleText = findViewById(R.id.ge);
        contentText = findViewById(R.id.xn);
        confirmButton = findViewById(R.id.a4);
        cancelButton = findViewById(R.id.A2);

        // The constructor message goes into the title view; the body text always comes from one of
        // two fixed resources.
        titleText.setText(message);
        if (warningStyle) {
            iconView.setImageResource(R.mipmap.N4);
            contentText.setText(com.bravora.modulesrc.ResourceIds.SM);
        } else {
            iconView.setImageResource(R.mipmap.M4);
            contentText.setText(com.bravora.modulesrc.ResourceIds.RM);
        }
    }

    /**
     * The listener is told first and the dialog is dismissed after, as in onCancelClick; with no
     * listener the click only closes the dialog.
     */
    private void onConfirmClick(View view) {
        if (listener != null) {
            listener.confirm(view);
        }
        dismiss();
    }

    private void onCancelClick(View view) {
        if (listener != null) {
            listener.cancel(view);
        }
        dismiss();
    }

    /**
     * The click handlers read this field when clicked, so it can be set before or after show.
     */
    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initViews, because findViewById finds nothing until the content view is
        // set.
        setContentView(R.layout.y1);

        initViews();
        bindClicks();
    }
}
