/*
 * Shows a dialog with an optional icon, title, message and two buttons, and reports taps to an
 * ActionListener. Callers store the icon and texts through the setters before the dialog is first
 * shown. onCreate inflates the layout, and initViews then copies whatever was stored into the
 * views, so values set after creation are not displayed. A negative tap notifies the listener and
 * then dismisses the dialog, while a positive tap only notifies it and leaves closing to the
 * listener.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bravora.commonutils.R;

/**
 * 带动作的dialog
 */
public class ActionDialog extends RatioDialog {

    /**
     * The button tapped: a listener implements onPositive/onNegative or onConfirm/onCancel.
     */
    public interface ActionListener {
        /**
         * onPositive falls through to onConfirm, and onNegative falls through to onCancel, so a
         * listener may override either pair. Overriding onPositive without calling onConfirm means
         * onConfirm never runs.
         */
        default void onPositive() {
            onConfirm();
        }

        default void onNegative() {
            onCancel();
        }

        default void onConfirm() {
        }

        default void onCancel() {
        }
    }
    private ActionListener listener;
    /**
     * Only the negative tap handler reads this; the positive tap never dismisses.
     */
    private boolean dismissOnClick = true;

    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;

    /**
     * A value of 0 means no icon, and initViews then leaves the layout's own image in place.
     */
    @DrawableRes
    private int iconRes;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;

    public ActionDialog(@NonNull Context context) {
        super(context);
    }

    private void initViews () {
        iconView = findViewById(R.id.v);
        titleView = findViewById(R.id.w);
        messageView = findViewById(R.id.u);
        positiveButton = findViewById(R.id.s);
        negativeButton = findViewById(R.id.t);

        positiveButton.setOnClickListener(this::onPositiveClicked);
        negativeButton.setOnClickListener(this::onNegativeClicked);

        // Each value is applied only when it was set (a non-zero icon or non-empty text), so unset
        // ones keep the layout defaults. For example, setTitleText("") leaves the layout's title
        // text unchanged.
        if (iconRes != 0 && iconView != null) {
            iconView.setImageResource(iconRes);
        }
        if (!TextUtils.isEmpty(title) && titleView != null) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(message) && messageView != null) {
            messageView.setText(message);
        }
        if (!TextUtils.isEmpty(positiveText) && positiveButton != null) {
            positiveButton.setText(positiveText);
        }
        if (!TextUtils.isEmpty(negativeText) && negativeButton != null) {
            negativeButton.setText(negativeText);
        }
    }

    /**
     * Does not dismiss, so the listener must close the dialog itself if needed.
     */
    private void onPositiveClicked (View v) {
        if (listener != null) {
            listener.onPositive();
        }
    }

    /**
     * Notifies the listener first and then dismisses while dismissOnClick holds; with no listener
     * the dialog still closes.
     */
    private void onNegativeClicked (View v) {
        if (listener != null) {
            listener.onNegative();
        }
        if (dismissOnClick) {
            dismiss();
        }
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setMessageText(String msg) {
        this.message = msg;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views. Touches outside the window
        // do not close the dialog.
        setContentView(R.layout.u);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    // ---- the same settings under the names the screens use ----

    public void setActionListener(ActionListener listener) {
        setListener(listener);
    }

    public void setIconResource(@DrawableRes int iconRes) {
        setIconRes(iconRes);
    }

    public void setContentText(String text) {
        setMessageText(text);
    }

    public void setConfirmText(String text) {
        setPositiveText(text);
    }

    public void setCancelText(String text) {
        setNegativeText(text);
    }
}
