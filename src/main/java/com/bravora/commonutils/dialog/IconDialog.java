/*
 * Shows a dialog with an icon, title, subtitle, message and two buttons, inflated from its layout
 * in onCreate. Both buttons call the same OnIconDialogClickListener with the tapped view, so the
 * caller tells them apart by comparing it with positiveButton or negativeButton, and then the
 * dialog dismisses.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.R;

public class IconDialog extends RatioDialog {

    public interface OnIconDialogClickListener{
        void onAlertDialogClick(View v);
    }

    /**
     * 对话框点击事件回调接口
     */
    private OnIconDialogClickListener listener;

    /**
     * The listener is read when a button is tapped, so it can be set before or after show; null
     * leaves the buttons only dismissing.
     */
    public void setOnIconDialogClickListener(OnIconDialogClickListener listener) {
        this.listener = listener;
    }

    public boolean dismissOnTouch;

    /**
     * 标题
     */
    public TextView titleView;
    /**
     * 说明文字
     */
    public TextView messageView;

    /**
     * Like the other view fields, this is null until onCreate runs initViews, so set the icon only
     * after the dialog is shown.
     */
    public ImageView iconView;

    public TextView subtitleView;

    public Button positiveButton;

    public Button negativeButton;

    public LinearLayout buttonBar;

    public IconDialog(@NonNull Context context) {
        super(context);
    }

    private void initViews(){
        titleView = findViewById(R.id.T);
        messageView = findViewById(R.id.I);
        iconView = findViewById(R.id.E);
        subtitleView = findViewById(R.id.G);

        positiveButton = findViewById(R.id.D);
        negativeButton = findViewById(R.id.H);
        EditText editView = findViewById(R.id.L);
        LinearLayout checkbox = findViewById(R.id.K);
        LinearLayout contentView = findViewById(R.id.B);
        buttonBar = findViewById(R.id.F);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAlertDialogClick(v);
                }

                dismiss();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAlertDialogClick(v);
                }

                // Dismiss follows the callback, so the listener runs while the dialog is still
                // showing.
                dismiss();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o);
        initViews();
    }
}
