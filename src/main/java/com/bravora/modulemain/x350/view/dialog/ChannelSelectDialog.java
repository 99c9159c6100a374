package com.bravora.modulemain.x350.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;

/**
 * Settings dialog around a content view: a title with a close button on top, the content, and a
 * footer with a cancel and a confirm button. The screens reach each part through its getter and
 * hide what they do not use.
 */
public class ChannelSelectDialog extends Dialog {

    private final TextView titleView;
    private final ImageView closeButton;
    private final LinearLayout footerView;
    private final TextView cancelButton;
    private final TextView confirmButton;

    public ChannelSelectDialog(@NonNull Context context, @NonNull View contentView) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        FrameLayout header = new FrameLayout(context);
        titleView = new TextView(context);
        titleView.setTextColor(0xFF2A363E);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setGravity(Gravity.CENTER);
        header.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        closeButton = new ImageView(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setOnClickListener(v -> dismiss());
        header.addView(closeButton, new FrameLayout.LayoutParams(dp(context, 24), dp(context, 24),
                Gravity.END | Gravity.CENTER_VERTICAL));
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        footerView = new LinearLayout(context);
        footerView.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = footerButton(context, android.R.string.cancel, 0xFF2A363E);
        confirmButton = footerButton(context, android.R.string.ok, 0xFF4D94FF);
        cancelButton.setOnClickListener(v -> dismiss());
        confirmButton.setOnClickListener(v -> dismiss());
        footerView.addView(cancelButton, new LinearLayout.LayoutParams(0, dp(context, 44), 1));
        footerView.addView(confirmButton, new LinearLayout.LayoutParams(0, dp(context, 44), 1));
        root.addView(footerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels - 2 * dp(context, 32),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView footerButton(Context context, int textRes, int color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setText(textRes);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return button;
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getCloseButton() {
        return closeButton;
    }

    public View getFooterView() {
        return footerView;
    }

    public TextView getCancelView() {
        return cancelButton;
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    public TextView getNegativeButton() {
        return cancelButton;
    }

    public TextView getConfirmView() {
        return confirmButton;
    }

    public TextView getConfirmButton() {
        return confirmButton;
    }

    public TextView getPositiveButton() {
        return confirmButton;
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }

    public boolean isDialogShowing() {
        return isShowing();
    }
}
