/*
 * Shows a confirm dialog whose layout is inflated in onCreate, after which initViews looks up the
 * title, message, buttons and lines and wires the two buttons. Each button reports the tapped view
 * to the OnDialogClickListener and then dismisses; the negative button also reports the stored
 * position to an OnPositionClickListener. The public view fields, including the alias fields that
 * point at the same objects, stay null until the dialog is created, so callers set text on them
 * only after show.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.R;

public class ConfirmDialog extends RatioDialog {
    /**
     * 对话框点击事件回调接口
     */
    public interface OnDialogClickListener {
        void onAlertDialogClick(View v);

    }

    /**
     * 对话框带索引点击事件回调接口
     */
    public interface OnPositionClickListener {
        void onPositionClick(View v, int position);
    }

    /**
     * Read at click time, so it may be set before or after the dialog is shown; null means a tap
     * only dismisses.
     */
    private OnDialogClickListener listener;

    private OnPositionClickListener positionListener;

    private int position;

    private boolean dismissOnDetach;

    private String tag;

    /**
     * 标题
     */
    public TextView titleView;
    /**
     * 说明文字
     */
    public TextView messageView;

    public Button positiveButton;

    public Button negativeButton;

    public LinearLayout buttonBar;

    public View contentView;
    /**
     * 底部控制区域
     */
    public View bottomView;
    /** The same views under the names the screens use. */
    public TextView titleTv;
    public TextView contentTv;
    public Button confirmBtn;
    public Button confirmButton;
    public Button confirmView;
    public Button cancelBtn;
    public Button cancelButton;
    public Button cancelView;
    public LinearLayout buttonLayout;
    /** The line above the buttons and the line between them. */
    public View dividerView;
    public View horizontalLine;
    public View verticalLine;

    public ConfirmDialog(@NonNull Context context) {
        super(context);
    }

    public String getTag() {
        return tag;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.T);
        messageView = (TextView) findViewById(R.id.I);
        positiveButton = (Button) findViewById(R.id.D);
        negativeButton = (Button) findViewById(R.id.H);
        EditText editView = (EditText) findViewById(R.id.L);
        LinearLayout checkbox = (LinearLayout) findViewById(R.id.K);
        bottomView = findViewById(R.id.V);
        // This local LinearLayout shadows the contentView field, which is why the next assignment
        // goes through this.
        LinearLayout contentView = (LinearLayout) findViewById(R.id.B);
        buttonBar = findViewById(R.id.a);
        this.contentView = findViewById(R.id.p0);
        titleTv = titleView;
        contentTv = messageView;
        // The alias fields hold the same Button objects, so a change made through confirmBtn also
        // shows through positiveButton.
        confirmBtn = confirmButton = confirmView = positiveButton;
        cancelBtn = cancelButton = cancelView = negativeButton;
        buttonLayout = buttonBar;
        dividerView = horizontalLine = findViewById(R.id.confirm_horizontal_line);
        verticalLine = findViewById(R.id.confirm_vertical_line);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAlertDialogClick(v);
                }

                // Dismiss runs after the callback, so the listener still sees the dialog showing
                // and can read its views.
                dismiss();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAlertDialogClick(v);
                }

                // The position listener is only called for the negative button, with whatever
                // position was last stored, and it runs after the plain listener.
                if (positionListener != null) {
                    positionListener.onPositionClick(v, position);
                }

                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m);
        initViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // isShowing guards against dismissing a dialog that is already closed.
        if (dismissOnDetach && isShowing()) {
            dismiss();
        }
    }

    // ---- settings under the names the screens use ----

    /**
     * In landscape (true) the width is taken from the screen's short side.
     */
    public void init(boolean landscape) {
        setUseShortSide(landscape);
    }
}
